/*
 * Search and connection states of a scale.
 */
package com.norveto.brilelor.business.state;

/**
 * Given to PPBleStateInterface.monitorBluetoothWorkState; TorreDelegate reports
 * PPBleDiscoverServiceFail on failed discovery, PPBleWorkStateConnectFailed on failed
 * authorisation.
 */
public enum PPBleWorkState {
    PPBleWorkSearchFail, PPBleWorkSearchTimeOut, PPBleStateSearchCanceled, PPBleDiscoverServiceFail,
    PPBleWorkStateConnecting, PPBleWorkStateSearching, PPBleWorkStateConnected, PPBleWorkStateDisconnected,
    PPBleWorkStateConnectFailed, PPBleWorkStateCanBeConnected, PPBleWorkStateWritable
}
