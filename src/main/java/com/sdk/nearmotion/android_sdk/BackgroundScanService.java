package com.sdk.nearmotion.android_sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/*
 * Keeps MapView's beacon scan running while the app is in the background
 * */
public class BackgroundScanService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MapView.startScanning2();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        MapView.stopBeaconScan();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
