/*
 * Starts a password reset from a national ID or MRN plus a mobile number. A tap on the reset
 * button checks that both fields are filled and sends them to forgetPasswordCheckUser. If the
 * server reports a match, requestVerificationCode asks for a code for the returned patient id and
 * then opens VerificationActivity. One loading dialog spans both requests: it is shown before the
 * first call and dismissed on whichever path ends the chain.
 */
package ats.ksa.iah.patient.activities.user;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import ats.ksa.iah.core.activities.ParentActivity;
import ats.ksa.iah.core.net.ApiCaller;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.entity.patient.Patient;
import ats.ksa.iah.patient.views.EditTextCustom;
import ats.ksa.iah.patient.views.TextViewCustom;

import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgetPassword extends ParentActivity {
    ImageView ivBack;
    EditTextCustom etMobileNumber, etNationalID_MRN;
    Button btnResetPassword;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }


    @Override
    public void onChangedAccount(Patient patient) {

    }

    /**
     * method to init views
     */
    private void initViews() {
        // Runs before the lookups below, which expect this layout's views to be present.
        initialViews(R.layout.test_forget_password_layout, getString(R.string.forget_password));
        try {
            ivBack = (ImageView) findViewById(R.id.ivBack);
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToPrevious();
                }
            });

            // Only Arabic flips the back arrow by 180 degrees, so it points the other way for
            // right-to-left reading.
            if (Settings.getInstance(this).getLanguage() == Settings.LANG_ARABIC) {
                ivBack.setRotation(180);
            }

            TextViewCustom tvTitle = (TextViewCustom) findViewById(R.id.tvTitle);
            tvTitle.setText(getString(R.string.forget_password));

            etNationalID_MRN = (EditTextCustom) findViewById(R.id.etNationalID_MRN);
            etMobileNumber = (EditTextCustom) findViewById(R.id.etMobileNumber);

            // English aligns the mobile field to START and every other language aligns it to END.
            if (Settings.getInstance(this).getLanguage() == Settings.LANG_ENGLISH) {
                etMobileNumber.setGravity(Gravity.START);
            } else {
                etMobileNumber.setGravity(Gravity.END);
            }

            btnResetPassword = (Button) findViewById(R.id.btnResetPassword);

            btnResetPassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnResetPasswordClicked(v);
                }
            });

        } catch (Exception e) {
            Log.d("", "");
        }
    }


    public void btnResetPasswordClicked(View v) {
        try {
            String patientData = etNationalID_MRN.getCorrectText();
            String mobileNo = etMobileNumber.getCorrectText();
            // The ID is checked first, so when both fields are empty only the ID message appears.
            if (patientData.length() == 0) {
                showMessage(getString(R.string.enter_correct_national_id_or_mrn));
            } else if (mobileNo.length() == 0) {
                showMessage(getString(R.string.enter_phone_number));
            } else {
                // The dialog is not dismissed on the success path here. It stays up until
                // requestVerificationCode's callbacks close it.
                showLoadingDialog();
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("patientData", patientData);
                jsonObject.addProperty("mobileNo", mobileNo);
                // langId carries the integer language code from Settings, the same value compared
                // with LANG_ENGLISH and LANG_ARABIC above.
                jsonObject.addProperty("langId", Settings.getInstance(this).getLanguage());

                ApiCaller.getRequestApi().forgetPasswordCheckUser(Settings.getInstance(this).getJwtToken(), jsonObject).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        try {
                            // Retrofit gives a null body for non-2xx responses. toString then
                            // throws, and the catch below reports a service problem.
                            String s = response.body().toString();
                            JSONObject jsonObject = new JSONObject(s);
                            // Key 0 means the user was found and key -1 carries a server message
                            // in "value". Any other key shows the no-account message. For example,
                            // {"key":0,"patient_id":57} continues with "57".
                            if (jsonObject.getInt("key") == 0) {
                                // optInt yields 0 when patient_id is absent, so the next call
                                // would then use "0".
                                String patientCode = "" + jsonObject.optInt("patient_id");
                                requestVerificationCode(patientCode);

                            } else {
                                dismissLoadingDialog();
                                if (jsonObject.getInt("key") == -1) {
                                    showMessage(jsonObject.optString("value"));
                                } else {
                                    showMessage(getString(R.string.hav_not_account));
                                }
                            }

                        } catch (Exception e) {
                            dismissLoadingDialog();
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

        } catch (Exception e) {

        }


    }

    /**
     * Takes the id as a digit string from the check call and parses it back to an int. tempNo and
     * staffId are sent as -1, and mobileNo as the four-letter text "null", so the code is tied to
     * the patient id alone.
     */
    private void requestVerificationCode(final String patientCode) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("patientId", Integer.valueOf(patientCode));
        jsonObject.addProperty("tempNo", -1);
        jsonObject.addProperty("staffId", -1);
        jsonObject.addProperty("mobileNo", "null");

        ApiCaller.getRequestApi().requestVerificationCode(Settings.getInstance(this).getJwtToken(), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Closes the dialog opened in btnResetPasswordClicked, before the body is parsed,
                // so every outcome below ends without it.
                dismissLoadingDialog();
                try {
                    String s = response.body().toString();
                    JSONObject jsonObject = new JSONObject(s);
                    // Success here is key 1, unlike key 0 in the user check. VerificationActivity
                    // learns its caller from the simple class name and receives the patient id as
                    // a String.
                    if (jsonObject.getInt("key") == 1) {
                        Intent intent = new Intent(ForgetPassword.this, VerificationActivity.class);
                        intent.putExtra("getFrom", ForgetPassword.class.getSimpleName());
                        intent.putExtra("patientId", patientCode);
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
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
}
