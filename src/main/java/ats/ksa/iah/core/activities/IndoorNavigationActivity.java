package ats.ksa.iah.core.activities;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;

import ats.ksa.iah.patient.R;

import com.sdk.nearmotion.android_sdk.MapView;

/**
 * The indoor map: the map page's WebView and the share button, driven by MapView's beacon
 * tracking. The compass heading and the GPS position feed MapView's positioning.
 */
public class IndoorNavigationActivity extends MapView {
    private SensorManager sensorManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indoor_navigation);

        WebView wvMap = findViewById(R.id.wvMap);
        Button btnShare = findViewById(R.id.btnShare);
        wvMap.getSettings().setJavaScriptEnabled(true);
        wvMap.setWebViewClient(new SchemeOverrideClient());
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        // The map service's client id, secret and company are not part of this code.
        startTracking(wvMap, "", "", "", this, btnShare, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[0] of the orientation sensor is the azimuth in degrees
        setHeading((double) event.values[0]);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onLocationChanged(Location location) {
        setGpsPosition(location.getLongitude(), location.getLatitude());
    }
}
