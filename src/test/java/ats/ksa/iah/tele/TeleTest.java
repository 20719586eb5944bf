/*
 * Tests of the tele-consultation screens. They cover the upcoming and previous meeting tabs of
 * TeleHome and TeleHome2, rating a finished meeting and joining a ready one. They also cover the
 * disclosure and mobile checks, the on-demand path through verification, clinic choice, questions
 * and guarantors to the waiting screen, and cancelling an unpaid card payment. The private helpers
 * read the message of the latest showing dialog, or an empty string when there is none. They also
 * wait for such a message, close it, and lay a RecyclerView out at 1080 by 1920 so its rows exist.
 * Meetings are seeded through TeleApi.addVisit or by adding JSON to server.store() before a screen
 * opens.
 */
package ats.ksa.iah.tele;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.AppTest;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.activities.evaluation.EvaluationActivity;
import ats.ksa.iah.patient.activities.tele.TeleClinics;
import ats.ksa.iah.patient.activities.tele.TeleConsultation;
import ats.ksa.iah.patient.activities.tele.TeleGuarantors;
import ats.ksa.iah.patient.activities.tele.TelePayment;
import ats.ksa.iah.patient.activities.tele.TeleQuestions;
import ats.ksa.iah.patient.activities.tele.TeleWaiting;
import ats.ksa.iah.patient.activities.tele.VideoChatActivity;
import ats.ksa.iah.patient.activities.tele.home.TeleHome;
import ats.ksa.iah.patient.activities.tele2.home.TeleHome2;
import ats.ksa.iah.patient.activities.user.VerificationActivity;

import com.google.gson.JsonObject;

import hospital.TeleApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TeleTest extends AppTest {

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Any of the three missing conditions gives an empty string, which lets messageShown poll with
     * isEmpty instead of failing on null.
     */
    private String message() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.tvMessage) != null
                ? ((TextView) d.findViewById(R.id.tvMessage)).getText().toString() : "";
    }

    private String messageShown() {
        waitFor(() -> !message().isEmpty());
        return message();
    }

    /**
     * Assumes the latest dialog is a message dialog with a close view.
     */
    private void closeMessage() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tvClose).performClick();
    }

    private RecyclerView list(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void meetingsListUpcomingAndPreviousAndRegister() throws Exception {
        loginPatient(1);
        // With this setting, the on-demand consultation entry is shown and the appointment entry
        // is hidden, as asserted below.
        settings().setTeleConsultation(113);
        // Adds a visit at the current time. Its clinic number 12 comes back later as the clinicNo
        // extra.
        TeleApi.addVisit(server, 1, 1, 12, 3, LocalDateTime.now());
        // recreate() rebuilds the screen as a configuration change does. The 500 ms idle lets the
        // restored tabs load.
        TeleHome2 home = Robolectric.buildActivity(TeleHome2.class, new Intent()).setup().recreate().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvTeleConsultation).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tvTeleAppt).getVisibility());
        waitFor(() -> list(home, R.id.rvPendingMeetings).getChildCount() == 3);
        RecyclerView upcoming = list(home, R.id.rvPendingMeetings);
        // the booked visit of 2035 may not be registered yet; today's may
        View future = upcoming.getChildAt(0), ready = upcoming.getChildAt(1), today = upcoming.getChildAt(2);
        assertEquals("Pediatrics", text(future, R.id.tvDentalClinic));
        assertEquals(View.VISIBLE, future.findViewById(R.id.tvRegisterVisit).getVisibility());
        future.findViewById(R.id.tvRegisterVisit).performClick();
        // Registering too early is refused with a message that ends with the visit's date and
        // time.
        assertTrue(messageShown().endsWith("02-01-2035 09:30"));
        assertEquals(View.VISIBLE, ready.findViewById(R.id.tvJoin).getVisibility());
        // Today's visit can be registered, and doing so starts TeleConsultation for its clinic.
        today.findViewById(R.id.tvRegisterVisit).performClick();
        Intent consult = shadowOf(home).getNextStartedActivity();
        assertEquals(TeleConsultation.class.getName(), consult.getComponent().getClassName());
        assertEquals(12, consult.getIntExtra("clinicNo", -1));
        // the previous tab: the finished visit with its invoice
        home.<com.google.android.material.tabs.TabLayout>findViewById(R.id.tabLayout).getTabAt(1).select();
        waitFor(() -> previous(home).getChildCount() == 1);
        View done = previous(home).getChildAt(0);
        assertEquals("Internal Medicine", text(done, R.id.tvDentalClinic));
        assertEquals(View.VISIBLE, done.findViewById(R.id.tvViewInvoice).getVisibility());
        assertEquals(View.GONE, done.findViewById(R.id.tvJoin).getVisibility());
        done.findViewById(R.id.tvViewInvoice).performClick();
        // the invoice downloads; its viewer can't open it here (README)
        assertEquals("An error occurred, please try again.", messageShown());
        // The invoice file is written to the cache even though opening it fails.
        assertTrue(new String(Files.readAllBytes(new File(home.getCacheDir(), "report.pdf").toPath()), StandardCharsets.ISO_8859_1)
                .contains("(Tele consultation invoice) Tj"));
    }

    /**
     * Finds the fragment by its simple class name. It returns null until that fragment has a view,
     * so callers that poll check for null first.
     */
    private RecyclerView previous(androidx.fragment.app.FragmentActivity home) {
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments())
            if (f.getClass().getSimpleName().equals("PreviousFragment") && f.getView() != null) {
                RecyclerView rv = f.getView().findViewById(R.id.rvPendingMeetings);
                rv.measure(0, 0);
                rv.layout(0, 0, 1080, 1920);
                return rv;
            }
        return null;
    }

    @Test
    public void aFinishedMeetingNotYetRatedOffersItsRating() {
        loginPatient(2);
        // Patient 2 has one finished meeting that has not been rated.
        TeleHome home = open(TeleHome.class, new Intent());
        home.<com.google.android.material.tabs.TabLayout>findViewById(R.id.tabLayout).getTabAt(1).select();
        waitFor(() -> previous(home) != null && previous(home).getChildCount() == 1);
        View rating = previous(home).getChildAt(0).findViewById(R.id.ivRating);
        assertEquals(View.VISIBLE, rating.getVisibility());
        rating.performClick();
        next(home, EvaluationActivity.class);
    }

    @Test
    public void joinReadyMeetingOpensCall() {
        loginPatient(1);
        // turned: the recreated screen gets its restored tabs back without the adapter's getItem
        TeleHome home = Robolectric.buildActivity(TeleHome.class, new Intent()).setup().recreate().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        waitFor(() -> list(home, R.id.rvPendingMeetings).getChildCount() == 2);
        View ready = list(home, R.id.rvPendingMeetings).getChildAt(1);
        assertEquals("Internal Medicine", text(ready, R.id.tvDentalClinic));
        ready.findViewById(R.id.tvJoin).performClick();
        VideoChatActivity call = next(home, VideoChatActivity.class);
        // The call screen loads the meeting room URL, built from the API URL and the meeting id.
        // Joining also finishes the meetings screen.
        assertEquals(server.apiUrl() + "VirtualAppts/Meeting_Room/M9004",
                shadowOf((WebView) call.findViewById(R.id.wvMeeting)).getLastLoadedUrl());
        assertTrue(home.isFinishing());
    }

    @Test
    public void nextNeedsTheDisclosureTickAndAMobileForTheCode() {
        loginPatient(1);
        TeleConsultation consultation = open(TeleConsultation.class, new Intent());
        waitFor(() -> consultation.findViewById(R.id.root).getVisibility() == View.VISIBLE);
        // Pressing next without the tick shows the disclosure alert and starts nothing.
        consultation.findViewById(R.id.tvNext).performClick();
        assertEquals(consultation.getString(R.string.accept_disclosure_alert), messageShown());
        assertEquals(null, shadowOf(consultation).getNextStartedActivity());
        closeMessage();
        // The mobile is blanked only after the screen has loaded, and the tick is set next, so the
        // second press passes the disclosure check and fails at the mobile check.
        server.patient(1).addProperty("mobile_no", "");
        ((CheckBox) consultation.findViewById(R.id.checkbox1)).setChecked(true);
        consultation.findViewById(R.id.tvNext).performClick();
        assertEquals("No valid mobile number to send the code to.", messageShown());
        assertEquals(null, shadowOf(consultation).getNextStartedActivity());
    }

    @Test
    public void onDemandConsultationToWaiting() {
        loginPatient(1);
        settings().setTeleConsultation(113);
        TeleHome2 home = open(TeleHome2.class, new Intent());
        home.findViewById(R.id.tvTeleConsultation).performClick();
        TeleConsultation consultation = next(home, TeleConsultation.class);
        waitFor(() -> consultation.findViewById(R.id.root).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) consultation.findViewById(R.id.tvDisclosure)).getText().toString().startsWith("I agree"));
        ((CheckBox) consultation.findViewById(R.id.checkbox1)).setChecked(true);
        consultation.findViewById(R.id.tvNext).performClick();
        VerificationActivity verification = next(consultation, VerificationActivity.class);
        // The code the server sent last, typed one digit per box.
        String code = server.lastCode();
        int[] boxes = {R.id.etV1, R.id.etV2, R.id.etV3, R.id.etV4};
        for (int i = 0; i < 4; i++)
            ((TextView) verification.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        verification.btnVerifyClicked(null);
        TeleClinics clinics = next(verification, TeleClinics.class);
        waitFor(() -> list(clinics, R.id.rvClinics).getChildCount() == 3);
        // Pressing next before choosing a clinic shows an alert; the first clinic is chosen after
        // it is closed.
        clinics.findViewById(R.id.tvNext).performClick();
        assertEquals(clinics.getString(R.string.select_clinic), messageShown());
        closeMessage();
        list(clinics, R.id.rvClinics).getChildAt(0).performClick();
        clinics.findViewById(R.id.tvNext).performClick();
        TeleQuestions questions = next(clinics, TeleQuestions.class);
        waitFor(() -> list(questions, R.id.rvQuestions).getChildCount() == 2);
        RecyclerView rv = list(questions, R.id.rvQuestions);
        rv.getChildAt(0).findViewById(R.id.rbNo).performClick();
        // Only one of the two questions is answered here, so the alert asks for all answers.
        questions.findViewById(R.id.tvNext).performClick();
        assertEquals(questions.getString(R.string.answer_all_questions), messageShown());
        closeMessage();
        list(questions, R.id.rvQuestions).getChildAt(1).findViewById(R.id.rbNo).performClick();
        questions.findViewById(R.id.tvNext).performClick();
        TeleGuarantors guarantors = next(questions, TeleGuarantors.class);
        // The coverage field fills once its reply arrives, so the wait is for non-empty text.
        waitFor(() -> text(guarantors.getWindow().getDecorView(), R.id.tvCoverageCompany).length() > 0);
        assertEquals("Tawuniya Health", text(guarantors.getWindow().getDecorView(), R.id.tvCoverageCompany));
        guarantors.findViewById(R.id.tvNext2).performClick();
        TeleWaiting waiting = next(guarantors, TeleWaiting.class);
        // The waiting screen shows a counter of 1, 15 minutes and the chosen clinic.
        assertEquals("1", text(waiting.getWindow().getDecorView(), R.id.tvCounter));
        assertEquals("15", text(waiting.getWindow().getDecorView(), R.id.tvMinutes));
        assertEquals("Internal Medicine", text(waiting.getWindow().getDecorView(), R.id.tvClinicName));
    }

    @Test
    public void unpaidCardPaymentCancelsAndReturnsToMeetings() {
        loginPatient(2);
        // Seeds meeting M7777 for patient 2, already answered and not yet paid. Its company,
        // clinic and doctor match the intent extras below.
        JsonObject m = new JsonObject();
        m.addProperty("visit_meeting_id", "M7777");
        m.addProperty("patient_id", 2);
        m.addProperty("visit_company_id", 2);
        m.addProperty("visit_clinic_no", 20);
        m.addProperty("visit_doctor_id", 4);
        m.addProperty("visit_date_time", "01-01-2025 10:00");
        m.addProperty("meeting_status", -1);
        m.addProperty("visit_serial_no", "");
        m.addProperty("state", "answered");
        m.addProperty("answers", "1:2,2:2");
        server.store().getAsJsonObject("tele").getAsJsonArray("meetings").add(m);
        Intent intent = new Intent().putExtra("companyId", 2).putExtra("meetingId", "M7777")
                .putExtra("clinicNo", 20).putExtra("doctorId", 4);
        TeleGuarantors guarantors = open(TeleGuarantors.class, intent);
        // The guarantors screen opens a dialog whose next button leads to card payment; it is
        // pressed once the dialog exists.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvNext) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvNext).performClick();
        TelePayment payment = next(guarantors, TelePayment.class);
        WebView web = payment.findViewById(R.id.wvPayment);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("amount: 200"));
        String back = server.apiUrl() + "mastercard/return/";
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // The return URL is cut from the page's HTML, from its start up to the closing double
        // quote.
        int at = html.indexOf(back);
        String returnUrl = html.substring(at, html.indexOf('"', at));
        // Hands the WebViewClient a main-frame GET to the return URL with a result indicator
        // appended, as the payment page's redirect would. Only the methods a request needs are
        // implemented.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse(returnUrl + "?resultIndicator=x"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        });
        // The unpaid result shows two messages in turn, and closing the second returns to
        // TeleHome.
        assertEquals("The payment was not completed.", messageShown());
        closeMessage();
        assertEquals("The consultation was not paid and has been cancelled.", messageShown());
        closeMessage();
        next(payment, TeleHome.class);
    }
}
