/*
 * Stand-in for the Bluetooth client library's search request: how long an LE search runs.
 */
package com.dornenex.bluetooth.library.search;

public class SearchRequest {
    private final int duration;

    public SearchRequest(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }
}
