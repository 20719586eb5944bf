/*
 * Robolectric tests that walk each medical-records screen of the patient app: timeline, visits,
 * lab, radiology, pharmacy, bills, approvals, preventive care, vaccinations and procedure reports.
 * Each test builds its screen and waits until the adapter's item count reaches the expected
 * number. It then checks the texts, follows a row to its details activity through next, and checks
 * that screen too. Some tests edit the JSON in server.store(), or register a failing route, before
 * building the screen, to reach the empty and error paths. The helpers lay lists out at a fixed
 * large size so their rows exist as children, read TextView text or the HTML a WebView was given,
 * and pick spinner entries the way a user does.
 */
package ats.ksa.iah.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.AppTest;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.activities.approvals.ApprovalDetailsActivity;
import ats.ksa.iah.patient.activities.approvals.ApprovalsActivity;
import ats.ksa.iah.patient.activities.bills.BillDetailsActivity;
import ats.ksa.iah.patient.activities.bills.BillsActivity;
import ats.ksa.iah.patient.activities.evaluation.EvaluationActivity;
import ats.ksa.iah.patient.activities.lab.LabResultDetailsActivity;
import ats.ksa.iah.patient.activities.lab.LabResultsActivity;
import ats.ksa.iah.patient.activities.pharmacy.PharmacyActivity;
import ats.ksa.iah.patient.activities.pharmacy.PharmacyDetailsActivity;
import ats.ksa.iah.patient.activities.preventive.PreventiveActivity;
import ats.ksa.iah.patient.activities.procedural_reports.ProcedureReportDetailsActivity;
import ats.ksa.iah.patient.activities.procedural_reports.ProceduresReportsActivity;
import ats.ksa.iah.patient.activities.rad.RadDetailsActivity;
import ats.ksa.iah.patient.activities.rad.RadImageActivity;
import ats.ksa.iah.patient.activities.rad.RadsActivity;
import ats.ksa.iah.patient.activities.timeline.TimeLineActivity;
import ats.ksa.iah.patient.activities.timeline.newMyVisits.MyVisits2;
import ats.ksa.iah.patient.activities.vaccination.VaccinationsActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import com.google.gson.JsonArray;

import hospital.Reply;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The medical records screens of patient 1 (Ahmed) against the server stand-in. */
public class RecordsTest extends AppTest {

    @Before
    public void login() {
        // Runs before every test, so each screen opens for a logged-in patient.
        loginPatient(1);
    }

    @Test
    public void timelineHeadsEachDayAndFiltersByCategory() {
        TimeLineActivity screen = Robolectric.buildActivity(TimeLineActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.lvTimeLine);
        // Waiting for any rows first, and then asserting the exact count, shows a wrong count as a
        // failure rather than a timeout.
        waitFor(() -> count(list) > 0);
        // 13 entries on 4 days, each day headed by a splitter row
        assertEquals(17, count(list));
        // Only header rows carry tvDate; texts skips rows without the id, so these are the first
        // two day headers, newest first.
        assertEquals(Arrays.asList("20 June 2024", "10 March 2024"), texts(list, R.id.tvDate).subList(0, 2));
        assertEquals("Thursday", texts(list, R.id.tvDayName).get(0));
        ((Spinner) screen.findViewById(R.id.sCatagory)).setSelection(2);
        waitFor(() -> count(list) == 7);
        assertEquals(Arrays.asList("Lipid profile", "Complete blood count", "Skin swab culture", "Complete blood count"),
                texts(list, R.id.tvServiceName));
    }

    @Test
    public void myVisitsBadgeListsThatOrdersItemsAndRatingOpensEvaluation() {
        MyVisits2 screen = Robolectric.buildActivity(MyVisits2.class).setup().get();
        ExpandableListView list = screen.findViewById(R.id.elvVisits);
        // One group per visit; there are three.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 3);
        View visit = layout(list).getChildAt(0);
        assertEquals("Dr. Khalid Al-Otaibi", text(visit, R.id.tvDoctorName));
        RecyclerView badges = visit.findViewById(R.id.rvOrders);
        // one medication order, two lab orders, one radiology order
        assertEquals(Arrays.asList("1", "2", "1"), texts(badges, R.id.tvCount));
        // Badge 1 is the lab badge. Tapping it expands the visit's group with that order's items,
        // and those child rows are read from the expandable list itself.
        badges.getChildAt(1).performClick();
        waitFor(() -> list.isGroupExpanded(0));
        assertEquals(Arrays.asList("Lipid profile", "Complete blood count"), texts(list, R.id.tvServiceName));
        // The rating icon starts EvaluationActivity with the visit's serial number as a string
        // extra.
        visit.findViewById(R.id.ivRating).performClick();
        Intent evaluation = shadowOf(screen).getNextStartedActivity();
        assertEquals(EvaluationActivity.class.getName(), evaluation.getComponent().getClassName());
        assertEquals("7001", evaluation.getStringExtra("p_opd_serial_no"));
    }

    @Test
    public void labResultShowsItsTestsAndATestsHistory() {
        LabResultsActivity screen = Robolectric.buildActivity(LabResultsActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.lvLabResults);
        waitFor(() -> count(list) == 4);
        assertEquals("Complete blood count", texts(list, R.id.tvResultName).get(1));
        // Row 1 is the complete blood count order checked just above.
        list.getChildAt(1).performClick();
        LabResultDetailsActivity details = next(screen, LabResultDetailsActivity.class);
        RecyclerView tests = details.findViewById(R.id.lvResultDetails);
        waitFor(() -> count(tests) == 3);
        View hemoglobin = layout(tests).getChildAt(0);
        // The result is loaded as HTML into a WebView, so it is read through html. The previous
        // result is a plain TextView and is read through text.
        assertEquals("13.8 g/dL", html(hemoglobin, R.id.tvTestResult));
        assertEquals("12.9 g/dL", text(hemoglobin, R.id.tvPrevTestResult));
        hemoglobin.findViewById(R.id.tvPreviousHistoryResult).performClick();
        // The history dialog is shown only after its reply arrives, so the wait covers both the
        // dialog and its list.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rvResults) != null);
        RecyclerView history = ShadowDialog.getLatestDialog().findViewById(R.id.rvResults);
        assertEquals(2, count(history));
        // The older of the two history entries carries the same value the row showed as the
        // previous result.
        assertEquals("15-11-2023", html(layout(history).getChildAt(1), R.id.tvDate));
        assertEquals("12.9 g/dL", html(history.getChildAt(1), R.id.tvResult));
    }

    @Test
    public void radiologyReportOpensTheStudysImages() {
        RadsActivity screen = Robolectric.buildActivity(RadsActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.lvRads);
        waitFor(() -> count(list) == 2);
        layout(list).getChildAt(0).performClick();
        RadDetailsActivity details = next(screen, RadDetailsActivity.class);
        View images = details.findViewById(R.id.tvOpenImage);
        // The open-images button turns visible once the report details have loaded.
        waitFor(() -> images.getVisibility() == View.VISIBLE);
        WebView report = details.findViewById(R.id.tvResult);
        assertTrue(shadowOf(report).getLastLoadData().data.contains("The lungs are clear."));
        images.performClick();
        RadImageActivity viewer = next(details, RadImageActivity.class);
        WebView pacs = viewer.findViewById(R.id.webViewImage);
        waitFor(() -> shadowOf(pacs).getLastLoadedUrl() != null);
        // The image viewer loads a URL that ends with the viewer path followed by two ids.
        assertTrue(shadowOf(pacs).getLastLoadedUrl().endsWith("Rads/pacs_viewer/1/6001"));
    }

    @Test
    public void medicationsFilterByMonthAndYearAndShowAVisitsMedicines() {
        PharmacyActivity screen = Robolectric.buildActivity(PharmacyActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.lvPharmacyResults);
        waitFor(() -> count(list) == 2);
        // choose opens each spinner before selecting, so each selection is reported in turn.
        choose(screen.findViewById(R.id.sMonth), 2);
        // The year position is computed from today's year, so the same year is picked whenever the
        // test runs. In 2026 the position is 3.
        choose(screen.findViewById(R.id.sYear), Calendar.getInstance().get(Calendar.YEAR) - 2024 + 1);
        waitFor(() -> count(list) == 1);
        assertEquals("Prescription: Dermatology", texts(list, R.id.tvMedicationName).get(0));
        list.getChildAt(0).performClick();
        PharmacyDetailsActivity details = next(screen, PharmacyDetailsActivity.class);
        RecyclerView medicines = details.findViewById(R.id.rvResultDetails);
        waitFor(() -> count(medicines) == 1);
        assertEquals("Brand name: Fucidin", texts(medicines, R.id.tvBrandName).get(0));
        assertEquals("Instructions: Twice daily for 7 days", texts(medicines, R.id.tvInstructions).get(0));
    }

    @Test
    public void billShowsItsTotalsAndLines() {
        BillsActivity screen = Robolectric.buildActivity(BillsActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvBills);
        waitFor(() -> count(list) == 2);
        // 620 less 50 discount, plus 15% VAT
        assertEquals("655.5", texts(list, R.id.tvNetPrice).get(0));
        list.getChildAt(0).performClick();
        BillDetailsActivity details = next(screen, BillDetailsActivity.class);
        // The amount due is 200 less than the net 655.5 shown for this bill in the list.
        assertEquals("455.5", ((TextView) details.findViewById(R.id.tvDue)).getText().toString());
        RecyclerView lines = details.findViewById(R.id.rvDetails);
        waitFor(() -> count(lines) == 3);
        assertEquals(Arrays.asList("Consultation: Internal Medicine", "Complete blood count", "Chest X-ray"),
                texts(lines, R.id.tvItemDescription));
        assertEquals("310.5", texts(lines, R.id.tvNetPrice).get(0));
    }

    @Test
    public void approvalShowsItsServices() {
        // a price with halalas
        server.store().getAsJsonObject("approvals").getAsJsonArray("services").get(0).getAsJsonObject().addProperty("price", 212.5);
        ApprovalsActivity screen = Robolectric.buildActivity(ApprovalsActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.lvApprovals);
        waitFor(() -> count(list) == 2);
        assertEquals("Start date : 08-03-2024", texts(list, R.id.tvStartDate).get(0));
        list.getChildAt(0).performClick();
        ApprovalDetailsActivity details = next(screen, ApprovalDetailsActivity.class);
        assertEquals("Tawuniya", ((TextView) details.findViewById(R.id.tvCoverageCompany)).getText().toString());
        RecyclerView services = details.findViewById(R.id.lvApprovalDetails);
        waitFor(() -> count(services) == 2);
        assertEquals(Arrays.asList("Approved", "Rejected"), texts(services, R.id.tvStatus));
    }

    @Test
    public void preventiveCareShowsDueThenDonePrograms() {
        PreventiveActivity screen = Robolectric.buildActivity(PreventiveActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvResults);
        waitFor(() -> count(list) == 2);
        assertEquals(Arrays.asList("Influenza vaccine", "Diabetes screening (HbA1c)"), texts(list, R.id.tvServiceName));
        // tvDone switches the list from programs that are due to programs that are done. The done
        // list arrives with a new reply, hence the wait.
        click(screen, R.id.tvDone);
        waitFor(() -> texts(list, R.id.tvServiceName).contains("Blood pressure check"));
        // The done programs come newest first.
        assertEquals(Arrays.asList("Date : 10-03-2024", "Date : 15-11-2023"), texts(list, R.id.tvDate));
    }

    @Test
    public void preventiveCareWithNothingDoneListsNoneUnderDone() {
        JsonArray programs = server.store().getAsJsonObject("preventives").getAsJsonArray("programs");
        // The loop walks backwards, so removing index i never shifts an element that has not been
        // checked yet.
        for (int i = programs.size() - 1; i >= 0; i--)
            if (programs.get(i).getAsJsonObject().has("done_date")) programs.remove(i);
        PreventiveActivity screen = Robolectric.buildActivity(PreventiveActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvResults);
        waitFor(() -> count(list) == 2);
        click(screen, R.id.tvDone);
        // With nothing done, the screen shows a dialog and empties the list instead of keeping the
        // due programs.
        assertEquals("No results found.", dialogMessage());
        assertEquals(0, count(list));
    }

    @Test
    public void vaccinationsShowWhetherTaken() {
        VaccinationsActivity screen = Robolectric.buildActivity(VaccinationsActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.lvVaccinations);
        waitFor(() -> count(list) == 2);
        assertEquals(Arrays.asList("COVID-19 booster", "Influenza 2023/24"), texts(list, R.id.tvVaccinationName));
        assertEquals(Arrays.asList("Not taken", "Taken"), texts(list, R.id.tvTaken));
        assertEquals("15-10-2023", texts(list, R.id.tvTakenDate).get(1));
    }

    @Test
    public void procedureReportSharesItsPdf() throws Exception {
        // The PDF is shared through a chooser. The share intent sits inside it under EXTRA_INTENT,
        // and its stream is a content URI for report.pdf in the cache directory.
        ProcedureReportDetailsActivity details = procedureDetails();
        click(details, R.id.tvSharePDF);
        waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        Intent share = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content://ats.ksa.iah.patient.provider/reports/report.pdf",
                ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).toString());
        // ISO_8859_1 maps each byte to one char, so the PDF's bytes can be checked as text without
        // decoding errors.
        String pdf = new String(Files.readAllBytes(new File(details.getCacheDir(), "report.pdf").toPath()), StandardCharsets.ISO_8859_1);
        // The file must have the PDF header, a text-drawing operator with the report title, and
        // the end-of-file trailer.
        assertTrue(pdf.startsWith("%PDF-1.4") && pdf.contains("(Procedure report) Tj") && pdf.endsWith("%%EOF\n"));
    }

    @Test
    public void aReportTheServerCannotMakeShowsTheServiceProblem() {
        // Without this report in the store, the server cannot build the PDF.
        server.store().getAsJsonObject("timeline").getAsJsonObject("reports").remove("PROCEDURE_REPORT");
        ProcedureReportDetailsActivity details = procedureDetails();
        click(details, R.id.tvOpenPDF);
        assertEquals("The service is not available now, please try again later.", dialogMessage());
        // nor can a server that fails to answer
        ShadowDialog.getLatestDialog().findViewById(R.id.tvClose).performClick();
        // Every request to this route now answers with status 500.
        server.post("PdfReport/calling_report", r -> Reply.status(500));
        click(details, R.id.tvOpenPDF);
        assertEquals("The service is not available now, please try again later.", dialogMessage());
    }

    /**
     * Opens the only procedure report, waits for its PDF section to show and checks the result
     * text. Both PDF tests start from the details screen it returns.
     */
    private ProcedureReportDetailsActivity procedureDetails() {
        ProceduresReportsActivity screen = Robolectric.buildActivity(ProceduresReportsActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvProceduresReports);
        waitFor(() -> count(list) == 1);
        assertEquals("Check date : 02-02-2024", texts(list, R.id.tvCheckDate).get(0));
        list.getChildAt(0).performClick();
        ProcedureReportDetailsActivity details = next(screen, ProcedureReportDetailsActivity.class);
        waitFor(() -> details.findViewById(R.id.llPDF).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) details.findViewById(R.id.tvResult)).getText().toString().contains("Benign seborrheic keratosis."));
        return details;
    }

    /** Picks a spinner entry as a user does: opens the spinner, then selects. */
    private static void choose(Spinner spinner, int position) {
        spinner.performClick();
        spinner.setSelection(position);
        // The spinner reports the choice from its next layout, before the user makes the next one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static int count(RecyclerView list) {
        // A missing adapter counts as 0 items, so the waits can poll before the first load.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Lays the list out 8000 pixels tall, so lists of up to about that height get all their rows
     * as children. It returns the same list for chaining.
     */
    private static <T extends ViewGroup> T layout(T list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 8000);
        return list;
    }

    /** The texts of the views with this id in the list's rows, rows without one skipped. */
    private static List<String> texts(ViewGroup list, int id) {
        layout(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view != null) {
                out.add(((TextView) view).getText().toString());
            }
        }
        return out;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String html(View row, int id) {
        // Reads the data passed to the last loadDataWithBaseURL call; the WebView must have been
        // loaded that way.
        return shadowOf((WebView) row.findViewById(id)).getLastLoadDataWithBaseURL().data;
    }
}
