/*
 * Whether a firmware update is running; while it is, profile dispatch holds back the battery and
 * vendor-service callbacks.
 */
package com.norveto.brilelor.business.ota;

public class OTAManager {
    private static final OTAManager instance = new OTAManager();
    private volatile boolean ota;

    public static OTAManager getInstance() {
        return instance;
    }

    public boolean isOTA() {
        return ota;
    }

    public void setOTA(boolean ota) {
        this.ota = ota;
    }
}
