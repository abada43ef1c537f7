/*
 * Deprecated single-method contract: given a GoogleApiClient and an h_2 request, return a PendingResult holding
 * a g_2.
 */
package com.google.android.gms.fitness;

import androidx.annotation.NonNull;

@Deprecated
public interface i_2 {
    @NonNull
    com.google.android.gms.common.api.PendingResult<com.google.android.gms.fitness.result.g_2> a(@NonNull com.google.android.gms.common.api.GoogleApiClient client,
            @NonNull com.google.android.gms.fitness.request.h_2 request);
}
