/*
 * Stand-in for Google Fit's result of a call for the user's goals (play-services-fitness, not served; names
 * as the vendored fitness clients use them): the call's status, and y() its value.
 */
package com.google.android.gms.fitness.result;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class g_2 implements Result {
    private final Status status;
    private final java.util.List<com.google.android.gms.fitness.data.e_2> value;

    public g_2(Status status, java.util.List<com.google.android.gms.fitness.data.e_2> value) {
        this.status = status;
        this.value = value;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    public java.util.List<com.google.android.gms.fitness.data.e_2> y() {
        return value;
    }
}
