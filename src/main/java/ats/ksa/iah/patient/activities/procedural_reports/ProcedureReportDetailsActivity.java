/*
 * Loads one procedure's report for the selected patient and shows its HTML result text, plus open
 * and share actions for a PDF when the server supplies report details. onCreate builds the views,
 * reads the procedure number from the launching intent under P_PROCEDURE_NO, then sends a single
 * request whose first returned row drives the whole screen. The PDF buttons capture the company
 * id, report name and parameters from that row and pass them to PDFHandler. Switching account
 * leaves this screen for MainActivity2.
 */
package ats.ksa.iah.patient.activities.procedural_reports;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;

import ats.ksa.iah.core.activities.ParentActivity;
import ats.ksa.iah.core.net.ApiCaller;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.core.utils.PDFHandler;
import ats.ksa.iah.core.utils.Utils;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.activities.MainActivity2;
import ats.ksa.iah.patient.entity.patient.Patient;
import ats.ksa.iah.patient.entity.procedure_reports.ProcedureReportDetails;
import ats.ksa.iah.patient.views.TextViewCustom;

import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProcedureReportDetailsActivity extends ParentActivity {

    private String procedureNo, generatedReportName;
    /**
     * Intent extra key; callers must put the procedure number under it, or procedureNo is null
     * when the request body is built.
     */
    public static final String P_PROCEDURE_NO = "P_PROCEDURE_NO";
    public static final String REPORT_NAME = "reportName";
    public static final String REPORT_PARAMETERS = "reportParams";
    TextViewCustom tvResult, tvOpenPDF, tvSharePDF;
    int patientID;

    @Override
    public void onChangedAccount(Patient selectedAccount) {
        // patientID and procedureNo were taken for the previous account, so the screen is left
        // rather than reloaded.
        goToActivityWithoutReturns(MainActivity2.class);
    }

    private static final int PAGE_SIZE = 1000;
    /**
     * With currentPage fixed at 1 and PAGE_SIZE 1000, the request asks for the first 1000 rows,
     * though only the first row is read.
     */
    private int currentPage = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        // Read after initViews and before getProcedureDetails, which puts it into the request
        // body.
        procedureNo = getIntent().getStringExtra(P_PROCEDURE_NO);

        getProcedureDetails();
    }

    private void initViews() {
        // Both branches read the selected account's patientId and inflate the same layout.
        if (Settings.getInstance(this).getDoctorEntity() != null) {
            patientID = Settings.getInstance(this).getSelectedAccount().getPatientId();
            initialViews(R.layout.activity_procedure_report_details, getString(R.string.procedure_details));
        } else {
            patientID = Settings.getInstance(this).getSelectedAccount().getPatientId();
            initialViews(R.layout.activity_procedure_report_details, getString(R.string.procedure_details));
        }
        tvResult = (TextViewCustom) findViewById(R.id.tvResult);
        tvOpenPDF = (TextViewCustom) findViewById(R.id.tvOpenPDF);
        tvSharePDF = (TextViewCustom) findViewById(R.id.tvSharePDF);

    }

    /**
     * Shows the loading dialog, and every callback path dismisses it before returning or showing a
     * message.
     */
    private void getProcedureDetails() {
        showLoadingDialog();
        int langID = Settings.getInstance(this).getLanguage();
        JsonObject object = new JsonObject();
        object.addProperty("patientId", patientID);
        object.addProperty("procedureNo", procedureNo);
        object.addProperty("langId", langID);
        object.addProperty("currPageNo", currentPage);
        object.addProperty("pageSizeNo", PAGE_SIZE);

        ApiCaller.getRequestApi().get_procedure_details_path(
                Settings.getInstance(ProcedureReportDetailsActivity.this).getJwtToken(),
                object
        ).enqueue(new Callback<List<ProcedureReportDetails>>() {
            @Override
            public void onResponse(Call<List<ProcedureReportDetails>> call, Response<List<ProcedureReportDetails>> response) {

                try {
                    // An empty list hides both PDF buttons and leaves the result text blank.
                    if (response.body().size() == 0) {
                        dismissLoadingDialog();
                        showMessage(getString(R.string.not_found_a_results));
                        tvOpenPDF.setVisibility(View.GONE);
                        tvSharePDF.setVisibility(View.GONE);
                        return;
                    }
                    final String reportName = response.body().get(0).getREPORT_NAME();
                    final String reportParams = response.body().get(0).getREPORT_PARAMETERS();

                    // The PDF row is shown only when both name and parameters are non-empty;
                    // otherwise it is hidden, so a screen with result text but no report has no
                    // PDF actions.
                    if (reportName != null && reportName.length() > 0 && reportParams != null && reportParams.length() > 0) {
                        // Captured as final locals so the click listeners below use this row's
                        // values on every later tap.
                        final int companyId = response.body().get(0).getCOMPANY_ID();
                        ((LinearLayout)findViewById(R.id.llPDF)).setVisibility(View.VISIBLE);
                        ((TextViewCustom)findViewById(R.id.tvOpenPDF)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Utils.animateClickingButton(v);
                                // The open button passes false and the share button passes true;
                                // that flag is the only difference between the two actions.
                                new PDFHandler().downloadAndViewPDF(getContext(), companyId, reportName, reportParams, false);
                            }
                        });
                        ((TextViewCustom)findViewById(R.id.tvSharePDF)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Utils.animateClickingButton(v);
                                new PDFHandler().downloadAndViewPDF(getContext(), companyId, reportName, reportParams, true);
                            }
                        });
                    }else {
                        ((LinearLayout)findViewById(R.id.llPDF)).setVisibility(View.GONE);
                    }
                    // A null result throws below and is reported as a service problem, after the
                    // PDF row may already be visible. The label replacement changes only label
                    // tags, so "<label>Done</label>" becomes "<p>Done</p>", and other occurrences
                    // of "label" in the markup or text stay as they are.
                    String resultHtml = response.body().get(0).getRESULT();

                    /***
                     * Replace label tags with p tags.
                     */

                    resultHtml = resultHtml.replaceAll("<(/?)label\\b", "<$1p");
                    // FROM_HTML_MODE_COMPACT needs API 24 (N), so older devices use the
                    // one-argument fromHtml.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        tvResult.setText(Html.fromHtml(resultHtml, Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        tvResult.setText(Html.fromHtml(resultHtml));
                    }
                    dismissLoadingDialog();

                } catch (Exception es) {
                    // Any exception thrown above, including from a null body, ends here with the
                    // dialog closed and a service-problem message.
                    dismissLoadingDialog();
                    showMessage(getString(R.string.service_problem));
                }
            }

            @Override
            public void onFailure(Call<List<ProcedureReportDetails>> call, Throwable t) {
                dismissLoadingDialog();
                showMessage(getString(R.string.service_problem));
            }
        });
    }
}
