/*
 * Deprecated API entry whose methods each pass one argument, plus the client from l0(), to a
 * shared w2_2 held as k_2 and adapt the pending result into a task. Void methods use y_2.c. The
 * DataSet reads use y_2.b with a converter from d0_2 or e0_2. O0 uses y_2.a with a new c_2.
 * Construction mirrors j_2 but registers the k_2.Z key.
 */
package com.google.android.gms.fitness;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;

import androidx.annotation.o0_2;

import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.internal.fitness.w2_2;

@Deprecated
public class l_2 extends com.google.android.gms.common.api.j_2<com.google.android.gms.common.api.a_2.d_2.b_2> {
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

    l_2(@o0_2 Activity activity, @o0_2 com.google.android.gms.common.api.a_2.d_2.b_2 options) {
        super(activity, com.google.android.gms.internal.fitness.k_2.Z, options, com.google.android.gms.common.api.j_2.a_2.c);
    }

    @o0_2
    public com.google.android.gms.tasks.m_2<Void> K0(@o0_2 com.google.android.gms.fitness.request.b_2 request) {
        return com.google.android.gms.common.internal.y_2.c(m.c(l0(), request));
    }

    @o0_2
    public com.google.android.gms.tasks.m_2<Void> L0(@o0_2 DataSet dataSet) {
        return com.google.android.gms.common.internal.y_2.c(m.h(l0(), dataSet));
    }

    @o0_2
    public com.google.android.gms.tasks.m_2<DataSet> M0(@o0_2 DataType dataType) {
        // M0 and N0 take the same DataType but call different methods, e and g, and use different
        // converters, d0_2.a and e0_2.a, to produce the DataSet.
        return com.google.android.gms.common.internal.y_2.b(m.e(l0(), dataType), d0_2.a);
    }

    @o0_2
    public com.google.android.gms.tasks.m_2<DataSet> N0(@o0_2 DataType dataType) {
        return com.google.android.gms.common.internal.y_2.b(m.g(l0(), dataType), e0_2.a);
    }

    @o0_2
    public com.google.android.gms.tasks.m_2<com.google.android.gms.fitness.result.c_2> O0(@o0_2 com.google.android.gms.fitness.request.c_2 request) {
        // A new c_2 is built on every call and passed to y_2.a together with the pending result.
        return com.google.android.gms.common.internal.y_2.a(m.f(l0(), request),
                new com.google.android.gms.fitness.result.c_2());
    }

    @o0_2
    public com.google.android.gms.tasks.m_2<Void> P0(@o0_2 com.google.android.gms.fitness.request.f_2 request) {
        return com.google.android.gms.common.internal.y_2.c(m.b(l0(), request));
    }

    @o0_2
    public com.google.android.gms.tasks.m_2<Void> Q0(@o0_2 PendingIntent pendingIntent) {
        // The only method taking a PendingIntent, which is passed to d as given.
        return com.google.android.gms.common.internal.y_2.c(m.d(l0(), pendingIntent));
    }

    @o0_2
    public com.google.android.gms.tasks.m_2<Void> R0(@o0_2 com.google.android.gms.fitness.request.g_2 request) {
        return com.google.android.gms.common.internal.y_2.c(m.a(l0(), request));
    }

    /**
     * Protected Context variant, annotated e0_2; the Activity variant above is package-private.
     */
    @com.google.android.gms.common.internal.e0_2
    protected l_2(@o0_2 Context context, @o0_2 com.google.android.gms.common.api.a_2.d_2.b_2 options) {
        super(context, com.google.android.gms.internal.fitness.k_2.Z, options, com.google.android.gms.common.api.j_2.a_2.c);
    }
}
