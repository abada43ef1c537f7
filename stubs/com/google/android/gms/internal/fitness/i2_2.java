/*
 * Stand-in for Google Fit's config calls (play-services-fitness, not served; names as the vendored
 * fitness clients use them): each goes to the fitness service in Google Play services (FitCall).
 */
package com.google.android.gms.internal.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class i2_2 implements com.google.android.gms.fitness.c_2 {
    @Override
    public PendingResult<Status> a(GoogleApiClient client) {
        return FitCall.send(r5_2.Z, client);
    }

    @Override
    public PendingResult<com.google.android.gms.fitness.result.f_2> b(GoogleApiClient client, com.google.android.gms.fitness.request.e_2 request) {
        return FitCall.send(r5_2.Z, client, status -> new com.google.android.gms.fitness.result.f_2(status, null));
    }

    @Override
    public PendingResult<com.google.android.gms.fitness.result.f_2> c(GoogleApiClient client, String str) {
        return FitCall.send(r5_2.Z, client, status -> new com.google.android.gms.fitness.result.f_2(status, null));
    }
}
