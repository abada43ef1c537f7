/*
 * Kinds of failure: device not found, GATT errors, service discovery, notification, encryption.
 */
package com.example.flutter_bluetooth.ble.reconnect;

public enum ErrorHappenType {
    NOT_FIND_DEVICE,
    GATT_ERROR_FIND_DEVICE,
    GATT_ERROR_OTHER,
    DISCOVER_SERVICE_FAILED,
    ENABLE_NOTIFY_FAILED,
    ENCRYPTED_FAILED;
}
