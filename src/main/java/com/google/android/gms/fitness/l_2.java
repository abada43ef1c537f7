/*
 * Deprecated API entry whose methods each pass one argument, plus the client from asGoogleApiClient(), to a
 * shared w2_2 held as k_2 and adapt the pending result into a task. Void methods use PendingResultUtil.toVoidTask. The
 * DataSet reads use PendingResultUtil.toTask with a converter from d0_2 or e0_2. O0 uses PendingResultUtil.toResponseTask with a new c_2.
 * Construction mirrors j_2 but registers the k_2.Z key.
 */
package com.google.android.gms.fitness;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.internal.fitness.w2_2;

@Deprecated
public class l_2 extends com.google.android.gms.common.api.GoogleApi<com.google.android.gms.common.api.Api.ApiOptions.HasGoogleSignInAccountOptions> {
    /**
     * Public constant set to 0 in the static block below.
     */
    public static final int n;
    private static final k_2 m;

    static {
        n = 0;
        // One static instance serves every call.
        m = new w2_2();
    }

    l_2(@NonNull Activity activity, @NonNull com.google.android.gms.common.api.Api.ApiOptions.HasGoogleSignInAccountOptions options) {
        super(activity, com.google.android.gms.internal.fitness.k_2.Z, options, com.google.android.gms.common.api.GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    @NonNull
    public com.google.android.gms.tasks.Task<Void> K0(@NonNull com.google.android.gms.fitness.request.b_2 request) {
        return com.google.android.gms.common.internal.PendingResultUtil.toVoidTask(m.c(asGoogleApiClient(), request));
    }

    @NonNull
    public com.google.android.gms.tasks.Task<Void> L0(@NonNull DataSet dataSet) {
        return com.google.android.gms.common.internal.PendingResultUtil.toVoidTask(m.h(asGoogleApiClient(), dataSet));
    }

    @NonNull
    public com.google.android.gms.tasks.Task<DataSet> M0(@NonNull DataType dataType) {
        // M0 and N0 take the same DataType but call different methods, e and g, and use different
        // converters, d0_2.a and e0_2.a, to produce the DataSet.
        return com.google.android.gms.common.internal.PendingResultUtil.toTask(m.e(asGoogleApiClient(), dataType), d0_2.a);
    }

    @NonNull
    public com.google.android.gms.tasks.Task<DataSet> N0(@NonNull DataType dataType) {
        return com.google.android.gms.common.internal.PendingResultUtil.toTask(m.g(asGoogleApiClient(), dataType), e0_2.a);
    }

    @NonNull
    public com.google.android.gms.tasks.Task<com.google.android.gms.fitness.result.c_2> O0(@NonNull com.google.android.gms.fitness.request.c_2 request) {
        // A new c_2 is built on every call and passed to PendingResultUtil.toResponseTask together with the pending result.
        return com.google.android.gms.common.internal.PendingResultUtil.toResponseTask(m.f(asGoogleApiClient(), request),
                new com.google.android.gms.fitness.result.c_2());
    }

    @NonNull
    public com.google.android.gms.tasks.Task<Void> P0(@NonNull com.google.android.gms.fitness.request.f_2 request) {
        return com.google.android.gms.common.internal.PendingResultUtil.toVoidTask(m.b(asGoogleApiClient(), request));
    }

    @NonNull
    public com.google.android.gms.tasks.Task<Void> Q0(@NonNull PendingIntent pendingIntent) {
        // The only method taking a PendingIntent, which is passed to d as given.
        return com.google.android.gms.common.internal.PendingResultUtil.toVoidTask(m.d(asGoogleApiClient(), pendingIntent));
    }

    @NonNull
    public com.google.android.gms.tasks.Task<Void> R0(@NonNull com.google.android.gms.fitness.request.g_2 request) {
        return com.google.android.gms.common.internal.PendingResultUtil.toVoidTask(m.a(asGoogleApiClient(), request));
    }

    /**
     * Protected Context variant, annotated e0_2; the Activity variant above is package-private.
     */
    @com.google.android.gms.common.internal.ShowFirstParty
    protected l_2(@NonNull Context context, @NonNull com.google.android.gms.common.api.Api.ApiOptions.HasGoogleSignInAccountOptions options) {
        super(context, com.google.android.gms.internal.fitness.k_2.Z, options, com.google.android.gms.common.api.GoogleApi.Settings.DEFAULT_SETTINGS);
    }
}
