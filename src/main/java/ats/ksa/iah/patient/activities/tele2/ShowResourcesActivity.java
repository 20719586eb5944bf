/*
 * Lists the doctor resources that match a search passed in the intent, in a main list and a second
 * list of related resources. onCreate reads the search fields from the extras and opens the
 * loading dialog. It then either runs only the related search or runs searchResources, which on a
 * non-empty reply chains into searchRelatedResources with the same arguments. The loading dialog
 * stays up across that chain and is dismissed by whichever callback ends it, and the doctors field
 * filled by the main search decides whether the related callback shows the splitter.
 */
package ats.ksa.iah.patient.activities.tele2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.core.activities.ParentActivity;
import ats.ksa.iah.core.net.ApiCaller;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.activities.MainActivity2;
import ats.ksa.iah.patient.adapters.appointment.ResourcesTele2Adapter;
import ats.ksa.iah.patient.entity.Appointment2.DoctorResource;
import ats.ksa.iah.patient.entity.Appointment2.Hospital;
import ats.ksa.iah.patient.entity.patient.Patient;
import ats.ksa.iah.patient.views.TextViewCustom;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowResourcesActivity  extends ParentActivity {
    /**
     * Intent extra keys. Several of them also serve as JSON property names in both request bodies,
     * so renaming one changes the request field too.
     */
    public static final String HOSPITAL = "hospitals";
    public static final String PATIENT_ID = "patientId";
    public static final String PATIENT_NAME = "patientName";
    public static final String DOCTOR_ID_KEY = "doctorId";
    public static final String COMPANY_ID_KEY = "companyId";
    public static final String CLINIC_NO_KEY = "clinicNo";
    public static final String SEARCH_ONLY_RELATED_RESOURCES = "searchOnlyRelated";
    public static final String TITLE_NO_KEY = "titleNo";
    public static final String PERIOD_ID_KEY = "periodID";
    public static final String DATE_KEY = "selectedDate";

    /**
     * When true the main list is never requested, so it stays empty.
     */
    private boolean searchOnlyRelated;

    private Hospital hospital;
    private int selectedHospitalIndex;

    private boolean isLoading;
    /**
     * Null until the main search returns at least one resource; the related-search callback reads
     * it.
     */
    private ArrayList<DoctorResource> doctors;
    private ArrayList<DoctorResource> relatedDoctors;
    private TextViewCustom splitter;
    private RecyclerView rvResources;
    private RecyclerView rvRelatedResources;
    private LinearLayoutManager mLayoutManager;
    private int currentPageNo = 1;
    private int visibleThreshold = 0;
    int totalItemCount;
    int lastVisibleItem;

    @Override
    public void onChangedAccount(Patient patientEntity) {
        goToActivityWithoutReturns(MainActivity2.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views come first because the callbacks of the searches started below set adapters on the
        // two lists.
        initViews();

        Intent intent = getIntent();
        searchOnlyRelated = intent.getBooleanExtra(SEARCH_ONLY_RELATED_RESOURCES, false);
        // Missing int extras default to 0 for the patient and -1 for clinic and doctor; missing
        // string extras come back null.
        int patientId = intent.getIntExtra(PATIENT_ID, 0);
        String companyId = intent.getStringExtra(COMPANY_ID_KEY);
        int clinicNo = intent.getIntExtra(CLINIC_NO_KEY, -1);
        int doctorId = intent.getIntExtra(DOCTOR_ID_KEY, -1);
        String titleNo = intent.getStringExtra(TITLE_NO_KEY);
        String periodId = intent.getStringExtra(PERIOD_ID_KEY);
        String selectedDate = intent.getStringExtra(DATE_KEY);
        hospital=(Hospital)intent.getSerializableExtra(HOSPITAL);
        // Opened once here and dismissed by the last callback in whichever chain runs.
        showLoadingDialog();

        // On this path doctors stays null, so the splitter is never shown.
        if(searchOnlyRelated){
            searchRelatedResources(patientId, companyId, clinicNo, doctorId, titleNo, periodId, selectedDate);
        }else {

            searchResources(patientId, companyId, clinicNo, doctorId, titleNo, periodId, selectedDate);

        }

    }





    private void initViews() {

        initialViews(R.layout.activity_show_resources, getString(R.string.appointments));

        splitter =  findViewById(R.id.splitter);

        rvResources = findViewById(R.id.rvResources);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvResources.setLayoutManager(manager);

        rvRelatedResources = findViewById(R.id.rvRelatedResources);
        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        rvRelatedResources.setLayoutManager(manager2);


    }

    /**
     * Requests ten resources per page at the current page number.
     */
    private void searchResources(int patientId, String company_id, int clinic_no, int doctor_id, String title, String period_id, String date) {

        int langId = Settings.getInstance(getContext()).getLanguage();

        JsonObject postData = new JsonObject();
        postData.addProperty(COMPANY_ID_KEY, company_id);
        postData.addProperty(PATIENT_ID, patientId);
        postData.addProperty("tempNo", -1);
        postData.addProperty(CLINIC_NO_KEY, clinic_no);
        postData.addProperty(DOCTOR_ID_KEY, doctor_id);
        postData.addProperty("titleId", title);
        postData.addProperty("periodId", period_id);
        postData.addProperty("fromDate", date);
        postData.addProperty("langId", langId);
        postData.addProperty("currPageNo", currentPageNo);
        postData.addProperty("pageSizeNo", 10);

        String token = Settings.getInstance(this).getJwtToken();
        Call<List<DoctorResource>> call = null;
        call = ApiCaller.getRequestApi().getAppointmentsResourcesTele(token, postData);
        call.enqueue(new Callback<List<DoctorResource>>() {
            @Override
            public void onResponse(Call<List<DoctorResource>> call, Response<List<DoctorResource>> response) {

                try {

                    // An empty reply installs an empty adapter, ends loading and shows a no-data
                    // message, and the related search is not run. A null body throws and is
                    // reported as a service problem.
                    if (response.body().size() == 0) {
                        ResourcesTele2Adapter adapter = new ResourcesTele2Adapter(ShowResourcesActivity.this.getContext(), patientId, new ArrayList<DoctorResource>());

                        rvResources.setAdapter(adapter);
                        dismissLoadingDialog();
                        showMessage(getString(R.string.no_data_to_show));
                        return;
                    }

                    doctors = new ArrayList<>();
                    List<DoctorResource> tmp = response.body();
                    for (int i = 0; i < tmp.size(); i++) {
                        DoctorResource doctor = response.body().get(i);
                        // Each returned resource is stamped with the searched period and title;
                        // SelectTimeActivity reads the same getters, getPeriod_id and getTitle_id,
                        // when it builds its slot request.
                        doctor.setPeriod_id(period_id);
                        doctor.setTitle_id(title);
                        doctors.add(doctor);
                    }

                    ResourcesTele2Adapter adapter = new ResourcesTele2Adapter(ShowResourcesActivity.this.getContext(), patientId, doctors);
                    rvResources.setAdapter(adapter);
                    // Chains the related search without dismissing the loading dialog, because
                    // that callback dismisses it.
                    searchRelatedResources(patientId, company_id, clinic_no, doctor_id, title, period_id, date);

                } catch (Exception ex) {
                    dismissLoadingDialog();
                    showMessage(getString(R.string.service_problem));
                }
            }

            @Override
            public void onFailure(Call<List<DoctorResource>> call, Throwable t) {
                // A failure of the main search ends loading and skips the related search.
                dismissLoadingDialog();
                showMessage(getString(R.string.service_problem));
            }
        });
    }

    /**
     * Same body as searchResources but with a page size of 100, sent to the related-resources
     * endpoint.
     */
    private void searchRelatedResources(int patientId, String companyId, int clinicNo, int doctorId, String title, String period_id, String date) {

        int langId = Settings.getInstance(getContext()).getLanguage();

        JsonObject postData = new JsonObject();
        postData.addProperty(COMPANY_ID_KEY, companyId);
        postData.addProperty(PATIENT_ID, patientId);
        postData.addProperty("tempNo", -1);
        postData.addProperty(CLINIC_NO_KEY, clinicNo);
        postData.addProperty(DOCTOR_ID_KEY, doctorId);
        postData.addProperty("titleId", title);
        postData.addProperty("periodId", period_id);
        postData.addProperty("fromDate", date);
        postData.addProperty("langId", langId);
        postData.addProperty("currPageNo", currentPageNo);
        postData.addProperty("pageSizeNo", 100);

        String token = Settings.getInstance(this).getJwtToken();
        Call<List<DoctorResource>> call = null;
        call = ApiCaller.getRequestApi().getAppointmentsRelatedResourcesTele(token, postData);
        call.enqueue(new Callback<List<DoctorResource>>() {
            @Override
            public void onResponse(Call<List<DoctorResource>> call, Response<List<DoctorResource>> response) {

                try {

                    // The splitter appears only when both the related reply and the main list are
                    // non-empty, and it is never hidden again here.
                    if (response.body().size() > 0 && doctors != null && doctors.size() > 0) {
                        splitter.setVisibility(View.VISIBLE);
                    }

                    // Unlike the main search, an empty reply still replaces the adapter, which
                    // leaves the related list empty with no message.
                    relatedDoctors = new ArrayList<>();
                    List<DoctorResource> tmp = response.body();
                    for (int i = 0; i < tmp.size(); i++) {
                        DoctorResource doctor = response.body().get(i);
                        doctor.setPeriod_id(period_id);
                        doctor.setTitle_id(title);
                        relatedDoctors.add(doctor);
                    }

                    ResourcesTele2Adapter adapter = new ResourcesTele2Adapter(ShowResourcesActivity.this.getContext(), patientId, relatedDoctors);
                    rvRelatedResources.setAdapter(adapter);

                    // Ends the loading dialog started in onCreate, on both paths.
                    dismissLoadingDialog();


                } catch (Exception ex) {
                    dismissLoadingDialog();
                    showMessage(getString(R.string.service_problem));
                }
            }

            @Override
            public void onFailure(Call<List<DoctorResource>> call, Throwable t) {
                dismissLoadingDialog();
                showMessage(getString(R.string.service_problem));
            }
        });
    }


    private void filterRelatedResources(int patientId){
        List<DoctorResource> related = new ArrayList<>();
    }

    private void initialEndlessScrolling() {
    }

}
