/*
 * Stand-in for Google Fit's result of a call for the Bluetooth devices claimed by the user (play-services-fitness, not served; names
 * as the vendored fitness clients use them): the call's status, and y() its value.
 */
package com.google.android.gms.fitness.result;

import com.google.android.gms.common.api.Status;

public class a_2 extends FitResult<java.util.List<com.google.android.gms.fitness.data.BleDevice>> {
    public a_2(Status status, java.util.List<com.google.android.gms.fitness.data.BleDevice> value) {
        super(status, value);
    }
}
