/*
 * Stand-in for Google Fit's Bluetooth calls (play-services-fitness, not served; names as the vendored
 * fitness clients use them): each goes to the fitness service in Google Play services (FitCall).
 */
package com.google.android.gms.internal.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.BleDevice;

import java.util.Collections;

/**
 * Each call ignores every argument but the client, unlike Google Fit, which passes them to the
 * service; g's failed result holds an empty device list.
 */
public final class b2_2 implements com.google.android.gms.fitness.a_2 {
    @Override
    public PendingResult<Status> a(GoogleApiClient client, String str) {
        return FitCall.send(j5_2.Z, client);
    }

    @Override
    public PendingResult<Status> b(GoogleApiClient client, String str) {
        return FitCall.send(j5_2.Z, client);
    }

    @Override
    public PendingResult<Status> c(GoogleApiClient client, com.google.android.gms.fitness.request.a_2 request) {
        return FitCall.send(j5_2.Z, client);
    }

    @Override
    public PendingResult<Status> d(GoogleApiClient client, BleDevice bleDevice) {
        return FitCall.send(j5_2.Z, client);
    }

    @Override
    public PendingResult<Status> e(GoogleApiClient client, BleDevice bleDevice) {
        return FitCall.send(j5_2.Z, client);
    }

    @Override
    public PendingResult<Status> f(GoogleApiClient client, com.google.android.gms.fitness.request.m_2 request) {
        return FitCall.send(j5_2.Z, client);
    }

    @Override
    public PendingResult<com.google.android.gms.fitness.result.a_2> g(GoogleApiClient client) {
        return FitCall.send(j5_2.Z, client, status -> new com.google.android.gms.fitness.result.a_2(status, Collections.emptyList()));
    }
}
