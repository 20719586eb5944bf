/*
 * Shows a patient's preventive programs in one list that switches between a due tab and a done
 * tab. onCreate builds the views, then loads the due set; each tab button restyles both buttons
 * through initButtons and then loads its own set. Both sets come from the preventives endpoint and
 * differ only in the "deserve" flag ("no" for due, "yes" for done). Each set is fetched once and
 * kept in its own list and adapter, so later switches swap adapters on the shared RecyclerView
 * without another request. Empty results and failures are reported through showMessage after the
 * loading dialog closes.
 */
package ats.ksa.iah.patient.activities.preventive;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.core.activities.ParentActivity;
import ats.ksa.iah.core.net.ApiCaller;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.core.utils.Utils;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.adapters.preventives.PreventivesAdapter;
import ats.ksa.iah.patient.entity.patient.Patient;
import ats.ksa.iah.patient.entity.preventives.Preventive;
import ats.ksa.iah.patient.views.TextViewCustom;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PreventiveActivity extends ParentActivity {
    /**
     * Requests ask for page currentPage of size PAGE_SIZE; since currentPage stays 1 in this
     * class, each set is a single request for at most its first 1000 rows.
     */
    private static final int PAGE_SIZE = 1000;
    private int currentPage = 1;
    private int patientID;
    private RecyclerView rvResults;
    private TextViewCustom tvDone, tvDue;
    /**
     * Defaults to false, so the due tab is the active one when the screen opens; initButtons reads
     * it to decide which button gets the highlighted style.
     */
    private boolean doneClicked;
    private PreventivesAdapter dueAdapter, doneAdapter;
    /**
     * Null means that set has not been requested yet; each fill method assigns a new list before
     * sending its request, so a later tap, even one made while the request is still pending,
     * reuses the cached state instead of requesting again.
     */
    List<Preventive> dueList, doneList;

    @Override
    public void onChangedAccount(Patient selectedAccount) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        fillDueData();
    }

    private void initViews() {

        // Both branches take patientID from the selected account and inflate the same layout, so
        // the result does not depend on whether a doctor entity is stored.
        if (Settings.getInstance(this).getDoctorEntity() != null) {
            patientID = Settings.getInstance(this).getSelectedAccount().getPatientId();
            initialViews(R.layout.activity_preventive, getString(R.string.preventive_programs_label));
        } else {
            patientID = Settings.getInstance(this).getSelectedAccount().getPatientId();
            initialViews(R.layout.activity_preventive, getString(R.string.preventive_programs_label));
        }

        // initialViews has to run first, since it receives the layout that these lookups search.
        rvResults = (RecyclerView) findViewById(R.id.rvResults);
        rvResults.setLayoutManager(new LinearLayoutManager(this));

        tvDue = (TextViewCustom) findViewById(R.id.tvDue);
        tvDue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.animateClickingButton(v);
                // The flag is set before initButtons so the restyle reflects the tab just tapped.
                doneClicked = false;
                initButtons();
                fillDueData();

            }
        });
        tvDone = (TextViewCustom) findViewById(R.id.tvDone);
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.animateClickingButton(v);
                doneClicked = true;
                initButtons();
                fillDoneData();
            }
        });

        initButtons();
    }

    /**
     * Gives the active tab the primary-dark background with a light text color, and the other tab
     * the gray border drawable with a gray text color; it must run after tvDue and tvDone are
     * assigned.
     */
    private void initButtons() {
        if (doneClicked) {
            tvDue.setTextColor(Color.parseColor("#848484"));
            tvDue.setBackgroundResource(R.drawable.bg_wight_border_gray);
            tvDone.setTextColor(Color.parseColor("#ffffff"));
            tvDone.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        } else {
            tvDone.setTextColor(Color.parseColor("#848484"));
            tvDone.setBackgroundResource(R.drawable.bg_wight_border_gray);
            tvDue.setTextColor(Color.parseColor("#ffffff"));
            tvDue.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        }
    }

    private void fillDueData() {
        if (dueList!=null){
            // setAdapter is used only when the list has no adapter yet; otherwise swapAdapter with
            // true removes and recycles the views of the tab being left, since the two adapters
            // show different rows.
            if (rvResults.getAdapter() == null) {
                rvResults.setAdapter(dueAdapter);
            } else {
                rvResults.swapAdapter(dueAdapter, true);
            }
            return;
        }
        dueList = new ArrayList<>();
        showLoadingDialog();
        int langID = Settings.getInstance(this).getLanguage();
        JsonObject object = new JsonObject();
        object.addProperty("patientId", patientID);
        object.addProperty("deserve", "no");
        object.addProperty("langId", langID);
        object.addProperty("currPageNo", currentPage);
        object.addProperty("pageSizeNo", PAGE_SIZE);

        ApiCaller.getRequestApi().get_preventives_path(
                Settings.getInstance(PreventiveActivity.this).getJwtToken(),
                object
        ).enqueue(new Callback<List<Preventive>>() {
            @Override
            public void onResponse(Call<List<Preventive>> call, Response<List<Preventive>> response) {

                try {
                    // A null body, as Retrofit gives for a non-successful HTTP response, throws
                    // here and lands in the catch as a service problem; an empty list shows the
                    // not-found message, leaves dueList empty but non-null, and leaves dueAdapter
                    // unassigned.
                    if (response.body().size() == 0) {
                        dismissLoadingDialog();
                        showMessage(getString(R.string.not_found_a_results));
                        return;
                    }
                    dueList.addAll(response.body());
                    // The adapter is kept in the field so the cached branch above can reattach it
                    // on a later tab switch.
                    dueAdapter = new PreventivesAdapter(getContext(), dueList);
                    rvResults.setAdapter(dueAdapter);
                    dismissLoadingDialog();
                } catch (Exception es) {
                    dismissLoadingDialog();
                    showMessage(getString(R.string.service_problem));
                }
            }

            @Override
            public void onFailure(Call<List<Preventive>> call, Throwable t) {
                dismissLoadingDialog();
                showMessage(getString(R.string.service_problem));
            }
        });
    }

    private void fillDoneData() {
        if (doneList!=null){
            if (rvResults.getAdapter() == null) {
                rvResults.setAdapter(doneAdapter);
            } else {
                rvResults.swapAdapter(doneAdapter, true);
            }
            return;
        }
        doneList = new ArrayList<>();
        showLoadingDialog();
        int langID = Settings.getInstance(this).getLanguage();
        JsonObject object = new JsonObject();
        object.addProperty("patientId", patientID);
        // Same request as the due tab except that the flag is "yes".
        object.addProperty("deserve", "yes");
        object.addProperty("langId", langID);
        object.addProperty("currPageNo", currentPage);
        object.addProperty("pageSizeNo", PAGE_SIZE);

        ApiCaller.getRequestApi().get_preventives_path(
                Settings.getInstance(PreventiveActivity.this).getJwtToken(),
                object
        ).enqueue(new Callback<List<Preventive>>() {
            @Override
            public void onResponse(Call<List<Preventive>> call, Response<List<Preventive>> response) {

                try {
                    if (response.body().size() == 0) {
                        dismissLoadingDialog();
                        showMessage(getString(R.string.not_found_a_results));
                        // Clearing the adapter here keeps the due rows from staying on screen
                        // under the done tab when the done set is empty.
                        rvResults.setAdapter(null);
                        return;
                    }
                    doneList.addAll(response.body());
                    doneAdapter = new PreventivesAdapter(getContext(), doneList);
                    rvResults.setAdapter(doneAdapter);
                    dismissLoadingDialog();
                } catch (Exception es) {
                    dismissLoadingDialog();
                    showMessage(getString(R.string.service_problem));
                }
            }

            @Override
            public void onFailure(Call<List<Preventive>> call, Throwable t) {
                dismissLoadingDialog();
                showMessage(getString(R.string.service_problem));
            }
        });
    }
}
