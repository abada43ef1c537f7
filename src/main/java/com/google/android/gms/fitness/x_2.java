/*
 * The mapper K0 of d_2 uses for a created data type: the same as w_2's.
 */
package com.google.android.gms.fitness;

public final class x_2 {
    public static final com.google.android.gms.common.internal.PendingResultUtil.ResultConverter a = w_2.a;

    private x_2() {
    }
}
