/*
 * Shows the upcoming meetings in a RecyclerView and swaps to an empty-state text when there are
 * none. Once its view exists, it sets TeleHome2's upcomingReady flag, which the activity waits on
 * before its first load. The activity's polling chain then calls setMeetings about every 5 seconds
 * while the screen is active.
 */
package ats.ksa.iah.patient.activities.tele2.home.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.activities.tele2.home.TeleHome2;
import ats.ksa.iah.patient.adapters.tele.TelePendingMeetings2Adapter;
import ats.ksa.iah.patient.entity.tele.PendingMeeting2;
import ats.ksa.iah.patient.views.TextViewCustom;

import java.util.List;

public class UpcomingFragment extends BaseFragment {

    private RecyclerView rvPendingMeetings;
    private TextViewCustom tvNoPendingMeetingsFound;
    private TelePendingMeetings2Adapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_upcoming_meetings, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init must run before the ready flag is set, because the activity may call setMeetings as
        // soon as it sees the flag. The host activity is cast to TeleHome2.
        init(view);
        ((TeleHome2) getActivity()).upcomingReady = true;
    }

    private void init(View view) {
        tvNoPendingMeetingsFound = view.findViewById(R.id.tvNoPendingMeetingsFound);
        rvPendingMeetings = view.findViewById(R.id.rvPendingMeetings);
        rvPendingMeetings.setLayoutManager(new LinearLayoutManager(getContext()));
        // Passes mode 1 to the shared meetings adapter; PreviousFragment passes 0.
        adapter = new TelePendingMeetings2Adapter(getContext(), 1);
        rvPendingMeetings.setAdapter(adapter);
    }

    /**
     * Needs init to have run first and expects a non-null list. An empty list hides the
     * RecyclerView and shows the no-meetings text; any other list does the reverse, on each poll.
     */
    public void setMeetings(List<PendingMeeting2> items) {
        adapter.setItems(items);
        if (items.size() == 0) {
            rvPendingMeetings.setVisibility(View.GONE);
            tvNoPendingMeetingsFound.setVisibility(View.VISIBLE);
        } else {
            rvPendingMeetings.setVisibility(View.VISIBLE);
            tvNoPendingMeetingsFound.setVisibility(View.GONE);
        }
    }
}
