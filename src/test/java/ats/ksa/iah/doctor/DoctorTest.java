/*
 * Robolectric tests of the doctor side of the app: logging in with a chosen hospital, a password
 * and a four-digit SMS code; the main patient list switching by visit type, unit type and
 * language; finding a patient by a typed code; and opening a patient's record tiles. Most tests
 * first put a logged-in doctor into settings through loginDoctor, which calls the login endpoint
 * directly instead of driving the login screens, and then build the activity under test. Screens
 * load their data asynchronously, so each test polls with waitFor until an adapter or a started
 * activity appears before asserting. The list helpers force a measure and layout so RecyclerView
 * rows exist as children before their texts are read.
 */
package ats.ksa.iah.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.AppTest;
import ats.ksa.iah.core.net.ApiCaller;
import ats.ksa.iah.core.utils.JsonToObject;
import ats.ksa.iah.core.views.spinners.SearchableSpinner;
import ats.ksa.iah.doctor.activities.login.DoctorLoginActivity;
import ats.ksa.iah.doctor.activities.login.DoctorMainActivity;
import ats.ksa.iah.doctor.activities.patient.PatientActivity;
import ats.ksa.iah.doctor.entities.DoctorEntity;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.activities.lab.LabResultsActivity;
import ats.ksa.iah.patient.activities.pharmacy.PharmacyActivity;
import ats.ksa.iah.patient.activities.user.Login2;
import ats.ksa.iah.patient.activities.user.VerificationActivity;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

public class DoctorTest extends AppTest {

    @Test
    public void doctorLogsInWithTheSmsCode() {
        // The correct password leads to the verification screen. The code is read back from the
        // server by mobile number and typed one digit per box.
        DoctorLoginActivity login = typeLogin("Doc@2024");
        VerificationActivity verification = next(login, VerificationActivity.class);
        String code = server.codeFor("0532223344");
        type(verification, R.id.etV1, code.substring(0, 1));
        type(verification, R.id.etV2, code.substring(1, 2));
        type(verification, R.id.etV3, code.substring(2, 3));
        // substring(3) takes the rest of the string, so a four-digit code puts exactly one digit
        // in the fourth box.
        type(verification, R.id.etV4, code.substring(3));
        click(verification, R.id.btnVerify);
        DoctorMainActivity main = next(verification, DoctorMainActivity.class);
        // The name shown on the main screen comes from the doctor entity the verified login
        // stored.
        assertEquals("Dr. Al-Otaibi", ((TextView) main.findViewById(R.id.tvDoctorName)).getText().toString());
        // the typed password is not stored with the doctor
        assertEquals(null, settings().getDoctorEntity().getPassword());
    }

    @Test
    public void aWrongPasswordShowsTheCodesMessage() {
        // This password differs from the accepted one only in the case of its first letter, so the
        // check is case sensitive.
        typeLogin("doc@2024");
        assertEquals("Invalid user name or password.", dialogMessage());
    }

    @Test
    public void patientListFollowsVisitTypeUnitTypeAndLanguage() throws Exception {
        loginDoctor();
        // setup() runs create, start and resume, so the patient list request is already under way
        // when this returns.
        DoctorMainActivity main = Robolectric.buildActivity(DoctorMainActivity.class).setup().get();
        RecyclerView rows = main.findViewById(R.id.rvPatients);
        // The adapter stays null until the first reply arrives; reading rows before that would
        // give an empty list.
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(Arrays.asList("Ahmed Al-Harbi", "Noura Al-Qahtani"), names(rows));
        // Switching to admissions replaces the rows once the new reply comes back, so the expected
        // names are polled for rather than asserted at once.
        click(main, R.id.llAdmissions);
        waitFor(() -> names(rows).equals(Arrays.asList("Saleh Al-Harbi")));
        click(main, R.id.llUnitType);
        // The unit-type dialog is the latest one shown. Choosing the member unit leaves no
        // patients, and the screen clears the adapter to null instead of setting an empty one.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvUnitMember).performClick();
        waitFor(() -> rows.getAdapter() == null);
        // The label shows the language the screen can switch to, not the current one.
        assertEquals("عربي", ((TextView) main.findViewById(R.id.tvLang)).getText().toString());
        click(main, R.id.tvLang);
        // Changing the language starts a fresh DoctorMainActivity. In it the label flips to
        // English and the doctor's name is shown in Arabic.
        DoctorMainActivity arabic = next(main, DoctorMainActivity.class);
        assertEquals("English", ((TextView) arabic.findViewById(R.id.tvLang)).getText().toString());
        assertEquals("د. العتيبي", ((TextView) arabic.findViewById(R.id.tvDoctorName)).getText().toString());
        // Logging out both starts Login2 and clears the doctor's logged-in flag, and both are
        // checked.
        click(arabic, R.id.ivLogout);
        assertEquals(Login2.class.getName(), shadowOf(arabic).getNextStartedActivity().getComponent().getClassName());
        assertFalse(settings().isDoctorLoggedIn());
    }

    @Test
    public void findsAPatientByTypedCode() throws Exception {
        loginDoctor();
        DoctorMainActivity main = Robolectric.buildActivity(DoctorMainActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // An unknown code only shows a dialog; the known code below opens that patient.
        find(main, "100999");
        assertEquals("No patient found.", dialogMessage());
        find(main, "200522");
        // The lookup reply arrives later. peek leaves the intent in place while polling, so the
        // getNextStartedActivity that follows still finds it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(3, intent.getIntExtra(PatientActivity.PATIENT_ID, 0));
        assertEquals("Saleh Ahmed Al-Harbi", intent.getStringExtra("patientName"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the tiles' text size grows until real text bounds fill the tile
    public void patientTilesOpenThatPatientsRecords() throws Exception {
        loginDoctor();
        // The intent carries the same two extras the find flow puts on it: patient id 3 and the
        // full name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PatientActivity.class)
                .putExtra(PatientActivity.PATIENT_ID, 3).putExtra("patientName", "Saleh Ahmed Al-Harbi");
        PatientActivity patient = Robolectric.buildActivity(PatientActivity.class, intent).setup().get();
        RecyclerView tiles = patient.findViewById(R.id.rvTiles);
        waitFor(() -> tiles.getAdapter() != null);
        // the patient's hospital (2) offers preventive care and vaccinations, not bills
        assertEquals(Arrays.asList("Patient visits", "Medications", "Lab results", "Radiology", "Approvals",
                "Preventive care", "Vaccinations", "Procedural reports", "Timeline"), texts(tiles, R.id.tvTitle));
        // Given the order asserted above, child 2 is the lab results tile and child 1 is the
        // medications tile.
        tiles.getChildAt(2).performClick();
        LabResultsActivity lab = next(patient, LabResultsActivity.class);
        RecyclerView orders = lab.findViewById(R.id.lvLabResults);
        // The adapter can be set before its data arrives, so the wait also requires exactly one
        // order.
        waitFor(() -> orders.getAdapter() != null && orders.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Troponin"), texts(orders, R.id.tvResultName));
        // The patient screen is still built after the lab screen starts, so its tiles can be
        // clicked again.
        tiles.getChildAt(1).performClick();
        RecyclerView prescriptions = next(patient, PharmacyActivity.class).findViewById(R.id.lvPharmacyResults);
        waitFor(() -> prescriptions.getAdapter() != null && prescriptions.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Prescription: Cardiology"), texts(prescriptions, R.id.tvMedicationName));
    }

    /**
     * Builds the login screen, fills in a fixed user name and the given password, and presses
     * login. It returns the screen so the caller can follow it to the next activity or read its
     * dialog.
     */
    private DoctorLoginActivity typeLogin(String password) {
        DoctorLoginActivity login = Robolectric.buildActivity(DoctorLoginActivity.class).setup().get();
        SearchableSpinner hospitals = login.findViewById(R.id.spinnerHospitals);
        // Index 0 is only selected once the hospital list has loaded. Waiting for it means a
        // hospital is chosen before the fields are filled.
        waitFor(() -> hospitals.getSelectedIndex() == 0);
        type(login, R.id.etUsername, "khalid.otaibi");
        type(login, R.id.etPassword, password);
        click(login, R.id.btnLogin);
        // btnLoginPressed checks the connection 2 s later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return login;
    }

    /** The doctor as DoctorLoginActivity and VerificationActivity leave them. */
    private void loginDoctor() throws Exception {
        // Gets a token for staff member 101. It then fetches the staff profile synchronously with
        // execute() and copies the reply's JSON fields onto a new DoctorEntity. A failed call
        // leaves body() null and the test stops here.
        String token = server.login("doctor", 101);
        DoctorEntity doctor = new DoctorEntity();
        JsonToObject.setValues(new JSONObject(ApiCaller.getRequestApi()
                .currentStaffLogin(token, new JsonObject()).execute().body().toString()), doctor);
        // These three settings are what the doctor screens read to treat the doctor as logged in.
        settings().setJwtToken(token);
        settings().setDoctorEntity(doctor);
        settings().setDoctorLoggedIn(true);
    }

    /**
     * Opens the find-patient dialog, types the code into its field and presses its search icon.
     * The latest dialog is the one the button just opened.
     */
    private static void find(DoctorMainActivity main, String code) {
        click(main, R.id.btnFindPatient);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.editText1)).setText(code);
        dialog.findViewById(R.id.ivFind).performClick();
    }

    private static List<String> names(RecyclerView rows) {
        return texts(rows, R.id.tvPatientName);
    }

    /**
     * Measuring and laying the list out at 1000 by 4000 makes the RecyclerView create rows for the
     * items that fit. Only those rows are read, and each row must contain a TextView with the
     * given id.
     */
    private static List<String> texts(RecyclerView list, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }
}
