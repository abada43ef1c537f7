/*
 * Stand-in for Google Fit's result of a data read (play-services-fitness, not served): the call's
 * status, and y() the data sets read.
 */
package com.google.android.gms.fitness.result;

import com.google.android.gms.common.api.Status;

public class DataReadResult extends FitResult<java.util.List<com.google.android.gms.fitness.data.DataSet>> {
    public DataReadResult(Status status, java.util.List<com.google.android.gms.fitness.data.DataSet> value) {
        super(status, value);
    }
}
