/*
 * Stand-in for Google Fit's history calls (play-services-fitness, not served; names as the vendored
 * fitness clients use them): each goes to the fitness service in Google Play services (FitCall).
 */
package com.google.android.gms.internal.fitness;

import android.app.PendingIntent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;

/**
 * Each call ignores every argument but the client, unlike Google Fit, which sends the request,
 * data set or type to the service; the results of e, f and g carry null in place of data.
 */
public final class w2_2 implements com.google.android.gms.fitness.k_2 {
    @Override
    public PendingResult<Status> a(GoogleApiClient client, com.google.android.gms.fitness.request.g_2 request) {
        return FitCall.send(k_2.Z, client);
    }

    @Override
    public PendingResult<Status> b(GoogleApiClient client, com.google.android.gms.fitness.request.f_2 request) {
        return FitCall.send(k_2.Z, client);
    }

    @Override
    public PendingResult<Status> c(GoogleApiClient client, com.google.android.gms.fitness.request.b_2 request) {
        return FitCall.send(k_2.Z, client);
    }

    @Override
    public PendingResult<Status> d(GoogleApiClient client, PendingIntent pendingIntent) {
        return FitCall.send(k_2.Z, client);
    }

    @Override
    public PendingResult<com.google.android.gms.fitness.result.b_2> e(GoogleApiClient client, DataType dataType) {
        return FitCall.send(k_2.Z, client, status -> new com.google.android.gms.fitness.result.b_2(status, null));
    }

    @Override
    public PendingResult<com.google.android.gms.fitness.result.DataReadResult> f(GoogleApiClient client, com.google.android.gms.fitness.request.c_2 request) {
        return FitCall.send(k_2.Z, client, status -> new com.google.android.gms.fitness.result.DataReadResult(status, null));
    }

    @Override
    public PendingResult<com.google.android.gms.fitness.result.b_2> g(GoogleApiClient client, DataType dataType) {
        return FitCall.send(k_2.Z, client, status -> new com.google.android.gms.fitness.result.b_2(status, null));
    }

    @Override
    public PendingResult<Status> h(GoogleApiClient client, DataSet dataSet) {
        return FitCall.send(k_2.Z, client);
    }
}
