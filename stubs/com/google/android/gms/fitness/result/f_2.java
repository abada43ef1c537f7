/*
 * Stand-in for Google Fit's result of a call for a data type (play-services-fitness, not served; names
 * as the vendored fitness clients use them): the call's status, and y() its value.
 */
package com.google.android.gms.fitness.result;

import com.google.android.gms.common.api.Status;

public class f_2 extends FitResult<com.google.android.gms.fitness.data.DataType> {
    public f_2(Status status, com.google.android.gms.fitness.data.DataType value) {
        super(status, value);
    }
}
