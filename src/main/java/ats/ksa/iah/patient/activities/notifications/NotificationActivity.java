/*
 * Lists the selected patient's notification messages in pages of 30 and loads the next page when
 * the user scrolls to the end. onCreate clears the push flag and loads page 1 behind a blocking
 * dialog. Further pages come from the scroll listener, which raises currentPage and shows a small
 * progress bar, with isLoading guarding against overlapping requests. Each non-empty page is
 * appended to messages, every message gets fixNewLines, and a new adapter replaces the old one. An
 * empty page on the first load shows the no-data message.
 */
package ats.ksa.iah.patient.activities.notifications;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.core.activities.ParentActivity;
import ats.ksa.iah.core.net.ApiCaller;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.adapters.Notification.NotificationsAdapter;
import ats.ksa.iah.patient.entity.Notification.NotificationMessage;
import ats.ksa.iah.patient.entity.patient.Patient;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationActivity extends ParentActivity {

    RecyclerView lvMessages;
    ProgressBar pbLoading;
    private ArrayList<NotificationMessage> messages;
    private boolean isLoading;
    private boolean stopLoading;
    /**
     * One-based page number sent as currPageNo; raised before each scroll-triggered request and
     * lowered again if that request fails.
     */
    private int currentPage = 1;
    private static final int PAGE_SIZE = 30;
    int totalItemCount;
    int lastVisibleItem;
    private LinearLayoutManager mLayoutManager;
    /**
     * True until the first response is handled; lets an empty first page show the no-data message
     * while empty later pages stay silent.
     */
    boolean firstLoad;

    @Override
    public void onChangedAccount(Patient account) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Settings.getInstance(getApplicationContext()).setPushIsComing(false);
        initViews();
        firstLoad = true;
        updateMessages(true);
    }

    private void initViews() {
        initialViews(R.layout.activity_notification, getString(R.string.notifications));
        lvMessages = findViewById(R.id.lvMessages);
        pbLoading = findViewById(R.id.pbLoading);
        messages = new ArrayList<>();

        mLayoutManager = new LinearLayoutManager(this);
        lvMessages.setLayoutManager(mLayoutManager);
        initialEndlessScrolling();
    }

    private void initialEndlessScrolling() {
        lvMessages.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView,
                                   int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolls of three pixels or less leave the panels as they are; scrolling down
                // hides them and scrolling up shows them.
                if (dy > 3) {
                    setPanelsVisibility(false);
                }else if (dy < -3) {
                    setPanelsVisibility(true);
                }
                totalItemCount = mLayoutManager.getItemCount();
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                // Loads the next page only when no request is in flight, the last item is visible
                // and the user is scrolling down by more than 10 pixels; e.g. with 30 items,
                // position 29 must be the last visible one.
                if (!isLoading && totalItemCount - 1 == lastVisibleItem && dy > 10) {
                    isLoading = true;
                    pbLoading.setVisibility(View.VISIBLE);
                    currentPage++;
                    updateMessages(false);
                }
            }
        });
    }

    private void updateMessages(boolean showLoadingDialog) {

        if (showLoadingDialog)
            showLoadingDialog();

        final String patientCode;

        // Passed to the adapter as text, built from the same patient id that goes into the request
        // body.
        patientCode = "" + Settings.getInstance(this).getSelectedAccount().getPatientId();

        int languageId = Settings.getInstance(this).getLanguage();

        int companyId = Settings.getInstance(this).getSelectedAccount().getCompany_id();
        int patientId = Settings.getInstance(this).getSelectedAccount().getPatientId();

        JsonObject body = new JsonObject();
        body.addProperty("company_id", companyId);
        body.addProperty("patientId", patientId);
        body.addProperty("langId", languageId);
        body.addProperty("currPageNo", currentPage);
        body.addProperty("pageSizeNo", PAGE_SIZE);

        Call<List<NotificationMessage>> call = ApiCaller.getRequestApi().getNotificationMessages(Settings.getInstance(this).getJwtToken(), body);

        call.enqueue(new Callback<List<NotificationMessage>>() {
            @Override
            public void onResponse(Call<List<NotificationMessage>> call, final Response<List<NotificationMessage>> response) {
                try {
                    // A null body throws here and ends in the catch; the finally then hides the
                    // progress bar, clears isLoading and dismisses the dialog on every path.
                    if (response.body().size() > 0) {
                        // The old size is where the new page starts, so after the adapter is
                        // replaced the list scrolls to the first new item; e.g. with 30 old
                        // messages it scrolls to position 30.
                        int lastIndex = messages.size();
                        messages.addAll(response.body());

                        // The loop covers the whole list, so messages from earlier pages pass
                        // through fixNewLines again.
                        for (NotificationMessage message : messages) {
                            message.fixNewLines();
                        }

                        NotificationsAdapter adapter = new NotificationsAdapter(NotificationActivity.this, messages, patientCode);
                        lvMessages.setAdapter(adapter);
                        lvMessages.scrollToPosition(lastIndex);
                        firstLoad = false;

                    } else {
                        stopLoading = true;
                        if (firstLoad) {
                            showMessage(getString(R.string.no_data_to_show), "FINISH");
                            firstLoad = false;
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
            public void onFailure(Call<List<NotificationMessage>> call, Throwable t) {
                // Only a scroll-triggered load sets isLoading, so only that case undoes its page
                // increment and the next scroll retries the same page; a failed first load keeps
                // page 1.
                if (isLoading) {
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
