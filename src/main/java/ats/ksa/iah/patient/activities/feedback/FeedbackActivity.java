/*
 * Lets a patient send a titled complaint tied to a hospital and one of its clinics. On creation
 * the hospital list is loaded in the current language. When there is one hospital it is chosen
 * automatically and its spinner stays disabled. When there are several, the spinner is enabled and
 * each selection reloads the clinics. The clinics for the selected hospital's group fill a second
 * spinner behind a leading "all clinics" entry. The fields hospitals, clinics and
 * selectedCompanyId are shared by the network callbacks and the send handler, which posts the
 * complaint under the main patient's id.
 */
package ats.ksa.iah.patient.activities.feedback;

import android.os.Bundle;
import android.view.View;

import ats.ksa.iah.core.activities.ParentActivity;
import ats.ksa.iah.core.net.ApiCaller;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.core.utils.Utils;
import ats.ksa.iah.core.views.spinners.OnSelectedItemListener;
import ats.ksa.iah.core.views.spinners.SearchableSpinner;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.entity.Appointment2.Clinic;
import ats.ksa.iah.patient.entity.Appointment2.Hospital;
import ats.ksa.iah.patient.entity.patient.Patient;
import ats.ksa.iah.patient.views.EditTextCustom;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackActivity extends ParentActivity {
    /**
     * Holds -1 until a hospital is chosen. It is the company number sent with the complaint, and
     * it is updated on every hospital selection.
     */
    private int selectedCompanyId;
    private SearchableSpinner spinnerHospitals, spinnerClinics;
    List<Hospital> hospitals;
    /**
     * Always points at the list created by the most recent getClinics call. Callbacks compare
     * against it by identity to discard responses that a newer request has superseded.
     */
    List<ats.ksa.iah.patient.entity.Appointment2.Clinic> clinics;
    EditTextCustom etTitle,etMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        getHospitals();

    }

    private void initViews() {
        initialViews(R.layout.activity_feedback, getString(R.string.feedback));
        spinnerHospitals = (SearchableSpinner) findViewById(R.id.spinnerHospitals);
        spinnerHospitals.setTitle(getResources().getString(R.string.select_the_hspital));
        // The spinner starts disabled and is enabled only when the server returns more than one
        // hospital.
        spinnerHospitals.setDisabled(true);
        spinnerClinics = (SearchableSpinner) findViewById(R.id.spinnerClinics);
        spinnerClinics.setTitle(getResources().getString(R.string.select_the_clinic));

        Settings.getInstance(this).getMainPatient();
        etTitle = (EditTextCustom) findViewById(R.id.etTitle);
        etMessage = (EditTextCustom) findViewById(R.id.etMessage);
    }

    @Override
    public void onChangedAccount(Patient selectedAccount) {

    }

    /**
     * Each call resets hospitals and selectedCompanyId before the request, so earlier results are
     * never merged with new ones.
     */
    private void getHospitals() {
        showLoadingDialog();
        hospitals = new ArrayList<>();
        selectedCompanyId = -1;
        int LANGUAGE_ID = Settings.getInstance(getContext()).getLanguage();
        JsonObject requestBody = new JsonObject();
        requestBody.addProperty("langId", LANGUAGE_ID);
        ApiCaller.getRequestApi().getCompanies(Settings.getInstance(this).getJwtToken(), requestBody).enqueue(new Callback<List<Hospital>>() {
            @Override
            public void onResponse(Call<List<Hospital>> call, Response<List<Hospital>> response) {
                try {
                    // A null body throws here, and the catch shows the service-problem message.
                    if (response.body().size() == 0) {
                        dismissLoadingDialog();
                        showMessage(getString(R.string.no_data_to_show));
                        return;
                    } else if (response.body().size() == 1) {
                        Hospital patientHospital = response.body().get(0);
                        selectedCompanyId = patientHospital.getCompany_no();
                        hospitals.add(patientHospital);
                        List<String> hospitalNames = new ArrayList<>();

                        for (int i = 0; i < response.body().size(); i++) {
                            Hospital hospital = patientHospital;
                            hospitals.add(hospital);
                            hospitalNames.add(hospital.getCompany_name());

                        }
                        spinnerHospitals.setsItems(hospitalNames);
                        getClinics();

                    } else {
                        List<String> hospitalNames = new ArrayList<>();

                        for (int i = 0; i < response.body().size(); i++) {
                            Hospital hospital = response.body().get(i);
                            hospitals.add(hospital);
                            hospitalNames.add(hospital.getCompany_name());
                        }

                        spinnerHospitals.setVisibility(View.VISIBLE);
                        spinnerHospitals.setDisabled(false);
                        spinnerHospitals.setsItems(hospitalNames);
                        // The spinner names and the hospitals list are filled in the same loop, so
                        // a spinner position indexes straight into hospitals.
                        spinnerHospitals.setSelectItemListener(new OnSelectedItemListener() {
                            @Override
                            public void onSelectedItem(int position) {
                                selectedCompanyId = hospitals.get(position).getCompany_no();
                                getClinics();
                            }
                        });
                        // The first hospital is the default company until the user picks another.
                        // getClinics reads the group from the spinner's selected index, not from
                        // this field.
                        selectedCompanyId = hospitals.get(0).getCompany_no();

                        getClinics();
                        dismissLoadingDialog();
                    }
                } catch (Exception exception) {
                    dismissLoadingDialog();
                    showMessage(getString(R.string.service_problem));
                }
            }

            @Override
            public void onFailure(Call<List<Hospital>> call, Throwable t) {
                dismissLoadingDialog();
                showMessage(getString(R.string.service_problem));
            }
        });
    }


    private void getClinics() {
        showLoadingDialog();
        // A fresh list is made for each request, and assigning it to clinics marks this request as
        // the newest, which the stale check in the callback relies on.
        final List<Clinic> requestClinics = new ArrayList<>();
        clinics = requestClinics;
        int LANGUAGE_ID = Settings.getInstance(getContext()).getLanguage();
        // "-1" is sent as the patient id when nobody is logged in.
        String PATIENT_ID = "-1";
        if (Settings.getInstance(this).isPatientLoggedIn())
            PATIENT_ID = "" + Settings.getInstance(this).getSelectedAccount().getPatientId();
        // The request's companyId is the hospital's group number, not its company number.
        String COMPANY_ID = "" + hospitals.get(spinnerHospitals.getSelectedIndex()).getGroup_no();
        JsonObject requestBody = new JsonObject();
        requestBody.addProperty("companyId", COMPANY_ID);
        requestBody.addProperty("patientId", PATIENT_ID);
        requestBody.addProperty("tempNo", "-1");
        requestBody.addProperty("langId", LANGUAGE_ID);

        ApiCaller.getRequestApi().getAppointmentsClinics(Settings.getInstance(this).getJwtToken(), requestBody).enqueue(new Callback<List<ats.ksa.iah.patient.entity.Appointment2.Clinic>>() {
            @Override
            public void onResponse(Call<List<ats.ksa.iah.patient.entity.Appointment2.Clinic>> call, Response<List<ats.ksa.iah.patient.entity.Appointment2.Clinic>> response) {
                // A newer clinic request has replaced this one.
                if (requestClinics != clinics)
                    return;
                try {
                    if (response.body().size() == 0) {
                        // An empty result clears the clinic spinner, so no clinic from a previous
                        // hospital can be chosen.
                        spinnerClinics.setsItems(null);
                        dismissLoadingDialog();
                        showMessage(getString(R.string.no_data_to_show));
                    } else {
                        List<String> clinicNames = new ArrayList<>();
                        // The "all clinics" entry sits at index 0, so spinner index i maps to
                        // clinics.get(i - 1). For example, a response [A, B] gives the names [all,
                        // A, B], and picking index 2 selects B.
                        clinicNames.add(getString(R.string.all_clinic));
                        // After the stale check, clinics is the same list as requestClinics, so
                        // only this request's results land in it.
                        clinics.addAll(response.body());
                        for (int i = 0; i < clinics.size(); i++) {
                            clinicNames.add(clinics.get(i).getClinics_name());
                        }
                        spinnerClinics.setsItems(clinicNames);
                        dismissLoadingDialog();
                    }
                } catch (Exception exception) {
                    dismissLoadingDialog();
                    showMessage(getString(R.string.service_problem));
                }
            }

            @Override
            public void onFailure(Call<List<ats.ksa.iah.patient.entity.Appointment2.Clinic>> call, Throwable t) {
                dismissLoadingDialog();
                showMessage(getString(R.string.service_problem));
            }
        });
    }

    /**
     * The checks run in order: a specific clinic must be selected, then both text fields must be
     * non-empty, and only then does the loading dialog appear.
     */
    public void btnSendClickListener(View view) {
        Utils.animateClickingButton(view);


        // Index 0 is the "all clinics" entry, so this rejects it and any lower index, and requires
        // one real clinic.
        if (spinnerClinics.getSelectedIndex() < 1) {
            showMessage(getString(R.string.should_select_clinic));
            return;
        }

        if (etTitle.getCorrectText().length() == 0 || etMessage.getCorrectText().length() == 0) {
            showMessage(getString(R.string.fill_data_correctly));
            return;
        }

        showLoadingDialog();
        // The complaint is filed under the main patient, not the currently selected account.
        Patient patient = Settings.getInstance(this).getMainPatient();

        if (clinics != null && clinics.size() != 0 && spinnerClinics.getSelectedIndex()!=0) {
            // spinner entry 0 is the "all clinics" item, so clinics are shifted by one
            int CLINIC_ID = clinics.get(spinnerClinics.getSelectedIndex() - 1).getClinics_no();
            int PATIENT_ID = patient.getPatientId();
            String TITLE = etTitle.getCorrectText();
            String MESSAGE = etMessage.getCorrectText();
            int LANGUAGE_ID = Settings.getInstance(this).getLanguage();

            JsonObject requestBody = new JsonObject();
            requestBody.addProperty("companyNo", selectedCompanyId);
            // The clinic number of the selected spinner entry is sent under the key "catNO".
            requestBody.addProperty("catNO", CLINIC_ID);
            requestBody.addProperty("patientId", PATIENT_ID);
            requestBody.addProperty("complainTitle", TITLE);
            requestBody.addProperty("complainDetails", MESSAGE);
            requestBody.addProperty("langId", LANGUAGE_ID);

            ApiCaller.getRequestApi().getComplainsAPI(Settings.getInstance(this).getJwtToken(), requestBody).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    try {
                        // A non-2xx response has a null body, which is handled before parsing.
                        if (response.body() == null) {
                            dismissLoadingDialog();
                            showMessage(getString(R.string.service_problem));
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        dismissLoadingDialog();
                        // Key 0 means success. Because optInt returns 0 when "key" is absent, a
                        // reply without that key is also treated as success.
                        if (jsonObject.optInt("key") == 0)
                            showMessage(getString(R.string.send_successfully), "FINISH");
                        else {
                            // The error text is read from "Value" with a capital V, and optString
                            // yields "" when it is missing.
                            showMessage(jsonObject.optString("Value"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    dismissLoadingDialog();
                    // On a transport failure the throwable's own message is shown to the user, not
                    // a localized string.
                    showMessage(t.getMessage());
                }
            });
        }else
            showMessage(getString(R.string.should_select_clinic));

    }
}
