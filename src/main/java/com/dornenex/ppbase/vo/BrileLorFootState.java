/*
 * Progress of a foot-length measurement on scales that offer one.
 */
package com.dornenex.ppbase.vo;

public enum BrileLorFootState {
    BrileLorFootStateNotMeasured, BrileLorFootStateMeasuring, BrileLorFootStateMeasureSuccess, BrileLorFootStateMeasureFail
}
