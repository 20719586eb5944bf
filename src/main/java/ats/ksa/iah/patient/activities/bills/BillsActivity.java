/*
 * Lists the selected patient's bill headers, loading them page by page from the server as the user
 * scrolls to the end. onCreate sets up the views and scroll listener, then asks for the first page
 * with a blocking loading dialog; later pages are requested from the scroll listener with only the
 * inline progress bar. Every page is appended to one shared list, currentPage tracks the page to
 * ask for, isLoading keeps one scroll-triggered request in flight at a time, and getAllData stops
 * both requests and scroll handling once a later page comes back empty.
 */
package ats.ksa.iah.patient.activities.bills;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.core.activities.ParentActivity;
import ats.ksa.iah.core.net.ApiCaller;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.adapters.bills.BillsAdapter;
import ats.ksa.iah.patient.entity.bill.Bill;
import ats.ksa.iah.patient.entity.patient.Patient;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BillsActivity extends ParentActivity {

    private static final int PAGE_SIZE = 1000;
    /**
     * Accumulates every page received; each success appends to it and rebuilds the adapter over
     * the whole list.
     */
    private List<Bill> bills;

    private RecyclerView rvBills;
    private int currentPage = 1;
    private boolean isLoading;
    /**
     * Becomes true once a later page comes back empty; after that the scroll listener returns at
     * once and updateBills makes no request.
     */
    boolean getAllData;

    int patientId;
    int lastVisibleItem, totalItemCount;

    private ProgressBar pbLoading;
    private LinearLayoutManager mLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        updateBills(true);
    }
    @Override
    public void onChangedAccount(Patient patient) {
    }

    private void initViews() {

        if (Settings.getInstance(this).getDoctorEntity() != null) {
            patientId = Settings.getInstance(this).getSelectedAccount().getPatientId();
            initialViews(R.layout.activity_bills, getString(R.string.bills));
        } else {
            patientId = Settings.getInstance(this).getSelectedAccount().getPatientId();
            initialViews(R.layout.activity_bills, getString(R.string.bills));
        }

        bills = new ArrayList<>();

        rvBills = (RecyclerView) findViewById(R.id.rvBills);
        mLayoutManager = new LinearLayoutManager(this);
        rvBills.setLayoutManager(mLayoutManager);

        pbLoading = (ProgressBar) findViewById(R.id.pbLoading);

        initialEndlessScrolling();

    }

    private void initialEndlessScrolling() {
        rvBills.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (getAllData) {
                    return;
                }

                // Movements of more than 3 pixels either way hide or show the panels; smaller ones
                // leave them as they are.
                if (dy > 3) {//check for scroll down
                    setPanelsVisibility(false);
                } else if (dy < -3) {
                    setPanelsVisibility(true);
                }

                totalItemCount = mLayoutManager.getItemCount();
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                // Asks for the next page only when no request is pending, the last adapter item is
                // visible and the user is still scrolling down by more than 10 pixels; with 1000
                // items, last visible position 999 triggers page 2.
                if (!isLoading && totalItemCount - 1 == lastVisibleItem && dy > 10) {
                    isLoading = true;
                    pbLoading.setVisibility(View.VISIBLE);
                    currentPage++;
                    updateBills(false);
                }
            }
        });
    }

    /**
     * showLoadingDialog is true only for the first page; the callbacks also use it to tell the
     * first page from later ones.
     */
    private void updateBills(boolean showLoadingDialog) {

        if (getAllData) {
            pbLoading.setVisibility(View.GONE);
            isLoading = false;
            return;
        }
        if (showLoadingDialog)
            showLoadingDialog();

        int langId = Settings.getInstance(this).getLanguage();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("companyNo", -1);
        jsonObject.addProperty("patientId", patientId);
        jsonObject.addProperty("langId", langId);
        jsonObject.addProperty("currPageNo", currentPage);
        jsonObject.addProperty("pageSizeNo", PAGE_SIZE);

        Call<List<Bill>> call = ApiCaller.getRequestApi().getBillsHeader(Settings.getInstance(this).getJwtToken(), jsonObject);
        call.enqueue(new Callback<List<Bill>>() {
            @Override
            public void onResponse(Call<List<Bill>> call, Response<List<Bill>> response) {

                try {
                    if (response != null && response.body().size() != 0) {

                        // Index of the first new row, so after the new adapter is set the list
                        // jumps to where the appended page starts: with 1000 rows already held,
                        // position 1000.
                        int position = bills.size();
                        bills.addAll(response.body());
                        BillsAdapter adapter = new BillsAdapter(BillsActivity.this, bills);
                        rvBills.setAdapter(adapter);
                        rvBills.scrollToPosition(position);
                    } else {
                        dismissLoadingDialog();
                        // An empty later page means every bill has been loaded; an empty first
                        // page means the patient has none, and a message is shown instead.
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
                    pbLoading.setVisibility(View.GONE);
                    isLoading = false;
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onFailure(Call<List<Bill>> call, Throwable t) {
                if (!showLoadingDialog) {
                    // Undoes the increment made in the scroll listener so the next scroll to the
                    // end asks for the same page again.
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
