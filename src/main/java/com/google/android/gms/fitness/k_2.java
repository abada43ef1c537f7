/*
 * The history calls that l_2 forwards: each takes the client and one argument and returns a pending
 * result; e and g read a daily total, f reads data sets, the others only report a Status.
 */
package com.google.android.gms.fitness;

import android.app.PendingIntent;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;

@Deprecated
public interface k_2 {
    @NonNull
    PendingResult<Status> a(@NonNull GoogleApiClient client, @NonNull com.google.android.gms.fitness.request.g_2 request);

    @NonNull
    PendingResult<Status> b(@NonNull GoogleApiClient client, @NonNull com.google.android.gms.fitness.request.f_2 request);

    @NonNull
    PendingResult<Status> c(@NonNull GoogleApiClient client, @NonNull com.google.android.gms.fitness.request.b_2 request);

    @NonNull
    PendingResult<Status> d(@NonNull GoogleApiClient client, @NonNull PendingIntent pendingIntent);

    @NonNull
    PendingResult<com.google.android.gms.fitness.result.b_2> e(@NonNull GoogleApiClient client, @NonNull DataType dataType);

    @NonNull
    PendingResult<com.google.android.gms.fitness.result.DataReadResult> f(@NonNull GoogleApiClient client, @NonNull com.google.android.gms.fitness.request.c_2 request);

    @NonNull
    PendingResult<com.google.android.gms.fitness.result.b_2> g(@NonNull GoogleApiClient client, @NonNull DataType dataType);

    @NonNull
    PendingResult<Status> h(@NonNull GoogleApiClient client, @NonNull DataSet dataSet);
}
