/*
 * Stand-in for the Kontakt.io beacon SDK (com.kontakt.sdk.android), a device SDK that no Maven
 * registry here serves. The stand-in has no Bluetooth radio: scans run but find no beacon.
 * This file: told when the scan service is ready.
 */
package com.kontakt.sdk.android.ble.connection;

public interface OnServiceReadyListener {
    void onServiceReady();
}
