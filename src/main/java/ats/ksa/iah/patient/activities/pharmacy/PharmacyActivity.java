/*
 * Shows the patient's timeline entries requested with categoryId 19, in pages of 30, optionally
 * filtered by a month and year picked in two spinners. Page 1 loads on create behind a blocking
 * dialog, and reaching the bottom of the list loads further pages behind a small progress bar.
 * Picking a month or year by hand, once the other spinner also holds a real value, starts a new
 * list from page 1. Each request remembers the list it was started for, so a response that arrives
 * after the filter changed is dropped. An empty later page sets getAllData, which stops further
 * requests.
 */
package ats.ksa.iah.patient.activities.pharmacy;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.core.activities.ParentActivity;
import ats.ksa.iah.core.net.ApiCaller;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.core.views.Spinner;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.adapters.pharmacy.PharmacyAdapter;
import ats.ksa.iah.patient.entity.patient.Patient;
import ats.ksa.iah.patient.entity.timeline.TimeLineItem;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PharmacyActivity extends ParentActivity {

    private ProgressBar pbLoading;
    private RecyclerView lvPharmacyResults;
    private ArrayList<TimeLineItem> results;
    Patient patient;
    Spinner sMonth, sYear;
    private boolean isLoading;
    /**
     * Set once a scroll-triggered page comes back empty; while true, updateResults returns at
     * once. Cleared whenever the filter changes.
     */
    boolean getAllData;
    private int currentPage = 1;
    private static final int PAGE_SIZE = 30;
    int totalItemCount;
    int lastVisibleItem;
    private LinearLayoutManager mLayoutManager;

    @Override
    public void onChangedAccount(Patient account) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        updateResults(true);
    }

    private void initViews() {
        patient = Settings.getInstance(this).getSelectedAccount();
        if (Settings.getInstance(this).getDoctorEntity() != null)
            initialViews(R.layout.activity_pharmacy, getString(R.string.medications));
        else
            initialViews(R.layout.activity_pharmacy, getString(R.string.medications));
        sMonth = findViewById(R.id.sMonth);
        List<String> months = new ArrayList<>();
        // Position 0 is a placeholder label, so a selected position above 0 means a real month;
        // the rest are the numbers 1 to 12 as text.
        months.add(getString(R.string.month));
        for (int i = 1; i <= 12; i++) {
            months.add("" + i);
        }
        ArrayAdapter<String> monthsAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, months);
        monthsAdapter.setDropDownViewResource(R.layout.app_spinner_item);
        sMonth.setAdapter(monthsAdapter);
        sMonth.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, boolean isByUser) {
                // Only picks made by the user reload, and only once the year spinner is past its
                // placeholder. A new results list makes responses still pending for the old filter
                // see a different list and be ignored.
                if (isByUser) {
                    if (sYear.getSelectedItemPosition() > 0) {
                        results = new ArrayList<>();
                        currentPage = 1;
                        getAllData = false;
                        updateResults(true);
                    }
                }

            }
        });
        sYear = findViewById(R.id.sYear);
        List<String> years = new ArrayList<>();
        years.add(getString(R.string.year));
        // After the placeholder, years run from the current year down to 2000, newest first.
        for (int i = Calendar.getInstance().get(Calendar.YEAR); i >= 2000; i--) {
            years.add("" + i);
        }
        ArrayAdapter<String> yearsAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, years);
        yearsAdapter.setDropDownViewResource(R.layout.app_spinner_item);
        sYear.setAdapter(yearsAdapter);
        sYear.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, boolean isByUser) {
                if (isByUser) {
                    if (sMonth.getSelectedItemPosition() > 0) {
                        results = new ArrayList<>();
                        currentPage = 1;
                        getAllData = false;
                        updateResults(true);
                    }
                }

            }
        });

        results = new ArrayList<>();
        lvPharmacyResults = findViewById(R.id.lvPharmacyResults);
        mLayoutManager = new LinearLayoutManager(this);
        lvPharmacyResults.setLayoutManager(mLayoutManager);
        pbLoading = findViewById(R.id.pbLoading);

        initialEndlessScrolling();
    }

    private void initialEndlessScrolling() {
        lvPharmacyResults.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView,
                                   int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = mLayoutManager.getItemCount();
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                // Same trigger as the notifications list: no request in flight, last item visible
                // and a downward scroll of more than 10 pixels.
                if (!isLoading && totalItemCount - 1 == lastVisibleItem && dy > 10) {
                    isLoading = true;
                    pbLoading.setVisibility(View.VISIBLE);
                    currentPage++;
                    updateResults(false);
                }
            }
        });
    }

    private void updateResults(final boolean showLoadingDialog) {

        // After the end was reached, a scroll-triggered call only resets the progress state it set
        // and sends nothing, although the listener has already raised currentPage.
        if (getAllData) {
            pbLoading.setVisibility(View.GONE);
            isLoading = false;
            return;
        }

        if (showLoadingDialog)
            showLoadingDialog();
        // keyword, sorting and an unfiltered month and year are sent as the text null, not as a
        // JSON null.
        String keyword = "null";
        String sorting = "null";

        int companyId = Settings.getInstance(this).getSelectedAccount().getCompany_id();
        int patientId = patient.getPatientId();
        String month = "null";
        String year = "null";

        // The filter applies only when both spinners hold a real value; a month chosen without a
        // year is sent as null.
        if (sMonth.getSelectedItemPosition() > 0 && sYear.getSelectedItemPosition() > 0) {
            month = sMonth.getSelectedItem().toString();
            year = sYear.getSelectedItem().toString();
        }

        int languageId = Settings.getInstance(this).getLanguage();

        JsonObject body = new JsonObject();
        // companyId is sent as a string, while patientId and the paging fields are sent as
        // numbers.
        body.addProperty("companyId", companyId + "");
        body.addProperty("patientId", patientId);
        body.addProperty("categoryId", 19);
        body.addProperty("month", month);
        body.addProperty("year", year);
        body.addProperty("keyword", keyword);
        body.addProperty("soting", sorting);
        body.addProperty("langId", languageId);
        body.addProperty("currPageNo", currentPage);
        body.addProperty("pageSizeNo", PAGE_SIZE);

        Call<List<TimeLineItem>> call = ApiCaller.getRequestApi().getTimeLine(Settings.getInstance(this).getJwtToken(), body);
        // Captured so the callback can tell whether a filter change replaced results while this
        // request was in flight.
        final ArrayList<TimeLineItem> requestResults = results;

        call.enqueue(new Callback<List<TimeLineItem>>() {
            @Override
            public void onResponse(Call<List<TimeLineItem>> call, final Response<List<TimeLineItem>> response) {
                // A stale response returns before the try, so its finally does not run and the
                // progress bar and isLoading stay as they are.
                if (requestResults != results)
                    return;
                try {
                    if (response.body().size() != 0) {

                        // The old size marks where the new page starts, so the recreated list
                        // scrolls to the first new entry.
                        int lastIndex = results.size();
                        results.addAll(response.body());

                        PharmacyAdapter adapter = new PharmacyAdapter(PharmacyActivity.this, results);
                        lvPharmacyResults.setAdapter(adapter);
                        lvPharmacyResults.scrollToPosition(lastIndex);

                    } else {
                        dismissLoadingDialog();
                        // A false flag means a scroll-triggered page, and an empty one marks the
                        // end. A true flag means a first or refiltered load: the list is cleared
                        // and the no-data message shown.
                        if (!showLoadingDialog) {
                            getAllData = true;
                            pbLoading.setVisibility(View.GONE);
                            isLoading = false;
                        } else {
                            lvPharmacyResults.setAdapter(null);
                            showMessage(getString(R.string.no_data_to_show));
                        }
                    }
                } catch (Exception e) {
                    showMessage(getString(R.string.service_problem), "FINISH");
                } finally {
                    pbLoading.setVisibility(View.GONE);
                    isLoading = false;
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onFailure(Call<List<TimeLineItem>> call, Throwable t) {
                dismissLoadingDialog();
                showMessage(getString(R.string.service_problem), "FINISH");
            }
        });
    }
}
