package com.sdk.nearmotion.android_sdk;

import android.content.Context;

import ats.ksa.iah.core.activities.IAHApplication;

/*
 * The host app's context: the app keeps it in IAHApplication
 * */
public class MyApplication {

    public static Context getAppContext() {
        return IAHApplication.getContext();
    }
}
