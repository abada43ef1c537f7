/*
 * Hands a stored listener's registration to a remote call on the client. accept looks up the
 * registration for field a in the shared registry from v_2.a() via d. If one exists, it wraps the
 * completion with x3_2.m6 and sends registration and callback in a b0_2 to i8 on the client's J()
 * service.
 */
package com.google.android.gms.fitness;

import android.os.RemoteException;

import com.google.android.gms.internal.fitness.f1_2;
import com.google.android.gms.internal.fitness.x3_2;

final class h0_2 implements com.google.android.gms.common.api.internal.RemoteCall {
    /**
     * Listener used as the registry lookup key; the owner passed to the constructor is not kept.
     */
    final com.google.android.gms.common.api.internal.ListenerHolder a;

    h0_2(q_2 owner, com.google.android.gms.common.api.internal.ListenerHolder listener) {
        this.a = listener;
    }

    @Override
    public final void accept(Object clientObject, Object completionObject) throws RemoteException {
        com.google.android.gms.common.internal.GmsClient client = (com.google.android.gms.internal.fitness.a0_2) clientObject;
        com.google.android.gms.tasks.TaskCompletionSource completion = (com.google.android.gms.tasks.TaskCompletionSource) completionObject;
        // A null result means the registry returned no registration for this listener through d.
        com.google.android.gms.fitness.request.x_2 registration = com.google.android.gms.fitness.request.v_2.a().d(this.a);
        // Nothing registered for this listener: complete with false.
        if (registration == null) {
            completion.setResult(Boolean.FALSE);
            return;
        }
        // On this path the completion is handed to x3_2.m6 instead of being completed here.
        x3_2 callback = x3_2.m6(completion);
        ((f1_2) client.getService()).i8(new com.google.android.gms.fitness.request.b0_2(registration, null, callback));
    }
}
