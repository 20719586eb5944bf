/*
 * Shows the selected patient's timeline in a RecyclerView, filtered by a category spinner and
 * loaded from the timeline endpoint one page at a time. Choosing a spinner entry replaces the
 * list, resets the page and last date, and requests page 1 of that category. Scrolling down to the
 * last row requests the next page of the same category. Each response is grouped by day, with a
 * header item inserted before the first item of each new day. The spinner listener, the scroll
 * listener and the Retrofit callbacks all share isLoading, currentPage, lastDate and listTimeLine.
 */
package ats.ksa.iah.patient.activities.timeline;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.core.activities.ParentActivity;
import ats.ksa.iah.core.net.ApiCaller;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.core.utils.Constants;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.adapters.timeline.TimeLineAdapter;
import ats.ksa.iah.patient.entity.patient.Patient;
import ats.ksa.iah.patient.entity.timeline.TimeLineItem;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TimeLineActivity extends ParentActivity {

    /**
     * Set by the scroll listener before a next-page request and cleared by the callbacks, so
     * scrolling cannot start a second page request while one is pending.
     */
    private boolean isLoading;
    private int visibleThreshold = 0;
    int lastVisibleItem, totalItemCount;

    private ArrayList<TimeLineItem> listTimeLine;

    private RecyclerView lvTimeLine;
    private ProgressBar pbLoading;

    private Spinner sCatagory;
    List<String> sCatagoryArray = new ArrayList<>();
    Patient patient;
    /**
     * Service date of the most recent header row; null means the next item received always starts
     * a new header.
     */
    String lastDate = null;
    private int currentPage = 1;
    private final static int PAGE_SIZE = 30;
    private String selectedItemFromSpinner = Constants.CAT_ALL;

    private LinearLayoutManager mLayoutManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialViews();
    }

    /**
     * Data is requested only through the spinner listener; nothing in this method calls
     * updateTimeLine directly.
     */
    private void initialViews() {
        sCatagoryArray = new ArrayList<>();
        selectedItemFromSpinner = Constants.CAT_ALL;
        listTimeLine = new ArrayList<>();
        currentPage = 1;
        patient = Settings.getInstance(this).getSelectedAccount();

        if (Settings.getInstance(this).getDoctorEntity() != null)
            initialViews(R.layout.activity_time_line, getString(R.string.time_line));
        else
            initialViews(R.layout.activity_time_line, getString(R.string.time_line));

        listTimeLine = new ArrayList<>();
        lvTimeLine = (RecyclerView) findViewById(R.id.lvTimeLine);
        mLayoutManager = new LinearLayoutManager(this);
        lvTimeLine.setLayoutManager(mLayoutManager);

        initialEndlessScrolling();
        sCatagory = (Spinner) findViewById(R.id.sCatagory);
        // The order of these entries must match the case indices in onItemSelected: 0 is all, 1
        // appointments, 2 lab, 3 radiology, 4 pharmacy and 5 visits.
        sCatagoryArray.add(getResources().getString(R.string.all));
        sCatagoryArray.add(getResources().getString(R.string.appointments));
        sCatagoryArray.add(getResources().getString(R.string.lab_results));
        sCatagoryArray.add(getResources().getString(R.string.radiology));
        sCatagoryArray.add(getResources().getString(R.string.pharmacy));
        sCatagoryArray.add(getResources().getString(R.string.my_visits));
        ArrayAdapter dataAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, sCatagoryArray);
        dataAdapter.setDropDownViewResource(R.layout.app_spinner_item);
        sCatagory.setAdapter(dataAdapter);

        pbLoading = (ProgressBar) findViewById(R.id.pbLoading);

        sCatagory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A new list object rather than clear(): a callback for a page of the old category
                // compares its captured list with this one and drops its result.
                listTimeLine = new ArrayList<>();
                currentPage = 1;
                lastDate = null;

                switch (position) {
                    case 0:
                        selectedItemFromSpinner = Constants.CAT_ALL;
                        updateTimeLine(true, selectedItemFromSpinner);
                        break;
                    case 1:
                        selectedItemFromSpinner = Constants.CAT_APPOINTMENT_CODE;
                        updateTimeLine(true, selectedItemFromSpinner);
                        break;
                    case 2:
                        selectedItemFromSpinner = Constants.CAT_LAB_CODE;
                        updateTimeLine(true, selectedItemFromSpinner);
                        break;
                    case 3:
                        selectedItemFromSpinner = Constants.CAT_RAD_CODE;
                        updateTimeLine(true, selectedItemFromSpinner);
                        break;
                    case 4:
                        selectedItemFromSpinner = Constants.CAT_PHARMACY_CODE;
                        updateTimeLine(true, selectedItemFromSpinner);
                        break;
                    case 5:
                        selectedItemFromSpinner = Constants.CAT_VISIT_CODE;
                        updateTimeLine(true, selectedItemFromSpinner);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    private void initialEndlessScrolling() {
        lvTimeLine.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Deltas of 3 pixels or less in either direction leave the panels unchanged, which
                // filters out small jitter.
                if (dy > 3)
                    setPanelsVisibility(false);
                else if (dy < -3)
                    setPanelsVisibility(true);

                totalItemCount = mLayoutManager.getItemCount();
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();

                // Header rows count in totalItemCount. For example, with 35 rows loaded the next
                // page starts only when row 34 is the last visible one and the scroll step moved
                // down more than 10 pixels.
                if (!isLoading && (totalItemCount - 1) == lastVisibleItem && dy > 10) {

                    isLoading = true;
                    pbLoading.setVisibility(View.VISIBLE);
                    // The page is advanced before the request; onFailure moves it back for
                    // next-page loads so that the same page is retried.
                    currentPage++;
                    updateTimeLine(false, selectedItemFromSpinner);

                }

            }
        });

    }

    /**
     * isLoad is true for a fresh category load, which shows the blocking dialog and reports an
     * empty result. It is false for a next-page load, where an empty result leaves the list
     * unchanged.
     */
    private void updateTimeLine(boolean isLoad, String catId) {
        if (isLoad)
            showLoadingDialog();
        int patId = patient.getPatientId();
        int langId = Settings.getInstance(this).getLanguage();

        JsonObject body = new JsonObject();
        body.addProperty("companyId", -1 + "");
        body.addProperty("patientId", patId);
        // catId must be a numeric string, because it is parsed to an int here.
        body.addProperty("categoryId", Integer.valueOf(catId));
        body.addProperty("month", "null");
        body.addProperty("year", "null");
        body.addProperty("keyword", "null");
        body.addProperty("soting", "null");
        body.addProperty("langId", langId);
        body.addProperty("currPageNo", currentPage);
        body.addProperty("pageSizeNo", PAGE_SIZE);
        final boolean isSet = isLoad;
        Call<List<TimeLineItem>> call = ApiCaller.getRequestApi().getTimeLine(Settings.getInstance(TimeLineActivity.this).getJwtToken(), body);
        // Records which list this request belongs to, for the identity check in onResponse.
        final ArrayList<TimeLineItem> requestList = listTimeLine;
        call.enqueue(new Callback<List<TimeLineItem>>() {
            @Override
            public void onResponse(Call<List<TimeLineItem>> call, Response<List<TimeLineItem>> response) {
                // A category change has replaced the list this page was asked for.
                if (requestList != listTimeLine)
                    return;
                try {
                    // A null body, as Retrofit gives for a non-success response, throws here and
                    // ends in the catch with the service-problem message.
                    if (response.body().size() != 0) {
                        int lastPosition = listTimeLine.size();
                        for (int i = 0; i < response.body().size(); i++) {

                            TimeLineItem addItem = response.body().get(i);

                            // Days are compared after formatToDateOnly. With lastDate null and
                            // items A and B on one day and C on the next, the list gains
                            // header(A), A, B, header(C), C. Because lastDate survives between
                            // pages, a page that continues the same day adds no new header.
                            if (lastDate != null && formatToDateOnly(lastDate).equals(formatToDateOnly(addItem.getSERVICE_DATE()))) {
                                listTimeLine.add(addItem);
                            } else {
                                lastDate = addItem.getSERVICE_DATE();
                                listTimeLine.add(new TimeLineItem(lastDate));
                                listTimeLine.add(addItem);
                            }

                        }
                        // The adapter is rebuilt over the whole list on every page. Scrolling to
                        // lastPosition, which is the first row of the new page, keeps the view
                        // from jumping back to the top.
                        TimeLineAdapter adapterListView = new TimeLineAdapter(TimeLineActivity.this, listTimeLine);
                        lvTimeLine.setAdapter(adapterListView);
                        lvTimeLine.scrollToPosition(lastPosition);

                    } else {
                        if (isSet) {
                            TimeLineAdapter adapterListView = new TimeLineAdapter(TimeLineActivity.this, new ArrayList<TimeLineItem>());
                            lvTimeLine.setAdapter(adapterListView);
                            dismissLoadingDialog();
                            showMessage(getString(R.string.no_data_to_show));
                        }
                    }

                } catch (Exception e) {
                    showMessage(getString(R.string.service_problem));
                } finally {
                    // Runs for every response that passes the list check, so the loading state is
                    // released on success, on an empty page and on an error.
                    pbLoading.setVisibility(View.GONE);
                    isLoading = false;
                    dismissLoadingDialog();
                }

            }

            @Override
            public void onFailure(Call<List<TimeLineItem>> call, Throwable t) {
                // Only next-page loads roll the counter back; a first-page load leaves it at 1.
                if (!isSet)
                    currentPage--;
                pbLoading.setVisibility(View.GONE);
                isLoading = false;
                dismissLoadingDialog();
                showMessage(getString(R.string.service_problem));

            }
        });
    }

    @Override
    public void onChangedAccount(Patient patient) {

    }

}
