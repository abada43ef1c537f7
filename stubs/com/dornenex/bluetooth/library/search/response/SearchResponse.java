/*
 * Stand-in for the Bluetooth client library's search listener.
 */
package com.dornenex.bluetooth.library.search.response;

import com.dornenex.bluetooth.library.search.SearchResult;

public interface SearchResponse {
    void onSearchStarted();

    void onDeviceFounded(SearchResult device);

    void onSearchStopped();

    void onSearchCanceled();
}
