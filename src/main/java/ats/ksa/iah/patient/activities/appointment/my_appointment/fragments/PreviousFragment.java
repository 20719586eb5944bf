/*
 * Shows one patient's appointments of type 1 as a paged list. onViewCreated binds the views,
 * attaches a scroll listener and starts the first request. updateTimeLine posts the patient,
 * language and page number to getMyAppointments with the JWT token, and the callback appends each
 * page to the shared appointments list and rebuilds the adapter. isLoading, currentPage and
 * stopLoading are shared by the scroll listener and the callbacks: one request runs at a time, the
 * page advances before a request and rolls back on failure, and an empty page ends loading.
 */
package ats.ksa.iah.patient.activities.appointment.my_appointment.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.core.net.ApiCaller;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.adapters.appointment.MyAppointmentsAdapter;
import ats.ksa.iah.patient.entity.Appointment2.Appointment;
import ats.ksa.iah.patient.views.TextViewCustom;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PreviousFragment extends BaseFragment {

    private RecyclerView lvAppointments;
    /**
     * Stays null until the first getAppointments call, then holds every page loaded so far; the
     * null test there limits the initial request to once.
     */
    private List<Appointment> appointments;
    private LinearLayout llContents;
    private ProgressBar pbLoading;
    private boolean isLoading;
    /**
     * One-based page number sent as currPageNo.
     */
    private int currentPage = 1;
    private TextViewCustom tvNoData;
    private LinearLayoutManager mLayoutManager;
    private int visibleThreshold = 0;
    int totalItemCount, lastVisibleItem;
    /**
     * Set when a page comes back empty and never cleared, so the scroll listener stops requesting.
     */
    boolean stopLoading;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_previous_appointments, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
        getAppointments();
    }

    private void init(View view) {
        tvNoData = view.findViewById(R.id.tvNoData);
        llContents = view.findViewById(R.id.llContents);
        lvAppointments = view.findViewById(R.id.lvUpcoming);
        pbLoading = view.findViewById(R.id.pbLoading);
        mLayoutManager = new LinearLayoutManager(getContext());
        lvAppointments.setLayoutManager(mLayoutManager);
        initialEndlessScrolling();
    }

    public void getAppointments() {
        if (appointments == null) {
            appointments = new ArrayList<>();
            updateTimeLine(true);
        }
    }

    // Loads the next page once the last item is visible and the user keeps scrolling down
    private void initialEndlessScrolling() {
        lvAppointments.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled( RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (stopLoading) return;
                totalItemCount = mLayoutManager.getItemCount();
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                // Fires only when no request is pending, the last item is on screen and this
                // scroll moved more than 10 pixels down; with 15 items loaded, last visible
                // position 14 and dy 12, page 2 is requested.
                if (!isLoading && (totalItemCount - 1 == lastVisibleItem && dy > 10)) {
                    isLoading = true;
                    pbLoading.setVisibility(View.VISIBLE);
                    currentPage++;
                    updateTimeLine(false);
                }
            }
        });
    }

    private void updateTimeLine(boolean showDialog) {
        if (showDialog) {
            showLoadingDialog();
        }
        // Requires a selected account in Settings; the patient id and language are read from there
        // on every request.
        int patientId=Settings.getInstance(getContext()).getSelectedAccount().getPatientId();
        int langId=Settings.getInstance(getContext()).getLanguage();
        JsonObject jsonObject = new JsonObject();
        // companyId is sent as the string "2" while the other properties are sent as numbers.
        jsonObject.addProperty("companyId", 2 + "");
        jsonObject.addProperty("patientId", patientId);
        jsonObject.addProperty("typeId", 1);
        jsonObject.addProperty("langId", langId);
        jsonObject.addProperty("currPageNo", currentPage);
        jsonObject.addProperty("pageSizeNo", 15);
        ApiCaller.getRequestApi().getMyAppointments(Settings.getInstance(getActivity()).getJwtToken(), jsonObject).enqueue(new Callback<List<Appointment>>() {
            @Override
            public void onResponse( Call<List<Appointment>> call, Response<List<Appointment>> response) {
                try {
                    // A missing body makes this throw, which the catch handles like a failed
                    // request.
                    if (response.body().size() != 0) {
                        int currentSize= appointments.size();
                        appointments.addAll(response.body());
                        MyAppointmentsAdapter myAppointmentsAdapter = new MyAppointmentsAdapter(getContext(), appointments, false);
                        lvAppointments.setAdapter(myAppointmentsAdapter);
                        // A fresh adapter over the whole list resets scrolling, so jumping to the
                        // old size shows the first new item: 15 old items plus 15 new gives
                        // position 15.
                        lvAppointments.scrollToPosition(currentSize);
                    } else {
                        // Only an empty first page shows the no-data text; an empty later page
                        // just ends paging.
                        if (currentPage == 1) {
                            MyAppointmentsAdapter myAppointmentsAdapter = new MyAppointmentsAdapter(getContext(), new ArrayList<>(), false);
                            lvAppointments.setAdapter(myAppointmentsAdapter);
                            llContents.setVisibility(View.GONE);
                            tvNoData.setVisibility(View.VISIBLE);
                        }
                        stopLoading = true;
                    }
                }catch (Exception e){
                    // Undoing the increment lets the next qualifying scroll ask for the same page
                    // again; page 1 is never lowered.
                    if (currentPage > 1) currentPage--;
                    showMessage(getString(R.string.service_problem));
                }finally {
                    pbLoading.setVisibility(View.GONE);
                    isLoading = false;
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onFailure( Call<List<Appointment>> call,  Throwable t) {
                if (currentPage > 1) currentPage--;
                pbLoading.setVisibility(View.GONE);
                isLoading = false;
                dismissLoadingDialog();
                showMessage(getString(R.string.service_problem));
            }
        });
    }
}
