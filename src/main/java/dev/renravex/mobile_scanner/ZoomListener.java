package dev.renravex.mobile_scanner;

/**
 * Listener for change zoom event
 */
interface ZoomListener {
    /**
     * Next zoom value
     *
     * @param value actual zoom value
     */
    void onZoomChanged(double value);
}
