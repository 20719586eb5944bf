/*
 * Stand-in for the Kontakt.io beacon SDK (com.kontakt.sdk.android), a device SDK that no Maven
 * registry here serves. The stand-in has no Bluetooth radio: scans run but find no beacon.
 * This file: makes the scanner. It connects at once, keeps its listeners and regions, and
 * scans while asked to, but no listener is ever told of a beacon.
 */
package com.kontakt.sdk.android.ble.manager;

import android.content.Context;

import com.kontakt.sdk.android.ble.connection.OnServiceReadyListener;
import com.kontakt.sdk.android.ble.manager.configuration.FiltersConfigurator;
import com.kontakt.sdk.android.ble.manager.configuration.GeneralConfigurator;
import com.kontakt.sdk.android.ble.manager.configuration.SpacesConfigurator;
import com.kontakt.sdk.android.ble.manager.listeners.EddystoneListener;
import com.kontakt.sdk.android.ble.manager.listeners.IBeaconListener;
import com.kontakt.sdk.android.ble.manager.listeners.ScanStatusListener;
import com.kontakt.sdk.android.ble.manager.listeners.SecureProfileListener;
import com.kontakt.sdk.android.ble.manager.listeners.SpaceListener;
import com.kontakt.sdk.android.common.profile.IBeaconRegion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The scanner's state is two flags. startScanning sets scanning only while connected, disconnect
 * clears both, and restartScanning runs stop and then start, so it never scans after a disconnect.
 * connect calls the ready listener before it returns, whereas the real SDK calls it once its scan
 * service is bound.
 */
public class ProximityManagerFactory {

    public static ProximityManager create(Context context) {
        return new RadiolessProximityManager();
    }

    private static class RadiolessProximityManager implements ProximityManager, SpacesConfigurator {
        private final List<IBeaconRegion> regions = new ArrayList<>();
        private IBeaconListener iBeaconListener;
        private EddystoneListener eddystoneListener;
        private ScanStatusListener scanStatusListener;
        private SecureProfileListener secureProfileListener;
        private SpaceListener spaceListener;
        private boolean connected;
        private boolean scanning;

        @Override
        public GeneralConfigurator configuration() {
            return new GeneralConfigurator() {
            };
        }

        @Override
        public void connect(OnServiceReadyListener listener) {
            connected = true;
            listener.onServiceReady();
        }

        @Override
        public void disconnect() {
            scanning = false;
            connected = false;
        }

        @Override
        public FiltersConfigurator filters() {
            return new FiltersConfigurator() {
            };
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public boolean isScanning() {
            return scanning;
        }

        @Override
        public void restartScanning() {
            stopScanning();
            startScanning();
        }

        @Override
        public void setEddystoneListener(EddystoneListener eddystoneListener) {
            this.eddystoneListener = eddystoneListener;
        }

        @Override
        public void setIBeaconListener(IBeaconListener iBeaconListener) {
            this.iBeaconListener = iBeaconListener;
        }

        @Override
        public void setScanStatusListener(ScanStatusListener scanStatusListener) {
            this.scanStatusListener = scanStatusListener;
        }

        @Override
        public void setSecureProfileListener(SecureProfileListener secureProfileListener) {
            this.secureProfileListener = secureProfileListener;
        }

        @Override
        public void setSpaceListener(SpaceListener spaceListener) {
            this.spaceListener = spaceListener;
        }

        @Override
        public SpacesConfigurator spaces() {
            return this;
        }

        @Override
        public SpacesConfigurator iBeaconRegions(Collection<IBeaconRegion> iBeaconRegions) {
            // Each call replaces the stored regions rather than adding to them.
            regions.clear();
            regions.addAll(iBeaconRegions);
            return this;
        }

        @Override
        public void startScanning() {
            scanning = connected;
        }

        @Override
        public void stopScanning() {
            scanning = false;
        }
    }
}
