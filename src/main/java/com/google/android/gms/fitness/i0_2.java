/*
 * Packages a listener and a request into a call on the client's J() service. accept gets a
 * registration for the listener from the shared v_2.a() registry via b and wraps the completion
 * with x3_2.A0. It passes request, registration and callback to h8 inside a y_2.
 */
package com.google.android.gms.fitness;

import android.os.RemoteException;

import com.google.android.gms.internal.fitness.f1_2;
import com.google.android.gms.internal.fitness.x3_2;

final class i0_2 implements com.google.android.gms.common.api.internal.RemoteCall {
    final com.google.android.gms.common.api.internal.ListenerHolder a;
    /**
     * Request passed unchanged as the first y_2 argument.
     */
    final com.google.android.gms.fitness.request.j_2 b;

    i0_2(q_2 owner, com.google.android.gms.common.api.internal.ListenerHolder listener, com.google.android.gms.fitness.request.j_2 request) {
        this.a = listener;
        this.b = request;
    }

    @Override
    public final void accept(Object clientObject, Object completionObject) throws RemoteException {
        com.google.android.gms.common.internal.GmsClient client = (com.google.android.gms.internal.fitness.a0_2) clientObject;
        com.google.android.gms.tasks.TaskCompletionSource completion = (com.google.android.gms.tasks.TaskCompletionSource) completionObject;
        // Uses b, where h0_2 uses d, on the same registry instance.
        com.google.android.gms.fitness.request.x_2 registration = com.google.android.gms.fitness.request.v_2.a().b(this.a);
        x3_2 callback = x3_2.A0(completion);
        ((f1_2) client.getService()).h8(new com.google.android.gms.fitness.request.y_2(this.b, registration, null, callback));
    }
}
