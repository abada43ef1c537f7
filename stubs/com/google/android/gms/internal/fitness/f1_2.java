/*
 * Stand-in for the binder interface of Google Play services' fitness service (play-services-fitness,
 * not served; names as the vendored fitness clients use them): i8 drops a sensor listener, h8 adds one.
 */
package com.google.android.gms.internal.fitness;

import android.os.IInterface;
import android.os.RemoteException;

public interface f1_2 extends IInterface {
    String DESCRIPTOR = "com.google.android.gms.fitness.internal.IGoogleFitSensorsApi";

    void i8(com.google.android.gms.fitness.request.b0_2 request) throws RemoteException;

    void h8(com.google.android.gms.fitness.request.y_2 request) throws RemoteException;
}
