/*
 * Lists the selected patient's lab results as timeline items of category 5, fetched in pages of
 * 30. onCreate loads page 1 behind a loading dialog, and a scroll listener then asks for the next
 * page whenever the last row is visible while the list moves downward. The listener and the
 * request callback share currentPage, isLoading and getAllData, so one page request runs at a time
 * and paging stops after the first empty page. If page 1 itself is empty, a no-data message is
 * shown instead.
 */
package ats.ksa.iah.patient.activities.lab;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.core.activities.ParentActivity;
import ats.ksa.iah.core.net.ApiCaller;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.adapters.lab.LabResultsAdapter;
import ats.ksa.iah.patient.entity.patient.Patient;
import ats.ksa.iah.patient.entity.timeline.TimeLineItem;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LabResultsActivity extends ParentActivity {
    private RecyclerView lvLabResults;
    private LabResultsAdapter adapter;
    /**
     * Set only when a scroll-triggered page comes back empty, after which neither the scroll
     * listener nor updateResults sends another request.
     */
    boolean getAllData;
    private LinearLayoutManager mLayoutManager;
    private ProgressBar pbLoading;

    /**
     * The page number is 1-based and is incremented before each scroll-triggered request.
     */
    private int currentPage = 1;
    private final static int PAGE_SIZE = 30;
    /**
     * Set by the scroll listener before a request and cleared in the callback, which prevents
     * overlapping page loads.
     */
    private boolean isLoading;
    int lastVisibleItem;
    int totalItemCount;
    Patient patient;

    /**
     * Left empty, so an account change does not reload or close this list.
     */
    @Override
    public void onChangedAccount(Patient patient) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        updateResults(true);
    }

    private void initViews() {
        // The patient is read once, and every later page request uses this same patient's id.
        patient = Settings.getInstance(LabResultsActivity.this).getSelectedAccount();
        if (Settings.getInstance(LabResultsActivity.this).getDoctorEntity() != null) {
            initialViews(R.layout.activity_lab_results, getString(R.string.lab_results));
        } else {
            initialViews(R.layout.activity_lab_results, getString(R.string.lab_results));
        }
        lvLabResults = findViewById(R.id.lvLabResults);
        mLayoutManager = new LinearLayoutManager(this);
        lvLabResults.setLayoutManager(mLayoutManager);
        adapter = new LabResultsAdapter(this);
        lvLabResults.setAdapter(adapter);
        pbLoading = findViewById(R.id.pbLoading);

        initialEndlessScrolling();
    }

    private void initialEndlessScrolling() {
        lvLabResults.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (getAllData) {
                    return;
                }
                // Example: with 30 rows loaded, the last visible position 29 equals 30 - 1, and a
                // downward scroll with dy above 10 pixels triggers page 2.
                totalItemCount = mLayoutManager.getItemCount();
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                // load the next page once the last item is visible while scrolling down
                if (!isLoading && (totalItemCount - 1) == lastVisibleItem && dy > 10) {
                    isLoading = true;
                    pbLoading.setVisibility(View.VISIBLE);

                    currentPage++;
                    updateResults(false);
                }
            }
        });
    }

    /**
     * showLoading is true only for the first load, which uses the dialog, while scroll loads use
     * pbLoading instead; the flag also decides how an empty response is treated.
     */
    private void updateResults(boolean showLoading) {
        if (getAllData) {
            pbLoading.setVisibility(View.GONE);
            isLoading = false;
            return;
        }
        if (showLoading) {
            showLoadingDialog();
        }

        int patientId = patient.getPatientId();
        // The company, category and filter values are fixed, and month, year, keyword and sorting
        // are sent as the literal string "null".
        int fileType = 5;
        int lang = Settings.getInstance(LabResultsActivity.this).getLanguage();
        int compId = -1;

        JsonObject params = new JsonObject();
        params.addProperty("companyId", compId+"");
        params.addProperty("patientId", patientId);
        params.addProperty("categoryId", fileType);
        params.addProperty("month", "null");
        params.addProperty("year", "null");
        params.addProperty("keyword", "null");
        params.addProperty("soting", "null");
        params.addProperty("langId", lang);
        params.addProperty("currPageNo", currentPage);
        params.addProperty("pageSizeNo", PAGE_SIZE);


        ApiCaller.getRequestApi().getTimeLine(Settings.getInstance(LabResultsActivity.this).getJwtToken(), params).enqueue(new Callback<List<TimeLineItem>>() {
            @Override
            public void onResponse(Call<List<TimeLineItem>> call, Response<List<TimeLineItem>> response) {
                try {
                    if (response.body().size() != 0) {
                        List<TimeLineItem> list = new ArrayList<>();
                        list.addAll(response.body());
                        // oldSize is read before appending, so scrolling to it brings the first
                        // new row into view; for example, after 30 rows it scrolls to index 30.
                        int oldSize = adapter.getItemCount();
                        adapter.addItems(list);
                        lvLabResults.scrollToPosition(oldSize);
                    } else {
                        dismissLoadingDialog();
                        // An empty page from a scroll load means there are no more pages, while an
                        // empty first page means there are no results at all.
                        if (!showLoading) {
                            getAllData = true;
                            pbLoading.setVisibility(View.GONE);
                            isLoading = false;
                        } else {
                            showMessage(getString(R.string.no_data_to_show), "FINISH");
                        }
                    }
                } catch (Exception ex) {
                    showMessage(getString(R.string.service_problem), "FINISH");
                } finally {
                    // Clearing the spinner and isLoading on every response path lets the next
                    // scroll request another page unless getAllData is set.
                    pbLoading.setVisibility(View.GONE);
                    isLoading = false;
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onFailure(Call<List<TimeLineItem>> call, Throwable t) {
                // Network or conversion failures show the service-problem message.
                dismissLoadingDialog();
                showMessage(getString(R.string.service_problem), "FINISH");
            }
        });
    }
}
