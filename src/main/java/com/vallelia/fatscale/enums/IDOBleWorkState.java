/*
 * Search and connection states of a scale.
 */
package com.vallelia.fatscale.enums;

/**
 * The four search states share their names with the PPBleWorkState values that PPSearchManager
 * reports.
 */
public enum IDOBleWorkState {
    PPBleWorkSearchFail, PPBleWorkSearchTimeOut, PPBleStateSearchCanceled, PPBleDiscoverServiceFail, PPBleWorkStateConnecting, PPBleWorkStateSearching, PPBleWorkStateConnected, PPBleWorkStateDisconnected, PPBleWorkStateConnectFailed, PPBleWorkStateCanBeConnected, PPBleWorkStateWritable
}
