/*
 * Settings for the SDK's log and local storage, handed to ScaleBLEManager.initLog.
 */
package com.vallelia.fatscale.config;

public class InitParam {
    /**
     * Logging is on unless it is switched off.
     */
    public boolean isEnableLog = true;
    public boolean isSaveDeviceDataToDB;
    public boolean isEncryptedDBData;
    public boolean isEncryptedSPData;
    /**
     * Stays null unless it is set.
     */
    public String log_save_path;
    /**
     * Defaults to 7 days of logs. CustomConfig's own default is 0.
     */
    public int log_save_days = 7;
    public String databaseName;

    @Override
    public String toString() {
        return "InitParam{isEnableLog=" + isEnableLog + ", isSaveDeviceDataToDB=" + isSaveDeviceDataToDB
                + ", isEncryptedDBData=" + isEncryptedDBData + ", isEncryptedSPData=" + isEncryptedSPData
                + ", log_save_path='" + log_save_path + "', log_save_days=" + log_save_days
                + ", databaseName='" + databaseName + "'}";
    }
}
