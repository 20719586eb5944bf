/*
 * Stand-in for Bugfender's remote logging SDK (com.bugfender.sdk). The version that Maven Central
 * serves (0.8.4) lacks enableCrashReporting, so this plain stand-in takes its place: it sends
 * nothing anywhere and keeps the logs local, in Android's log.
 */
package com.bugfender.sdk;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class Bugfender {
    private static final String TAG = "Bugfender";

    public static void init(Context context, String appKey, boolean debug) {
        Log.i(TAG, "remote logging off; logs stay local");
    }

    public static void enableCrashReporting() {
        Log.i(TAG, "crash reports stay local");
    }

    public static void enableUIEventLogging(Application application) {
        Log.i(TAG, "UI events stay local");
    }

    public static void enableLogcatLogging() {
        Log.i(TAG, "logcat stays local");
    }
}
