/*
 * Stand-in for the Kontakt.io beacon SDK (com.kontakt.sdk.android), a device SDK that no Maven
 * registry here serves. The stand-in has no Bluetooth radio: scans run but find no beacon.
 * This file: the regions and namespaces that the scan looks for.
 */
package com.kontakt.sdk.android.ble.manager.configuration;

import com.kontakt.sdk.android.common.profile.IBeaconRegion;

import java.util.Collection;

public interface SpacesConfigurator {
    SpacesConfigurator iBeaconRegions(Collection<IBeaconRegion> regions);
}
