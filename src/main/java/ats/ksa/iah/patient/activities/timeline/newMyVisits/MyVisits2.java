/*
 * Lists the selected patient's visits in an expandable list, loaded 30 at a time from the timeline
 * endpoint with the category fixed to visits. start runs on every onResume: it resets the page,
 * count and last date, rebuilds the layout and adapter, and requests page 1, so returning to the
 * screen always reloads from the start. Instead of inserting header rows, it flags the first item
 * of each new service day as a splitter before passing the page to TestAdapter.addVisits.
 * visitsCount holds the number of visits handed to the adapter, and the scroll listener uses it to
 * detect that the last loaded visit is visible.
 */
package ats.ksa.iah.patient.activities.timeline.newMyVisits;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ProgressBar;

import ats.ksa.iah.core.activities.ParentActivity;
import ats.ksa.iah.core.net.ApiCaller;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.core.utils.Constants;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.entity.patient.Patient;
import ats.ksa.iah.patient.entity.timeline.TimeLineItem;
import ats.ksa.iah.patient.views.AnimatedExpandableListView2;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyVisits2 extends ParentActivity {


    TestAdapter adapter;
    private boolean isLoading;
    /**
     * Running total of visits given to the adapter since the last start; it grows by each page's
     * size.
     */
    int visitsCount;

    /**
     * Service date of the last item flagged as a splitter; null makes the next item always a
     * splitter.
     */
    private String lastDate;
    Patient patient;
    private ProgressBar pbLoading;
    private int currentPage = 1;
    AnimatedExpandableListView2 elvVisits;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        start();
    }

    /**
     * Called from onResume rather than onCreate, so the views, listener and adapter are recreated
     * each time the activity resumes.
     */
    private void start() {
        currentPage = 1;
        visitsCount = 0;
        lastDate = null;
        patient = Settings.getInstance(this).getSelectedAccount();

        if (Settings.getInstance(this).getDoctorEntity() != null)
            initialViews(R.layout.activity_my_visits, getString(R.string.patient_visits));
        else
            initialViews(R.layout.activity_my_visits, getString(R.string.my_visits));

        pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
        elvVisits = (AnimatedExpandableListView2) findViewById(R.id.elvVisits);

        elvVisits.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // When scrolling stops at the last loaded visit, load the next page.
                if (!(isLoading) && scrollState == SCROLL_STATE_IDLE) {

                    // The check runs only when scrolling has come to rest. For example, after two
                    // full pages visitsCount is 60, so page 3 is requested when position 59 is the
                    // last one visible.
                    if (elvVisits.getLastVisiblePosition() == visitsCount - 1) {
                        isLoading = true;
                        pbLoading.setVisibility(View.VISIBLE);
                        currentPage++;
                        updateMyVisits(false);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        // The last argument is true only when no doctor entity is stored. The adapter starts empty
        // and is filled only through addVisits.
        adapter = new TestAdapter(this, elvVisits, patient.getPatientId(), Settings.getInstance(this).getDoctorEntity() == null);
        elvVisits.setAdapter(adapter);
        updateMyVisits(true);

    }


    private void updateMyVisits(boolean isLoad) {
        if (isLoad)
            showLoadingDialog();
        int patId = patient.getPatientId();
        int langId = Settings.getInstance(this).getLanguage();

        JsonObject body = new JsonObject();
        body.addProperty("companyId", -1 + "");
        body.addProperty("patientId", patId);
        body.addProperty("categoryId", Integer.valueOf(Constants.CAT_VISIT_CODE));
        body.addProperty("month", "null");
        body.addProperty("year", "null");
        body.addProperty("keyword", "null");
        body.addProperty("soting", "null");
        body.addProperty("langId", langId);
        body.addProperty("currPageNo", currentPage);
        body.addProperty("pageSizeNo", 30);
        Call<List<TimeLineItem>> call = ApiCaller.getRequestApi().getTimeLine(Settings.getInstance(MyVisits2.this).getJwtToken(), body);
        call.enqueue(new Callback<List<TimeLineItem>>() {
            @Override
            public void onResponse(Call<List<TimeLineItem>> call, Response<List<TimeLineItem>> response) {
                try {
                    // A null body throws here and is reported through the catch as a service
                    // problem.
                    if (response.body().size() != 0) {
                        List<TimeLineItem> tmpListTimeLine = new ArrayList<>();
                        for (int i = 0; i < response.body().size(); i++) {

                            TimeLineItem addItem = response.body().get(i);

                            // lastDate carries across pages, so an item is flagged only when its
                            // day differs from the previous splitter. With items A and B on one
                            // day and C on the next, A and C are flagged and B is not.
                            if (lastDate != null && formatToDateOnly(lastDate).equals(formatToDateOnly(addItem.getSERVICE_DATE()))) {
                                tmpListTimeLine.add(addItem);
                            } else {
                                lastDate = addItem.getSERVICE_DATE();
                                addItem.setSplitter(true);
                                tmpListTimeLine.add(addItem);
                            }

                        }
                        adapter.addVisits(tmpListTimeLine);
                        // Items are counted after the loop so that the total matches exactly what
                        // was added to the adapter.
                        visitsCount += tmpListTimeLine.size();

                    } else {
                        // An empty page adds nothing and leaves visitsCount unchanged; the finally
                        // block then clears the loading state.
                        dismissLoadingDialog();
                    }

                } catch (Exception e) {
                    showMessage(getString(R.string.service_problem));
                } finally {
                    pbLoading.setVisibility(View.GONE);
                    isLoading = false;
                    dismissLoadingDialog();
                }

            }

            @Override
            public void onFailure(Call<List<TimeLineItem>> call, Throwable t) {
                // Reverts the increment made by the scroll listener, so that the failed page is
                // asked for again on the next scroll to the end.
                if (!isLoad)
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
