/*
 * Lists the patient's previous meetings in a RecyclerView, or shows a no-meetings text when the
 * list is empty. After its view is built it sets TeleHome.previousReady, which lets TeleHome begin
 * loading, and TeleHome then fills it through setMeetings.
 */
package ats.ksa.iah.patient.activities.tele.home.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.activities.tele.home.TeleHome;
import ats.ksa.iah.patient.adapters.tele.TelePendingMeetingsAdapter;
import ats.ksa.iah.patient.entity.tele.PendingMeeting;
import ats.ksa.iah.patient.views.TextViewCustom;

import java.util.List;

public class PreviousFragment extends BaseFragment {

    private TextViewCustom tvNoPendingMeetingsFound;
    private RecyclerView rvPendingMeetings;
    private TelePendingMeetingsAdapter adapter;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_previous_meetings, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
        ((TeleHome) (getActivity())).previousReady = true;
    }

    private void init(View view) {
        tvNoPendingMeetingsFound = view.findViewById(R.id.tvNoPendingMeetingsFound);
        rvPendingMeetings = view.findViewById(R.id.rvPendingMeetings);
        rvPendingMeetings.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets 0, the same value TeleHome sends as meetingStatus for this list.
        adapter = new TelePendingMeetingsAdapter(getContext(), 0);
        rvPendingMeetings.setAdapter(adapter);
    }

    /**
     * Must run after onViewCreated, since it uses the adapter and views from init. An empty list
     * hides the RecyclerView and shows the no-meetings text; any other list does the reverse.
     */
    public void setMeetings(List<PendingMeeting> list) {
        adapter.setItems(list);
        if(list.size()==0){
            rvPendingMeetings.setVisibility(View.GONE);
            tvNoPendingMeetingsFound.setVisibility(View.VISIBLE);
        } else {
            rvPendingMeetings.setVisibility(View.VISIBLE);
            tvNoPendingMeetingsFound.setVisibility(View.GONE);
        }
    }
}
