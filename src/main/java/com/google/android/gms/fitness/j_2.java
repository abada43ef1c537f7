/*
 * Deprecated API entry that turns the older i_2 call into a task. K0 passes the request and the
 * client from l0() to a shared l2_2 instance. It then converts the pending result into a task of
 * the list that g_2::y extracts. Both constructors register the same c_2.Z key and a_2.c settings.
 */
package com.google.android.gms.fitness;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.o0_2;

import com.google.android.gms.internal.fitness.l2_2;

import java.util.List;

@Deprecated
public class j_2 extends com.google.android.gms.common.api.j_2<com.google.android.gms.common.api.a_2.d_2.b_2> {
    /**
     * Static and shared by every instance, so all K0 calls go through this one object.
     */
    private static final i_2 m = new l2_2();

    j_2(@o0_2 Activity activity, @o0_2 com.google.android.gms.common.api.a_2.d_2.b_2 options) {
        super(activity, com.google.android.gms.internal.fitness.c_2.Z, options, com.google.android.gms.common.api.j_2.a_2.c);
    }

    @o0_2
    public com.google.android.gms.tasks.m_2<List<com.google.android.gms.fitness.data.e_2>> K0(@o0_2 com.google.android.gms.fitness.request.h_2 request) {
        // y_2.b pairs the pending result with g_2::y, which turns it into the returned list.
        return com.google.android.gms.common.internal.y_2.b(m.a(l0(), request), com.google.android.gms.fitness.result.g_2::y);
    }

    @com.google.android.gms.common.internal.e0_2
    protected j_2(@o0_2 Context context, @o0_2 com.google.android.gms.common.api.a_2.d_2.b_2 options) {
        super(context, com.google.android.gms.internal.fitness.c_2.Z, options, com.google.android.gms.common.api.j_2.a_2.c);
    }
}
