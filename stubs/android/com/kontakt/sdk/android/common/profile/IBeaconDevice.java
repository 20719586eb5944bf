/*
 * Stand-in for the Kontakt.io beacon SDK (com.kontakt.sdk.android), a device SDK that no Maven
 * registry here serves. The stand-in has no Bluetooth radio: scans run but find no beacon.
 * This file: a found iBeacon.
 */
package com.kontakt.sdk.android.common.profile;

import com.kontakt.sdk.android.common.Proximity;

import java.util.UUID;

public interface IBeaconDevice {
    double getDistance();

    Proximity getProximity();

    UUID getProximityUUID();

    int getMajor();

    int getMinor();

    int getRssi();
}
