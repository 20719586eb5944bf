/*
 * Shows one bill passed in through the launching intent: its header amounts are written into text
 * views straight from the Bill, and its line items are fetched from the server and listed in a
 * RecyclerView. onCreate reads the bill, then initViews sets the layout, the patient id and the
 * header, and only then does getDetails build a request from the bill's keys and that patient id.
 * The network callback builds the adapter from the returned items and the same bill, and closes
 * the loading dialog on every path.
 */
package ats.ksa.iah.patient.activities.bills;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.core.activities.ParentActivity;
import ats.ksa.iah.core.net.ApiCaller;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.activities.MainActivity2;
import ats.ksa.iah.patient.adapters.bills.BillDetailsAdapter;
import ats.ksa.iah.patient.entity.bill.Bill;
import ats.ksa.iah.patient.entity.bill.BillDetail;
import ats.ksa.iah.patient.entity.patient.Patient;
import ats.ksa.iah.patient.views.TextViewCustom;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BillDetailsActivity extends ParentActivity {

    /**
     * Intent extra key under which callers must put a Serializable Bill; onCreate casts it and the
     * rest of the class reads it without a null check.
     */
    public static final String BILL_KEY = "billEntity";

    private Bill bill;
    RecyclerView rvDetails;

    @Override
    public void onChangedAccount(Patient patient) {
        // The bill and patient id on screen belong to the account selected when this screen
        // opened, so an account switch leaves for MainActivity2 instead of reloading.
        goToActivityWithoutReturns(MainActivity2.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bill = (Bill) getIntent().getSerializableExtra(BILL_KEY);
        // initViews must run before getDetails: it sets the content view that rvDetails is looked
        // up in and assigns patientId, which the request sends.
        initViews();
        getDetails();
    }

    /**
     * Assigned in initViews from the selected account and sent as patientId in the details
     * request.
     */
    int patientId;

    private void initViews() {
        if (Settings.getInstance(this).getDoctorEntity() != null) {
            patientId = Settings.getInstance(this).getSelectedAccount().getPatientId();
            initialViews(R.layout.activity_bill_details, getString(R.string.bill_details));
        } else {
            patientId = Settings.getInstance(this).getSelectedAccount().getPatientId();
            initialViews(R.layout.activity_bill_details, getString(R.string.bill_details));
        }

        // show data
        ((TextViewCustom) findViewById(R.id.tvCompanyName)).setText(bill.getCOMPANY_NAME());
        ((TextViewCustom) findViewById(R.id.tvVisitDate)).setText(bill.getVISIT_DATE());
        ((TextViewCustom) findViewById(R.id.tvDoctorName)).setText(bill.getDOCTOR_NAME());
        ((TextViewCustom) findViewById(R.id.tvDentalName)).setText(bill.getSECTION_NAME());
        ((TextViewCustom) findViewById(R.id.tvTotal)).setText(String.format("%.1f", bill.getTOTAL()));
        ((TextViewCustom) findViewById(R.id.tvDiscount)).setText(String.format("%.1f", bill.getDISCOUNT()));
        ((TextViewCustom) findViewById(R.id.tvVat)).setText(String.format("%.1f", bill.getVAT()));
        ((TextViewCustom) findViewById(R.id.tvNet)).setText(String.format("%.1f", bill.getNET()));
        ((TextViewCustom) findViewById(R.id.tvDeposit)).setText(String.format("%.1f", bill.getDEPOSIT()));
        ((TextViewCustom) findViewById(R.id.tvPayment)).setText(String.format("%.1f", bill.getPAYMENT()));
        ((TextViewCustom) findViewById(R.id.tvDue)).setText(String.format("%.1f", bill.getDUE()));

        // init recycler view
        rvDetails = (RecyclerView) findViewById(R.id.rvDetails);
        RecyclerView.LayoutManager mLayoutManager1 = new LinearLayoutManager(this);
        rvDetails.setLayoutManager(mLayoutManager1);

    }


    private void getDetails() {
        showLoadingDialog();
        int langId = Settings.getInstance(this).getLanguage();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("companyNo", bill.getCOMPANY_ID());
        jsonObject.addProperty("patientId", patientId);
        jsonObject.addProperty("sequenceNo", bill.getSEQUENCE_NO());
        jsonObject.addProperty("clinicNo", bill.getSECTION_NO());
        jsonObject.addProperty("admissionNo", bill.getADMISSION_NO());
        jsonObject.addProperty("langId", langId);
        // A single request for page 1 with up to 1000 rows; no later page is requested, so at most
        // 1000 lines are listed.
        jsonObject.addProperty("currPageNo", 1);
        jsonObject.addProperty("pageSizeNo", 1000);

        Call<List<BillDetail>> call = ApiCaller.getRequestApi().getBillDetails(Settings.getInstance(this).getJwtToken(), jsonObject);
        call.enqueue(new Callback<List<BillDetail>>() {
            @Override
            public void onResponse(Call<List<BillDetail>> call, Response<List<BillDetail>> response) {
                try {
                    // A non-success Retrofit response has a null body, so size() throws here and
                    // the catch shows the service-problem message; an empty list leaves the
                    // RecyclerView without an adapter.
                    if (response.body().size() != 0) {
                        List<BillDetail> billDetails = new ArrayList<BillDetail>();
                        billDetails.addAll(response.body());
                        // The adapter gets a fresh list holding the returned items plus the bill
                        // itself.
                        BillDetailsAdapter adapter = new BillDetailsAdapter(BillDetailsActivity.this, billDetails, bill);
                        rvDetails.setAdapter(adapter);
                    } else {
                        dismissLoadingDialog();
                    }
                } catch (Exception e) {
                    showMessage(getString(R.string.service_problem));
                } finally {
                    // Runs on every path through onResponse, so the dialog opened in getDetails is
                    // closed even when the body was empty or reading it threw.
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onFailure(Call<List<BillDetail>> call, Throwable t) {
                dismissLoadingDialog();
                showMessage(getString(R.string.service_problem));
            }
        });
    }

}
