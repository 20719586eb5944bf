/*
 * Lists the selected patient's radiology entries. It fetches pages of timeline items with
 * categoryId 4 and shows them in a RecyclerView with endless scrolling. onCreate loads page 1
 * behind a blocking loading dialog, and the scroll listener requests later pages with only the
 * inline progress bar. The listener and updateRads share currentPage, isLoading (which blocks
 * overlapping requests) and getAllData (which stops all further loading once a later page comes
 * back empty). Each non-empty page is appended to rads and a new adapter is set.
 */
package ats.ksa.iah.patient.activities.rad;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.core.activities.ParentActivity;
import ats.ksa.iah.core.net.ApiCaller;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.adapters.rad.RadsAdapter;
import ats.ksa.iah.patient.entity.patient.Patient;
import ats.ksa.iah.patient.entity.timeline.TimeLineItem;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RadsActivity extends ParentActivity {
    /**
     * Set only when a page after the first comes back empty. Once true, both the scroll listener
     * and updateRads return immediately.
     */
    boolean getAllData;
    private RecyclerView lvRads;
    private ArrayList<TimeLineItem> rads;
    Patient patient;
    /**
     * A 1-based page number. It is incremented before each scroll-triggered load and decremented
     * again if that request fails.
     */
    private int currentPage = 1;
    private static final int PAGE_SIZE = 30;
    private LinearLayoutManager mLayoutManager;
    private boolean isLoading;
    private int visibleThreshold = 0;
    private ProgressBar pbLoading;
    int totalItemCount;
    int lastVisibleItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        updateRads(true);
    }

    private void initViews() {
        // Read once at creation, so every page is requested for this same account.
        patient = Settings.getInstance(this).getSelectedAccount();
        if (Settings.getInstance(this).getDoctorEntity() != null) {
            initialViews(R.layout.activity_rads, getString(R.string.radiology));
        } else {
            initialViews(R.layout.activity_rads, getString(R.string.radiology));
        }
        rads = new ArrayList<>();
        lvRads = findViewById(R.id.lvRads);
        mLayoutManager = new LinearLayoutManager(this);
        lvRads.setLayoutManager(mLayoutManager);
        pbLoading = findViewById(R.id.pbLoading);
        initialEndlessScrolling();

    }

    @Override
    public void onChangedAccount(Patient patient) {

    }


    private void initialEndlessScrolling() {
        lvRads.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (getAllData) {
                    return;
                }

                // Scroll deltas of 3 pixels or less in either direction leave the panels
                // unchanged.
                if (dy > 3) {
                    setPanelsVisibility(false);
                } else if (dy < -3) {
                    setPanelsVisibility(true);
                }

                totalItemCount = mLayoutManager.getItemCount();
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                // Loads the next page only when no request is pending, the last item is visible
                // and the user is scrolling down by more than 10 pixels. Example: with 30 items
                // and last visible position 29, page 2 is requested.
                if (!isLoading
                        && (totalItemCount - 1) == lastVisibleItem
                        && dy > 10) {
                    // Set before the request so that further scroll events issue no duplicate
                    // request until a callback clears the flag.
                    isLoading = true;
                    pbLoading.setVisibility(View.VISIBLE);
                    currentPage = currentPage + 1;
                    updateRads(false);

                }
            }
        });
    }

    /**
     * showLoadingDialog is true only for the first load from onCreate. It also decides whether an
     * empty page means "no data at all" or "end of the list".
     */
    private void updateRads(boolean showLoadingDialog) {
        if (getAllData) {
            pbLoading.setVisibility(View.GONE);
            isLoading = false;
            return;
        }

        if (showLoadingDialog) showLoadingDialog();

        int p_id = patient.getPatientId();
        int langID = Settings.getInstance(this).getLanguage();
        JsonObject jo = new JsonObject();
        // companyId is sent as the string "-1", and month, year, keyword and soting as the literal
        // string "null".
        jo.addProperty("companyId", -1 + "");
        jo.addProperty("patientId", p_id);
        jo.addProperty("categoryId", 4);
        jo.addProperty("month", "null");
        jo.addProperty("year", "null");
        jo.addProperty("keyword", "null");
        jo.addProperty("soting", "null");
        jo.addProperty("langId", langID);
        jo.addProperty("currPageNo", currentPage);
        jo.addProperty("pageSizeNo", PAGE_SIZE);
        ApiCaller.getRequestApi().getTimeLine(Settings.getInstance(RadsActivity.this).getJwtToken(), jo).enqueue(new Callback<List<TimeLineItem>>() {
            @Override
            public void onResponse(Call<List<TimeLineItem>> callB, Response<List<TimeLineItem>> responseB) {
                try {
                    // A null body throws NullPointerException here, which the catch turns into the
                    // generic error.
                    if (responseB.body().size() != 0) {
                        // The old size is the position of the first new item, so the list scrolls
                        // to it. Example: with 30 items already shown, page 2 appends 30 more and
                        // the list scrolls to position 30.
                        int size = rads.size();
                        rads.addAll(responseB.body());
                        RadsAdapter adapter = new RadsAdapter(RadsActivity.this, rads);
                        lvRads.setAdapter(adapter);
                        lvRads.scrollToPosition(size);
                    } else {
                        dismissLoadingDialog();
                        // An empty later page marks the end of the data. An empty first page shows
                        // the no-data message with the FINISH argument.
                        if (!showLoadingDialog) {
                            getAllData = true;
                            pbLoading.setVisibility(View.GONE);
                            isLoading = false;
                        } else {
                            showMessage(getString(R.string.no_data_to_show), "FINISH");
                        }
                    }
                } catch (Exception e) {
                    showMessage(getString(R.string.service_problem));
                } finally {
                    // Runs after every branch, so the loading state and dialogs are cleared even
                    // after an exception.
                    pbLoading.setVisibility(View.GONE);
                    isLoading = false;
                    dismissLoadingDialog();
                }


            }


            @Override
            public void onFailure(Call<List<TimeLineItem>> callB, Throwable t) {
                dismissLoadingDialog();
                pbLoading.setVisibility(View.GONE);
                isLoading = false;
                // Rolls back the page number so the next scroll retries the same page. Example: if
                // page 3 fails, currentPage returns to 2, and the next load increments it to 3
                // again.
                if (!showLoadingDialog) {
                    currentPage = currentPage - 1;
                }
                showMessage(getString(R.string.service_problem));
            }
        });
    }
}
