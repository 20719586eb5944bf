/*
 * Stand-in for the Kontakt.io beacon SDK (com.kontakt.sdk.android), a device SDK that no Maven
 * registry here serves. The stand-in has no Bluetooth radio: scans run but find no beacon.
 * This file: an iBeacon region by name and proximity UUID.
 */
package com.kontakt.sdk.android.ble.device;

import com.kontakt.sdk.android.common.profile.IBeaconRegion;

import java.util.UUID;

public class BeaconRegion implements IBeaconRegion {
    private final String identifier;
    private final UUID proximity;

    private BeaconRegion(String identifier, UUID proximity) {
        this.identifier = identifier;
        this.proximity = proximity;
    }

    public static class Builder {
        private String identifier;
        private UUID proximity;

        public Builder identifier(String identifier) {
            this.identifier = identifier;
            return this;
        }

        public Builder proximity(UUID proximity) {
            this.proximity = proximity;
            return this;
        }

        public BeaconRegion build() {
            return new BeaconRegion(identifier, proximity);
        }
    }
}
