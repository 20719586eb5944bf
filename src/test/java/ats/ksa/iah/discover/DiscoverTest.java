/*
 * Covers screens opened from Login2's tiles without logging in (Discover, doctor details, About
 * us, locations, health tracker), along with contact us, visit evaluation and feedback. Each
 * screen is driven through Robolectric, and the tests check view texts and the rows the fake
 * server stores. fromLogin clicks a tile of Login2's list by index and follows the activity it
 * starts. The evaluation tests build EvaluationActivity with the visit extras, set RatingBars, and
 * compare the stored answers. row lays a list out in a fixed 1080x5000 box and returns the child
 * at an index.
 */
package ats.ksa.iah.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.AppTest;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.activities.about_us.AboutUsActivity;
import ats.ksa.iah.patient.activities.about_us.AboutUsDetailsActivity;
import ats.ksa.iah.patient.activities.appointment.SelectTimeActivity;
import ats.ksa.iah.patient.activities.calculator.HealthTrackerActivity;
import ats.ksa.iah.patient.activities.contacts.ContactUsActivity;
import ats.ksa.iah.patient.activities.discover.DiscoverActivity2;
import ats.ksa.iah.patient.activities.discover.DoctorsDetailsActivity;
import ats.ksa.iah.patient.activities.evaluation.EvaluationActivity;
import ats.ksa.iah.patient.activities.feedback.FeedbackActivity;
import ats.ksa.iah.patient.activities.locations.LocationsActivity;
import ats.ksa.iah.patient.activities.timeline.newMyVisits.MyVisits2;
import ats.ksa.iah.patient.activities.user.GuestSignupActivity;
import ats.ksa.iah.patient.activities.user.Login2;
import ats.ksa.iah.patient.entity.patient.Patient;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import hospital.Reply;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class DiscoverTest extends AppTest {

    @Test
    public void discoverShowsTheChosenClinicsDoctors() {
        View tile = doctorTile();
        assertEquals("Dr. Khalid Al-Otaibi", text(tile, R.id.tvDoctorName));
        // The tile shows the hospital of the clinic picked.
        assertEquals("Al Noor General Hospital - Riyadh", text(tile, R.id.tvCompanyName));
    }

    @Test
    public void doctorCardShowsTheProfileAndAGuestBooksThroughSignUp() {
        View tile = doctorTile();
        tile.findViewById(R.id.tvMoreInfo).performClick();
        // The tile's context is the Discover activity that started the details screen.
        DoctorsDetailsActivity details = next((Activity) tile.getContext(), DoctorsDetailsActivity.class);
        View page = row(details.findViewById(R.id.gvDoctorsDetails), 0);
        assertEquals("Saudi", text(page, R.id.tvNationality));
        // Days sharing hours are grouped, and each group and its time range take one line, ending
        // in a newline.
        assertEquals("Sun, Tue\n08:00-12:00\nWed\n16:00-20:00\n", text(page, R.id.tvScheduled));
        page.findViewById(R.id.tvAppointments).performClick();
        Intent booking = shadowOf(details).getNextStartedActivity();
        // A guest is sent to sign-up instead of to booking.
        assertEquals(GuestSignupActivity.class.getName(), booking.getComponent().getClassName());
        // logged in, the card opens the doctor's first day with free slots
        loginPatient(1);
        // The same button, now pressed while logged in, opens the time grid.
        page.findViewById(R.id.tvAppointments).performClick();
        SelectTimeActivity time = next(details, SelectTimeActivity.class);
        GridView slots = time.findViewById(R.id.gvTimes);
        waitFor(() -> slots.getAdapter() != null && slots.getAdapter().getCount() > 0);
        // The date shown is two digits, a three-letter month and a four-digit year.
        assertTrue(((TextView) time.findViewById(R.id.tvDate)).getText().toString().matches("\\d\\d \\w{3} \\d{4}"));
    }

    @Test
    public void aboutUsOpensTheChosenEntry() {
        // Tile 4 of the login list opens About us.
        AboutUsActivity about = fromLogin(4, AboutUsActivity.class);
        RecyclerView list = about.findViewById(R.id.rvAboutUs);
        waitFor(() -> list.getAdapter() != null);
        // Entry 1 is "Our vision".
        row(list, 1).performClick();
        AboutUsDetailsActivity details = next(about, AboutUsDetailsActivity.class);
        assertEquals("Our vision", text(details.getWindow().getDecorView(), R.id.tvTitle));
        // The body is checked as the raw HTML the WebView was loaded with.
        assertEquals("<p>Safe, close and caring health care for every family.</p>",
                shadowOf((android.webkit.WebView) details.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void contactUsShowsTheMainPatient() {
        // the main patient as Login2 keeps it from the profile service
        JsonObject profile = server.patient(1).deepCopy();
        profile.addProperty("name", loginPatient(1).getName());
        // Contact us reads the main patient from Settings.
        settings().setMainPatient(new Gson().fromJson(profile, Patient.class));
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        View form = contact.getWindow().getDecorView();
        assertEquals("Ahmed Al-Harbi", text(form, R.id.etname));
        assertEquals("0551234567", text(form, R.id.etPhoneNumber));
        assertEquals("ahmed.alharbi@mail.example", text(form, R.id.etEmail));
    }

    @Test
    public void hospitalLocationsOpensTheMap() {
        // Tile 3 opens locations, and the map fragment must be attached.
        LocationsActivity locations = fromLogin(3, LocationsActivity.class);
        assertNotNull((SupportMapFragment) locations.getSupportFragmentManager().findFragmentById(R.id.map));
    }

    @Test
    public void healthTrackerComputesFromTheSliders() {
        // Tile 2 opens the health tracker.
        HealthTrackerActivity tracker = fromLogin(2, HealthTrackerActivity.class);
        click(tracker, R.id.llHeaderInfo);
        click(tracker, R.id.rbFemale);
        ((SeekBar) tracker.findViewById(R.id.sbAge)).setProgress(40);
        ((SeekBar) tracker.findViewById(R.id.sbWeight)).setProgress(60);
        ((SeekBar) tracker.findViewById(R.id.sbHeight)).setProgress(160);
        ((SeekBar) tracker.findViewById(R.id.sbEnergyFactor)).setProgress(35);
        click(tracker, R.id.btnUpdate);
        View screen = tracker.getWindow().getDecorView();
        // The expected figures hold only for female, age 40, weight 60, height 160 and energy
        // position 35.
        assertEquals("Age: 40 years", text(screen, R.id.tvAge));
        assertEquals("Moderately active", text(screen, R.id.tvEnergyFactor));
        assertEquals("1336", text(screen, R.id.tvBasalMetabolicRate));
        assertEquals("23", text(screen, R.id.tvBodyMassIndex));
        assertEquals("2088 Calorie", text(screen, R.id.tvCalorieIntake));
        assertEquals("52 kg", text(screen, R.id.tvIdealBodyWeight));
        assertEquals("1.8 liter", text(screen, R.id.tvWaterIntake));
        // Choosing female stores gender 2 in Settings.
        assertEquals(2, settings().getGender_calculator());
    }

    @Test
    public void evaluationWithAnUnratedQuestionIsNotSent() {
        EvaluationActivity evaluation = evaluation();
        // Only question 0 of three is rated, so the send must be refused and nothing stored.
        rate(evaluation, 0, 4);
        send(evaluation.findViewById(R.id.lvQuestions));
        assertEquals("Please rate all the questions.", dialogMessage());
        assertEquals(0, answers().size());
    }

    @Test
    public void evaluationWhoseQuestionsFailedIsNotSent() {
        // Makes the questions call return HTTP 500, so the form has no questions.
        server.post("Evaluations/get_adt_evaluation_questions_visit", r -> Reply.status(500));
        loginPatient(1);
        Intent intent = new Intent().putExtra("p_opd_company_id", 1).putExtra("p_opd_section_no", "10")
                .putExtra("p_opd_serial_no", "7001").putExtra("opd_admission_no", 5);
        EvaluationActivity evaluation = Robolectric.buildActivity(EvaluationActivity.class, intent).setup().get();
        assertEquals("The service is not available now, please try again later.", dialogMessage());
        // Closes the error before trying to send.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvClose).performClick();
        send(evaluation.findViewById(R.id.lvQuestions));
        // Sending a form whose questions failed gives the same error and stores nothing.
        assertEquals("The service is not available now, please try again later.", dialogMessage());
        assertEquals(0, answers().size());
    }

    @Test
    public void evaluationSendsEveryRating() {
        EvaluationActivity evaluation = evaluation();
        // Questions 0, 1 and 2 get 3, 4 and 5 stars.
        for (int i = 0; i < 3; i++) rate(evaluation, i, i + 3);
        send(evaluation.findViewById(R.id.lvQuestions));
        assertEquals("Thank you, your evaluation was sent.", dialogMessage());
        JsonObject kept = answers().get(0).getAsJsonObject();
        // The admission number comes from the opd_admission_no extra, which is 5.
        assertEquals(5, kept.get("admissionNo").getAsInt());
        // Answer 2 holds 5 stars, matching i + 3 for i = 2.
        assertEquals(5, kept.getAsJsonArray("answers").get(2).getAsJsonObject().get("rate").getAsInt());
        // the rated visit keeps no rating icon in My visits
        ExpandableListView visits = Robolectric.buildActivity(MyVisits2.class).setup().get().findViewById(R.id.elvVisits);
        // My visits must list three visits before its rows are laid out.
        waitFor(() -> visits.getExpandableListAdapter() != null && visits.getExpandableListAdapter().getGroupCount() == 3);
        visits.measure(0, 0);
        visits.layout(0, 0, 1000, 8000);
        // The first visit no longer shows its rating icon.
        assertEquals(View.GONE, visits.getChildAt(0).findViewById(R.id.ivRating).getVisibility());
    }

    @Test
    public void feedbackKeepsTheComplaint() {
        loginPatient(1);
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        View clinics = feedback.findViewById(R.id.spinnerClinics);
        // The clinic spinner showing "All clinics" means the first load has finished.
        waitFor(() -> "All clinics".equals(text(clinics, R.id.title)));
        pick(feedback.findViewById(R.id.spinnerHospitals), "Al Noor Hospital - Jeddah");
        // The loading dialog closes once the Jeddah hospital's clinics have come.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        pick(clinics, "Pediatrics");
        type(feedback, R.id.etTitle, "Waiting time");
        type(feedback, R.id.etMessage, "We waited two hours.");
        send(feedback.findViewById(R.id.etMessage));
        assertEquals("Sent successfully.", dialogMessage());
        JsonObject kept = server.store().getAsJsonObject("feedback").getAsJsonArray("complaints").get(0).getAsJsonObject();
        // Company 2 and clinic 11 are the ids stored for the Jeddah hospital and Pediatrics.
        assertEquals(2, kept.get("company_no").getAsInt());
        assertEquals(11, kept.get("clinic_no").getAsInt());
        assertEquals("We waited two hours.", kept.get("details").getAsString());
    }

    /** The first doctor tile of Internal Medicine, reached from the launcher's Discover tile. */
    private View doctorTile() {
        // Tile 0 of the login list opens Discover.
        DiscoverActivity2 discover = fromLogin(0, DiscoverActivity2.class);
        View clinics = discover.findViewById(R.id.spinnerClinics);
        // Clinics are picked only after the spinner's first load.
        waitFor(() -> "All clinics".equals(text(clinics, R.id.title)));
        pick(clinics, "Internal Medicine");
        RecyclerView grid = discover.findViewById(R.id.rvDoctors);
        waitFor(() -> grid.getAdapter() != null);
        return row(grid, 0);
    }

    private <T extends Activity> T fromLogin(int tile, Class<T> screen) {
        Login2 login = Robolectric.buildActivity(Login2.class).setup().get();
        // Clicks the login tile at this index and returns the activity it starts.
        row(login.findViewById(R.id.rvLogin), tile).performClick();
        return next(login, screen);
    }

    /** A visit's rating as My visits opens it: company 1, Internal Medicine, serial 7, admission 5. */
    private EvaluationActivity evaluation() {
        loginPatient(1);
        Intent intent = new Intent().putExtra("p_opd_company_id", 1).putExtra("p_opd_section_no", "10")
                .putExtra("p_opd_serial_no", "7001").putExtra("opd_admission_no", 5);
        // The extras match those My visits passes, as the failure test above also uses.
        EvaluationActivity evaluation = Robolectric.buildActivity(EvaluationActivity.class, intent).setup().get();
        ListView questions = evaluation.findViewById(R.id.lvQuestions);
        waitFor(() -> questions.getAdapter() != null);
        return evaluation;
    }

    private static void rate(Activity evaluation, int question, int stars) {
        ListView questions = evaluation.findViewById(R.id.lvQuestions);
        // populateItems creates the ListView's children, so getChildAt(question) is not null.
        shadowOf(questions).populateItems();
        ((RatingBar) questions.getChildAt(question).findViewById(R.id.rbRating)).setRating(stars);
    }

    /** Clicks the Send button that closes the form of this field. */
    private static void send(View field) {
        ViewGroup form = (ViewGroup) field.getParent();
        // Takes the Send button to be the last child of the field's parent layout.
        form.getChildAt(form.getChildCount() - 1).performClick();
    }

    private JsonArray answers() {
        return server.store().getAsJsonObject("evaluation").getAsJsonArray("answers");
    }


    private static View row(ViewGroup list, int index) {
        // Returns a child by its index among the laid-out views, not by adapter position. Only
        // items that fit in 1080x5000 exist, and this works for ListView, GridView and
        // RecyclerView alike.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.getChildAt(index);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
