/*
 * Stand-in for the Kontakt.io beacon SDK (com.kontakt.sdk.android), a device SDK that no Maven
 * registry here serves. The stand-in has no Bluetooth radio: scans run but find no beacon.
 * This file: the scanner that the app connects to and configures.
 */
package com.kontakt.sdk.android.ble.manager;

import com.kontakt.sdk.android.ble.connection.OnServiceReadyListener;
import com.kontakt.sdk.android.ble.manager.configuration.FiltersConfigurator;
import com.kontakt.sdk.android.ble.manager.configuration.GeneralConfigurator;
import com.kontakt.sdk.android.ble.manager.configuration.SpacesConfigurator;
import com.kontakt.sdk.android.ble.manager.listeners.EddystoneListener;
import com.kontakt.sdk.android.ble.manager.listeners.IBeaconListener;
import com.kontakt.sdk.android.ble.manager.listeners.ScanStatusListener;
import com.kontakt.sdk.android.ble.manager.listeners.SecureProfileListener;
import com.kontakt.sdk.android.ble.manager.listeners.SpaceListener;

public interface ProximityManager {
    GeneralConfigurator configuration();

    void connect(OnServiceReadyListener listener);

    void disconnect();

    FiltersConfigurator filters();

    boolean isConnected();

    boolean isScanning();

    void restartScanning();

    void setEddystoneListener(EddystoneListener eddystoneListener);

    void setIBeaconListener(IBeaconListener iBeaconListener);

    void setScanStatusListener(ScanStatusListener scanStatusListener);

    void setSecureProfileListener(SecureProfileListener secureProfileListener);

    void setSpaceListener(SpaceListener spaceListener);

    SpacesConfigurator spaces();

    void startScanning();

    void stopScanning();
}
