/*
 * Lets a patient set a new password for the patient id received as a text extra. The two fields
 * must be non-empty and equal before the loading dialog is shown and the request is sent with the
 * stored JWT. A reply with key 1 shows a success toast and opens Login2; any other key shows the
 * server's value text.
 */
package ats.ksa.iah.patient.activities.user;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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

public class ResetPasswordActivity extends ParentActivity {

    EditTextCustom etNewPassword, etConfirmNewPassword;
    Button btnSaveNewPassword;
    TextView tvSignIn;
    ImageView ivBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        initialViews(R.layout.test_reset_password, getString(R.string.reset_password));
        try {
            ivBack = findViewById(R.id.ivBack);
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToPrevious();
                }
            });

            // In Arabic the back arrow is turned 180 degrees so it points right for right-to-left
            // text.
            if (Settings.getInstance(this).getLanguage() == Settings.LANG_ARABIC) {
                ivBack.setRotation(180);
            }

            ((TextViewCustom) findViewById(R.id.tvTitle)).setText(getString(R.string.reset_password));
            etNewPassword = (EditTextCustom)findViewById(R.id.etNewPassword);
            etConfirmNewPassword = (EditTextCustom)findViewById(R.id.etConfirmNewPassword);

            btnSaveNewPassword = (Button) findViewById(R.id.btnSaveNewPassword);
            btnSaveNewPassword.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    btnSaveNewPasswordClicked(v);
                }
            });

            // Sign-in link returns to the previous screen, the same as the back arrow.
            tvSignIn = (TextView) findViewById(R.id.tvSignIn);
            tvSignIn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    goToPrevious();
                }
            });
        }
        catch (Exception e)
        {
            Log.d("","");
        }
    }


    /**
     * Checks run in order (empty new password, empty confirmation, mismatch) and stop at the first
     * failure. For example, "abc" and "abd" pass both empty checks and then show
     * password_not_matched; no request is sent.
     */
    public void btnSaveNewPasswordClicked(View view) {
        String newPass = etNewPassword.getCorrectText();
        String newPassConfirm = etConfirmNewPassword.getCorrectText();
        if (newPass.length() == 0) {
            showMessage(getString(R.string.enter_new_password));
            return;
        }
        if (newPassConfirm.length() == 0) {
            showMessage(getString(R.string.Enter_confirm_new_password));
            return;
        }
        if(!newPass.equals(newPassConfirm))
        {
            showMessage(getString(R.string.password_not_matched));
            return;
        }
        // The language id is turned into text and parsed back into a number for the body, e.g. 2
        // becomes "2" and then 2.
        String langId = Settings.getInstance(this).getLanguage() + "";
        // The caller must pass patientId as a decimal string extra; it is parsed with
        // Integer.valueOf before the body is built.
        String patientId = getIntent().getStringExtra("patientId");
        showLoadingDialog();
        JsonObject jBody = new JsonObject();
        jBody.addProperty("patientId", Integer.valueOf(patientId));
        jBody.addProperty("langId", Integer.valueOf(langId));
        jBody.addProperty("newPassword", newPass);

        ApiCaller.getRequestApi().setNewPassword(Settings.getInstance(this).getJwtToken(),jBody).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                dismissLoadingDialog();
                JSONObject resetPasswordResponse = null;
                try {
                    resetPasswordResponse = new JSONObject(response.body().toString());
                    int key = resetPasswordResponse.getInt("key");
                    // Any key other than 1 is treated as failure and the server's value text is
                    // shown as the message.
                    if (key != 1)  {
                        showMessage(resetPasswordResponse.getString("value"));
                    } else {
                        Toast.makeText(ResetPasswordActivity.this, getString(R.string.update_password_success), Toast.LENGTH_LONG).show();
                        // After success the user is sent to Login2 through
                        // goToActivityWithoutReturns.
                        goToActivityWithoutReturns(Login2.class);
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

    /**
     * Required override; this screen does nothing when the active account changes.
     */
    @Override
    public void onChangedAccount(Patient patient) {

    }
}
