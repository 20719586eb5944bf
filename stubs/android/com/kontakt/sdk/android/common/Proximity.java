/*
 * Stand-in for the Kontakt.io beacon SDK (com.kontakt.sdk.android), a device SDK that no Maven
 * registry here serves. The stand-in has no Bluetooth radio: scans run but find no beacon.
 * This file: how near a beacon is.
 */
package com.kontakt.sdk.android.common;

public enum Proximity {
    IMMEDIATE, NEAR, FAR, UNKNOWN
}
