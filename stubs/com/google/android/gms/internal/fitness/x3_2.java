/*
 * Stand-in for Google Fit's status callback from the fitness service (play-services-fitness, not
 * served; names as the vendored fitness clients use them): it completes the caller's task with the
 * answer, m6 for a removal (true when removed) and A0 for an addition.
 */
package com.google.android.gms.internal.fitness;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class x3_2 {
    private final TaskCompletionSource<Object> completion;
    private final boolean removal;

    private x3_2(TaskCompletionSource<Object> completion, boolean removal) {
        this.completion = completion;
        this.removal = removal;
    }

    @SuppressWarnings("unchecked")
    public static x3_2 m6(TaskCompletionSource completion) {
        return new x3_2(completion, true);
    }

    @SuppressWarnings("unchecked")
    public static x3_2 A0(TaskCompletionSource completion) {
        return new x3_2(completion, false);
    }

    /** The service's answer. */
    public void onResult(Status status) {
        if (status.isSuccess()) {
            completion.setResult(removal ? Boolean.TRUE : null);
        } else {
            completion.setException(new ApiException(status));
        }
    }
}
