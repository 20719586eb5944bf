/*
 * Stand-in for the Kontakt.io beacon SDK (com.kontakt.sdk.android), a device SDK that no Maven
 * registry here serves. The stand-in has no Bluetooth radio: scans run but find no beacon.
 * This file: a region of iBeacons to scan for.
 */
package com.kontakt.sdk.android.common.profile;

public interface IBeaconRegion {
}
