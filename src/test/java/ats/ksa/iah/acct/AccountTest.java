/*
 * Drives the account flows through their real screens in the order a user meets them: sign-up,
 * forgotten password, guest registration, profile, notifications, password reset and code entry.
 * Each flow runs against the HospitalServer that AppTest starts. Tests type into views and click.
 * They then wait for the next started activity, either opening it with next or only checking its
 * class with opens. Finally they assert both what the user sees (toasts, message dialogs, labels)
 * and what the server stored. Some tests replace a server route with a 500 reply to check the
 * failure path.
 */
package ats.ksa.iah.acct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.AppTest;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.activities.appointment.BookAppointmentActivity;
import ats.ksa.iah.patient.activities.appointment.my_appointment.MyAppointmentActivity;
import ats.ksa.iah.patient.activities.notifications.NotificationActivity;
import ats.ksa.iah.patient.activities.user.ForgetPassword;
import ats.ksa.iah.patient.activities.user.GuestSignupActivity;
import ats.ksa.iah.patient.activities.user.Login2;
import ats.ksa.iah.patient.activities.user.ResetPasswordActivity;
import ats.ksa.iah.patient.activities.user.Signup;
import ats.ksa.iah.patient.activities.user.Signup2;
import ats.ksa.iah.patient.activities.user.VerificationActivity;
import ats.ksa.iah.patient.activities.user.profile.ProfileActivity;
import ats.ksa.iah.patient.entity.patient.GuestUser;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import hospital.Reply;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account jobs, screen by screen as the user goes, against the server stand-in. */
public class AccountTest extends AppTest {

    /**
     * Casting to TextView also covers EditText and Button ids, since both extend TextView.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Box i gets character i, so "1234" puts 1, 2, 3 and 4 into boxes V1 to V4. A code shorter
     * than four characters throws. Verify is clicked only after all four boxes are set.
     */
    private static void enterCode(Activity verification, String code) {
        int[] boxes = {R.id.etV1, R.id.etV2, R.id.etV3, R.id.etV4};
        for (int i = 0; i < boxes.length; i++) type(verification, boxes[i], code.substring(i, i + 1));
        click(verification, R.id.btnVerify);
    }

    /** Waits until the screen starts the given one, without opening it. */
    private static void opens(Activity from, Class<?> screen) {
        // Unlike next, this accepts the first started activity of any class and then asserts its
        // name. A wrong screen therefore fails at the assert instead of timing out. The started
        // intent is consumed, but the screen is not created.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views are ready for
        // typing.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void signUpCreatesTheAccountAndReturnsToLogin() {
        Signup signup = open(Signup.class, null);
        type(signup, R.id.etNationalID_MRN, "1098765432");
        type(signup, R.id.etMobileNumber, "0509876543");
        click(signup, R.id.btnNext);
        VerificationActivity verification = next(signup, VerificationActivity.class);
        // The same mobile number typed on the first screen is passed to codeFor.
        enterCode(verification, server.codeFor("0509876543"));
        Signup2 signup2 = next(verification, Signup2.class);
        // The profile spinner shows its choices in a dialog. That dialog's list needs a measure
        // and layout pass before getChildAt(0) returns a row; the first profile is then chosen.
        signup2.findViewById(R.id.spinnerProfiles).findViewById(R.id.title).performClick();
        RecyclerView profiles = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        profiles.measure(0, 0);
        profiles.layout(0, 0, 1000, 1000);
        profiles.getChildAt(0).performClick();
        type(signup2, R.id.etUsername, "noura.q");
        type(signup2, R.id.etPassword, "Noura@1");
        type(signup2, R.id.etPasswordConfirm, "Noura@1");
        type(signup2, R.id.etEmail, "noura@mail.example");
        click(signup2, R.id.btnSignup);
        // The success toast is read right after Login2 is started, before any later screen could
        // show another toast.
        opens(signup2, Login2.class);
        assertEquals("Your account was created successfully.", ShadowToast.getTextOfLatestToast());
        // The new account is stored as server patient 2, next to patient 1, whom the other tests
        // use.
        assertEquals("noura.q", server.patient(2).get("username").getAsString());
    }

    @Test
    public void forgottenPasswordIsReplaced() {
        ForgetPassword forget = open(ForgetPassword.class, null);
        // This is patient 1's code (the profile test shows it after the name), so the reset below
        // changes patient 1's stored password.
        type(forget, R.id.etNationalID_MRN, "100231");
        type(forget, R.id.etMobileNumber, "0551234567");
        click(forget, R.id.btnResetPassword);
        VerificationActivity verification = next(forget, VerificationActivity.class);
        enterCode(verification, server.codeFor("0551234567"));
        ResetPasswordActivity reset = next(verification, ResetPasswordActivity.class);
        type(reset, R.id.etNewPassword, "New@2024");
        type(reset, R.id.etConfirmNewPassword, "New@2024");
        click(reset, R.id.btnSaveNewPassword);
        opens(reset, Login2.class);
        assertEquals("The password was updated successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals("New@2024", server.patient(1).get("password").getAsString());
    }

    @Test
    public void guestSignsUpAndGoesToBooking() {
        // With these extras, the flow must end at BookAppointmentActivity, as checked below. The
        // busy dialog shown on start has to close before any field is typed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuestSignupActivity.class)
                .putExtra("tempPatientNo", true).putExtra(GuestSignupActivity.GO_TO, 1);
        GuestSignupActivity guest = open(GuestSignupActivity.class, intent);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the sequence number came
        type(guest, R.id.etFirstName, "Omar");
        type(guest, R.id.etFatherName, "Ali");
        type(guest, R.id.etMiddleName, "Hassan");
        type(guest, R.id.etLastName, "Al-Zahrani");
        type(guest, R.id.etIdentityNumber, "2123456789");
        type(guest, R.id.etMobileNumber, "0561112233");
        click(guest, R.id.tvDOB);
        Dialog calendar = ShadowDialog.getLatestDialog();
        // One step back in the calendar dialog plus a confirm pick today's day in the previous
        // month. The test rebuilds that date with Calendar.add and formats it as dd-MM-yyyy to
        // match the label.
        calendar.findViewById(R.id.calendar_prev_button).performClick();
        calendar.findViewById(R.id.btnCheckAppointment).performClick();
        Calendar monthAgo = Calendar.getInstance();
        monthAgo.add(Calendar.MONTH, -1);
        String dob = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(monthAgo.getTime());
        assertEquals(dob, text(guest, R.id.tvDOB));
        // Female is sent to the server as gender 2, which the last assert checks.
        click(guest, R.id.rbFemale);
        click(guest, R.id.btnRegister);
        VerificationActivity verification = next(guest, VerificationActivity.class);
        enterCode(verification, server.codeFor("0561112233"));
        opens(verification, BookAppointmentActivity.class);
        // The verified guest is kept in Settings as the temp patient. Its temp number must equal
        // the one in the first row the server stored under tempFiles.
        GuestUser saved = settings().getTempPatient();
        JsonObject file = server.rows("tempFiles").get(0).getAsJsonObject();
        assertEquals(file.get("temp_no").getAsInt(), saved.getTempNo());
        assertEquals("Omar", file.get("firstName").getAsString());
        assertEquals(dob, file.get("birthDate").getAsString());
        assertEquals(2, file.get("gender").getAsInt());
    }

    @Test
    public void profileShowsThePatientAndChecksTheOldPassword() {
        loginPatient(1);
        ProfileActivity profile = open(ProfileActivity.class, null);
        // The fields fill from a server reply, so the test waits for the city to be non-empty
        // before reading any label.
        waitFor(() -> text(profile, R.id.tvCity).length() > 0);
        assertEquals("Ahmed Al-Harbi - 100231", text(profile, R.id.tvPatientNameAndCode));
        assertEquals("Ahmed Saleh Al-Harbi", text(profile, R.id.tvFirstName));
        assertEquals("14-03-1985", text(profile, R.id.tvDateOfBirth));
        assertEquals("Saudi", text(profile, R.id.tvNationality));
        assertEquals("Riyadh", text(profile, R.id.tvCity));
        assertEquals("82", text(profile, R.id.tvWeight));
        assertEquals("Overweight", text(profile, R.id.tvStatusTiles));
        // The change-password dialog is filled with a wrong current password. The refusal is read
        // from the message dialog, and the stored password must stay unchanged.
        click(profile, R.id.tvChangePassword);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.etCurrentPassword)).setText("Wrong@1");
        ((TextView) dialog.findViewById(R.id.etNewPassword)).setText("New@2024");
        ((TextView) dialog.findViewById(R.id.etConfirmNewPassword)).setText("New@2024");
        dialog.findViewById(R.id.btnUpdate).performClick();
        assertEquals("The current password is wrong.", dialogMessage());
        assertEquals("Ahmed@123", server.patient(1).get("password").getAsString());
    }

    @Test
    public void aProfileTheServerFailsToSendClosesWithTheServiceProblem() {
        loginPatient(1);
        // With a 500 reply on the profile route, the screen must finish and show the
        // service-unavailable toast.
        server.post("Patient_Profiles/get_adt_profiles", r -> Reply.status(500));
        ProfileActivity profile = open(ProfileActivity.class, null);
        waitFor(profile::isFinishing);
        assertEquals("The service is not available now, please try again later.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationTapMarksItReadAndOpensItsScreen() {
        loginPatient(1);
        // The unread count starts at 2, so one tap can be seen to lower it to 1.
        settings().setUnreadNotificationsCount(2);
        NotificationActivity notifications = open(NotificationActivity.class, null);
        RecyclerView list = notifications.findViewById(R.id.lvMessages);
        waitFor(() -> list.getAdapter() != null);
        list.measure(0, 0);
        // After layout, child 0 is the first adapter row, the newest of the three notifications.
        list.layout(0, 0, 1000, 2000);
        assertEquals(3, list.getAdapter().getItemCount());
        View newest = list.getChildAt(0);
        assertEquals("Appointment reminder", ((TextView) newest.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("12-05-2024 09:30", ((TextView) newest.findViewById(R.id.tvDateTime)).getText().toString());
        newest.performClick();
        // Tapping a reminder opens MyAppointmentActivity. It also lowers the local unread count
        // and marks the first stored notification read on the server (is_read 1).
        opens(notifications, MyAppointmentActivity.class);
        assertEquals(1, settings().getUnreadNotificationsCount());
        assertEquals(1, server.rows("notifications").get(0).getAsJsonObject().get("is_read").getAsInt());
    }

    @Test
    public void differentPasswordsAreRefused() {
        // The screen is opened directly with patientId "1" as a string extra, skipping
        // verification. Mismatched entries must be refused, leaving the stored password as it was.
        ResetPasswordActivity reset = open(ResetPasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivity.class).putExtra("patientId", "1"));
        type(reset, R.id.etNewPassword, "New@2024");
        type(reset, R.id.etConfirmNewPassword, "New@2025");
        click(reset, R.id.btnSaveNewPassword);
        assertEquals("The passwords do not match.", dialogMessage());
        assertEquals("Ahmed@123", server.patient(1).get("password").getAsString());
    }

    @Test
    public void wrongCodeIsRefusedAndTheBoxesEmptied() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerificationActivity.class)
                .putExtra("getFrom", Login2.class.getSimpleName()).putExtra("patientId", "1");
        VerificationActivity verification = open(VerificationActivity.class, intent);
        // No code was sent to patient 1 in this test, so "1234" is refused. The boxes must be
        // cleared and no screen may start.
        enterCode(verification, "1234");
        assertEquals("Invalid verification code.", dialogMessage());
        assertEquals("", text(verification, R.id.etV1));
        assertTrue(shadowOf(verification).peekNextStartedActivity() == null);
        // nor is a code passed when the server fails to check it
        ShadowDialog.getLatestDialog().findViewById(R.id.tvClose).performClick();
        // The first message dialog is closed just above, so dialogMessage cannot pass on it and
        // waits for the next one. The 500 reply on the check route then turns a freshly sent,
        // valid code into the service message.
        server.post("Users/check_verification_code", r -> Reply.status(500));
        enterCode(verification, server.sendCode("patient:1", "0551234567"));
        assertEquals("The service is not available now, please try again later.", dialogMessage());
        assertTrue(shadowOf(verification).peekNextStartedActivity() == null);
    }

    @Test
    public void theSmsRetrieversMessageFillsTheCodeAndItsTimeoutIsSaid() {
        // The code is sent before the screen opens, so the SMS built below can carry a real code.
        String code = server.sendCode("patient:1", "0551234567");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerificationActivity.class)
                .putExtra("getFrom", Login2.class.getSimpleName()).putExtra("patientId", "1");
        VerificationActivity verification = open(VerificationActivity.class, intent);
        // A TIMEOUT status in the SMS retriever broadcast must toast the time-out text. The next
        // broadcast carries SUCCESS and a message that ends with the code.
        verification.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.TIMEOUT)));
        waitFor(() -> "OTP Time out".equals(ShadowToast.getTextOfLatestToast()));
        verification.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "Your IAH verification code is " + code));
        // The four boxes, read in order, must spell the sent code. The screen therefore has to
        // pull the digits out of the message text.
        waitFor(() -> code.equals(text(verification, R.id.etV1) + text(verification, R.id.etV2)
                + text(verification, R.id.etV3) + text(verification, R.id.etV4)));
    }
}
