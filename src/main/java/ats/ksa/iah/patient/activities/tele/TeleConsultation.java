/*
 * Shows the tele-consultation disclosure text and, once the patient accepts it, creates a meeting,
 * requests an SMS verification code and opens VerificationActivity. onCreate starts a chain:
 * getInitialCompanyId stores the company used for new meetings, then getDisclosure fills the text,
 * reveals the root view and sets readyToGetMeetingId. Next runs getMeetingId only when the
 * checkbox is ticked and that flag is set, and continues through sendVerificationCode to
 * goToVerificationSMS. The clinicNo, doctorId and companyId extras are forwarded only when getFrom
 * names TelePendingMeetings2Adapter; otherwise initialCompanyId is forwarded instead.
 */
package ats.ksa.iah.patient.activities.tele;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;

import ats.ksa.iah.core.activities.ParentActivity;
import ats.ksa.iah.core.net.ApiCaller;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.core.utils.Utils;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.activities.user.VerificationActivity;
import ats.ksa.iah.patient.adapters.tele.TelePendingMeetings2Adapter;
import ats.ksa.iah.patient.entity.patient.Patient;
import ats.ksa.iah.patient.views.TextViewCustom;

import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TeleConsultation extends ParentActivity {
    CheckBox checkbox1;
    TextViewCustom tvDisclosure;
    /**
     * Stays false until the disclosure text has loaded, so Next cannot create a meeting before the
     * patient has seen the disclosure.
     */
    boolean readyToGetMeetingId;
    /**
     * Company number from the server, used as companyNo when creating the meeting and forwarded on
     * the default path to verification.
     */
    int initialCompanyId;
    private String getFrom;
    /**
     * -1 when the intent has no such extra.
     */
    private int clinicNo = -1, doctorId = -1;
    private int companyId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // Starts the async chain before the extras are read; Retrofit delivers the responses on
        // the main thread after onCreate returns, so the fields are set by then.
        getInitialCompanyId();
        getFrom = getIntent().getStringExtra("getFrom");
        // A missing getFrom becomes an empty string, so the equals check in goToVerificationSMS
        // cannot hit null and takes the default branch.
        if (getFrom == null)
            getFrom = "";
        clinicNo = getIntent().getIntExtra("clinicNo", -1);
        doctorId = getIntent().getIntExtra("doctorId", -1);
        companyId = getIntent().getIntExtra("companyId", -1);
    }

    private void initViews() {
        initialViews(R.layout.activity_tele_consultation, getString(R.string.tele_consultation) + " (" + Settings.getInstance(this).getSelectedAccount().getNameByLang(Settings.getInstance(this).getLanguage()) + ")");

        checkbox1 = findViewById(R.id.checkbox1);
        tvDisclosure = findViewById(R.id.tvDisclosure);

        findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.tvNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the disclosure has not loaded yet, the accept-disclosure message appears even
                // when the box is ticked.
                if (checkbox1.isChecked() && readyToGetMeetingId) {
                    getMeetingId();
                } else {
                    showMessage(getString(R.string.accept_disclosure_alert));
                }
            }
        });


    }

    private void getInitialCompanyId() {
        // This dialog stays up through getDisclosure, which dismisses it after the text is shown.
        showLoadingDialog();
        int patientId = Settings.getInstance(this).getSelectedAccount().getPatientId();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("patientId", patientId);
        String jwtToken = Settings.getInstance(this).getJwtToken();
        ApiCaller.getRequestApi().getInitialCompanyId(jwtToken, jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    // getInt throws when result_val is missing or not numeric, so getDisclosure
                    // runs only after a usable company id arrives.
                    initialCompanyId = jsonObject.getInt("result_val");
                    getDisclosure();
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
     * Independent of the main chain: it animates the tapped view, fetches the about text for the
     * current language and shows it in a dialog.
     */
    public void getAboutTeleDescription(View view) {
        Utils.animateClickingButton(view);

        showLoadingDialog();
        int langId = Settings.getInstance(this).getLanguage();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("langId", langId);
        String jwtToken = Settings.getInstance(this).getJwtToken();
        ApiCaller.getRequestApi().getAboutTeleDescription(jwtToken, jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // The dialog is dismissed before parsing, so it is already closed when a parse
                    // failure reaches errorHappened.
                    dismissLoadingDialog();
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    showConfirmationMessage(jsonObject.getString("result_val"));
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
     * Not cancelable, so only the OK button closes it.
     */
    private void showConfirmationMessage(String text) {
        Dialog dialog = new Dialog(this, R.style.show_message_dialog_theme);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_confirm_tele_consultaion);

        TextViewCustom tvAbout = dialog.findViewById(R.id.tvAbout);
        tvAbout.setText(text);

        View tvOk = dialog.findViewById(R.id.tvOk);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void getDisclosure() {
        int langId = Settings.getInstance(this).getLanguage();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("langId", langId);
        String jwtToken = Settings.getInstance(this).getJwtToken();
        ApiCaller.getRequestApi().getTeleDisclosuresTexts(jwtToken, jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    tvDisclosure.setText(jsonObject.getString("result_val"));
                    readyToGetMeetingId = true;
                    // The root view becomes visible only once the disclosure text is in place.
                    findViewById(R.id.root).setVisibility(View.VISIBLE);
                    dismissLoadingDialog();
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

    private void getMeetingId() {
        showLoadingDialog();
        int langId = Settings.getInstance(this).getLanguage();
        int patientId = Settings.getInstance(this).getSelectedAccount().getPatientId();
        // getMeetingId is only reached from Next with the box ticked, so this is 1 on that path.
        int disclosures = checkbox1.isChecked() ? 1 : 2;
        JsonObject jsonObject = new JsonObject();
        // The meeting is created under initialCompanyId, not under the companyId from the intent.
        jsonObject.addProperty("companyNo", initialCompanyId);
        jsonObject.addProperty("langId", langId);
        jsonObject.addProperty("patientId", patientId);
        jsonObject.addProperty("disclosures", disclosures);
        jsonObject.addProperty("deviceName", "android");
        String jwtToken = Settings.getInstance(this).getJwtToken();
        ApiCaller.getRequestApi().createMeetingDisclosures(jwtToken, jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    dismissLoadingDialog();
                    // Same error rule as elsewhere: p_error must be present, not the text "null",
                    // and non-empty. Otherwise the meeting id is read.
                    if (response.body().has("p_error") && !jsonObject.optString("p_error").equals("null") && jsonObject.optString("p_error").length() > 0) {
                        showMessage(jsonObject.optString("p_error"));
                    } else {
                        // getString throws if meeting_id is missing, which leads to errorHappened;
                        // an empty id is sent to errorHappened explicitly.
                        String meetingId = jsonObject.getString("meeting_id");
                        if (meetingId == null || meetingId.length() == 0) {
                            errorHappened();
                        } else {
                            sendVerificationCode(meetingId, patientId);
                        }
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

    private void sendVerificationCode(String meetingId, int patientId) {
        showLoadingDialog();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("patientId", patientId);
        // The patient id selects the recipient. tempNo and staffId go as -1 and mobileNo as the
        // text "null".
        jsonObject.addProperty("tempNo", -1);
        jsonObject.addProperty("staffId", -1);
        jsonObject.addProperty("mobileNo", "null");
        String jwtToken = Settings.getInstance(this).getJwtToken();
        ApiCaller.getRequestApi().requestVerificationCode(jwtToken, jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Unlike the other requests, failures here show service_problem and leave the
                // screen open instead of calling errorHappened.
                dismissLoadingDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    // key 1 means the code was sent. Any other key shows the server's value text.
                    if (jsonObject.getInt("key") == 1) {
                        goToVerificationSMS(meetingId);
                    } else {
                        showMessage(jsonObject.getString("value"));
                    }
                } catch (Exception e) {
                    showMessage(getString(R.string.service_problem));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                dismissLoadingDialog();
                showMessage(getString(R.string.service_problem));
            }
        });
    }

    private void goToVerificationSMS(String meetingId) {
        // Coming from TelePendingMeetings2Adapter, the caller's clinic, doctor, company and
        // getFrom are passed on. Otherwise this screen is named as the source and initialCompanyId
        // is sent.
        if (getFrom.equals(TelePendingMeetings2Adapter.class.getSimpleName())) {
            Intent intent = new Intent(this, VerificationActivity.class);
            intent.putExtra("getFrom", getFrom);
            intent.putExtra("clinicNo", clinicNo);
            intent.putExtra("doctorId", doctorId);
            intent.putExtra("companyId", companyId);
            intent.putExtra("meetingId", meetingId);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, VerificationActivity.class);
            intent.putExtra("getFrom", TeleConsultation.class.getSimpleName());
            intent.putExtra("companyId", initialCompanyId);
            intent.putExtra("meetingId", meetingId);
            startActivity(intent);
        }
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Finishing means Back from verification does not return to the disclosure screen.
        finish();
    }

    @Override
    public void onChangedAccount(Patient patient) {

    }
}
