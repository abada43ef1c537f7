/*
 * Stand-in for Google Fit's goals call (play-services-fitness, not served; names as the vendored
 * fitness clients use them): it goes to the fitness service in Google Play services (FitCall).
 */
package com.google.android.gms.internal.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.Collections;

public final class l2_2 implements com.google.android.gms.fitness.i_2 {
    @Override
    public PendingResult<com.google.android.gms.fitness.result.g_2> a(GoogleApiClient client, com.google.android.gms.fitness.request.h_2 request) {
        return FitCall.send(c_2.Z, client, status -> new com.google.android.gms.fitness.result.g_2(status, Collections.emptyList()));
    }
}
