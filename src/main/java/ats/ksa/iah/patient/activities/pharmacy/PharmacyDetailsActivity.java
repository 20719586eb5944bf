/*
 * Shows the medications for one visit picked on the previous screen. onCreate reads the visit from
 * the medicationVisit extra and fills the header with its company, date, doctor and section name.
 * It then requests that visit's medications by company, patient, order and clinic numbers. The
 * returned list is bound through a PharmacyDetailsAdapter, and a failed call or an unreadable body
 * shows the service-problem message. A change of account leaves this screen for MainActivity2.
 */
package ats.ksa.iah.patient.activities.pharmacy;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.core.activities.ParentActivity;
import ats.ksa.iah.core.net.ApiCaller;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.core.utils.Utils;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.activities.MainActivity2;
import ats.ksa.iah.patient.adapters.pharmacy.PharmacyDetailsAdapter;
import ats.ksa.iah.patient.entity.patient.Patient;
import ats.ksa.iah.patient.entity.pharmacy.VisitMedication;
import ats.ksa.iah.patient.entity.timeline.TimeLineItem;
import ats.ksa.iah.patient.views.TextViewCustom;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PharmacyDetailsActivity extends ParentActivity {

    private ArrayList<VisitMedication> details;
    private TimeLineItem visit;
    private RecyclerView rvResultDetails;
    private LinearLayoutManager mLayoutManager;
    @Override
    public void onChangedAccount(Patient account) {
        goToActivityWithoutReturns(MainActivity2.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // visit must be set before initViews and getResultDetails, which both read it; without the
        // extra it is null and the first getter call throws.
        visit = (TimeLineItem) getIntent().getSerializableExtra("medicationVisit");
        initViews();
        getResultDetails();
    }

    private void initViews() {
        if (Settings.getInstance(this).getDoctorEntity() != null)
            initialViews(R.layout.activity_pharmacy_details, getString(R.string.medication_details));
        else
            initialViews(R.layout.activity_pharmacy_details, getString(R.string.medication_details));


        TextViewCustom tvCompanyName = findViewById(R.id.tvCompanyName);
        tvCompanyName.setText(visit.getCOMPANY_NAME());
        TextViewCustom tvDate = findViewById(R.id.tvDate);
        tvDate.setText(Utils.getDateLabel(visit.getSERVICE_DATE(), this, "dd-MM-yyyy"));
        TextViewCustom tvDoctorName = findViewById(R.id.tvDoctorName);
        tvDoctorName.setText(visit.getDOCTOR_NAME());
        TextViewCustom tvClinicName = findViewById(R.id.tvClinicName);
        tvClinicName.setText(visit.getSECTION_NAME());

        details = new ArrayList<>();
        rvResultDetails = findViewById(R.id.rvResultDetails);
        mLayoutManager = new LinearLayoutManager(this);
        rvResultDetails.setLayoutManager(mLayoutManager);
    }


    private void getResultDetails() {
        showLoadingDialog();
        int languageId = Settings.getInstance(this).getLanguage();

        JsonObject body = new JsonObject();
        // The keys here are companyNo and clinicNo, and clinicNo is filled from the visit's
        // section number.
        body.addProperty("companyNo", visit.getCOMPANY_ID());
        body.addProperty("patientId", Settings.getInstance(this).getSelectedAccount().getPatientId());
        body.addProperty("orderNo", visit.getORDER_NO());
        body.addProperty("clinicNo", visit.getSECTION_NO());
        body.addProperty("langId", languageId);



        Call<List<VisitMedication>> call = ApiCaller.getRequestApi().getVisitMedications(Settings.getInstance(this).getJwtToken(), body);

        call.enqueue(new Callback<List<VisitMedication>>() {
            @Override
            public void onResponse(Call<List<VisitMedication>> call, final Response<List<VisitMedication>> response) {
                try {
                    // Copying the body into a new list makes a null body throw from addAll, which
                    // the catch turns into the service-problem message.
                    List<VisitMedication> visitMedications = new ArrayList<>();
                    visitMedications.addAll(response.body());
                    PharmacyDetailsAdapter adapter = new PharmacyDetailsAdapter(PharmacyDetailsActivity.this, visitMedications);
                    rvResultDetails.setAdapter(adapter);
                    // The dialog is dismissed on every path: after binding, in the catch and in
                    // onFailure.
                    dismissLoadingDialog();
                } catch (Exception e) {
                    dismissLoadingDialog();
                    showMessage(getString(R.string.service_problem));
                }
            }

            @Override
            public void onFailure(Call<List<VisitMedication>> call, Throwable t) {
                dismissLoadingDialog();
                showMessage(getString(R.string.service_problem));
            }
        });
    }
}
