/*
 * Keeps one process-wide PPBlutoothPeripheralIceController behind a lazy holder singleton.
 * InstanceHolder is initialized only on the first getInstance call, and JVM class initialization
 * creates it once even across threads, so every caller shares the same controller.
 */
package com.vallelia.fatscale.proxy;

import com.norveto.brilelor.device.PeripheralIce.PPBlutoothPeripheralIceController;

public class PPBlutoothPeripheralIceInstance {

    private PPBlutoothPeripheralIceController controller;

    private static class InstanceHolder {
        private static final PPBlutoothPeripheralIceInstance INSTANCE = new PPBlutoothPeripheralIceInstance();
    }


    public static PPBlutoothPeripheralIceInstance getInstance() {
        return InstanceHolder.INSTANCE;
    }


    public PPBlutoothPeripheralIceController getController() {
        return controller;
    }

    private PPBlutoothPeripheralIceInstance() {
        controller = new PPBlutoothPeripheralIceController();
    }

}
