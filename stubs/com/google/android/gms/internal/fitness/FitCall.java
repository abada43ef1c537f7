/*
 * Stand-in for a call to Google Play services' fitness service (play-services-fitness, not served):
 * queued on the caller's GoogleApiClient, it ends as Google Play services answers: on a phone
 * without them, with the connection's failure; the service itself is not rebuilt, so a connected
 * call is answered as not connected.
 */
package com.google.android.gms.internal.fitness;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;

import java.util.function.Function;

final class FitCall<R extends Result> extends BaseImplementation.ApiMethodImpl<R, a0_2> {
    private final Function<Status, R> result;

    private FitCall(Api<?> api, GoogleApiClient client, Function<Status, R> result) {
        super(api, client);
        this.result = result;
    }

    static <R extends Result> PendingResult<R> send(Api<?> api, GoogleApiClient client, Function<Status, R> result) {
        return client.enqueue(new FitCall<>(api, client, result));
    }

    static PendingResult<Status> send(Api<?> api, GoogleApiClient client) {
        return send(api, client, status -> status);
    }

    @Override
    protected R createFailedResult(Status status) {
        return result.apply(status);
    }

    @Override
    protected void doExecute(a0_2 client) {
        setFailedResult(new Status(CommonStatusCodes.API_NOT_CONNECTED));
    }
}
