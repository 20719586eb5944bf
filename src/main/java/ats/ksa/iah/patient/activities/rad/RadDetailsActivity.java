/*
 * Shows one radiology result. It reads the order identifiers, report name and report parameters
 * from the launching Intent, fetches the result HTML from the server and renders it in a WebView.
 * Buttons open or share the report as a PDF, or start RadImageActivity for the images. onCreate
 * must call initViews before getReportDetails, because the response callback changes the views
 * that initViews looks up. The Intent values are kept in instance fields that the PDF click
 * handlers and openImageHandler read later. A change of account sends the user to MainActivity2.
 */
package ats.ksa.iah.patient.activities.rad;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import ats.ksa.iah.core.activities.ParentActivity;
import ats.ksa.iah.core.net.ApiCaller;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.core.utils.PDFHandler;
import ats.ksa.iah.core.utils.Utils;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.activities.MainActivity2;
import ats.ksa.iah.patient.entity.patient.Patient;
import ats.ksa.iah.patient.views.TextViewCustom;

import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RadDetailsActivity extends ParentActivity {

    /**
     * Intent extra keys the launching screen must use. A missing int extra reads as 0 and a
     * missing string as null.
     */
    public static final String REPORT_NAME = "reportName";
    public static final String REPORT_PARAMETERS = "reportParams";
    public static final String COMPANY_ID = "p_company_id";
    public static final String SEQUENCE_NO = "p_sequence_no";
    public static final String ORDER_NO = "p_order_no";
    public static final String SECTION_NO = "p_section_no";
    public static final String REPEAT_NO = "p_repeat_no";
    public static final String SERVICE_ITEM = "p_service_item";
    /**
     * patientID comes from the selected account, not the Intent. sequenceNo is not sent in the
     * details request and is only forwarded to the image screen.
     */
    int companyId, orderNo, sequenceNo, sectionNo, repeatNo, serviceItem, patientID;
    WebView tvResult;
    private String reportName, reportParams, generatedReportName;
    TextViewCustom tvOpenPDF, tvSharePDF, tvOpenImage;

    @Override
    public void onChangedAccount(Patient patient) {
        goToActivityWithoutReturns(MainActivity2.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        companyId = getIntent().getIntExtra(COMPANY_ID, 0);
        orderNo = getIntent().getIntExtra(ORDER_NO, 0);
        sequenceNo = getIntent().getIntExtra(SEQUENCE_NO, 0);
        sectionNo = getIntent().getIntExtra(SECTION_NO, 0);
        repeatNo = getIntent().getIntExtra(REPEAT_NO, 0);
        serviceItem = getIntent().getIntExtra(SERVICE_ITEM, 0);
        reportName = getIntent().getStringExtra(REPORT_NAME);
        reportParams = getIntent().getStringExtra(REPORT_PARAMETERS);
        getReportDetails();
    }

    private void initViews() {
        if (Settings.getInstance(this).getDoctorEntity() != null) {
            // Both branches set the same patient id and layout.
            patientID = Settings.getInstance(this).getSelectedAccount().getPatientId();
            initialViews(R.layout.activity_rad_details, getString(R.string.test_details));
        } else {
            patientID = Settings.getInstance(this).getSelectedAccount().getPatientId();
            initialViews(R.layout.activity_rad_details, getString(R.string.test_details));
        }
        tvResult = findViewById(R.id.tvResult);
        tvOpenPDF = findViewById(R.id.tvOpenPDF);
        tvSharePDF = findViewById(R.id.tvSharePDF);
        tvOpenImage = findViewById(R.id.tvOpenImage);
        tvOpenPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.animateClickingButton(v);
                PDFHandler pdfHandler = new PDFHandler();
                // Passes the report name and parameters read from the Intent, so the PDF request
                // depends on those extras being present.
                pdfHandler.downloadAndViewPDF(RadDetailsActivity.this, companyId, reportName, reportParams, false);
            }
        });
        tvSharePDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.animateClickingButton(v);
                PDFHandler pdfHandler = new PDFHandler();
                // Same call as the open handler, except that the final argument is true instead of
                // false.
                pdfHandler.downloadAndViewPDF(RadDetailsActivity.this, companyId, reportName, reportParams, true);
            }
        });
    }


    /**
     * Builds the details request from the Intent values. sectionNo is sent under the name
     * clinicNo, and sequenceNo is not sent at all.
     */
    private void getReportDetails() {
        int langID = Settings.getInstance(this).getLanguage();
        JsonObject jo = new JsonObject();
        jo.addProperty("companyNo", companyId);
        jo.addProperty("langId", langID);
        jo.addProperty("orderNo", orderNo);
        jo.addProperty("clinicNo", sectionNo);
        jo.addProperty("repeatNo", repeatNo);
        jo.addProperty("serviceItem", serviceItem);
        // The request is asynchronous and authenticated with the stored JWT token. Retrofit on
        // Android runs the callback on the main thread, so the views can be updated directly.
        ApiCaller.getRequestApi().getRadDetails(Settings.getInstance(RadDetailsActivity.this).getJwtToken(), jo).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> callB, Response<JsonObject> responseB) {
                // A null body, as Retrofit gives for a non-2xx response, shows the generic error
                // and leaves the WebView empty.
                if (responseB.body() == null) {
                    showMessage(getString(R.string.service_problem));
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(responseB.body().toString());
                    // Only a key of -1 hides both PDF buttons. Any other key leaves them as the
                    // layout defines them.
                    if (jsonObject.getInt("key") == -1) {
                        tvOpenPDF.setVisibility(View.GONE);
                        tvSharePDF.setVisibility(View.GONE);
                    }

                    // The image button is shown only when radUrlsStatus is exactly 1.
                    if (jsonObject.getInt("radUrlsStatus") == 1) {
                        tvOpenImage.setVisibility(View.VISIBLE);
                    } else {
                        tvOpenImage.setVisibility(View.GONE);
                    }
                    // The value field is HTML and is rendered directly as UTF-8 text.
                    tvResult.loadData(jsonObject.getString("value"), "text/html; charset=utf-8", "UTF-8");
                } catch (JSONException e) {
                    showMessage(getString(R.string.service_problem));
                }


            }


            @Override
            public void onFailure(Call<JsonObject> callB, Throwable t) {
                showMessage(getString(R.string.service_problem));
            }
        });
    }

    /**
     * Takes a View so it can act as a click handler. The extra keys must match the ones
     * RadImageActivity reads in its initViews.
     */
    public void openImageHandler(View view) {
        Utils.animateClickingButton(view);
        Intent intent = new Intent(this, RadImageActivity.class);
        intent.putExtra("companyId", companyId);
        intent.putExtra("patientId", patientID);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("sequenceNo", sequenceNo);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

}
