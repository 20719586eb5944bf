/*
 * Tests booking, listing, paging and cancelling clinic appointments and booking tele visits,
 * checking both the screens and the JSON rows the fake server keeps in server.store().
 * searchAndPickFirstSlot walks booking form → doctor list → time grid → summary. It takes the four
 * screen classes as parameters, so the same walk serves both the clinic screens and the tele2
 * screens. slotsOn rebuilds SelectTimeActivity for a doctor and day to read the free slots, which
 * lets a test see a slot disappear after booking and come back after cancelling. Lists and dialogs
 * fill in after an activity is built, so most steps go through waitFor. Rows are read through row,
 * which lays a RecyclerView out so its view holders exist.
 */
package ats.ksa.iah.appt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.AppTest;
import ats.ksa.iah.core.views.spinners.SearchableSpinner;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.activities.appointment.BookAppointmentActivity;
import ats.ksa.iah.patient.activities.appointment.SelectTimeActivity;
import ats.ksa.iah.patient.activities.appointment.ShowResourcesActivity;
import ats.ksa.iah.patient.activities.appointment.SummeryActivity;
import ats.ksa.iah.patient.activities.appointment.my_appointment.MyAppointmentActivity;
import ats.ksa.iah.patient.activities.appointment.my_appointment.fragments.PreviousFragment;
import ats.ksa.iah.patient.activities.appointment.my_appointment.fragments.UpcomingFragment;
import ats.ksa.iah.patient.entity.Appointment2.DoctorResource;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class AppointmentsTest extends AppTest {

    @Test
    public void bookAVisitTakesTheSlotAndListsIt() throws Exception {
        loginPatient(1);
        // Uses the clinic screens with Internal Medicine, where Dr. Khalid Al-Otaibi must be the
        // first doctor listed.
        Activity summary = searchAndPickFirstSlot(BookAppointmentActivity.class, ShowResourcesActivity.class,
                SelectTimeActivity.class, SummeryActivity.class, "Internal Medicine", "Dr. Khalid Al-Otaibi");
        // Reads the slot text, such as "08:00 - 08:15", before confirming. It is compared with the
        // time grid and with the upcoming list afterwards.
        String time = text(summary, R.id.tvTime);
        click(summary, R.id.btnConfirm);
        assertTrue(resultMessage().contains("is booked"));

        // bookings() is appended to, so the last row is the booking just made.
        JsonObject booking = last(bookings());
        assertEquals(1, booking.get("patient_id").getAsInt());
        List<String> free = slotsOn(booking.get("resource_id").getAsInt(), booking.get("slot_date").getAsString());
        // Requiring the day to still have free slots shows the time is missing because it was
        // taken, not because the grid came back empty.
        assertFalse(free.isEmpty() || free.contains(time));

        RecyclerView upcoming = list(Robolectric.buildActivity(MyAppointmentActivity.class).setup().get(), UpcomingFragment.class);
        waitFor(() -> upcoming.getAdapter() != null && upcoming.getAdapter().getItemCount() == 1);
        // The upcoming row joins clinic and doctor with " - ".
        assertEquals("Internal Medicine - Dr. Khalid Al-Otaibi", text(row(upcoming, 0), R.id.tvClinicAndDoctorName));
        assertEquals(time, text(row(upcoming, 0), R.id.tvTime));
    }

    @Test
    public void myAppointmentsLoadTheNextPageOnScroll() {
        loginPatient(1);
        // Adds 17 attended past visits numbered 8001 to 8017, dated 01-01-2023 to 17-01-2023, on
        // top of the visits the fake server already holds.
        for (int i = 1; i <= 17; i++) {
            JsonObject past = new JsonObject();
            past.addProperty("appt_no", String.valueOf(8000 + i));
            past.addProperty("patient_id", 1);
            past.addProperty("resource_id", 502);
            past.addProperty("slot_date", String.format("%02d-01-2023", i));
            past.addProperty("slot_from", "08:00");
            past.addProperty("slot_to", "08:20");
            past.addProperty("status", "attended");
            bookings().add(past);
        }
        RecyclerView previous = list(Robolectric.buildActivity(MyAppointmentActivity.class).setup().get(), PreviousFragment.class);
        // The first page holds 15 rows, and its top row is the pre-existing visit 7002.
        waitFor(() -> previous.getAdapter() != null && previous.getAdapter().getItemCount() == 15);
        assertEquals("7002", text(row(previous, 0), R.id.tvAppointmentNo));
        // Scrolling far past the end reaches the bottom of the list, which must load the next
        // page.
        previous.scrollBy(0, 100000);
        // 19 rows after paging means the whole history is 19 visits, with 4 of them on the second
        // page.
        waitFor(() -> previous.getAdapter().getItemCount() == 19);
        // Row 18 can be read only because the scroll left it inside row()'s 800-pixel window. The
        // test expects 8001, the oldest visit added, to come last.
        assertEquals("8001", text(row(previous, 18), R.id.tvAppointmentNo));
    }

    @Test
    public void cancellingAnUpcomingVisitFreesItsSlot() throws Exception {
        loginPatient(1);
        // TemporalAdjusters.next skips today, so this is always a future Sunday. It is written
        // dd-MM-yyyy, like the stored rows.
        String sunday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.SUNDAY)).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        JsonObject visit = new JsonObject();
        visit.addProperty("appt_no", "9001");
        visit.addProperty("patient_id", 1);
        visit.addProperty("resource_id", 501);
        visit.addProperty("slot_date", sunday);
        visit.addProperty("slot_from", "08:00");
        visit.addProperty("slot_to", "08:15");
        visit.addProperty("status", "booked");
        bookings().add(visit);
        // Before cancelling, the booked 08:00-08:15 slot must already be missing from doctor 501's
        // free slots.
        assertFalse(slotsOn(501, sunday).contains("08:00 - 08:15"));

        RecyclerView upcoming = list(Robolectric.buildActivity(MyAppointmentActivity.class).setup().get(), UpcomingFragment.class);
        waitFor(() -> upcoming.getAdapter() != null && upcoming.getAdapter().getItemCount() == 1);
        row(upcoming, 0).findViewById(R.id.tvCancel).performClick();
        // Cancelling first asks for confirmation, and the positive button accepts it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> upcoming.getAdapter().getItemCount() == 0);
        // Once the row leaves the list, the slot must be offered again.
        assertTrue(slotsOn(501, sunday).contains("08:00 - 08:15"));
    }

    @Test
    public void bookATeleVisitAddsAnUpcomingMeeting() throws Exception {
        settings().setCalendarType(2);
        // a patient of each hospital, each searching the own hospital's tele doctors
        String[][] patients = { { "1", "Internal Medicine", "Dr. Khalid Al-Otaibi", "1" }, { "2", "Cardiology", "Dr. Huda Al-Shehri", "4" } };
        for (String[] p : patients) {
            // Logs in as each patient in turn, so the second search runs as the second patient.
            loginPatient(Integer.parseInt(p[0]));
            Activity summary = searchAndPickFirstSlot(ats.ksa.iah.patient.activities.tele2.BookAppointmentActivity.class,
                    ats.ksa.iah.patient.activities.tele2.ShowResourcesActivity.class,
                    ats.ksa.iah.patient.activities.tele2.SelectTimeActivity.class,
                    ats.ksa.iah.patient.activities.tele2.SummeryActivity.class, p[1], p[2]);
            click(summary, R.id.btnConfirm);
            assertTrue(resultMessage().contains("is booked"));

            // The tele meetings array is appended to, so its last row is the new meeting.
            JsonObject meeting = last(server.store().getAsJsonObject("tele").getAsJsonArray("meetings"));
            assertEquals(p[0], meeting.get("patient_id").getAsString());
            assertEquals(1, meeting.get("meeting_status").getAsInt());
            assertEquals(p[3], meeting.get("visit_doctor_id").getAsString());
            // The slot text "08:00 - 08:15" splits on " - " into "08:00", which must end the
            // stored visit date-time.
            assertTrue(meeting.get("visit_date_time").getAsString().endsWith(text(summary, R.id.tvTime).split(" - ")[0]));
        }
    }

    @Test
    public void teleBookingListsTheChosenHospitalsClinics() {
        loginPatient(1);
        Activity book = Robolectric.buildActivity(ats.ksa.iah.patient.activities.tele2.BookAppointmentActivity.class).setup().get();
        // The time spinner settling at index 0 is the sign used here and below that the form has
        // finished loading.
        waitFor(() -> book.findViewById(R.id.spinnerTime) != null
                && ((SearchableSpinner) book.findViewById(R.id.spinnerTime)).getSelectedIndex() == 0);
        click(book, R.id.btnReset);
        waitFor(() -> book.findViewById(R.id.spinnerHospitals).getVisibility() == View.VISIBLE
                && !ShadowDialog.getLatestDialog().isShowing());
        pick(book.findViewById(R.id.spinnerHospitals), "Al Noor Hospital - Jeddah");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // There is no assert. The pick itself is the check that Cardiology is offered once the
        // Jeddah hospital is chosen.
        pick(book.findViewById(R.id.spinnerClinics), "Cardiology");
    }

    @Test
    public void searchingWithoutAClinicAsksForOne() {
        loginPatient(1);
        BookAppointmentActivity book = Robolectric.buildActivity(BookAppointmentActivity.class).setup().get();
        waitFor(() -> book.findViewById(R.id.spinnerTime) != null
                && ((SearchableSpinner) book.findViewById(R.id.spinnerTime)).getSelectedIndex() == 0);
        click(book, R.id.btnSearch);
        // Searching with no clinic picked must be refused with this message.
        assertEquals("Please select a clinic first.", dialogMessage());
    }

    /** From the booking screen to the summary: the clinic, search, the doctor listed first, the first slot. */
    private <S extends Activity> S searchAndPickFirstSlot(Class<? extends Activity> bookScreen,
            Class<? extends Activity> resourcesScreen, Class<? extends Activity> timeScreen, Class<S> summaryScreen,
            String clinic, String doctor) {
        // Generic over the four screens so the clinic flow and the tele2 flow share one path.
        Activity book = Robolectric.buildActivity(bookScreen).setup().get();
        waitFor(() -> book.findViewById(R.id.spinnerTime) != null
                && ((SearchableSpinner) book.findViewById(R.id.spinnerTime)).getSelectedIndex() == 0);
        pick(book.findViewById(R.id.spinnerClinics), clinic);
        click(book, R.id.spinnerDate);
        Dialog calendar = ShadowDialog.getLatestDialog();
        // The two calendars use different OK buttons, so whichever one exists is pressed.
        View ok = calendar.findViewById(R.id.btnCheckAppointment);
        (ok != null ? ok : calendar.findViewById(R.id.tvOk)).performClick();
        // Accepting the calendar's default leaves today's date in the form, written "dd MMM yyyy"
        // in English.
        assertEquals(new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new Date()), text(book, R.id.spinnerDate));
        click(book, R.id.btnSearch);
        Activity resources = next(book, resourcesScreen);
        RecyclerView doctors = resources.findViewById(R.id.rvRelatedResources);
        waitFor(() -> doctors.getAdapter() != null && doctors.getAdapter().getItemCount() > 0);
        assertEquals(doctor, text(row(doctors, 0), R.id.tvDoctorName));
        // The first doctor must match the expected name before it is opened.
        row(doctors, 0).performClick();
        Activity time = next(resources, timeScreen);
        slots(time).get(0).performClick();
        // Picking a slot asks for confirmation, and tvYes accepts it before the summary opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        return next(time, summaryScreen);
    }

    /** The free slots that the appointment SelectTimeActivity shows for the doctor on the day. */
    private List<String> slotsOn(int resourceId, String day) throws Exception {
        // Looks up the doctor_id for the resource in the fake server's doctors. If no doctor
        // matches, find returns null and the next line throws.
        JsonObject doctor = find(server.rows("doctors"), "resource_id", resourceId);
        // Builds the extras SelectTimeActivity reads, with fixed patient 1 and company 1. The day
        // is taken as a dd-MM-yyyy string and "08:00" is appended to form SLOT_DATE.
        Intent intent = new Intent().putExtra("patientId", 1).putExtra("selectedDoctor", new DoctorResource(new JSONObject()
                .put("RESOURCE_ID", resourceId).put("DOCTOR_ID", doctor.get("doctor_id").getAsInt())
                .put("COMPANY_ID", 1).put("SLOT_DATE", day + " 08:00")));
        List<String> out = new ArrayList<>();
        // Each call builds a new activity, so it reflects the current bookings in the store.
        for (View slot : slots(Robolectric.buildActivity(SelectTimeActivity.class, intent).setup().get()))
            out.add(((TextView) slot).getText().toString());
        return out;
    }

    private static List<View> slots(Activity time) {
        GridView grid = time.findViewById(R.id.gvTimes);
        // Waits both for the adapter and for the loading dialog to close before the slots are
        // read.
        waitFor(() -> grid.getAdapter() != null && !ShadowDialog.getLatestDialog().isShowing());
        List<View> out = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            out.add(grid.getAdapter().getView(i, null, grid).findViewById(R.id.tvSlotTime));
        return out;
    }

    private static String resultMessage() {
        // Waits for the dialog whose tvNo is hidden, which is the result dialog rather than the
        // earlier yes/no confirmation.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvYes) != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvNo).getVisibility() == View.GONE);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle)).getText().toString();
    }

    private JsonArray bookings() {
        // Returns the live array in the store, so rows added through it change what the server
        // later answers.
        return server.store().getAsJsonObject("appointments").getAsJsonArray("bookings");
    }

    private static JsonObject last(JsonArray rows) {
        // An empty array makes get(-1) throw IndexOutOfBoundsException.
        return rows.get(rows.size() - 1).getAsJsonObject();
    }

    private static JsonObject find(JsonArray rows, String key, int value) {
        for (int i = 0; i < rows.size(); i++)
            if (rows.get(i).getAsJsonObject().get(key).getAsInt() == value) return rows.get(i).getAsJsonObject();
        return null;
    }

    /** The list of the tab's fragment in MyAppointmentActivity. */
    private static RecyclerView list(FragmentActivity activity, Class<? extends Fragment> tab) {
        // Waits until a fragment of the requested tab has created its view.
        waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments())
                if (tab.isInstance(f) && f.getView() != null) return true;
            return false;
        });
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (tab.isInstance(f)) return f.getView().findViewById(R.id.lvUpcoming);
        return null;
    }


    private static View row(ViewGroup list, int index) {
        // Only positions that fit in this exact 1080x800 box get a view holder. Any other position
        // makes findViewHolderForAdapterPosition return null and the call throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 800);
        return ((RecyclerView) list).findViewHolderForAdapterPosition(index).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
