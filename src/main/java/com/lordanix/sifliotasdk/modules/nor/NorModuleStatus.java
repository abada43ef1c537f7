/*
 * States of NorModule. NONE is 0, the state of a new or cleared module; 5, written on success,
 * is none of these.
 */
package com.lordanix.sifliotasdk.modules.nor;

public final class NorModuleStatus {
    public static final int NONE = 0;
    public static final int INIT_CONNECTING = 1;
    public static final int IMAGE_CONNECTING = 2;
    public static final int DFU_IMAGE = 3;
    public static final int WAITING_DEV_REBOOT = 4;
}
