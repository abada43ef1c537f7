/*
 * Stand-in for Google Fit's Api key of one fitness service (play-services-fitness, not served; name
 * as the vendored fitness clients use it): Z is the Fitness.HISTORY_API that the client is built for.
 */
package com.google.android.gms.internal.fitness;

import com.google.android.gms.common.api.Api;

public final class k_2 {
    public static final Api<Api.ApiOptions.HasGoogleSignInAccountOptions> Z = a0_2.Builder.api("Fitness.HISTORY_API");

    private k_2() {
    }
}
