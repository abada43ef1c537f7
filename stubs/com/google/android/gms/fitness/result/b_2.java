/*
 * Stand-in for Google Fit's result of a call for a daily total (play-services-fitness, not served; names
 * as the vendored fitness clients use them): the call's status, and y() its value.
 */
package com.google.android.gms.fitness.result;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class b_2 implements Result {
    private final Status status;
    private final com.google.android.gms.fitness.data.DataSet value;

    public b_2(Status status, com.google.android.gms.fitness.data.DataSet value) {
        this.status = status;
        this.value = value;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    public com.google.android.gms.fitness.data.DataSet y() {
        return value;
    }
}
