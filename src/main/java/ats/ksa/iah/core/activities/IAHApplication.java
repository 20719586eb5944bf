/*
 * Process-wide setup that stores the application context, seeds server settings on first run and
 * starts crash and log reporting. It also observes the whole process's lifecycle: ON_STOP records
 * when the app went to the background, and ON_START compares that time with now.
 */
package ats.ksa.iah.core.activities;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.core.utils.Utils;
import ats.ksa.iah.patient.BuildConfig;
import ats.ksa.iah.patient.activities.user.Login2;

import com.bugfender.sdk.Bugfender;

import java.util.Date;

public class IAHApplication extends Application implements LifecycleObserver {
    /**
     * Assigned in onCreate, so getContext returns null if called before the application is
     * created.
     */
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        context = getApplicationContext();

        // With no server stored, the build's own server is stored in ApiPaths' API#PDF#IMG form.
        if (Settings.getInstance(this).getCurrentServerPaths() == null) {
            Settings.getInstance(this).setCurrentServer(Utils.Servers.DEV);
            Settings.getInstance(this).setCurrentServerPaths(BuildConfig.BASE_API_URL + "#" + BuildConfig.BASE_PDF_URL + "#" + BuildConfig.BASE_IMG_URL);
        }

        // Registers this object so the two annotated methods receive process-level start and stop
        // events rather than per-activity ones.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        Bugfender.init(this, "YOUR_BUGFENDER_APP_KEY", false);
        Bugfender.enableCrashReporting();
        Bugfender.enableUIEventLogging(this);
        Bugfender.enableLogcatLogging();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
        Settings.getInstance(this).setLastActiveTime(new Date().getTime());
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForegrounded() {
        // Lifecycle.Event.ON_START
        long timeNow = new Date().getTime();
        long lastActiveTime = Settings.getInstance(this).getLastActiveTime();

        // log the patient out after more than 15 minutes in the background
        if (lastActiveTime != 0 && timeNow - lastActiveTime > 900000L && Settings.getInstance(this).isPatientLoggedIn()) {

            Settings.getInstance(this).setLastActiveTime(0);

            Settings.getInstance(this).setPatientLoggedIn(false);
            Settings.getInstance(this).setDoctorLoggedIn(false);

            Intent i = new Intent(this, Login2.class);
            // NEW_TASK is needed to start an activity from the application context, and clearing
            // the task removes every screen the user had open.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        }
    }
}
