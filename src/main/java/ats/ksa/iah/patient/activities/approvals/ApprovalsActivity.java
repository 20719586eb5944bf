/*
 * Lists the selected patient's approval headers, fetched from getApprovalHeader page by page into
 * a RecyclerView. onCreate builds the views and scroll listener, sets firstLoad, and loads page 1
 * behind a loading dialog. Scrolling down onto the last row requests the next page, and the rows
 * are appended to the shared approvals list. firstLoad separates an empty first result, which
 * shows a no-data message, from an empty later page, which stays silent.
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
import ats.ksa.iah.patient.adapters.approvals.ApprovalsAdapter;
import ats.ksa.iah.patient.entity.approvals.Approval;
import ats.ksa.iah.patient.entity.patient.Patient;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApprovalsActivity extends ParentActivity {

    private static final int PAGE_SIZE = 1000;
    private RecyclerView lvApprovals;
    private ProgressBar pbLoading;
    private ArrayList<Approval> approvals;
    private boolean isLoading, stopLoading;
    /**
     * firstLoad stays true until the first response that has rows, or the first empty response,
     * whichever comes first.
     */
    boolean firstLoad;
    int patientID;
    @Override
    public void onChangedAccount(Patient patient) {

    }

    /**
     * One-based page sent as currPageNo. It is incremented per scroll-triggered request and rolled
     * back on failure.
     */
    private int currentPage = 1;
    private int visibleThreshold = 0;
    int totalItemCount, lastVisibleItem;
    private LinearLayoutManager mLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // firstLoad is set before the request is enqueued, so it is already true when the first
        // callback runs.
        firstLoad =true;
        updateApprovals(true);
    }

    private void initViews() {
        if (Settings.getInstance(this).getDoctorEntity() != null) {
            patientID = Settings.getInstance(this).getSelectedAccount().getPatientId();
            initialViews(R.layout.activity_approvals, getString(R.string.approvals));
        } else {
            patientID = Settings.getInstance(this).getSelectedAccount().getPatientId();
            initialViews(R.layout.activity_approvals, getString(R.string.approvals));
        }
        approvals = new ArrayList<>();
        lvApprovals = findViewById(R.id.lvApprovals);
        mLayoutManager = new LinearLayoutManager(this);
        lvApprovals.setLayoutManager(mLayoutManager);
        pbLoading = findViewById(R.id.pbLoading);
        initialEndlessScrolling();
    }

    private void initialEndlessScrolling() {
        lvApprovals.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 3) {
                    setPanelsVisibility(false);
                    //Scroll Down
                } else if (dy < -3) {
                    setPanelsVisibility(true);
                    //Scroll Up
                }
                totalItemCount = mLayoutManager.getItemCount();
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();

                // Example: with 15 rows, a visible last position of 14 and a downward move above
                // 10 px, page 2 is requested, provided none is in flight.
                if (!isLoading && (totalItemCount - 1) == lastVisibleItem && dy > 10) {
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
            showLoadingDialog();
        }
        int languageId = Settings.getInstance(this).getLanguage();
        JsonObject requestBody = new JsonObject();
        requestBody.addProperty("patientId", patientID);
        requestBody.addProperty("langId", languageId);
        requestBody.addProperty("currPageNo", currentPage);
        requestBody.addProperty("pageSizeNo", PAGE_SIZE);
        // Unlike the details request, this body has no approval number; it asks for all headers of
        // the patient.
        Call<List<Approval>> call = ApiCaller.getRequestApi().getApprovalHeader(
                Settings.getInstance(this).getJwtToken(),
                requestBody
                );
        call.enqueue(new Callback<List<Approval>>() {
            @Override
            public void onResponse(Call<List<Approval>> call, Response<List<Approval>> response) {

                try {
                    // A null body from a non-successful response throws here and is reported as
                    // service_problem by the catch.
                    if (response.body().size() > 0) {
                        // The old row count is the position of the first appended row, so the list
                        // scrolls there after the adapter is rebuilt.
                        int size = approvals.size();
                        approvals.addAll(response.body());
                        ApprovalsAdapter adapter = new ApprovalsAdapter(ApprovalsActivity.this, approvals);
                        lvApprovals.setAdapter(adapter);
                        lvApprovals.scrollToPosition(size);
                        // Any page with rows clears firstLoad, so later empty pages do not show
                        // the no-data message.
                        firstLoad =false;
                    } else {
                        stopLoading = true;
                        if(firstLoad){
                            // Only an empty first response reaches this call. It shows
                            // no_data_to_show and passes "FINISH" as showMessage's second
                            // argument.
                            showMessage(getString(R.string.no_data_to_show), "FINISH");
                            firstLoad =false;
                        }
                    }
                } catch (Exception ex) {
                    showMessage(getString(R.string.service_problem));
                } finally {
                    // The finally block resets the spinner, the lock and the dialog whether the
                    // append succeeded or threw.
                    pbLoading.setVisibility(View.GONE);
                    isLoading = false;
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onFailure(Call<List<Approval>> call, Throwable t) {
                // Rolls back only above page 1. A failed page 3 is requested again as 3, while a
                // failed initial load stays on 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                pbLoading.setVisibility(View.GONE);
                isLoading = false;
                dismissLoadingDialog();
                showMessage(getString(R.string.service_problem));
            }
        });
    }
}
