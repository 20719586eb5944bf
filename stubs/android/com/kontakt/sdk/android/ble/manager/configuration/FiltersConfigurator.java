/*
 * Stand-in for the Kontakt.io beacon SDK (com.kontakt.sdk.android), a device SDK that no Maven
 * registry here serves. The stand-in has no Bluetooth radio: scans run but find no beacon.
 * This file: filters of the found beacons.
 */
package com.kontakt.sdk.android.ble.manager.configuration;

public interface FiltersConfigurator {
}
