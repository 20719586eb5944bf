/*
 * Lists one patient's appointments of type 2, twenty per page, in a RecyclerView that loads
 * further pages as the user scrolls. The first request runs from onViewCreated with the blocking
 * loading dialog; later ones come from the scroll listener with only the inline progress bar.
 * Responses are appended to the appointments list and the adapter is rebuilt with its flag set to
 * true; failures roll the page number back and show a service-problem message.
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

public class UpcomingFragment extends BaseFragment {

    private RecyclerView lvAppointments;
    /**
     * Null means nothing has been requested yet; once created, it keeps all pages received.
     */
    private ArrayList<Appointment> appointments;
    private LinearLayout llContents;
    private ProgressBar pbLoading;
    /**
     * True while a scroll-triggered request is in flight, so further scroll events do not start
     * another.
     */
    private boolean isLoading;
    private int currentPage = 1;
    private TextViewCustom tvNoData;
    private LinearLayoutManager mLayoutManager;
    private int visibleThreshold = 0;
    int totalItemCount, lastVisibleItem;
    /**
     * Becomes true after an empty response; nothing resets it for the fragment's lifetime.
     */
    boolean stopLoading;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_upcoming_appointments, container, false);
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
                // With 20 items loaded, the trigger needs last visible position 19, no pending
                // load and dy above 10, and it then requests page 2.
                if (!isLoading && (totalItemCount - 1 == lastVisibleItem && dy > 10)) {
                    isLoading = true;
                    pbLoading.setVisibility(View.VISIBLE);
                    // Advanced before the request so currPageNo names the next page; the callbacks
                    // undo this on error.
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
        int patientId=Settings.getInstance(getContext()).getSelectedAccount().getPatientId();
        int langId=Settings.getInstance(getContext()).getLanguage();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("companyId", 2 + "");
        jsonObject.addProperty("patientId",patientId);
        // typeId 2 and pageSizeNo 20 are what set this request apart from the PreviousFragment
        // one.
        jsonObject.addProperty("typeId",2);
        jsonObject.addProperty("langId",langId);
        jsonObject.addProperty("currPageNo", currentPage);
        jsonObject.addProperty("pageSizeNo", 20);

        ApiCaller.getRequestApi().getMyAppointments(Settings.getInstance(getActivity()).getJwtToken(), jsonObject).enqueue(new Callback<List<Appointment>>() {
            @Override
            public void onResponse(Call<List<Appointment>> call, Response<List<Appointment>> response) {
                try {
                    // Dismissed before the body is read; the finally block dismisses it again,
                    // which covers the error path.
                    dismissLoadingDialog();
                    if (response.body().size() != 0) {
                        int currentSize= appointments.size();
                        appointments.addAll(response.body());
                        // Rebuilding the adapter over the whole list and scrolling to the previous
                        // size keeps the first new row in view, for example position 20 after the
                        // second page arrives.
                        MyAppointmentsAdapter myAppointmentsAdapter = new MyAppointmentsAdapter(getContext(), appointments, true);
                        lvAppointments.setAdapter(myAppointmentsAdapter);
                        lvAppointments.scrollToPosition(currentSize);
                    } else {
                        // On the first page, an empty result hides the content and shows the
                        // no-data text; on later pages it only stops paging.
                        if (currentPage == 1) {
                            MyAppointmentsAdapter myAppointmentsAdapter = new MyAppointmentsAdapter(getContext(), new ArrayList<>(), true);
                            lvAppointments.setAdapter(myAppointmentsAdapter);
                            llContents.setVisibility(View.GONE);
                            tvNoData.setVisibility(View.VISIBLE);
                        }
                        stopLoading = true;
                    }
                }catch (Exception e){
                    // A null body or any other exception rolls back the page so it can be retried,
                    // leaving page 1 as is.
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
                // A network failure takes the same recovery path as an exception in onResponse.
                if (currentPage > 1) currentPage--;
                pbLoading.setVisibility(View.GONE);
                isLoading = false;
                dismissLoadingDialog();
                showMessage(getString(R.string.service_problem));
            }
        });
    }
}
