/*
 * Stand-in for Google Fit's client of the fitness service in Google Play services
 * (play-services-fitness, not served; names as the vendored fitness clients use them): a GmsClient
 * bound to the fitness service, whose binder is f1_2; Builder builds it for each fitness Api.
 */
package com.google.android.gms.internal.fitness;

import android.content.Context;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

public class a0_2 extends GmsClient<f1_2> {
    a0_2(Context context, Looper looper, ClientSettings settings,
            GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener failed) {
        super(context, looper, 57, settings, callbacks, failed);
    }

    @Override
    protected f1_2 createServiceInterface(IBinder binder) {
        return binder == null ? null : (f1_2) binder.queryLocalInterface(f1_2.DESCRIPTOR);
    }

    @Override
    protected String getServiceDescriptor() {
        return f1_2.DESCRIPTOR;
    }

    @Override
    protected String getStartServiceAction() {
        return "com.google.android.gms.fitness.GoogleFitnessService.START";
    }

    /** Builds the fitness client, and with it the Api of one fitness service. */
    static final class Builder extends Api.AbstractClientBuilder<a0_2, Api.ApiOptions.HasGoogleSignInAccountOptions> {
        @Override
        public a0_2 buildClient(Context context, Looper looper, ClientSettings settings,
                Api.ApiOptions.HasGoogleSignInAccountOptions options,
                GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener failed) {
            return new a0_2(context, looper, settings, callbacks, failed);
        }

        static Api<Api.ApiOptions.HasGoogleSignInAccountOptions> api(String name) {
            return new Api<>(name, new Builder(), new Api.ClientKey<a0_2>());
        }
    }
}
