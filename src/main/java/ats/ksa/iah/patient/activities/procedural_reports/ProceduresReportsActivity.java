/*
 * Lists the selected patient's procedural reports in a RecyclerView, fetched by one request when
 * the screen opens. initViews must run first because it sets patientID, the empty list and the
 * RecyclerView that the response callback fills. The response rows are appended to
 * proceduralReports and a new ProceduresReportsAdapter is attached over that list. An empty result
 * shows a no-data message instead, and failures show a service-problem message.
 */
package ats.ksa.iah.patient.activities.procedural_reports;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.core.activities.ParentActivity;
import ats.ksa.iah.core.net.ApiCaller;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.adapters.procedure_reports.ProceduresReportsAdapter;
import ats.ksa.iah.patient.entity.patient.Patient;
import ats.ksa.iah.patient.entity.procedure_reports.ProcedureReport;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProceduresReportsActivity extends ParentActivity {
    private ArrayList<ProcedureReport> proceduralReports;
    private RecyclerView rvProceduresReports;
    private static final int PAGE_SIZE = 1000;
    /**
     * currentPage stays 1 here, so with PAGE_SIZE 1000 only the first 1000 reports are requested.
     */
    private int currentPage = 1;
    int patientID;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        // Passing true makes the call show the loading dialog; the callbacks dismiss it whether or
        // not it was shown.
        updateProceduralReports(true);
    }

    private void initViews() {
        // Both branches read the same patient id and inflate the same layout.
        if (Settings.getInstance(this).getDoctorEntity() != null) {
            patientID = Settings.getInstance(this).getSelectedAccount().getPatientId();
            initialViews(R.layout.activity_procedural_reports, getString(R.string.procedural_reports));
        } else {
            patientID = Settings.getInstance(this).getSelectedAccount().getPatientId();
            initialViews(R.layout.activity_procedural_reports, getString(R.string.procedural_reports));
        }
        proceduralReports = new ArrayList<>();
        rvProceduresReports = (RecyclerView) findViewById(R.id.rvProceduresReports);
        rvProceduresReports.setLayoutManager(new LinearLayoutManager(this));

    }

    private void updateProceduralReports(final boolean showProgressDialog) {

        if (showProgressDialog) {
            showLoadingDialog();
        }

        int langID = Settings.getInstance(this).getLanguage();
        JsonObject object = new JsonObject();
        object.addProperty("patientId", patientID);
        object.addProperty("langId", langID);
        object.addProperty("currPageNo", currentPage);
        object.addProperty("pageSizeNo", PAGE_SIZE);

        ApiCaller.getRequestApi().get_procedures_path(
                Settings.getInstance(ProceduresReportsActivity.this).getJwtToken(),
                object
        ).enqueue(new Callback<List<ProcedureReport>>() {
            @Override
            public void onResponse(Call<List<ProcedureReport>> call, Response<List<ProcedureReport>> response) {

                try {
                    // A null body, as Retrofit gives for a non-successful HTTP response, throws
                    // here and is reported through the catch as a service problem.
                    if (response.body().size() == 0) {
                        dismissLoadingDialog();
                        showMessage(getString(R.string.no_data_to_show), "FINISH");
                        return;
                    }
                    // Rows are appended rather than replaced, so a second call on the same
                    // instance would show both batches in one list.
                    proceduralReports.addAll(response.body());
                    ProceduresReportsAdapter adapter = new ProceduresReportsAdapter(getContext(), proceduralReports);
                    rvProceduresReports.setAdapter(adapter);
                    dismissLoadingDialog();
                } catch (Exception es) {
                    dismissLoadingDialog();

                    showMessage(getString(R.string.service_problem));
                }
            }

            @Override
            public void onFailure(Call<List<ProcedureReport>> call, Throwable t) {

                dismissLoadingDialog();
                showMessage(getString(R.string.service_problem));
            }
        });


    }


    /**
     * Account changes are ignored, so the list keeps the patient it was opened for.
     */
    @Override
    public void onChangedAccount(Patient selectedAccount) {

    }


}
