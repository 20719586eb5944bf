/*
 * Shows the detail rows of one lab order for the selected patient, with optional buttons to open
 * or share the order's PDF report. The company, order, clinic, sequence, report and lab type
 * values come from the launching intent. A lab type of 0 stops setup, and otherwise initViews must
 * run before getResultDetails, because the request and its callback use the patientID, details
 * list and RecyclerView that initViews sets up. The JSON array that comes back is turned into
 * LabResultDetails objects, which are then shown through LabResultDetailsAdapter.
 */
package ats.ksa.iah.patient.activities.lab;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.core.activities.ParentActivity;
import ats.ksa.iah.core.net.ApiCaller;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.core.utils.PDFHandler;
import ats.ksa.iah.core.utils.Utils;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.activities.MainActivity2;
import ats.ksa.iah.patient.adapters.lab.LabResultDetailsAdapter;
import ats.ksa.iah.patient.entity.lab.LabResultDetails;
import ats.ksa.iah.patient.entity.patient.Patient;
import ats.ksa.iah.patient.views.TextViewCustom;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LabResultDetailsActivity extends ParentActivity {
    int patientID;
    private RecyclerView lvResultDetails;
    private LinearLayoutManager mLayoutManager;
    private ArrayList<LabResultDetails> details;
    private String clinicNo;
    private String sequenceNo;
    private int labType;
    private LinearLayout llPDF;
    private String reportName;
    private String reportParams;
    private boolean showPdfOptions;
    private int companyId;
    int orderNo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When an extra is absent, companyId defaults to -1 and orderNo and labType default to 0,
        // and the string fields stay null.
        companyId = getIntent().getIntExtra("companyId", -1);
        orderNo = getIntent().getIntExtra("orderNo", 0);
        clinicNo = getIntent().getStringExtra("clinicNo");
        sequenceNo = getIntent().getStringExtra("sequenceNo");
        reportName = getIntent().getStringExtra("reportName");
        reportParams = getIntent().getStringExtra("reportParams");
        labType = getIntent().getIntExtra("labType", 0);

        // A labType of 0, whether sent or defaulted, skips initViews and the request, so no list
        // or PDF buttons are set up.
        if (labType == 0) {
            showMessage(getString(R.string.invalid_type), "FINISH");
        } else {
            // Both report values must be non-null and non-empty; for example, reportName "x" with
            // reportParams "" leaves showPdfOptions false, and initViews hides the PDF row.
            if (reportName != null && reportName.length() > 0
                    && reportParams != null && reportParams.length() > 0) {
                showPdfOptions = true;
            }
            initViews();
            getResultDetails();
        }
    }

    @Override
    public void onChangedAccount(Patient patient) {
        goToActivityWithoutReturns(MainActivity2.class);
    }

    private void initViews() {
        // Both branches read patientID from the selected account and load the same layout and
        // title.
        if (Settings.getInstance(this).getDoctorEntity() != null) {
            patientID = Settings.getInstance(this).getSelectedAccount().getPatientId();
            initialViews(R.layout.activity_lab_result_details_one, getString(R.string.test_details));
        } else {
            patientID = Settings.getInstance(this).getSelectedAccount().getPatientId();
            initialViews(R.layout.activity_lab_result_details_one, getString(R.string.test_details));
        }

        llPDF = findViewById(R.id.llPDF);
        if (showPdfOptions) {
            TextViewCustom tvOpenPDF = findViewById(R.id.tvOpenPDF);
            tvOpenPDF.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.animateClickingButton(v);
                    // The open and share listeners differ only in the last argument to
                    // downloadAndViewPDF: false here, true for sharing.
                    new PDFHandler().downloadAndViewPDF(getContext(), companyId, reportName, reportParams, false);
                }
            });

            TextViewCustom tvSharePDF = findViewById(R.id.tvSharePDF);
            tvSharePDF.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.animateClickingButton(v);
                    new PDFHandler().downloadAndViewPDF(getContext(), companyId, reportName, reportParams, true);
                }
            });
        } else {
            llPDF.setVisibility(View.GONE);
        }


        // The list starts empty here and is filled only by the request callback, so it must exist
        // before getResultDetails runs.
        details = new ArrayList<>();
        lvResultDetails = findViewById(R.id.lvResultDetails);
        mLayoutManager = new LinearLayoutManager(this);
        lvResultDetails.setLayoutManager(mLayoutManager);
    }

    private void getResultDetails() {
        showLoadingDialog();
        int lang = Settings.getInstance(this).getLanguage();

        JsonObject params = new JsonObject();
        // companyNo, patientId and langId go out as strings and orderNo as a number; an absent
        // companyId extra is sent as "-1".
        params.addProperty("companyNo", companyId + "");
        params.addProperty("patientId", patientID + "");
        params.addProperty("sequenceNo", sequenceNo);
        params.addProperty("langId", lang + "");
        params.addProperty("clinicNo", clinicNo);
        params.addProperty("orderNo", orderNo);

        // Retrofit delivers this callback on the Android main thread, which is why it can touch
        // the RecyclerView and dialogs directly.
        ApiCaller.getRequestApi().getLabTestDetails(Settings.getInstance(this).getJwtToken(), params).enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                try {
                    // The Gson array is re-parsed into an org.json JSONArray through its string
                    // form, and a null body throws here and lands in the catch block.
                    JSONArray jArr = new JSONArray(response.body().toString());
                    if (jArr.length() != 0) {
                        for (int i = 0; i < jArr.length(); i++) {
                            LabResultDetails labResultDetails = new LabResultDetails(jArr.getJSONObject(i));
                            details.add(labResultDetails);
                        }
                        // The adapter is created only after every row has parsed, and it receives
                        // patientID and labType along with the list.
                        LabResultDetailsAdapter searchAdapter = new LabResultDetailsAdapter(LabResultDetailsActivity.this, patientID, details, labType);
                        lvResultDetails.setAdapter(searchAdapter);
                    } else {
                        dismissLoadingDialog();
                        showMessage(getString(R.string.no_data_to_show), "FINISH");
                    }

                } catch (Exception ex) {
                    // Any row that fails to parse ends up here, so no adapter is set, even though
                    // earlier rows are already in details.
                    showMessage(getString(R.string.service_problem), "FINISH");
                } finally {
                    // The finally block dismisses the loading dialog on the success, empty and
                    // error paths alike.
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                // Network or conversion failures get the same service-problem message as parse
                // errors.
                dismissLoadingDialog();
                showMessage(getString(R.string.service_problem), "FINISH");
            }
        });
    }

}
