/*
 * Starts the Bluetooth scan that b_2.N0 registers: its listener is added for the scanned data types
 * and the scan's length, as i0_2 adds a sensor listener.
 */
package com.google.android.gms.fitness;

import android.os.RemoteException;

import com.google.android.gms.fitness.data.DataType;

import java.util.List;

final class v_2 implements com.google.android.gms.common.api.internal.RemoteCall {
    private final com.google.android.gms.common.api.internal.ListenerHolder holder;
    private final List<DataType> dataTypes;
    private final int seconds;

    v_2(b_2 owner, com.google.android.gms.common.api.internal.ListenerHolder holder, List<DataType> dataTypes, int seconds) {
        this.holder = holder;
        this.dataTypes = dataTypes;
        this.seconds = seconds;
    }

    @Override
    public void accept(Object client, Object completion) throws RemoteException {
        new i0_2(null, holder, new com.google.android.gms.fitness.request.j_2(dataTypes, seconds)).accept(client, completion);
    }
}
