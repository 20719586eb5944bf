/*
 * Second signup step: reads the profile list, mobile number and patient id from the launching
 * intent and shows each profile in a searchable spinner. The signup button checks the selection,
 * username, password, confirmation and email, then posts them to create the user. On a reply whose
 * key is anything but -1, it shows a success toast, opens Login2 with the username above a cleared
 * stack and finishes. Spinner indexes line up with positions in profiles because items are added
 * in list order.
 */
package ats.ksa.iah.patient.activities.user;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ats.ksa.iah.core.activities.ParentActivity;
import ats.ksa.iah.core.net.ApiCaller;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.core.views.spinners.OnSelectedItemListener;
import ats.ksa.iah.core.views.spinners.SearchableSpinner;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.entity.patient.Patient;
import ats.ksa.iah.patient.entity.patient.SignupProfile;
import ats.ksa.iah.patient.views.EditTextCustom;
import ats.ksa.iah.patient.views.TextViewCustom;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Signup2 extends ParentActivity
{

    SearchableSpinner spinnerProfiles;

    EditTextCustom etUsername;
    EditTextCustom etPassword;
    EditTextCustom etPasswordConfirm;
    EditTextCustom etEmail;
    Button btnSignup;
    TextView tvSignIn;
    String mobileNo;
    /**
     * Kept as a String and converted with Integer.valueOf only when the request body is built.
     */
    String patientId;
    ImageView ivBack;
    private ArrayList<SignupProfile> profiles;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must be read before initViews, which iterates the list; if the extra is absent, size()
        // throws inside initViews' try and the rest of the setup is skipped.
        profiles = getIntent().getParcelableArrayListExtra("profiles");
        mobileNo = getIntent().getStringExtra("mobileNo");
        initViews();
        // Read after initViews, which is fine because it is first used when the signup button is
        // pressed.
        patientId = getIntent().getStringExtra("patientId");
        Log.d("", "");
    }

    private void initViews()
    {
        initialViews(R.layout.test_signup2_layout, getString(R.string.signup));

        try
        {

            spinnerProfiles = (SearchableSpinner) findViewById(R.id.spinnerProfiles);
            spinnerProfiles.setTitle(getString(R.string.select_medication_profile));
            spinnerProfiles.setTitleAsHint(true);
            List<String> items = new ArrayList<>();
            // Each item is the patient name, a line break and the company name, so two profiles
            // give two two-line entries at indexes 0 and 1.
            for (int i = 0; i < profiles.size(); i++)
            {
                items.add(profiles.get(i).getPATIENT_NAME() + System.getProperty("line.separator") + profiles.get(i).getCOMPANY_NAME());
            }

            spinnerProfiles.setsItems(items);
            spinnerProfiles.setSelectItemListener(new OnSelectedItemListener()
            {

                @Override
                public void onSelectedItem(int index)
                {
                    // Index -1 means nothing is chosen; any real choice clears the error border
                    // set by the signup check.
                    if (index > -1)
                    {
                        spinnerProfiles.setErrorBorder(false);
                    }
                }
            });

            // back button start
            this.ivBack = (ImageView) findViewById(R.id.ivBack);
            this.ivBack.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    goToPrevious();
                }
            });

            // In Arabic the back arrow is turned 180 degrees.
            if (Settings.getInstance(this).getLanguage() == Settings.LANG_ARABIC) ivBack.setRotation(180);
            TextViewCustom tvTitle = (TextViewCustom) findViewById(R.id.tvTitle);
            tvTitle.setText(getString(R.string.signup));

            etUsername = (EditTextCustom) findViewById(R.id.etUsername);
            etPassword = (EditTextCustom) findViewById(R.id.etPassword);
            etPasswordConfirm = (EditTextCustom) findViewById(R.id.etPasswordConfirm);

            // Both password fields follow the same alignment: start for English, end for any other
            // language.
            if (Settings.getInstance(this).getLanguage() == Settings.LANG_ENGLISH)
            {
                etPassword.setGravity(Gravity.START);
                etPasswordConfirm.setGravity(Gravity.START);
            } else
            {
                etPassword.setGravity(Gravity.END);
                etPasswordConfirm.setGravity(Gravity.END);
            }

            etEmail = (EditTextCustom) findViewById(R.id.etEmail);

            btnSignup = (Button) findViewById(R.id.btnSignup);
            btnSignup.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    btnSignupClicked(view);
                }
            });

            tvSignIn = (TextView) findViewById(R.id.tvSignIn);
            tvSignIn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    goToPrevious();
                }
            });

        } catch (Exception e)
        {
            Log.d("", "");
        }
    }

    /**
     * Checks run in this order: a profile must be selected, then username, password, confirmation
     * and email must be non-empty, then the passwords must match, and finally the email must be
     * well formed. For example, "abc" against "abd" stops at password_not_matched.
     */
    public void btnSignupClicked(View v)
    {

        String mobUsername = etUsername.getCorrectText();
        String mobPassword = etPassword.getCorrectText();
        String mobPasswordConfirm = etPasswordConfirm.getCorrectText();
        String mobEmail = etEmail.getCorrectText();


        // No selection marks the spinner with an error border and shows no message.
        if (spinnerProfiles.getSelectedIndex() == -1)
        {
            spinnerProfiles.setErrorBorder(true);
            return;
        }

        profiles.get(spinnerProfiles.getSelectedIndex()).getCOMPANY_ID();

        if (mobUsername.length() == 0)
        {
            showMessage(getString(R.string.enter_username));
            return;
        }
        if (mobPassword.length() == 0)
        {
            showMessage(getString(R.string.enter_password));
            return;
        }
        if (mobPasswordConfirm.length() == 0)
        {
            showMessage(getString(R.string.enter_confirm_password));
            return;
        }
        if (mobEmail.length() == 0)
        {
            showMessage(getString(R.string.please_enter_email));
            return;
        }

        if (!mobPasswordConfirm.equals(mobPassword))
        {
            showMessage(getString(R.string.password_not_matched));
            return;
        }

        // The whole email string must match Android's EMAIL_ADDRESS pattern, not just a part of
        // it.
        if (!android.util.Patterns.EMAIL_ADDRESS.matcher(mobEmail).matches())
        {
            showMessage(getString(R.string.invalid_email));
            return;
        }

        // Shown only after every check passes.
        showLoadingDialog();

        JsonObject accInfoObj = new JsonObject();

        // Integer.valueOf throws on a null or non-numeric patientId; the catch only logs, so email
        // and langId are then left out while userName and password are already in the body, and
        // the request is still sent.
        try
        {
            accInfoObj.addProperty("userName", mobUsername);
            accInfoObj.addProperty("password", mobPassword);
            accInfoObj.addProperty("patientId", Integer.valueOf(patientId));
            accInfoObj.addProperty("email", mobEmail);
            accInfoObj.addProperty("langId", Settings.getInstance(this).getLanguage());
        } catch (Exception e)
        {
            Log.d("", "");
        }

        Call<JsonObject> call = ApiCaller.getRequestApi().signUpCreateUser(Settings.getInstance(this).getJwtToken(), accInfoObj);
        call.enqueue(new Callback<JsonObject>()
        {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
            {
                Signup2.this.dismissLoadingDialog();
                try
                {
                    String str = response.body().toString();
                    JSONObject obj = new JSONObject(str);
                    // Only key -1 counts as failure; any other value, such as 0 or 1, takes the
                    // success path.
                    if (obj.getInt("key") == -1)
                    {
                        showMessage(obj.getString("value"));
                    } else
                    {
                        Toast.makeText(Signup2.this, R.string.create_user_success, Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(Signup2.this, Login2.class);
                        // mobUsername is effectively final, so the callback can pass it to Login2
                        // as "userName".
                        intent.putExtra("userName", mobUsername);
                        // CLEAR_TOP drops any activities above an existing Login2; finish()
                        // removes this screen either way.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        finish();
                    }
                } catch (Exception ex)
                {
                    showMessage(getString(R.string.service_problem));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t)
            {
                Signup2.this.dismissLoadingDialog();
                showMessage(getString(R.string.service_problem));
            }
        });
    }

    /**
     * No reaction to an account change on this screen.
     */
    @Override
    public void onChangedAccount(Patient injectedPatient)
    {

    }
}
