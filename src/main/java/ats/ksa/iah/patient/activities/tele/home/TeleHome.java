/*
 * Shows the selected patient's tele-consultation meetings in two tabs, upcoming and previous, each
 * filled from the same pending-meetings request with meetingStatus 1 or 0. On create it builds the
 * tabs and the PagerAdapter, then checks every 500 ms until both fragments report their views are
 * ready, loads the previous list, and only after that starts the upcoming list, which reloads
 * itself every 5 seconds. The fragments set previousReady and upcomingReady, and the activity
 * writes each result into them through the adapter's fields. onPause halts the upcoming polling,
 * and onResume reloads the previous list and starts a new polling round.
 */
package ats.ksa.iah.patient.activities.tele.home;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import ats.ksa.iah.core.activities.ParentActivity;
import ats.ksa.iah.core.net.ApiCaller;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.core.utils.Utils;
import ats.ksa.iah.core.views.NoSwipingViewPager;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.activities.tele.TeleConsultation;
import ats.ksa.iah.patient.entity.patient.Patient;
import ats.ksa.iah.patient.entity.tele.PendingMeeting;
import ats.ksa.iah.patient.views.TextViewCustom;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TeleHome extends ParentActivity {

    private NoSwipingViewPager pager;
    private TabLayout tabLayout;
    private PagerAdapter adapter;

    /**
     * Set only in onPause, so the onResume that follows onCreate loads nothing; the first load
     * comes from checkIfFragmentsIsReady instead.
     */
    private boolean paused;
    /**
     * Once true, pending upcoming responses and scheduled polls do nothing. It is set in onPause
     * and onDestroy, and cleared in onResume when polling starts again.
     */
    private boolean stopGettingUpcomingTimer;
    /**
     * Bumped by each upcoming request, so only the newest poll chain goes on and one started before
     * a pause ends instead of running beside the one restarted in onResume.
     */
    private int upcomingRound;

    /**
     * Each fragment sets its flag in onViewCreated; checkIfFragmentsIsReady waits for both because
     * setMeetings uses views that init creates.
     */
    public boolean previousReady, upcomingReady;

    public static final int PREVIOUS = 0;
    public static final int UPCOMING = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (paused) {
            paused = false;
            // Reloads the previous list and starts upcoming polling again.
            getPreviousMeetings(true);
            // Cleared before getUpcoming, or its response and every scheduled poll would be
            // dropped at once.
            stopGettingUpcomingTimer = false;
            getUpcoming();
        }
    }

    private void initViews() {
        // The title is the tele consultation string followed by the selected account's name, in
        // the current language, inside parentheses.
        initialViews(R.layout.activity_tele_pending, getString(R.string.tele_consultation) + " (" + Settings.getInstance(TeleHome.this).getSelectedAccount().getNameByLang(Settings.getInstance(TeleHome.this).getLanguage()) + ")");
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.upcoming_tab));
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.previous_tab));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        pager = (NoSwipingViewPager) findViewById(R.id.pager);
        adapter = new PagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());

        pager.setAdapter(adapter);
        // Pager changes move the tab indicator, and tab selection below moves the pager, so the
        // two stay in step in both directions.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each tab layout must have a LinearLayout root whose first child is the
                // TextViewCustom label, or these casts fail.
                LinearLayout tabStrip = (LinearLayout) tab.getCustomView();
                TextViewCustom tvMeetingType = (TextViewCustom) tabStrip.getChildAt(0);
                tabStrip.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                tvMeetingType.setTextColor(getResources().getColor(R.color.white));
                pager.setCurrentItem(tab.getPosition());
                // The previous meetings tab sits at position 1
                if (tab.getPosition() == 1) {
                    getPreviousMeetings(true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                LinearLayout tabStrip = (LinearLayout) tab.getCustomView();
                TextViewCustom tvMeetingType = (TextViewCustom) tabStrip.getChildAt(0);
                tabStrip.setBackgroundColor(Color.parseColor("#177f8892"));
                tvMeetingType.setTextColor(Color.parseColor("#848484"));
                pager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Started last, once the adapter is attached to the pager, so the fragments can be created
        // while the wait runs.
        checkIfFragmentsIsReady();
    }

    /**
     * Each retry calls showLoadingDialog again, which reuses the one dialog; it stays up through
     * getPreviousMeetings(false) until getUpcoming's response dismisses it. For example, if both
     * fragments are ready after 1.2 s, the checks at 0.5 s and 1.0 s repost and the one at 1.5 s
     * loads.
     */
    private void checkIfFragmentsIsReady() {
        showLoadingDialog();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (upcomingReady && previousReady) {
                    getPreviousMeetings(false);
                } else {
                    checkIfFragmentsIsReady();
                }
            }
        }, 500);
    }


    /**
     * With isResume true the method shows and dismisses its own dialog; with false it is the first
     * load, the dialog is already showing, and getUpcoming is called next, so the dialog stays up
     * until upcoming meetings arrive.
     */
    private void getPreviousMeetings(boolean isResume) {
        if (isResume) {
            showLoadingDialog();
        }
        int language = Settings.getInstance(getContext()).getLanguage();
        Patient selectedAccount = Settings.getInstance(getContext()).getSelectedAccount();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("companyNo", selectedAccount.getCompany_id());
        jsonObject.addProperty("langId", language);
        jsonObject.addProperty("patientId", selectedAccount.getPatientId());
        jsonObject.addProperty("meetingStatus", 0);
        ApiCaller.getRequestApi().getPendingMeetings(Settings.getInstance(TeleHome.this).getJwtToken(), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {

                    // A response without a body, such as an error status, makes toString throw
                    // here, and the catch shows the service problem message.
                    JSONObject object = new JSONObject(response.body().toString());

                    // The server error counts only when present, not the text "null" and not
                    // empty; a p_error of "" or "null" goes on to read the list.
                    if (object.has("p_error") && !object.optString("p_error").equals("null") && object.optString("p_error").length() > 0) {
                        dismissLoadingDialog();
                        showMessage(object.optString("p_error"));
                        return;
                    }
                    // If teleMeeting is absent, optJSONArray returns null and the length call
                    // below throws into the catch.
                    JSONArray jsonArray = object.optJSONArray("teleMeeting");
                    List<PendingMeeting> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        list.add(new PendingMeeting(jsonArray.getJSONObject(i)));
                    }
                    // Writes into the fragment instance the adapter most recently created or
                    // restored.
                    adapter.previousFragment.setMeetings(list);
                    if (isResume) {
                        dismissLoadingDialog();
                    } else {
                        getUpcoming();
                    }

                } catch (Exception pE) {
                    dismissLoadingDialog();
                    showMessage(getString(R.string.service_problem));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                dismissLoadingDialog();
                showMessage(getString(R.string.service_problem));
            }
        });
    }

    private void getUpcoming() {
        // Each call takes a new round number and its callbacks compare it with the field. For
        // example, a chain running as round 3 is paused; onResume calls this again making round 4,
        // so a late round 3 response sees 3 != 4 and stops.
        final int round = ++upcomingRound;
        int language = Settings.getInstance(getContext()).getLanguage();
        Patient selectedAccount = Settings.getInstance(getContext()).getSelectedAccount();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("companyNo", selectedAccount.getCompany_id());
        jsonObject.addProperty("langId", language);
        jsonObject.addProperty("patientId", selectedAccount.getPatientId());
        jsonObject.addProperty("meetingStatus", 1);
        ApiCaller.getRequestApi().getPendingMeetings(Settings.getInstance(TeleHome.this).getJwtToken(), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {

                    JSONObject object = new JSONObject(response.body().toString());
                    // A stale or stopped response returns before touching the fragment or the
                    // dialog.
                    if (stopGettingUpcomingTimer || round != upcomingRound) {
                        return;
                    }
                    // Returning here schedules no further poll, so a server error ends polling
                    // until the next onResume.
                    if (object.has("p_error") && !object.optString("p_error").equals("null") && object.optString("p_error").length() > 0) {
                        dismissLoadingDialog();
                        showMessage(object.optString("p_error"));
                        return;
                    }
                    JSONArray jsonArray = object.optJSONArray("teleMeeting");
                    List<PendingMeeting> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        list.add(new PendingMeeting(jsonArray.getJSONObject(i)));
                    }
                    adapter.upcomingFragment.setMeetings(list);
                    dismissLoadingDialog();
                    // Poll the upcoming meetings again until the screen is paused or destroyed
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again when the delay ends, since a pause or a newer round
                            // may have started during the 5 seconds.
                            if (stopGettingUpcomingTimer || round != upcomingRound) {
                                return;
                            }
                            getUpcoming();
                        }
                    }, 5000);
                } catch (Exception pE) {
                    dismissLoadingDialog();
                    showMessage(getString(R.string.service_problem));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A failure in the current round shows the message and schedules no retry, so
                // polling ends until the next onResume.
                if (stopGettingUpcomingTimer || round != upcomingRound) {
                    return;
                }
                dismissLoadingDialog();
                showMessage(getString(R.string.service_problem));
            }
        });
    }

    @Override
    public void onChangedAccount(Patient selectedAccount) {

    }

    @Override
    protected void onPause() {
        // Set before any pending callback can run, so the next upcoming response or scheduled poll
        // returns without doing anything.
        stopGettingUpcomingTimer = true;
        paused = true;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Also stops polling if the activity is destroyed without an onResume in between.
        stopGettingUpcomingTimer = true;
        super.onDestroy();
    }

    /**
     * Public with a View parameter so a layout's onClick attribute can call it; it plays the click
     * animation and then opens TeleConsultation.
     */
    public void onBookNowClickListener(View view) {
        Utils.animateClickingButton(view);
        goToActivity(TeleConsultation.class);
    }
}
