/*
 * Stand-in for the Kontakt.io beacon SDK (com.kontakt.sdk.android), a device SDK that no Maven
 * registry here serves. The stand-in has no Bluetooth radio: scans run but find no beacon.
 * This file: the SDK's setup call; it only keeps the key.
 */
package com.kontakt.sdk.android.common;

public class KontaktSDK {
    private static String apiKey;

    public static void initialize(String key) {
        apiKey = key;
    }
}
