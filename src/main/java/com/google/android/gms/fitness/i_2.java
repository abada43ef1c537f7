/*
 * Deprecated single-method contract: given a k_2 client and an h_2 request, return an o_2 holding
 * a g_2.
 */
package com.google.android.gms.fitness;

import androidx.annotation.o0_2;

@Deprecated
public interface i_2 {
    @o0_2
    com.google.android.gms.common.api.o_2<com.google.android.gms.fitness.result.g_2> a(@o0_2 com.google.android.gms.common.api.k_2 client,
            @o0_2 com.google.android.gms.fitness.request.h_2 request);
}
