/*
 * Shows radiology images. It reads identifiers from the Intent extras set by
 * RadDetailsActivity.openImageHandler, asks the server for a viewer URL and loads that URL into a
 * WebView while a progress bar is showing. initViews reads the extras and looks up the views
 * before calling getPacUrl, because the callback uses both progressBar and webViewImage. The
 * progress bar is hidden on each outcome of the request: page finished, null body, non-zero key,
 * JSON error or network failure. A change of account sends the user to MainActivity2.
 */
package ats.ksa.iah.patient.activities.rad;

import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import ats.ksa.iah.core.activities.ParentActivity;
import ats.ksa.iah.core.net.ApiCaller;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.activities.MainActivity2;
import ats.ksa.iah.patient.entity.patient.Patient;

import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RadImageActivity extends ParentActivity {
    WebView webViewImage;
    int orderNo, sequenceNo, companyId, patientID;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        if (Settings.getInstance(this).getDoctorEntity() != null) {
            initialViews(R.layout.activity_rad_image, getString(R.string.test_details));
        } else {
            initialViews(R.layout.activity_rad_image, getString(R.string.test_details));
        }
        // These keys must match the ones RadDetailsActivity puts. A missing extra becomes 0 and is
        // still sent to the server.
        patientID = getIntent().getIntExtra("patientId", 0);
        companyId = getIntent().getIntExtra("companyId", 0);
        orderNo = getIntent().getIntExtra("orderNo", 0);
        sequenceNo = getIntent().getIntExtra("sequenceNo", 0);
        progressBar=findViewById(R.id.progressBar);
        webViewImage = findViewById(R.id.webViewImage);
        getPacUrl();
    }

    @Override
    public void onChangedAccount(Patient patient) {
        goToActivityWithoutReturns(MainActivity2.class);
    }




    /**
     * Sends the company, order, sequence and patient ids under the names the server expects, and
     * asks it for a viewer URL.
     */
    private void getPacUrl() {
        JsonObject jo = new JsonObject();
        jo.addProperty("companyNo", companyId);
        jo.addProperty("orderNo", orderNo);
        jo.addProperty("sequenceNo", sequenceNo);
        jo.addProperty("patientId", patientID);
        ApiCaller.getRequestApi().getPacUrl(Settings.getInstance(this).getJwtToken(), jo).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> callB, Response<JsonObject> responseB) {
                try {
                    // A null body, for example from a non-2xx response, ends the wait with the
                    // generic error.
                    if (responseB.body() == null) {
                        progressBar.setVisibility(View.GONE);
                        showMessage(getString(R.string.service_problem));
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(responseB.body().toString());
                    // A key of 0 means value holds the URL to load. Any other key means value
                    // holds a message, which is shown to the user as it is.
                    if (jsonObject.getInt("key") == 0) {
                        // These settings are applied before loadUrl so that they take effect for
                        // the loaded page's scripts and storage.
                        webViewImage.getSettings().setJavaScriptEnabled(true);
                        webViewImage.getSettings().setDomStorageEnabled(true);
                        webViewImage.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                        webViewImage.setWebViewClient(new WebViewClient() {
                            @Override
                            public void onPageFinished(WebView view, String url) {
                                // The spinner stays visible until the WebView reports that the
                                // page has finished loading.
                                progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
                                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
                                String message = getString(R.string.open_ssl_link_any_way);

                                builder.setMessage(message);
                                builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // ignore SSL certificate errors
                                        handler.proceed();

                                    }
                                });

                                builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        handler.cancel();
                                        finish();
                                    }
                                });
                                final androidx.appcompat.app.AlertDialog dialog = builder.create();
                                dialog.show();
                            }
                        });
                        // A missing value throws JSONException and is handled by the catch below.
                        webViewImage.loadUrl(jsonObject.getString("value"));
                    } else {
                        // The server returned a non-zero key, so its message text is shown in
                        // place of the generic error.
                        progressBar.setVisibility(View.GONE);
                        showMessage(jsonObject.getString("value"));
                    }
                } catch (JSONException e) {
                    // Reached when key or value is missing or of the wrong type.
                    progressBar.setVisibility(View.GONE);
                    showMessage(getString(R.string.service_problem));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> callB, Throwable t) {
                // Network or conversion failure. No retry is made, and the screen stays open with
                // the error message.
                progressBar.setVisibility(View.GONE);
                showMessage(getString(R.string.service_problem));
            }
        });
    }
}
