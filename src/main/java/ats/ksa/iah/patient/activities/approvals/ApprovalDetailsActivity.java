/*
 * Shows the detail rows of one approval. The header fields come from Intent extras and are written
 * straight into the header views. The rows are fetched from getApprovalDetails page by page into a
 * RecyclerView. onCreate reads the extras, initViews builds the views and the scroll listener, and
 * updateApprovals(true) then loads page 1 behind a loading dialog. Scrolling down to the last row
 * triggers updateApprovals(false) for the next page. Each response is appended to approvalDetails,
 * and the list jumps to the first new row. The listener and both callbacks share currentPage and
 * isLoading.
 */
package ats.ksa.iah.patient.activities.approvals;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.core.activities.ParentActivity;
import ats.ksa.iah.core.net.ApiCaller;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.activities.MainActivity2;
import ats.ksa.iah.patient.adapters.approvals.ApprovalDetailsAdapter;
import ats.ksa.iah.patient.entity.approvals.ApprovalDetails;
import ats.ksa.iah.patient.entity.patient.Patient;
import ats.ksa.iah.patient.views.TextViewCustom;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApprovalDetailsActivity extends ParentActivity {

    /**
     * Keys callers put on the launching Intent. Each value is read once in onCreate and shown as
     * it is; a missing extra gives null.
     */
    public static final String COMPANY_NAME_KEY = "companyNameKey";
    public static final String REFERENCE_NO_KEY = "referenceNoKey";
    public static final String CLASS_KEY = "classKey";
    public static final String DOCTOR_NAME_KEY = "doctorNameKey";
    public static final String START_DATE_KEY = "startDateKey";
    public static final String END_DATE_KEY = "endDateKey";
    public static final String COVERAGE_COMPANY_KEY = "coverageCompanyKey";
    public static final String SECTION_NAME_KEY = "sectionNameKey";
    /**
     * Sent as pageSizeNo. A further page is requested only after the user scrolls to the last row.
     */
    private static final int PAGE_SIZE = 1000;
    private RecyclerView lvApprovalDetails;
    private ProgressBar pbLoading;
    private ArrayList<ApprovalDetails> approvalDetails;
    /**
     * isLoading stops a second page request while one is in flight. The scroll listener sets it,
     * and both callbacks clear it.
     */
    private boolean isLoading, stopLoading;
    private TextViewCustom tvDentalName, tvReferenceNo, tvCoverageCompany, tvClass, tvDoctorName,
            tvStartDate, tvEndDate, tvCompanyName;
    int patientID;
    private String companyName, referenceNo, doctorName, startDate, endDate, className, sectionName, coverageCompany;
    /**
     * One-based page sent as currPageNo. It is incremented before each scroll-triggered request
     * and decremented when that request fails, so the next try asks for the same page.
     */
    private int currentPage = 1;
    private int visibleThreshold = 0;
    int totalItemCount, lastVisibleItem;
    private LinearLayoutManager mLayoutManager;
    @Override
    public void onChangedAccount(Patient patient) {
        // Any account switch replaces this screen with MainActivity2.
        goToActivityWithoutReturns(MainActivity2.class);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras must be read before initViews, which writes them into the header views, and
        // before updateApprovals, which sends referenceNo as appApprovalNo.
        companyName = getIntent().getStringExtra(COMPANY_NAME_KEY);
        doctorName = getIntent().getStringExtra(DOCTOR_NAME_KEY);
        sectionName = getIntent().getStringExtra(SECTION_NAME_KEY);
        referenceNo = getIntent().getStringExtra(REFERENCE_NO_KEY);
        startDate = getIntent().getStringExtra(START_DATE_KEY);
        endDate = getIntent().getStringExtra(END_DATE_KEY);
        coverageCompany = getIntent().getStringExtra(COVERAGE_COMPANY_KEY);
        className = getIntent().getStringExtra(CLASS_KEY);
        initViews();
        updateApprovals(true);
    }

    private void initViews() {
        if (Settings.getInstance(this).getDoctorEntity() != null) {
            patientID = Settings.getInstance(this).getSelectedAccount().getPatientId();
            // The findViewById lookups below depend on the layout passed here.
            initialViews(R.layout.activity_approval_details, getString(R.string.approval_details));
        } else {
            patientID = Settings.getInstance(this).getSelectedAccount().getPatientId();
            initialViews(R.layout.activity_approval_details, getString(R.string.approval_details));
        }
        approvalDetails = new ArrayList<>();
        lvApprovalDetails = findViewById(R.id.lvApprovalDetails);
        mLayoutManager = new LinearLayoutManager(this);
        lvApprovalDetails.setLayoutManager(mLayoutManager);
        pbLoading = findViewById(R.id.pbLoading);
        // The listener is attached before the first request, so it is already active when the
        // first page's adapter is set.
        initialEndlessScrolling();

        ((TextViewCustom)findViewById(R.id.tvCompanyName)).setText(companyName);
        ((TextViewCustom)findViewById(R.id.tvDentalName)).setText(sectionName);
        ((TextViewCustom)findViewById(R.id.tvDoctorName)).setText(doctorName);
        ((TextViewCustom)findViewById(R.id.tvStartDate)).setText(getText(R.string.start_date) + " : " + startDate);
        ((TextViewCustom)findViewById(R.id.tvEndDate)).setText(getText(R.string.end_date) + " : " + endDate);
        ((TextViewCustom)findViewById(R.id.tvReferenceNo)).setText(referenceNo);
        ((TextViewCustom)findViewById(R.id.tvCoverageCompany)).setText(coverageCompany);
        ((TextViewCustom)findViewById(R.id.tvClass)).setText(className);
    }

    private void initialEndlessScrolling() {
        lvApprovalDetails.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Moves of more than 3 px hide the panels (scrolling down) or show them (scrolling
                // up). Smaller moves leave the panels as they are.
                if (dy > 3) {
                    setPanelsVisibility(false);
                    //Scroll Down
                } else if (dy < -3) {
                    setPanelsVisibility(true);
                    //Scroll Up
                }
                totalItemCount = mLayoutManager.getItemCount();
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();

                // Example: with 20 rows, a visible last position of 19 gives 20 - 1 == 19.
                // Combined with a downward move above 10 px and no request in flight, this
                // triggers page 2.
                if (!isLoading && (totalItemCount - 1) == lastVisibleItem && dy > 10) {
                    // isLoading is set before the async call, so further scroll events during the
                    // request cannot enqueue duplicates.
                    isLoading = true;
                    pbLoading.setVisibility(View.VISIBLE);
                    currentPage++;
                    updateApprovals(false);
                }
            }
        });
    }

    private void updateApprovals(boolean showDialog) {
        if(showDialog) {
            // Only the initial load passes true. Page loads show the inline pbLoading spinner
            // instead of the dialog.
            showLoadingDialog();
        }
        int languageId = Settings.getInstance(this).getLanguage();
        JsonObject requestBody = new JsonObject();
        requestBody.addProperty("patientId", patientID);
        requestBody.addProperty("appApprovalNo", referenceNo);
        requestBody.addProperty("langId", languageId);
        requestBody.addProperty("currPageNo", currentPage);
        requestBody.addProperty("pageSizeNo", PAGE_SIZE);
        // The JWT from Settings goes as a separate argument. The JSON body carries the patient,
        // approval number, language and paging.
        Call<List<ApprovalDetails>> call = ApiCaller.getRequestApi().getApprovalDetails(
                Settings.getInstance(this).getJwtToken(),
                requestBody
                );
        call.enqueue(new Callback<List<ApprovalDetails>>() {
            @Override
            public void onResponse(Call<List<ApprovalDetails>> call, Response<List<ApprovalDetails>> response) {

                try {
                    // For a non-successful HTTP response Retrofit's body() is null. The resulting
                    // exception lands in the catch and shows service_problem.
                    if (response.body().size() > 0) {
                        // size is the row count before appending, which is also the position of
                        // the first new row. For example, 20 old rows plus 20 new ones scroll to
                        // position 20. The adapter is rebuilt over the whole accumulated list each
                        // time.
                        int size = approvalDetails.size();
                        approvalDetails.addAll(response.body());
                        ApprovalDetailsAdapter adapter = new ApprovalDetailsAdapter(ApprovalDetailsActivity.this, approvalDetails);
                        lvApprovalDetails.setAdapter(adapter);
                        lvApprovalDetails.scrollToPosition(size);
                    } else {
                        stopLoading = true;
                    }
                } catch (Exception ex) {
                    showMessage(getString(R.string.service_problem));
                } finally {
                    // The finally block runs whether appending succeeded or threw. The spinner,
                    // the lock and the dialog are therefore reset in each case.
                    pbLoading.setVisibility(View.GONE);
                    isLoading = false;
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onFailure(Call<List<ApprovalDetails>> call, Throwable t) {
                pbLoading.setVisibility(View.GONE);
                isLoading = false;
                // Only scroll-triggered loads (showDialog false) incremented currentPage, so only
                // they roll it back. A failed initial load keeps page 1.
                if (!showDialog) {
                    currentPage--;
                }
                dismissLoadingDialog();
                showMessage(getString(R.string.service_problem));
            }
        });
    }
}
