/*
 * Shows the doctor resources found for an appointment search in two lists: a main list and a list
 * of related resources. onCreate reads the search criteria from the launching Intent and shows a
 * loading dialog. It then either requests only the related resources, or requests the main
 * resources first and, after a non-empty response, chains the related request. Each response's
 * items get the search's period and title ids and are wrapped in a ResourcesAdapter. The doctors
 * field links the two callbacks, because the related callback reads it to decide whether to show
 * the splitter.
 */
package ats.ksa.iah.patient.activities.appointment;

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
import ats.ksa.iah.patient.adapters.appointment.ResourcesAdapter;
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

public class ShowResourcesActivity extends ParentActivity {

    /**
     * Intent extra keys that callers use to pass the search criteria; the HOSPITAL extra is read
     * back as a Serializable Hospital.
     */
    public static final String PATIENT_ID = "patientId";
    public static final String COMPANY_ID_KEY = "companyId";
    public static final String CLINIC_NO_KEY = "clinicNo";
    public static final String DOCTOR_ID_KEY = "doctorId";
    public static final String TITLE_NO_KEY = "titleNo";
    public static final String PERIOD_ID_KEY = "periodID";
    public static final String DATE_KEY = "selectedDate";
    public static final String SEARCH_ONLY_RELATED_RESOURCES = "searchOnlyRelated";
    public static final String HOSPITAL = "hospitals";
    public static final String PATIENT_NAME = "patientName";

    private LinearLayoutManager mLayoutManager;
    private RecyclerView rvResources;

    int totalItemCount, lastVisibleItem;
    private boolean isLoading;
    private int visibleThreshold = 0;
    private int currentPageNo = 1;

    private boolean searchOnlyRelated;
    private Hospital hospital;
    private RecyclerView rvRelatedResources;
    /**
     * Set only by a non-empty main response. In related-only mode it stays null, so the related
     * callback keeps the splitter hidden.
     */
    private ArrayList<DoctorResource> doctors;
    private ArrayList<DoctorResource> relatedDoctors;
    private TextViewCustom splitter;
    private int selectedHospitalIndex;

    /**
     * The lists were loaded for the patient id in the Intent, so an account change leaves this
     * screen for MainActivity2.
     */
    @Override
    public void onChangedAccount(Patient patient) {
        goToActivityWithoutReturns(MainActivity2.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views are bound before any request is started, so the RecyclerViews exist by the time a
        // callback sets an adapter.
        initViews();

        Intent intent = getIntent();
        searchOnlyRelated = intent.getBooleanExtra(SEARCH_ONLY_RELATED_RESOURCES, false);
        // Defaults when an extra is missing: patient id 0, clinic and doctor -1, and null for the
        // string extras. Gson's addProperty writes a null string as a JSON null.
        int patientId = intent.getIntExtra(PATIENT_ID, 0);
        String companyId = intent.getStringExtra(COMPANY_ID_KEY);
        int clinicNo = intent.getIntExtra(CLINIC_NO_KEY, -1);
        int doctor_id = intent.getIntExtra(DOCTOR_ID_KEY, -1);
        String title_id = intent.getStringExtra(TITLE_NO_KEY);
        String period_id = intent.getStringExtra(PERIOD_ID_KEY);
        String selectedDate = intent.getStringExtra(DATE_KEY);
        hospital = (Hospital) intent.getSerializableExtra(HOSPITAL);

        // The dialog is shown once here. On the full path only the second request's callbacks
        // close it, unless the first response is empty or fails.
        showLoadingDialog();
        if (searchOnlyRelated) {
            searchRelatedResources(patientId, companyId, clinicNo, doctor_id, title_id, period_id, selectedDate);
        } else {
            searchResources(patientId, companyId, clinicNo, doctor_id, title_id, period_id, selectedDate);
        }
    }

    private void initViews() {
        initialViews(R.layout.activity_show_resources, getString(R.string.appointments));

        splitter = findViewById(R.id.splitter);

        rvResources = findViewById(R.id.rvResources);
        // Each list needs its own LinearLayoutManager, because RecyclerView refuses a layout
        // manager that is already attached to another view.
        LinearLayoutManager resourcesLayoutManager = new LinearLayoutManager(this);
        rvResources.setLayoutManager(resourcesLayoutManager);

        rvRelatedResources = findViewById(R.id.rvRelatedResources);
        LinearLayoutManager relatedLayoutManager = new LinearLayoutManager(this);
        rvRelatedResources.setLayoutManager(relatedLayoutManager);
    }

    private void searchResources(final int patientId, final String companyId, int clinicNo, int doctor_id, final String title_id, final String period_id, final String selectedDate) {
        // The language comes from Settings, so results are requested in the app's current
        // language. tempNo is always sent as -1.
        int currentLanguage = Settings.getInstance(getContext()).getLanguage();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("companyId", companyId);
        jsonObject.addProperty("patientId", patientId);
        jsonObject.addProperty("tempNo", -1);
        jsonObject.addProperty("clinicNo", clinicNo);
        jsonObject.addProperty("doctorId", doctor_id);
        jsonObject.addProperty("titleId", title_id);
        jsonObject.addProperty("periodId", period_id);
        jsonObject.addProperty("slotDate", selectedDate);
        jsonObject.addProperty("langId", currentLanguage);
        // currentPageNo starts at 1, so this asks for the first page of up to 10 entries.
        jsonObject.addProperty("currPageNo", currentPageNo);
        jsonObject.addProperty("pageSizeNo", 10);

        // The JWT from Settings is sent with every request.
        String token = Settings.getInstance(this).getJwtToken();
        Call<List<DoctorResource>> call = ApiCaller.getRequestApi().getAppointmentsResources(token, jsonObject);
        call.enqueue(new Callback<List<DoctorResource>>() {
            @Override
            public void onResponse(Call<List<DoctorResource>> call, Response<List<DoctorResource>> response) {
                try {
                    // On an empty result, an empty adapter clears the list, the dialog closes, a
                    // no-data message appears and the related search is skipped. A null body
                    // throws here and lands in the catch.
                    if (response.body().size() == 0) {
                        ResourcesAdapter resourcesAdapter = new ResourcesAdapter(getContext(), patientId, new ArrayList<DoctorResource>());
                        rvResources.setAdapter(resourcesAdapter);

                        dismissLoadingDialog();
                        showMessage(getString(R.string.no_data_to_show));
                        return;
                    }

                    // A fresh list is built on each response. The request's period and title ids
                    // are written onto every item, so each row carries the criteria it was found
                    // with.
                    doctors = new ArrayList<>();
                    for (int i = 0; i < response.body().size(); i++) {
                        DoctorResource doctorResource = response.body().get(i);
                        doctorResource.setPeriod_id(period_id);
                        doctorResource.setTitle_id(title_id);
                        doctors.add(doctorResource);
                    }

                    ResourcesAdapter resourcesAdapter = new ResourcesAdapter(getContext(), patientId, doctors);
                    rvResources.setAdapter(resourcesAdapter);

                    // the loading dialog stays open until the related resources have loaded
                    searchRelatedResources(patientId, companyId, clinicNo, doctor_id, title_id, period_id, selectedDate);

                } catch (Exception e) {
                    // Any exception while handling the response, including a null body, closes the
                    // dialog and shows the service-problem message.
                    dismissLoadingDialog();
                    showMessage(getString(R.string.service_problem));
                }
            }

            @Override
            public void onFailure(Call<List<DoctorResource>> call, Throwable t) {
                // A transport failure is reported the same way as a bad response.
                dismissLoadingDialog();
                showMessage(getString(R.string.service_problem));
            }
        });
    }

    private void searchRelatedResources(final int patientId, String companyId, int clinicNo, int doctor_id, final String title_id, final String period_id, final String selectedDate) {
        // The body matches searchResources field for field, except that it goes to the
        // related-resources endpoint and pageSizeNo is 100.
        int currentLanguage = Settings.getInstance(getContext()).getLanguage();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("companyId", companyId);
        jsonObject.addProperty("patientId", patientId);
        jsonObject.addProperty("tempNo", -1);
        jsonObject.addProperty("clinicNo", clinicNo);
        jsonObject.addProperty("doctorId", doctor_id);
        jsonObject.addProperty("titleId", title_id);
        jsonObject.addProperty("periodId", period_id);
        jsonObject.addProperty("slotDate", selectedDate);
        jsonObject.addProperty("langId", currentLanguage);
        jsonObject.addProperty("currPageNo", currentPageNo);
        jsonObject.addProperty("pageSizeNo", 100);

        String token = Settings.getInstance(this).getJwtToken();
        Call<List<DoctorResource>> call = ApiCaller.getRequestApi().getAppointmentsRelatedResources(token, jsonObject);
        call.enqueue(new Callback<List<DoctorResource>>() {
            @Override
            public void onResponse(Call<List<DoctorResource>> call, Response<List<DoctorResource>> response) {
                try {
                    // the splitter separates the two lists only when both have entries
                    if (response.body().size() > 0) {
                        // For example, 3 main doctors and 2 related ones make the splitter
                        // visible. 0 main doctors (related-only mode) or 0 related ones leave it
                        // hidden.
                        if (doctors != null && doctors.size() > 0) {
                            splitter.setVisibility(View.VISIBLE);
                        }
                    }

                    // Unlike the main search, an empty related response shows no message: the
                    // adapter gets an empty list and the dialog simply closes.
                    relatedDoctors = new ArrayList<>();
                    for (int i = 0; i < response.body().size(); i++) {
                        DoctorResource doctorResource = response.body().get(i);
                        doctorResource.setPeriod_id(period_id);
                        doctorResource.setTitle_id(title_id);
                        relatedDoctors.add(doctorResource);
                    }

                    ResourcesAdapter relatedResourcesAdapter = new ResourcesAdapter(getContext(), patientId, relatedDoctors);
                    rvRelatedResources.setAdapter(relatedResourcesAdapter);

                    // On both paths this is where the loading dialog normally closes after
                    // success.
                    dismissLoadingDialog();
                } catch (Exception e) {
                    dismissLoadingDialog();
                    showMessage(getString(R.string.service_problem));
                }
            }

            @Override
            public void onFailure(Call<List<DoctorResource>> call, Throwable t) {
                // A failure here comes after the main list may already be shown, so that list
                // stays visible while the error message appears.
                dismissLoadingDialog();
                showMessage(getString(R.string.service_problem));
            }
        });
    }

    private void filterRelatedResources(int selectedHospitalIndex) {
        ArrayList<DoctorResource> relatedResources = new ArrayList<>();
    }

    private void initialEndlessScrolling() {
    }
}
