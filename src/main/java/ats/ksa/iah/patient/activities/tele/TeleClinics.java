/*
 * Lets the patient pick a tele-consultation clinic, optionally choosing a company first, and then
 * hands the choice to TeleQuestions. onCreate reads companyId and meetingId from the intent and
 * starts checkIfShowCompanies. A server flag either goes straight to getClinics or loads companies
 * first through getCompanies, which calls getClinics at once and again on every spinner selection.
 * companyId is the shared state: it is sent with the clinic and cancel requests and forwarded on
 * Next. The back arrow, the Back button and system back all ask for confirmation, and once the
 * patient confirms, the meeting's answers are cancelled on the server before returning home.
 */
package ats.ksa.iah.patient.activities.tele;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.core.activities.ParentActivity;
import ats.ksa.iah.core.net.ApiCaller;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.core.views.spinners.OnSelectedItemListener;
import ats.ksa.iah.core.views.spinners.SearchableSpinner;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.activities.MainActivity2;
import ats.ksa.iah.patient.adapters.tele.TeleClinicAdapter;
import ats.ksa.iah.patient.entity.patient.Patient;
import ats.ksa.iah.patient.entity.tele.TeleClinic;
import ats.ksa.iah.patient.entity.tele.TeleCompany;
import ats.ksa.iah.patient.views.TextViewCustom;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TeleClinics extends ParentActivity {
    SearchableSpinner spinnerHospitals;
    RecyclerView rvClinics;
    TeleClinicAdapter adapter;
    /**
     * Company number sent with the clinic and cancel requests. It is 0 when the intent has no
     * extra, and it is replaced whenever the patient picks a company in the spinner.
     */
    int companyId;
    /**
     * Meeting id from the caller, passed unchanged to the cancel request and to TeleQuestions; it
     * is null if the intent lacks it.
     */
    private String meetingId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        companyId = getIntent().getIntExtra("companyId", 0);
        meetingId = getIntent().getStringExtra("meetingId");
        // Called after companyId is read, because getClinics, reached from here, sends it.
        checkIfShowCompanies();
    }

    private void initViews() {
        // The title is the tele-consultation label plus the selected account's name in the current
        // language.
        initialViews(R.layout.activity_tele_clinics, getString(R.string.tele_consultation) + " (" + Settings.getInstance(this).getSelectedAccount().getNameByLang(Settings.getInstance(this).getLanguage()) + ")");
        // The back arrow asks for confirmation instead of simply closing, so leaving always goes
        // through the cancel request.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelTheProcessConfirmation();
            }
        });
        spinnerHospitals = findViewById(R.id.spinnerHospitals);

        rvClinics = findViewById(R.id.rvClinics);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvClinics.setLayoutManager(layoutManager);
        adapter = new TeleClinicAdapter(this);
        rvClinics.setAdapter(adapter);

        findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelTheProcessConfirmation();
            }
        });
        findViewById(R.id.tvNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next moves on only after the adapter reports a selected clinic.
                if (adapter.getSelectedClinic() == null) {
                    showMessage(getString(R.string.select_clinic));
                } else {
                    goToQuestions();
                }
            }
        });

    }

    private void checkIfShowCompanies() {
        // getCompanies shows no dialog of its own and relies on this one; the dialog is dismissed
        // in getClinics' response handling.
        showLoadingDialog();
        int langId = Settings.getInstance(this).getLanguage();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("langId", langId);
        String jwtToken = Settings.getInstance(this).getJwtToken();
        ApiCaller.getRequestApi().getTeleMultiFacilities(jwtToken, jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // Retrofit gives a null body for non-success responses, so toString throws
                    // here and the catch routes to errorHappened.
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    int resultVal = jsonObject.getInt("result_val"); //0-> hide companies, 1-> show them, otherwise error
                    switch (resultVal) {
                        case 0:
                            spinnerHospitals.setVisibility(View.GONE);
                            getClinics();
                            break;
                        case 1:
                            spinnerHospitals.setVisibility(View.VISIBLE);
                            getCompanies();
                            break;
                        default:
                            errorHappened();
                            break;
                    }
                } catch (Exception e) {
                    errorHappened();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                errorHappened();
            }
        });
    }

    private void getCompanies() {
        int langId = Settings.getInstance(this).getLanguage();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("langId", langId);
        String jwtToken = Settings.getInstance(this).getJwtToken();
        ApiCaller.getRequestApi().getTeleMeetingCompanies(jwtToken, jsonObject).enqueue(new Callback<List<TeleCompany>>() {
            @Override
            public void onResponse(Call<List<TeleCompany>> call, Response<List<TeleCompany>> response) {
                try {
                    List<TeleCompany> companies = new ArrayList<>();
                    List<String> listItems = new ArrayList<>();
                    int selectedIndex = -1;
                    // Builds the spinner labels and finds the company matching the incoming
                    // companyId. For example, companyId 7 with ids [3, 7, 9] gives selectedIndex
                    // 1, and no match leaves it at -1.
                    for (int i = 0; i < response.body().size(); i++) {
                        TeleCompany company = response.body().get(i);
                        listItems.add(company.getCompany_name());
                        companies.add(company);
                        if (companyId == company.getCompany_id()) {
                            selectedIndex = i;
                        }
                    }
                    spinnerHospitals.setVisibility(View.VISIBLE);
                    spinnerHospitals.setsItems(listItems);
                    spinnerHospitals.setSelectedIndex(selectedIndex);
                    // Each selection overwrites companyId with that company's id and reloads the
                    // clinics for it.
                    spinnerHospitals.setSelectItemListener(new OnSelectedItemListener() {
                        @Override
                        public void onSelectedItem(int position) {
                            companyId = companies.get(position).getCompany_id();
                            getClinics();
                        }
                    });

                    // Clinics load immediately for the current companyId even when no company
                    // matched, in which case the intent value (0 by default) is sent.
                    getClinics();
                } catch (Exception e) {
                    errorHappened();
                }
            }

            @Override
            public void onFailure(Call<List<TeleCompany>> call, Throwable t) {
                errorHappened();
            }
        });
    }

    private void getClinics() {
        showLoadingDialog();
        int langId = Settings.getInstance(this).getLanguage();
        int patientId = Settings.getInstance(this).getSelectedAccount().getPatientId();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("companyNo", companyId);
        jsonObject.addProperty("langId", langId);
        jsonObject.addProperty("patientId", patientId);
        String jwtToken = Settings.getInstance(this).getJwtToken();
        ApiCaller.getRequestApi().getTeleMeetingClinics(jwtToken, jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    // p_error counts as an error only when it is present, is not the literal text
                    // "null" and is non-empty. A value of "null" or "" falls through to reading
                    // the clinic list.
                    if (jsonObject.has("p_error") && !jsonObject.optString("p_error").equals("null") && jsonObject.optString("p_error").length() > 0) {
                        dismissLoadingDialog();
                        showMessage(jsonObject.optString("p_error"));
                    } else {
                        // optJSONArray returns null when CLINIC is missing, so
                        // clinicArray.length() throws and the catch calls errorHappened.
                        JSONArray clinicArray = jsonObject.optJSONArray("CLINIC");
                        List<TeleClinic> list = new ArrayList<>();
                        for (int i = 0; i < clinicArray.length(); i++) {
                            TeleClinic teleClinic = new TeleClinic(clinicArray.getJSONObject(i));
                            list.add(teleClinic);
                        }
                        adapter.setItems(list);
                        dismissLoadingDialog();
                    }
                } catch (Exception e) {
                    errorHappened();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                errorHappened();
            }
        });
    }

    /**
     * Forwards the selected clinic's number and doctor, the current companyId and meetingId, then
     * finishes so Back from the questions does not return to this list.
     */
    private void goToQuestions() {
        TeleClinic clinic = adapter.getSelectedClinic();
        Intent intent = new Intent(this, TeleQuestions.class);
        intent.putExtra("clinicNo", clinic.getClinic_no());
        intent.putExtra("doctorId", clinic.getDoctor_id());
        intent.putExtra("companyId", companyId);
        intent.putExtra("meetingId", meetingId);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }


    /**
     * The dialog is not cancelable, so only No (just closes) or Yes (closes and cancels on the
     * server) dismiss it.
     */
    private void showCancelTheProcessConfirmation() {
        Dialog dialog = new Dialog(this, R.style.show_message_dialog_theme);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Android requires requestWindowFeature to come before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_confirmation_message_dialog);
        TextViewCustom tvTitle = dialog.findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.are_you_sure_to_cancel_process));
        TextViewCustom tvNo = dialog.findViewById(R.id.tvNo);
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextViewCustom tvOk = dialog.findViewById(R.id.tvYes);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                cancelTheProcessAndGoBackToHome();
            }
        });
        dialog.show();
    }

    /**
     * Asks the server to cancel this meeting's answers for the current company and patient, and
     * goes home only if the server reports no message.
     */
    private void cancelTheProcessAndGoBackToHome() {
        showLoadingDialog();
        int langId = Settings.getInstance(this).getLanguage();
        int patientId = Settings.getInstance(this).getSelectedAccount().getPatientId();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("companyNo", companyId);
        jsonObject.addProperty("langId", langId);
        jsonObject.addProperty("meetingId", meetingId);
        jsonObject.addProperty("patientId", patientId);
        jsonObject.addProperty("deviceName", "android");
        String jwtToken = Settings.getInstance(this).getJwtToken();
        ApiCaller.getRequestApi().cancelMeetingAnswers(jwtToken, jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    dismissLoadingDialog();
                    // A non-blank result_val that is not the text "null" is shown as a message and
                    // the patient stays here. A missing, empty or "null" value means success and
                    // opens MainActivity2 through goToActivityWithoutReturns.
                    if (jsonObject.has("result_val") && !jsonObject.optString("result_val").equals("null") && jsonObject.optString("result_val").trim().length() > 0) {
                        showMessage(jsonObject.optString("result_val"));
                    } else {
                        goToActivityWithoutReturns(MainActivity2.class);
                    }
                } catch (Exception e) {
                    errorHappened();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                errorHappened();
            }
        });
    }

    /**
     * System back follows the same confirm-then-cancel path as the on-screen back controls.
     */
    @Override
    public void onBackPressed() {
        showCancelTheProcessConfirmation();
    }

    @Override
    public void onChangedAccount(Patient patient) {

    }
}
