/*
 * Stand-in for Google Fit's result of a call for the Bluetooth devices claimed by the user (play-services-fitness, not served; names
 * as the vendored fitness clients use them): the call's status, and y() its value.
 */
package com.google.android.gms.fitness.result;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class a_2 implements Result {
    private final Status status;
    private final java.util.List<com.google.android.gms.fitness.data.BleDevice> value;

    public a_2(Status status, java.util.List<com.google.android.gms.fitness.data.BleDevice> value) {
        this.status = status;
        this.value = value;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    public java.util.List<com.google.android.gms.fitness.data.BleDevice> y() {
        return value;
    }
}
