/*
 * The SDK's settings as InitParam gave them, for the parts that read them (LogTool).
 */
package com.vallelia.fatscale.custom;

/**
 * One shared settings object. Each setter returns it, so the settings can be chained in one
 * expression.
 */
public class CustomConfig {
    /**
     * Created eagerly when the class loads, so getConfig never returns null.
     */
    private static final CustomConfig config = new CustomConfig();
    /**
     * Logging defaults to true. The other flags default to false, logSaveDays to 0 and the strings
     * to null until they are set.
     */
    private boolean enableLog = true;
    private boolean saveDeviceDataToDB;
    private boolean encryptedDBData;
    private boolean encryptedSPData;
    private String logSavePath;
    private int logSaveDays;
    private String databaseName;

    public static CustomConfig getConfig() {
        return config;
    }

    /**
     * Overwrites the value and returns the same shared instance, not a copy.
     */
    public CustomConfig setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
        return this;
    }

    public CustomConfig setIsSaveDeviceDataToDB(boolean save) {
        this.saveDeviceDataToDB = save;
        return this;
    }

    public CustomConfig setEncryptedDBData(boolean encrypted) {
        this.encryptedDBData = encrypted;
        return this;
    }

    public CustomConfig setEncryptedSPData(boolean encrypted) {
        this.encryptedSPData = encrypted;
        return this;
    }

    public CustomConfig setLogSavePath(String path) {
        this.logSavePath = path;
        return this;
    }

    public CustomConfig setLogSaveDays(int days) {
        this.logSaveDays = days;
        return this;
    }

    public CustomConfig setDatabaseName(String name) {
        this.databaseName = name;
        return this;
    }

    /**
     * enableLog is the only setting here that has a getter.
     */
    public boolean isEnableLog() {
        return enableLog;
    }
}
