/*
 * Abstract base for the app's screens that shares modal dialogs, locale setup from Settings,
 * fade-transition navigation, drawer-aware back handling, logout and date and name formatting. The
 * two dialogs share state. showMessage first dismisses the loading dialog and records its own
 * dialog in messageDialog, and showLoadingDialog dismisses a showing message dialog, so they are
 * not left on screen together. Navigation either keeps the current screen on the back stack
 * (goToActivity) or clears the whole task (goToActivityWithoutReturns), which logout and the
 * notification-count request use.
 */
package ats.ksa.iah.core.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import ats.ksa.iah.core.net.ApiCaller;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.core.utils.Utils;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.activities.MainActivity2;
import ats.ksa.iah.patient.activities.user.Login2;
import ats.ksa.iah.patient.entity.patient.Patient;
import ats.ksa.iah.patient.views.TextViewCustom;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set by subclasses that have a navigation drawer; when null, back presses and goToActivity
     * skip the drawer handling.
     */
    protected DrawerLayout drawer;
    protected ImageView ivBack;

    /**
     * Created on the first showLoadingDialog and reused afterwards, so repeated calls never stack
     * several loading dialogs.
     */
    private Dialog loadingDialog;
    /**
     * Most recent message dialog, kept so showLoadingDialog can hide it; each close label
     * dismisses its own local dialog, so a later showMessage replacing this field does not leave
     * the earlier dialog stuck.
     */
    Dialog messageDialog;

    int selectedBottomBarIndex;
    int contentLayout;
    boolean addBackButton;
    String className;

    TextViewCustom hospitalName;
    String title;

    protected void errorHappened() {
        dismissLoadingDialog();
        showMessage(getString(R.string.service_problem));
    }

    /**
     * message[0] is the text and at least one element is required; a second element equal to
     * "FINISH" makes the close label also finish the activity, e.g. showMessage(text, "FINISH").
     * The dialog is built inside runOnUiThread, so network callbacks can call this from any
     * thread.
     */
    public void showMessage(String... message) {
        dismissLoadingDialog();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(getContext(), R.style.show_message_dialog_theme);
                messageDialog = dialog;
                messageDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                messageDialog.setCancelable(false);
                messageDialog.setContentView(R.layout.custom_message_dialog);

                TextViewCustom messageText = (TextViewCustom) messageDialog.findViewById(R.id.tvMessage);
                TextViewCustom closeText = (TextViewCustom) messageDialog.findViewById(R.id.tvClose);
                messageText.setText(message[0]);
                closeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        if (message.length > 1) {
                            if (message[1].equals("FINISH")) {
                                finish();
                            }
                        }
                    }
                });

                messageDialog.show();
            }
        });
    }

    public interface OnShowMessageClickHandler {
        void onFinish();
    }

    /**
     * Same dialog as the varargs form, but after dismissing, the close label calls the given
     * handler instead of checking for "FINISH"; a null handler just closes the dialog.
     */
    public void showMessage(final String message, final OnShowMessageClickHandler onShowMessageClickHandler) {
        dismissLoadingDialog();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(getContext(), R.style.show_message_dialog_theme);
                messageDialog = dialog;
                messageDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                messageDialog.setCancelable(false);
                messageDialog.setContentView(R.layout.custom_message_dialog);

                TextViewCustom messageText = (TextViewCustom) messageDialog.findViewById(R.id.tvMessage);
                TextViewCustom closeText = (TextViewCustom) messageDialog.findViewById(R.id.tvClose);
                messageText.setText(message);
                closeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        if (onShowMessageClickHandler != null) {
                            onShowMessageClickHandler.onFinish();
                        }
                    }
                });

                messageDialog.show();
            }
        });
    }

    /**
     * Any exception while building or showing the dialog is caught, so the caller's request flow
     * continues without a loading dialog.
     */
    public void showLoadingDialog() {
        try {
            if (messageDialog != null && messageDialog.isShowing()) {
                messageDialog.dismiss();
            }
            if (loadingDialog == null) {
                loadingDialog = new Dialog(BaseActivity.this);
                loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                loadingDialog.setCancelable(false);
                loadingDialog.setContentView(R.layout.dialog_loading);
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception ex) {
            Log.d("", "");
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Applies the language stored in Settings to this activity's resources: Arabic maps to "ar"
     * and every other value to "en". The same locale sets the layout direction, so Arabic lays out
     * right to left. The API level check guards setLayoutDirection, which needs API 17.
     */
    public void setLayoutDirections() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

                String language = "en";

                if (Settings.getInstance(BaseActivity.this).getLanguage() == Settings.LANG_ARABIC) {
                    language = "ar";
                }

                Resources res = getResources();
                DisplayMetrics dm = res.getDisplayMetrics();
                Configuration conf = res.getConfiguration();
                conf.setLocale(new Locale(language));
                conf.setLayoutDirection(new Locale(language));
                res.updateConfiguration(conf, dm);
            }
        } catch (Exception er) {

        }
    }

    /**
     * Each subclass must implement this; what happens with the new patient is up to the subclass.
     */
    public abstract void onChangedAccount(Patient patient);

    public void setPanelsVisibility(boolean visible) {
    }

    public void goToActivity(Class<?> cls) {
        try {
            if (drawer != null) {
                drawer.closeDrawer(Gravity.START);
            }
        } catch (Exception e) {
            Log.e("Error Occurred", e.toString());
        }
        startActivity(new Intent(BaseActivity.this, cls));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void goToActivityWithoutReturns(Class<?> cls) {
        Intent intent = new Intent(getContext(), cls);
        // Together these flags clear the whole task, so the started activity becomes the only one
        // and back leaves the app instead of returning.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void goToPrevious() {
        finish();
    }

    /**
     * Keeps the first and last space-separated words, e.g. "Ali Ahmed Saleh" becomes "Ali Saleh";
     * a one-word name is repeated, so "Ali" becomes "Ali Ali".
     */
    public String getFirstAndLastName(String Name) {
        String[] tokens = Name.split(" ");
        String fullName = tokens[0] + " " + tokens[tokens.length - 1];

        return fullName;
    }

    /**
     * Only stores the toggled language; setLayoutDirections applies it when it next runs.
     */
    public void switchLanguage() {
        Settings settings = Settings.getInstance(this);
        settings.setLanguage(settings.getLanguage() == Settings.LANG_ARABIC ? Settings.LANG_ENGLISH : Settings.LANG_ARABIC);
    }

    /**
     * Posts the patient id with the stored JWT token, then stores the integer under "key" in
     * Settings and on the launcher badge. Every outcome ends by hiding the loading dialog and
     * opening MainActivity2 on a cleared task: success, a null or unreadable body, request
     * failure, or an exception while sending.
     */
    private void getUnreadNotificationsCount(int contactId) {
        try {
            showLoadingDialog();

            JsonObject params = new JsonObject();
            params.addProperty("patientId", contactId);

            ApiCaller.getRequestApi().getUnreadNotificationsCount(Settings.getInstance(this).getJwtToken(), params).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    try {
                        JSONObject jsonRootObject = new JSONObject(response.body().toString());

                        Settings.getInstance(getContext()).setUnreadNotificationsCount(jsonRootObject.getInt("key"));

                        Utils.setBadgeCounter(BaseActivity.this, jsonRootObject.getInt("key"));

                        dismissLoadingDialog();

                        goToActivityWithoutReturns(MainActivity2.class);

                    } catch (Exception e) {
                        dismissLoadingDialog();
                        goToActivityWithoutReturns(MainActivity2.class);
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    dismissLoadingDialog();
                    goToActivityWithoutReturns(MainActivity2.class);
                }
            });
        } catch (Exception e) {
            dismissLoadingDialog();
            goToActivityWithoutReturns(MainActivity2.class);
        }
    }

    /**
     * Returns the activity itself, so dialogs built from it attach to this activity's window
     * rather than to an application context.
     */
    public Context getContext() {
        return this;
    }

    @Override
    public void onBackPressed() {
        // With the drawer open, back only closes it; the next back press gets the default
        // behaviour.
        if (drawer != null && drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else
            super.onBackPressed();
    }

    /**
     * Clears only the patient login flag, then opens Login2 on a cleared task so back cannot
     * return to signed-in screens.
     */
    public void logout() {
        Settings.getInstance(this.getContext()).setPatientLoggedIn(false);
        goToActivityWithoutReturns(Login2.class);
    }

    /**
     * Turns a day/month/year string using slashes or dashes into a long form with the month name
     * in the current language, e.g. "05-03-2021" becomes "05/03/2021" and then "05 March 2021" in
     * English.
     */
    public String formatToDateOnly(String dateString) {
        Locale locale = Locale.ENGLISH;

        // language code 2 is Arabic
        if (Settings.getInstance(this).getLanguage() == Settings.LANG_ARABIC) {
            locale = new Locale("ar");
        }

        SimpleDateFormat input = new SimpleDateFormat("dd/MM/yyyy", locale);
        dateString = dateString.replace("-", "/");
        Date oneWayTripDate = null;
        try {
            oneWayTripDate = input.parse(dateString);                 // parse input
        } catch (ParseException e) {
            e.printStackTrace();
            // On a parse failure the string is returned with its dashes already replaced by
            // slashes, not as it came in.
            return dateString;
        }

        SimpleDateFormat output = new SimpleDateFormat("dd MMMM yyyy", locale);
        return output.format(oneWayTripDate);
    }
}
