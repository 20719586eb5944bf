/*
 * Shows a patient's tele-consultation meetings in two tabs, upcoming and previous, with buttons to
 * start a consultation or book an appointment depending on the account settings. onCreate builds
 * the tabs and a PagerAdapter. checkIfFragmentsIsReady then re-checks every 500 ms until both
 * fragments have set their ready flags. After that it loads previous meetings (meetingStatus 0)
 * once and hands on to getUpcoming, which fetches meetingStatus 1 and asks again every 5 seconds.
 * The lifecycle methods and the network callbacks share stopGettingUpcomingTimer and
 * upcomingRound, and these end that polling chain when the screen is paused or destroyed or when a
 * newer chain starts.
 */
package ats.ksa.iah.patient.activities.tele2.home;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ats.ksa.iah.core.activities.ParentActivity;
import ats.ksa.iah.core.net.ApiCaller;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.core.utils.Constants;
import ats.ksa.iah.core.utils.Utils;
import ats.ksa.iah.core.views.NoSwipingViewPager;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.activities.tele.TeleConsultation;
import ats.ksa.iah.patient.activities.tele2.BookAppointmentActivity;
import ats.ksa.iah.patient.entity.patient.Patient;
import ats.ksa.iah.patient.entity.tele.PendingMeeting2;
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

public class TeleHome2 extends ParentActivity {
    private TabLayout tabLayout;
    private NoSwipingViewPager pager;
    private PagerAdapter adapter;
    /**
     * Holds -1 until onCreate reads them from Settings; initViews compares them with the Constants
     * categories to decide whether each button is visible.
     */
    int teleConsultation = -1;
    int teleAppt = -1;
    TextView tvTeleConsultation, tvTeleAppt;

    public static final int PREVIOUS = 0;
    public static final int UPCOMING = 1;
    /**
     * Set in onPause and onDestroy and cleared in onResume. It is read both when a response arrives
     * and after the 5-second wait, so polling stops once the screen is left.
     */
    private boolean stopGettingUpcomingTimer;
    /**
     * Bumped by each upcoming request, so only the newest poll chain goes on and one started before
     * a pause ends instead of running beside the one restarted in onResume.
     */
    private int upcomingRound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values must be loaded before initViews runs, because initViews sets button
        // visibility from them.
        teleConsultation = Settings.getInstance(this).getTeleConsultation();
        teleAppt = Settings.getInstance(this).getTeleAppt();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume after onCreate skips this, since the initial load runs through
        // checkIfFragmentsIsReady. Later resumes refresh the previous list and restart polling.
        if (paused) {
            paused = false;
            getPreviousMeetings(true);
            stopGettingUpcomingTimer = false;
            getUpcoming();
        }
    }

    /**
     * Set only in onPause, so it is false on the first onResume after onCreate and true on each
     * resume after the screen was left.
     */
    private boolean paused;

    /**
     * Inflates the layout with a title made of the tele consultation label and the selected
     * account's name in the current language. It then builds the two custom tabs, wires the
     * buttons and pager, and finally starts waiting for the fragments.
     */
    private void initViews() {
        initialViews(
                R.layout.activity_tele_pending,
                getString(R.string.tele_consultation) + " (" + Settings.getInstance(this).getSelectedAccount().getNameByLang(Settings.getInstance(this).getLanguage()) + ")");
        tabLayout = findViewById(R.id.tabLayout);
        // Tab order must match PagerAdapter.getItem: position 0 is upcoming and position 1 is
        // previous.
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.upcoming_tab));
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.previous_tab));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tvTeleConsultation = findViewById(R.id.tvTeleConsultation);
        tvTeleAppt = findViewById(R.id.tvTeleAppt);
        pager = findViewById(R.id.pager);

        if (teleConsultation == Constants.CAT_TELE_MEETING_Consultation)
            tvTeleConsultation.setVisibility(View.VISIBLE);
        else
            tvTeleConsultation.setVisibility(View.GONE);
        tvTeleConsultation.setOnClickListener(view -> {
            Utils.animateClickingButton(view);
            goToActivity(TeleConsultation.class);
        });

        if (teleAppt == Constants.CAT_TELE_MEETING_Appt)
            tvTeleAppt.setVisibility(View.VISIBLE);
        else
            tvTeleAppt.setVisibility(View.GONE);
        tvTeleAppt.setOnClickListener(view -> {
            Utils.animateClickingButton(view);
            goToActivity(BookAppointmentActivity.class);
        });

        // The tab count of 2 becomes the adapter's page count, so pages and tabs line up one to
        // one.
        adapter = new PagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        pager.setAdapter(adapter);
        // Page changes move the selected tab, and the tab listener below moves the pager, which
        // keeps both in step.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each custom tab view is cast to a LinearLayout whose first child is the label. A
                // selected tab gets the primary dark background and white text.
                LinearLayout cont = (LinearLayout) tab.getCustomView();
                TextViewCustom name = (TextViewCustom) cont.getChildAt(0);
                cont.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                name.setTextColor(getResources().getColor(R.color.white));
                pager.setCurrentItem(tab.getPosition());
                // Tab 1 is the previous meetings tab
                if (tab.getPosition() == 1) {
                    // Each time the previous tab is selected, its list is reloaded with the
                    // loading dialog shown. The upcoming list is kept fresh by polling instead.
                    getPreviousMeetings(true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                LinearLayout cont = (LinearLayout) tab.getCustomView();
                TextViewCustom name = (TextViewCustom) cont.getChildAt(0);
                cont.setBackgroundColor(Color.parseColor("#177f8892"));
                name.setTextColor(Color.parseColor("#848484"));
                pager.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The first load waits for both fragments to report their views are built, because the
        // response handlers write straight into those views.
        checkIfFragmentsIsReady();
    }

    /**
     * Set to true by UpcomingFragment and PreviousFragment in onViewCreated and never reset here.
     */
    public boolean upcomingReady, previousReady;

    /**
     * Shows the loading dialog and checks again every 500 ms until both flags are true. For
     * example, if the views are ready at 1200 ms, checks run at 500, 1000 and 1500 ms, and the
     * load starts on the third. Each retry calls showLoadingDialog again.
     */
    private void checkIfFragmentsIsReady() {
        showLoadingDialog();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (upcomingReady && previousReady) {
                    // Passing false means that once the previous list is set, getUpcoming starts
                    // the polling chain and dismisses the dialog left up from here.
                    getPreviousMeetings(false);
                } else {
                    checkIfFragmentsIsReady();
                }
            }
        }, 500);
    }

    /**
     * Requests meetings with meetingStatus 0 for the selected account, using its JWT token. With
     * onlyUpdate true, the method shows and dismisses its own loading dialog. With false, the
     * dialog stays up and control passes to getUpcoming.
     */
    private void getPreviousMeetings(boolean onlyUpdate) {
        if (onlyUpdate)
            showLoadingDialog();
        int langId = Settings.getInstance(getContext()).getLanguage();
        Patient patient = Settings.getInstance(getContext()).getSelectedAccount();
        JsonObject body = new JsonObject();
        body.addProperty("companyNo", patient.getCompany_id());
        body.addProperty("langId", langId);
        body.addProperty("patientId", patient.getPatientId());
        body.addProperty("meetingStatus", 0);
        ApiCaller.getRequestApi()
                .getPendingMeetingsTele(Settings.getInstance(this).getJwtToken(), body)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        try {
                            JSONObject json = new JSONObject(response.body().toString());
                            // p_error counts only when it is present, non-empty and not the text
                            // "null". In that case the message is shown and no list is set.
                            if (json.has("p_error") && !json.optString("p_error").equals("null") && json.optString("p_error").length() > 0) {
                                dismissLoadingDialog();
                                showMessage(json.optString("p_error"));
                            } else {
                                // A missing tele_Appt array, or a null body above, ends in the
                                // catch and shows the generic service message.
                                JSONArray tele_appt = json.optJSONArray("tele_Appt");
                                List<PendingMeeting2> items = new ArrayList<>();
                                for (int i = 0; i < tele_appt.length(); i++) {
                                    items.add(new PendingMeeting2(tele_appt.getJSONObject(i)));
                                }
                                // Uses the adapter's field, which holds the latest instance
                                // created by getItem or restored by instantiateItem.
                                adapter.previousFragment.setMeetings(items);
                                if (onlyUpdate) {
                                    dismissLoadingDialog();
                                } else {
                                    getUpcoming();
                                }
                            }
                        } catch (Exception e) {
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

    /**
     * Each call takes a new round number. The response and the 5-second retry go on only while
     * that round is still the newest and polling has not been stopped. A successful response sets
     * the upcoming list, dismisses the dialog and schedules the next call. The chain therefore
     * runs until onPause, onDestroy, a p_error, a parse error, a failure or a newer getUpcoming
     * call.
     */
    private void getUpcoming() {
        // For example, if a chain on round 3 is paused and then resumed, onResume's call raises
        // the number to 4. Round 3's pending response or timer then returns without acting.
        final int round = ++upcomingRound;
        int langId = Settings.getInstance(getContext()).getLanguage();
        Patient patient = Settings.getInstance(getContext()).getSelectedAccount();
        JsonObject body = new JsonObject();
        body.addProperty("companyNo", patient.getCompany_id());
        body.addProperty("langId", langId);
        body.addProperty("patientId", patient.getPatientId());
        body.addProperty("meetingStatus", 1);
        ApiCaller.getRequestApi()
                .getPendingMeetingsTele(Settings.getInstance(this).getJwtToken(), body)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        try {
                            JSONObject json = new JSONObject(response.body().toString());
                            // Checked after parsing, so a stale or stopped response is dropped
                            // without touching the fragment or the dialog.
                            if (stopGettingUpcomingTimer || round != upcomingRound)
                                return;
                            if (json.has("p_error") && !json.optString("p_error").equals("null") && json.optString("p_error").length() > 0) {
                                dismissLoadingDialog();
                                showMessage(json.optString("p_error"));
                            } else {
                                JSONArray tele_appt = json.optJSONArray("tele_Appt");
                                List<PendingMeeting2> items = new ArrayList<>();
                                for (int i = 0; i < tele_appt.length(); i++) {
                                    items.add(new PendingMeeting2(tele_appt.getJSONObject(i)));
                                }
                                adapter.upcomingFragment.setMeetings(items);
                                dismissLoadingDialog();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Checked again when the timer fires, because the screen
                                        // may have paused or a newer chain may have started during
                                        // the 5-second wait.
                                        if (stopGettingUpcomingTimer || round != upcomingRound)
                                            return;
                                        getUpcoming();
                                    }
                                }, 1000 * 5);//Get pending meeting each 5 seconds
                            }
                        } catch (Exception e) {
                            dismissLoadingDialog();
                            showMessage(getString(R.string.service_problem));
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // A failure from a stale or stopped chain is ignored, so no message is
                        // shown for it.
                        if (stopGettingUpcomingTimer || round != upcomingRound)
                            return;
                        dismissLoadingDialog();
                        showMessage(getString(R.string.service_problem));
                    }
                });
    }

    @Override
    protected void onPause() {
        // Stops the current upcoming chain. Setting paused makes the next onResume reload the
        // previous list and start a new chain.
        stopGettingUpcomingTimer = true;
        paused = true;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Keeps any pending upcoming response or timer from updating the fragments after the
        // activity is destroyed.
        stopGettingUpcomingTimer = true;
        super.onDestroy();
    }

    @Override
    public void onChangedAccount(Patient p) {

    }

    /**
     * Takes a View and is public, which is the form Android needs for an android:onClick handler.
     * It opens booking the same way the tvTeleAppt button does.
     */
    public void onBookNowClickListener(View view) {
        Utils.animateClickingButton(view);
        goToActivity(BookAppointmentActivity.class);
    }
}
