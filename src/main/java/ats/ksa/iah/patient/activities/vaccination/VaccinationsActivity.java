/*
 * Shows the vaccination list for the patient of the currently selected account. onCreate builds
 * the screen and its RecyclerView first, then sends one request for the list along with the stored
 * JWT token. The callback fills the shared results list and attaches a VaccinationsAdapter, or
 * shows a message when the list is empty or the call fails. The loading dialog shown before the
 * request is dismissed on every path through the callback.
 */
package ats.ksa.iah.patient.activities.vaccination;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.core.activities.ParentActivity;
import ats.ksa.iah.core.net.ApiCaller;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.adapters.Vaccination.VaccinationsAdapter;
import ats.ksa.iah.patient.entity.patient.Patient;
import ats.ksa.iah.patient.entity.vaccination.Vaccination;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VaccinationsActivity extends ParentActivity {

    private RecyclerView lvVaccinations;
    private LinearLayoutManager mLayoutManager;

    private int patientID;
    private ArrayList<Vaccination> results;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before updateResults, because the request reads patientID and the
        // callback writes into results and lvVaccinations, all of which are set in initViews.
        initViews();
        updateResults();
    }

    private void initViews() {
        if(Settings.getInstance(VaccinationsActivity.this).getDoctorEntity() != null){
            patientID = Settings.getInstance(VaccinationsActivity.this).getSelectedAccount().getPatientId();
            // initialViews receives the layout and the title string, and lvVaccinations is looked
            // up only after that call.
            initialViews(R.layout.activity_vaccinations, getString(R.string.vaccinations));
        }else {
            patientID = Settings.getInstance(VaccinationsActivity.this).getSelectedAccount().getPatientId();
            initialViews(R.layout.activity_vaccinations, getString(R.string.vaccinations));
        }
        // The list starts empty; the callback appends the server rows to it and hands this same
        // list to the adapter.
        results = new ArrayList<>();

        lvVaccinations = (RecyclerView) findViewById(R.id.lvVaccinations);
        mLayoutManager = new LinearLayoutManager(this);
        lvVaccinations.setLayoutManager(mLayoutManager);
    }


    private void updateResults() {
        showLoadingDialog();

        final int language = Settings.getInstance(VaccinationsActivity.this).getLanguage();

        // The request body asks for page 1 with a page size of 1000, so one call returns at most
        // 1000 records for this patient in the stored language id.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("companyNo", -1);
        jsonObject.addProperty("patientId", patientID);
        jsonObject.addProperty("langId", language);
        jsonObject.addProperty("currPageNo", 1);
        jsonObject.addProperty("pageSizeNo", 1000);

        // enqueue runs the call asynchronously, and Retrofit on Android delivers onResponse and
        // onFailure on the main thread, so the callbacks can touch views directly.
        ApiCaller.getRequestApi().getVaccinations(Settings.getInstance(VaccinationsActivity.this).getJwtToken(), jsonObject)
                .enqueue(new Callback<List<Vaccination>>() {
                    @Override
                    public void onResponse(Call<List<Vaccination>> call, Response<List<Vaccination>> response) {
                        try {
                            // A null body, which Retrofit gives for a non-success HTTP status,
                            // throws here and is caught below, so it shows the same
                            // service-problem message as a network failure.
                            if(response.body().size()!=0){
                                results.size();
                                results.addAll(response.body());
                                VaccinationsAdapter vaccinationsAdapter = new VaccinationsAdapter(VaccinationsActivity.this, results);
                                lvVaccinations.setAdapter(vaccinationsAdapter);
                            }else{
                                showMessage(getString(R.string.no_data_to_show), "FINISH");
                            }

                        } catch (Exception e) {
                            showMessage(getString(R.string.service_problem), "FINISH");
                        } finally {
                            dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Vaccination>> call, Throwable t) {
                        dismissLoadingDialog();
                        // onFailure covers network and conversion failures; it closes the dialog
                        // before showing the message.
                        showMessage(getString(R.string.service_problem), "FINISH");
                    }
                });
    }


    /**
     * The body is empty, so switching account does not reload the list; patientID keeps the value
     * read in onCreate.
     */
    @Override
    public void onChangedAccount(Patient acc) {
    }
}
