/*
 * Stand-in for the Bluetooth client library's search result: one advertisement heard.
 */
package com.dornenex.bluetooth.library.search;

public class SearchResult {
    public final String name;
    public final String address;
    public final int rssi;
    public final byte[] scanRecord;

    public SearchResult(String name, String address, int rssi, byte[] scanRecord) {
        this.name = name;
        this.address = address;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
