/*
 * Runs the card payment step of a tele-consultation: it reads the meeting, payment, amount and
 * company from the launching intent and asks the server for a checkout session. It then shows a
 * generated HTML page in a WebView that loads the gateway's hosted checkout script. The WebView
 * client watches for navigations to three callback links: error and cancel show a decline panel,
 * and complete starts a server payment check. A good check shows a success panel and opens the
 * waiting screen four seconds later. A failed check shows the message, asks the server for the
 * meeting's payment status and then goes to the tele home screen. Both back controls ask for
 * confirmation first and, if confirmed, cancel the meeting encounter on the server.
 */
package ats.ksa.iah.patient.activities.tele;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ats.ksa.iah.core.activities.BaseActivity;
import ats.ksa.iah.core.activities.ParentActivity;
import ats.ksa.iah.core.net.ApiCaller;
import ats.ksa.iah.core.net.web_services.ApiHandler;
import ats.ksa.iah.core.net.web_services.my_lib.listeners.ObjectCallbackListener;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.activities.MainActivity2;
import ats.ksa.iah.patient.activities.tele.home.TeleHome;
import ats.ksa.iah.patient.entity.patient.Patient;
import ats.ksa.iah.patient.entity.tele.MastercardSession;
import ats.ksa.iah.patient.views.TextViewCustom;

import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TelePayment extends ParentActivity {

    /**
     * The error and cancel links stay fixed and are matched only against navigations inside the
     * WebView. The fields are not final because loadPaymentPage replaces the complete link with
     * the session's return URL.
     */
    private String ON_ERROR_CALL_BACK_LINK = "https://www.callback-host.example/onError";
    private String ON_CANCEL_CALL_BACK_LINK = "https://www.callback-host.example/onCancel";
    private String ON_COMPLETE_CALL_BACK_LINK = "https://www.callback-host.example/onComplete";

    private String meetingId;
    private String paymentId;
    private String amount;
    /**
     * Set from the "companyId" extra, which defaults to -1 when absent, and sent as companyNo in
     * the check and cancel requests.
     */
    private int companyId;
    /**
     * Null until the session request succeeds; loadPaymentPage reads it, so it must only run after
     * the assignment in onResponse.
     */
    private MastercardSession session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        meetingId = getIntent().getStringExtra("meetingId");
        paymentId = getIntent().getStringExtra("paymentId");
        amount = getIntent().getStringExtra("amount");
        companyId = getIntent().getIntExtra("companyId", -1);
        // Views are set up before the request so the loading dialog and back button exist when the
        // session callback arrives.
        initViews();
        getNewSession();
    }

    private void initViews() {
        // The toolbar title appends the selected account's name, in the chosen language, in
        // brackets.
        initialViews(R.layout.activity_tele_payment, getString(R.string.tele_consultation) + " (" + Settings.getInstance(this).getSelectedAccount().getNameByLang(Settings.getInstance(this).getLanguage()) + ")");
        // The toolbar back icon goes through the same confirmation as the system back button, so
        // neither can leave without the cancel prompt.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelTheProcessConfirmation();
            }
        });
    }

    /**
     * Asks the server to create a checkout session for this meeting and payment, tagged with
     * device name "android". Any failure or a null response goes to errorHappened, and the WebView
     * is never loaded.
     */
    private void getNewSession() {
        showLoadingDialog();
        int patientId = Settings.getInstance(this).getSelectedAccount().getPatientId();
        int langId = Settings.getInstance(this).getLanguage();

        ApiHandler.getInstance(this).createMastercardSession(companyId, langId, meetingId, patientId, paymentId, amount, "android", new ObjectCallbackListener() {
            @Override
            public void onFailure(String errorMessage) {
                errorHappened();
            }

            @Override
            public void onResponse(JSONObject response) {
                if (response == null) {
                    errorHappened();
                    return;
                }
                // The response is wrapped before loadPaymentPage, which pulls every checkout field
                // from this object.
                session = new MastercardSession(response);
                loadPaymentPage();
            }
        });
    }

    private void loadPaymentPage() {
        WebView wvPayment = findViewById(R.id.wvPayment);
        // This has to run before getHtmlCode, because the page's data-complete attribute is built
        // from this field. The interceptor below then compares against the same value.
        ON_COMPLETE_CALL_BACK_LINK = session.getReturnSuccessUrl();
        String html = getHtmlCode(session.getSessionId(), session.getMerchantId(), session.getMerchantName(),
                session.getCurrency(), session.getVersion(), session.getMeetingId(), session.getLocale(),
                session.getServiceName(), session.getAmount(), session.getMerchantPhone(), session.getMerchantLogo());
        WebSettings webSettings = wvPayment.getSettings();
        // The page is only a script tag plus a configure call, so without JavaScript nothing would
        // render. DOM storage and pop-up windows are turned on for the checkout script as well.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDomStorageEnabled(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        wvPayment.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The query string is removed before comparing, so a callback link followed by
                // "?result=1" still matches, and letter case is ignored.
                String url = request.getUrl().toString().split("\\?")[0];
                if (url.equalsIgnoreCase(ON_ERROR_CALL_BACK_LINK)) {
                    Log.d("URL", "on error");
                    showDeclineProcess();
                } else if (url.equalsIgnoreCase(ON_CANCEL_CALL_BACK_LINK)) {
                    Log.d("URL", "on cancel");
                    showDeclineProcess();
                } else if (url.equalsIgnoreCase(ON_COMPLETE_CALL_BACK_LINK)) {
                    checkPaymentStatus();
                } else {
                    // Any other URL is loaded in this same WebView, with its full query string.
                    view.loadUrl(request.getUrl().toString());
                    Log.d("URL", "URL " + url);
                }
                // Returning true in every branch means the WebView never navigates by itself.
                // Unmatched links are loaded through the explicit loadUrl call above, and the
                // three callback links are never loaded.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                Log.d("onReceivedError", "onReceivedError :" + error);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every page load, including later checkout pages. It closes the dialog
                // opened in getNewSession or checkPaymentStatus.
                dismissLoadingDialog();
            }
        });
        // The HTML is loaded as a string. With a null base URL, relative links in the page have
        // nothing to resolve against, so the script source is an absolute https address.
        wvPayment.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    /**
     * Builds the checkout page. Values in HTML attributes pass through htmlAttribute, string
     * values in the script become JSON string literals through JSONObject.quote, and the amount
     * goes through jsNumber. The window.onload handler opens the payment page once the script has
     * loaded and been configured.
     */
    private String getHtmlCode(String sessionId, String merchantId, String merchantName, String currency, String version
            , String meetingId, String locale, String serviceName, String amount, String merchantPhone, String merchantLogo) {
        String lines = "<html>" +
                "    <head>" +
                "        <script src=\"https://samba.gateway.mastercard.com/checkout/version/" + htmlAttribute(Uri.encode(version)) + "/checkout.js\"" +

                "                data-error=\"" + htmlAttribute(ON_ERROR_CALL_BACK_LINK) + "\"" +
                "                data-cancel=\"" + htmlAttribute(ON_CANCEL_CALL_BACK_LINK) + "\"" +
                "\t\t\t\tdata-complete=\"" + htmlAttribute(ON_COMPLETE_CALL_BACK_LINK) + "\">" +
                "        </script>" +
                "        <script type=\"text/javascript\">" +
                "            Checkout.configure({" +
                "                merchant: " + JSONObject.quote(merchantId) + "," +
                "                order: {" +
                "                    amount: " + jsNumber(amount) + "," +
                "                    currency: " + JSONObject.quote(currency) + "," +
                "                    description: " + JSONObject.quote(serviceName) + "," +
                "                    id: " + JSONObject.quote(meetingId) +
                "                },                interaction: {" +
                "\t\t\t\t   operation:'PURCHASE'," +
                "                    merchant: {" +
                "                        name: " + JSONObject.quote(merchantName) + ",\t\t\t\t\t" +
                "\t\t\t\t\t\tphone  : " + JSONObject.quote(merchantPhone) + "," +
                "\t\t\t\t\t\tlogo   : " + JSONObject.quote(merchantLogo) +
                "                    }," +
                "\t\t\t\t\tlocale        : " + JSONObject.quote(locale) + "," +
                "\t\t\t\t\ttheme         : 'default'," +
                "\t\t\t\t\tdisplayControl: {" +
                "\t\t\t\t\t\tbillingAddress  : 'HIDE'," +
                "\t\t\t\t\t}                },\t\t\t\tsession: {" +
                "\t\t\t\t\tid: " + JSONObject.quote(sessionId) +
                "\t\t\t\t}" +
                "            });" +
                "\t\t\twindow.onload = function() {" +
                "\t\t\t    Checkout.showPaymentPage();" +
                "\t\t\t}" +
                "        </script>" +
                "    </head>" +
                "    <body>" +
                "    </body>" +
                "</html>";
        return lines;
    }

    /**
     * Writes the value as a bare JavaScript number only if the trimmed text is an optional minus
     * sign followed by digits, with an optional fraction. For example " 150.00 " becomes 150.00,
     * while "1,500" fails the pattern and becomes the string literal "1,500".
     */
    private static String jsNumber(String value) {
        if (value != null && value.trim().matches("-?\\d+(\\.\\d+)?")) {
            return value.trim();
        }
        return JSONObject.quote(value);
    }

    /**
     * Returns "" for null. The ampersand is replaced first so the entities added afterwards are
     * not escaped again. For example, a"b becomes a&quot;b.
     */
    private static String htmlAttribute(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("&", "&amp;")
                .replace("\"", "&quot;")
                .replace("'", "&#39;")
                .replace("<", "&lt;")
                .replace(">", "&gt;");
    }

    /**
     * Called once the checkout page navigates to the complete link. It asks the server whether the
     * payment for this meeting went through, sending the same company, meeting, patient and
     * payment identifiers used to create the session.
     */
    private void checkPaymentStatus() {
        showLoadingDialog();
        int langId = Settings.getInstance(this).getLanguage();
        int patientId = Settings.getInstance(this).getSelectedAccount().getPatientId();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("companyNo", companyId);
        jsonObject.addProperty("langId", langId);
        jsonObject.addProperty("meetingId", meetingId);
        jsonObject.addProperty("patientId", patientId);
        jsonObject.addProperty("paymentId", paymentId);
        jsonObject.addProperty("deviceName", "android");
        String JwtToken = Settings.getInstance(this).getJwtToken();
        ApiCaller.getRequestApi().checkpaymentorder(JwtToken, jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // The dialog is closed first, inside the try, so it is already gone if any
                    // parsing below throws.
                    dismissLoadingDialog();
                    // A null body throws here and is handled by the catch, the same way as a parse
                    // error.
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    // An error counts only if the key is present, not JSON null and not empty.
                    // Every error path ends in chkMeetingPayStatus, after the user closes the
                    // message.
                    if (jsonObject.has("p_error") && !jsonObject.isNull("p_error") && jsonObject.getString("p_error").length() > 0) {
                        showMessage(jsonObject.getString("p_error"), new BaseActivity.OnShowMessageClickHandler() {
                            @Override
                            public void onFinish() {
                                chkMeetingPayStatus();
                            }
                        });
                    } else {
                        // Only the first VISIT entry is used. A missing or empty array, or a
                        // missing clinic name (read with getString), throws into the catch. The
                        // other three fields fall back to "" through optString.
                        JSONArray visitArray = jsonObject.optJSONArray("VISIT");
                        JSONObject VISIT = visitArray.getJSONObject(0);
                        String meeting_url = VISIT.optString("visit_meeting_urls");
                        String waitingCount = VISIT.optString("visit_attend_no");
                        String waitingTime = VISIT.optString("visit_waiting_time");
                        String clinicName = VISIT.getString("visit_clinic_name");
                        showSuccessProcess(meeting_url, waitingCount, waitingTime, clinicName);
                    }
                } catch (Exception e) {
                    showMessage(e.toString(), new BaseActivity.OnShowMessageClickHandler() {
                        @Override
                        public void onFinish() {
                            chkMeetingPayStatus();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                dismissLoadingDialog();
                showMessage(t.getMessage(), new BaseActivity.OnShowMessageClickHandler() {
                    @Override
                    public void onFinish() {
                        chkMeetingPayStatus();
                    }
                });
            }
        });
    }

    /**
     * Error and cancel share this panel. "Change method" puts the WebView back with whatever page
     * it holds. "Cancel transaction" goes to the main screen without the server cancel request,
     * which is sent only from the confirmation dialog.
     */
    private void showDeclineProcess() {
        findViewById(R.id.wvPayment).setVisibility(View.GONE);
        ((TextViewCustom) findViewById(R.id.tvAmountInDecline)).setText(amount + " " + getString(R.string.sr));
        findViewById(R.id.layoutDecline).setVisibility(View.VISIBLE);
        findViewById(R.id.tvChangeMethod).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.layoutDecline).setVisibility(View.GONE);
                findViewById(R.id.wvPayment).setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.tvCancelTransaction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToActivityWithoutReturns(MainActivity2.class);
            }
        });
    }

    /**
     * The success panel stays visible for 4000 ms before moving on to the waiting screen. The
     * visit values are captured by the delayed task.
     */
    private void showSuccessProcess(String meeting_url, String waitingCount, String waitingTime, String clinicName) {
        dismissLoadingDialog();
        findViewById(R.id.wvPayment).setVisibility(View.GONE);
        ((TextViewCustom) findViewById(R.id.tvAmountInSuccess)).setText(amount + " " + getString(R.string.sr));
        findViewById(R.id.layoutSuccess).setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                goToWaitScreen(meeting_url, waitingCount, waitingTime, clinicName);
            }
        }, 4000);
    }

    /**
     * Passes the meeting and visit details to the waiting screen, then finishes so that back from
     * there does not return to the payment page.
     */
    private void goToWaitScreen(String meeting_url, String waitingCount, String waitingTime, String clinicName) {
        Intent teleWaiting = new Intent(this, TeleWaiting.class);
        teleWaiting.putExtra("companyId", companyId);
        teleWaiting.putExtra("meetingId", meetingId);
        teleWaiting.putExtra("meeting_url", meeting_url);
        teleWaiting.putExtra("waitingCount", waitingCount);
        teleWaiting.putExtra("waitingTime", waitingTime);
        teleWaiting.putExtra("clinicName", clinicName);
        startActivity(teleWaiting);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The default behaviour is replaced entirely, so the system back button always asks for
        // confirmation instead of finishing the activity.
        showCancelTheProcessConfirmation();
    }

    private void showCancelTheProcessConfirmation() {
        final Dialog dialog = new Dialog(this, R.style.show_message_dialog_theme);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView. Because the dialog is not cancelable, only the Yes and No
        // buttons close it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_confirmation_message_dialog);

        ((TextViewCustom) dialog.findViewById(R.id.tvTitle)).setText(getString(R.string.are_you_sure_to_cancel_process));
        ((TextViewCustom) dialog.findViewById(R.id.tvNo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ((TextViewCustom) dialog.findViewById(R.id.tvYes)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                cancelTheProcessAndGoBackToHome();
            }
        });
        dialog.show();
    }

    /**
     * Asks the server to cancel this meeting's encounter. If the response has a non-empty
     * p_error_msgs, the message is shown and the screen stays put; otherwise the app opens the
     * main screen. Parse errors, a null body or a failed call all go to errorHappened.
     */
    private void cancelTheProcessAndGoBackToHome() {
        showLoadingDialog();
        int langId = Settings.getInstance(this).getLanguage();
        int patientId = Settings.getInstance(this).getSelectedAccount().getPatientId();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("companyNo", companyId);
        jsonObject.addProperty("langId", langId);
        jsonObject.addProperty("meetingId", meetingId);
        jsonObject.addProperty("patientId", patientId);
        jsonObject.addProperty("deviceName", "android");
        String JwtToken = Settings.getInstance(this).getJwtToken();
        ApiCaller.getRequestApi().cancelMeetingEncounters(JwtToken, jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    dismissLoadingDialog();
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    if (jsonObject.has("p_error_msgs") && jsonObject.getString("p_error_msgs").length() > 0) {
                        showMessage(jsonObject.getString("p_error_msgs"));
                    } else {
                        goToActivityWithoutReturns(MainActivity2.class);
                    }
                } catch (Exception e) {
                    errorHappened();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                errorHappened();
            }
        });
    }

    /**
     * Sends only the meeting id to ask the server for its payment status. Every path, whether
     * error message, success, exception or failed call, ends by opening the tele home screen.
     */
    private void chkMeetingPayStatus() {
        showLoadingDialog();
        Settings.getInstance(this).getLanguage();
        Settings.getInstance(this).getSelectedAccount().getPatientId();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("meetingId", meetingId);
        String JwtToken = Settings.getInstance(this).getJwtToken();
        ApiCaller.getRequestApi().chkMeetingPayStatus(JwtToken, jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    dismissLoadingDialog();
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    // The value is compared to the text "null" because optString turns a JSON null
                    // into that string; only a real non-empty message is shown before leaving.
                    if (jsonObject.has("p_error") && !jsonObject.optString("p_error").equals("null") && jsonObject.getString("p_error").length() > 0) {
                        showMessage(jsonObject.getString("p_error"), new BaseActivity.OnShowMessageClickHandler() {
                            @Override
                            public void onFinish() {
                                goToActivityWithoutReturns(TeleHome.class);
                            }
                        });
                    } else {
                        goToActivityWithoutReturns(TeleHome.class);
                    }
                } catch (Exception e) {
                    goToActivityWithoutReturns(TeleHome.class);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                showMessage(t.getMessage(), new BaseActivity.OnShowMessageClickHandler() {
                    @Override
                    public void onFinish() {
                        goToActivityWithoutReturns(TeleHome.class);
                    }
                });
            }
        });
    }

    /**
     * Left empty, so switching accounts has no effect on a payment already in progress.
     */
    @Override
    public void onChangedAccount(Patient selectedAccount) {
    }
}
