package com.sdk.nearmotion.android_sdk;

/*
 * A point of a route feature, latitude first as MapView builds it
 * */
public class CLLocationCoordinate2D {
    public double latitude;
    public double longitude;

    public CLLocationCoordinate2D(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
