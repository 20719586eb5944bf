/*
 * Tests of Firebase messaging and session lifetime. A new FCM token is saved in shared preferences
 * and broadcast locally. A data message becomes a notification on the default channel whose tap
 * opens Login2. A push that names a visit decides which visit EvaluationActivity rates. An
 * hour-long absence is not needed: a quarter-hour in the background ends the session. A token the
 * server rejects logs out the patient or the doctor. push builds a RemoteMessage the way Firebase
 * delivers one and hands it to a freshly set-up service; firstQuestion opens the evaluation screen
 * and reads its first question once the adapter is set.
 */
package ats.ksa.iah.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ats.ksa.iah.AppTest;
import ats.ksa.iah.core.activities.IAHApplication;
import ats.ksa.iah.core.net.ApiCaller;
import ats.ksa.iah.core.net.notifications.MyGcmListenerService;
import ats.ksa.iah.doctor.activities.login.DoctorLoginActivity;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.activities.MainActivity2;
import ats.ksa.iah.patient.activities.evaluation.EvaluationActivity;
import ats.ksa.iah.patient.activities.user.Login2;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends AppTest {

    @Test
    public void pushBecomesANotificationThatOpensLogin2AndANewTokenIsKept() {
        // Collects the token extra of each local broadcast with the "tokenReceiver" action, so the
        // test can see what the service announced.
        List<String> broadcast = new ArrayList<>();
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcast.add(intent.getStringExtra("token"));
            }
        }, new IntentFilter("tokenReceiver"));
        MyGcmListenerService service = Robolectric.setupService(MyGcmListenerService.class);
        service.onNewToken("fcm-token-1");
        // The service keeps the token under the key "fb" in the private preferences file named
        // "_".
        assertEquals("fcm-token-1", app().getSharedPreferences("_", Context.MODE_PRIVATE).getString("fb", null));
        // The local broadcast may be delivered through the main looper after onNewToken returns,
        // so it is polled for.
        waitFor(() -> broadcast.contains("fcm-token-1"));

        push("Lab results", "Your results are ready", null);
        // The first notification posted is the one from the push above.
        Notification shown = shadowOf(app().getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("fcm_default_channel", shown.getChannelId());
        assertEquals("Lab results", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your results are ready", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // contentIntent is a PendingIntent; its shadow exposes the wrapped intent, whose target is
        // Login2.
        assertEquals(Login2.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void evaluationRatesTheVisitThatThePushNamed() {
        loginPatient(1);
        // section 11 (Pediatrics) of company 1, serial 7, admission 5
        push("Rate your visit", "How was your visit today?", "11,1,7,5");
        // The evaluation is opened with an empty intent, so the question can only come from the
        // visit named in the push.
        assertEquals("How did the staff treat your child?", firstQuestion(new Intent()));
        // Once the evaluation has used the push, the pending flag and the stored visit values are
        // both cleared, so a later evaluation does not rate the same visit again.
        assertFalse(settings().pushNotificationIsComing());
        assertNull(settings().getVisitValues());
    }

    @Test
    public void aPushWithoutAVisitLeavesTheEvaluationToItsExtras() {
        loginPatient(1);
        push("News", "The clinic opens at 8", null);
        // With no visit in the push, the screen falls back to these extras. Company 2 here gets a
        // different first question than the pediatrics visit above.
        Intent fromMyVisits = new Intent().putExtra("p_opd_company_id", 2).putExtra("p_opd_section_no", "20")
                .putExtra("p_opd_serial_no", "8").putExtra("opd_admission_no", 6);
        assertEquals("How long did you wait?", firstQuestion(fromMyVisits));
    }

    @Test
    public void moreThanFifteenMinutesInTheBackgroundEndsTheSession() {
        loginPatient(1);
        IAHApplication app = (IAHApplication) app();
        // Going to the background records the last active time. Moving it 16 × 60 × 1000 = 960000
        // ms into the past passes the 15-minute limit without waiting.
        app.onAppBackgrounded();
        settings().setLastActiveTime(settings().getLastActiveTime() - 16 * 60 * 1000);
        app.onAppForegrounded();
        assertFalse(settings().isPatientLoggedIn());
        // The application context, not an activity, starts Login2 here.
        assertEquals(Login2.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTokenTheServerDoesNotKnowLogsThePatientOut() {
        loginPatient(1);
        // A token the server never issued makes the main screen's requests fail as unauthorised.
        // The logout then happens asynchronously, hence the waits below.
        settings().setJwtToken("a token the server never issued");
        Robolectric.buildActivity(MainActivity2.class).setup();
        waitFor(() -> !settings().isPatientLoggedIn());
        assertNull(settings().getMainPatient());
        // peek is used because polling must not consume the started intent.
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null
                && Login2.class.getName().equals(shadowOf(app()).peekNextStartedActivity().getComponent().getClassName()));
    }

    @Test
    public void aDoctorsUnknownTokenLeadsToTheDoctorLogin() throws Exception {
        settings().setDoctorLoggedIn(true);
        // No screen is built. The synchronous call itself is enough to clear the doctor's flag and
        // start DoctorLoginActivity.
        ApiCaller.getRequestApi().getDrdPatients("a token the server never issued", new JsonObject()).execute();
        assertFalse(settings().isDoctorLoggedIn());
        assertEquals(DoctorLoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Hands the service a data message as Firebase does. */
    private static void push(String title, String body, String visit) {
        // A data message with title and body fields, as Firebase delivers one to
        // onMessageReceived.
        RemoteMessage.Builder message = new RemoteMessage.Builder("hospital@fcm.googleapis.com")
                .addData("title", title).addData("body", body);
        // A push without a visit carries no visitSectionNo key at all, rather than an empty one.
        if (visit != null) {
            message.addData("visitSectionNo", visit);
        }
        // Each push goes to a newly created service, which also runs its onCreate.
        Robolectric.setupService(MyGcmListenerService.class).onMessageReceived(message.build());
    }

    private static String firstQuestion(Intent intent) {
        EvaluationActivity evaluation = Robolectric.buildActivity(EvaluationActivity.class, intent).setup().get();
        ListView questions = evaluation.findViewById(R.id.lvQuestions);
        waitFor(() -> questions.getAdapter() != null);
        // A ListView in Robolectric has no child views until populateItems creates them.
        shadowOf(questions).populateItems();
        return ((TextView) questions.getChildAt(0).findViewById(R.id.tvQuestion)).getText().toString();
    }
}
