/*
 * Stops the Bluetooth scan that b_2.N0 registered: its listener is dropped as h0_2 drops a sensor
 * listener.
 */
package com.google.android.gms.fitness;

import android.os.RemoteException;

final class u_2 implements com.google.android.gms.common.api.internal.RemoteCall {
    private final com.google.android.gms.common.api.internal.ListenerHolder holder;

    u_2(b_2 owner, com.google.android.gms.common.api.internal.ListenerHolder holder) {
        this.holder = holder;
    }

    @Override
    public void accept(Object client, Object completion) throws RemoteException {
        new h0_2(null, holder).accept(client, completion);
    }
}
