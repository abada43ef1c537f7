/*
 * Stand-in for Google Fit's sensor request (play-services-fitness, not served; name as the vendored
 * fitness clients use it): the data types to listen to and the sampling period in seconds.
 */
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;

import java.util.List;

public class j_2 {
    public final List<DataType> dataTypes;
    public final int seconds;

    public j_2(List<DataType> dataTypes, int seconds) {
        this.dataTypes = dataTypes;
        this.seconds = seconds;
    }
}
