/*
 * Stand-in for the shape of Google Fit's call results (play-services-fitness, not served): the
 * call's status, and y() its value.
 */
package com.google.android.gms.fitness.result;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

class FitResult<T> implements Result {
    private final Status status;
    private final T value;

    FitResult(Status status, T value) {
        this.status = status;
        this.value = value;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    public T y() {
        return value;
    }
}
