/*
 * Deprecated API entry that turns the older i_2 call into a task. K0 passes the request and the
 * client from asGoogleApiClient() to a shared l2_2 instance. It then converts the pending result into a task of
 * the list that g_2::y extracts. Both constructors register the same c_2.Z key and a_2.c settings.
 */
package com.google.android.gms.fitness;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.internal.fitness.l2_2;

import java.util.List;

@Deprecated
public class j_2 extends com.google.android.gms.common.api.GoogleApi<com.google.android.gms.common.api.Api.ApiOptions.HasGoogleSignInAccountOptions> {
    /**
     * Static and shared by every instance, so all K0 calls go through this one object.
     */
    private static final i_2 m = new l2_2();

    j_2(@NonNull Activity activity, @NonNull com.google.android.gms.common.api.Api.ApiOptions.HasGoogleSignInAccountOptions options) {
        super(activity, com.google.android.gms.internal.fitness.c_2.Z, options, com.google.android.gms.common.api.GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    @NonNull
    public com.google.android.gms.tasks.Task<List<com.google.android.gms.fitness.data.e_2>> K0(@NonNull com.google.android.gms.fitness.request.h_2 request) {
        // PendingResultUtil.toTask pairs the pending result with g_2::y, which turns it into the returned list.
        return com.google.android.gms.common.internal.PendingResultUtil.toTask(m.a(asGoogleApiClient(), request), com.google.android.gms.fitness.result.g_2::y);
    }

    @com.google.android.gms.common.internal.ShowFirstParty
    protected j_2(@NonNull Context context, @NonNull com.google.android.gms.common.api.Api.ApiOptions.HasGoogleSignInAccountOptions options) {
        super(context, com.google.android.gms.internal.fitness.c_2.Z, options, com.google.android.gms.common.api.GoogleApi.Settings.DEFAULT_SETTINGS);
    }
}
