/*
 * Stand-in for Google Fit's Api key of one fitness service (play-services-fitness, not served; name
 * as the vendored fitness clients use it): Z is the Fitness.CONFIG_API that the client is built for.
 */
package com.google.android.gms.internal.fitness;

import com.google.android.gms.common.api.Api;

public final class r5_2 {
    public static final Api<Api.ApiOptions.HasGoogleSignInAccountOptions> Z = a0_2.Builder.api("Fitness.CONFIG_API");

    private r5_2() {
    }
}
