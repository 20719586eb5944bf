/*
 * Checks every OkHttp response and, on a 401, logs the user out and opens the matching login
 * screen. The request is always sent first, and the response is returned unchanged, so the caller
 * still receives the 401 after the login screen is started. Which screen opens depends on the
 * doctor flag in Settings.
 */
package ats.ksa.iah.core.net.unautherized;

import android.content.Intent;

import ats.ksa.iah.core.activities.IAHApplication;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.doctor.activities.login.DoctorLoginActivity;
import ats.ksa.iah.patient.activities.user.Login2;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UnauthorizedInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();

        // try the request
        Response response = chain.proceed(request);

        if (response.code() == 401) {
            // handle Unauthorized
            Intent intent;
            // The doctor entity is removed on every 401, whether a doctor or a patient was logged
            // in.
            Settings.getInstance(IAHApplication.getContext()).removeDoctorEntity();
            if (Settings.getInstance(IAHApplication.getContext()).isDoctorLoggedIn()
            ) {
                Settings.getInstance(IAHApplication.getContext()).setDoctorLoggedIn(false);
                intent = new Intent(IAHApplication.getContext(), DoctorLoginActivity.class);
                // NEW_TASK is required because the activity is started from the application
                // context rather than from an activity. CLEAR_TASK empties the back stack, so the
                // user cannot go back to signed-in screens.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                IAHApplication.getContext().startActivity(intent);
            } else {
                // In the patient branch, the main patient and the patient flag are cleared before
                // Login2 opens.
                Settings.getInstance(IAHApplication.getContext()).setMainPatient(null);
                Settings.getInstance(IAHApplication.getContext()).setPatientLoggedIn(false);
                intent = new Intent(IAHApplication.getContext(), Login2.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                IAHApplication.getContext().startActivity(intent);
            }
        }
        return response;
    }
}
