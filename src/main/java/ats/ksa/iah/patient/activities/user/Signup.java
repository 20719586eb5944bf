/*
 * Collects a national ID or MRN and a mobile number and asks the server which signup profiles
 * match them. It then requests a verification code and opens VerificationActivity. The Next
 * handler checks both fields and posts them with the language id and the stored JWT. When the
 * first returned profile has P_RESULT 0, the handler calls sendVerificationCode with that
 * profile's patient id. The returned list is kept in a field so that the later callback can
 * forward it as a parcelable extra. Each network call shows a loading dialog before it is enqueued
 * and dismisses it in both onResponse and onFailure.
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

import ats.ksa.iah.core.activities.ParentActivity;
import ats.ksa.iah.core.net.ApiCaller;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.entity.patient.Patient;
import ats.ksa.iah.patient.entity.patient.SignupProfile;
import ats.ksa.iah.patient.views.EditTextCustom;
import ats.ksa.iah.patient.views.TextViewCustom;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Signup extends ParentActivity
{

    EditTextCustom etNationalID_MRN;
    EditTextCustom etMobileNumber;
    ImageView      ivBack;
    Button         btnNext;
    TextView       tvSignIn;
    /**
     * Holds the body of the latest careSingeUp response and stays null until one arrives;
     * sendVerificationCode's callback forwards it to VerificationActivity.
     */
    ArrayList<SignupProfile> profiles;
    ArrayList<SignupProfile> signupProfileList;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews()
    {
        // Passes the layout whose views the findViewById lookups below search for, along with the
        // screen title.
        initialViews(R.layout.test_signup_layout, getString(R.string.signup));

        // All view setup shares one try, so a failed lookup or cast stops the remaining listeners
        // from being attached and is only logged.
        try
        {
            this.ivBack = (ImageView) findViewById(R.id.ivBack);
            this.ivBack.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    goToPrevious();
                }
            });

            // In Arabic the back arrow is turned 180 degrees so it points the other way.
            if (Settings.getInstance(this).getLanguage() == Settings.LANG_ARABIC) ivBack.setRotation(180);

            TextViewCustom tvTitle = (TextViewCustom) findViewById(R.id.tvTitle);
            tvTitle.setText(getString(R.string.signup));

            etNationalID_MRN = (EditTextCustom) findViewById(R.id.etNationalID_MRN);
            etMobileNumber = (EditTextCustom) findViewById(R.id.etMobileNumber);

            // Only English aligns the mobile field to the start; any other language aligns it to
            // the end.
            if (Settings.getInstance(this).getLanguage() == Settings.LANG_ENGLISH)
            {
                etMobileNumber.setGravity(Gravity.START);
            } else
            {
                etMobileNumber.setGravity(Gravity.END);
            }

            btnNext = (Button) findViewById(R.id.btnNext);
            btnNext.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    btnNextClicked(view);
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
     * Checks run in order: an empty ID or MRN is reported before an empty mobile number, and each
     * failure shows one message and returns before any dialog or request.
     */
    public void btnNextClicked(View v)
    {

        String patientData = etNationalID_MRN.getCorrectText();
        String mobNumber = etMobileNumber.getCorrectText();

        if (patientData.length() == 0)
        {
            showMessage(getString(R.string.enter_correct_national_id_or_mrn));
            return;
        }
        if (mobNumber.length() == 0)
        {
            showMessage(getString(R.string.enter_phone_number));
            return;
        }

        // The dialog appears only after validation passes, so the early returns above never leave
        // it open.
        showLoadingDialog();

        JsonObject accInfoObj = new JsonObject();

        accInfoObj.addProperty("nationalId", patientData);
        accInfoObj.addProperty("mobileNo", mobNumber);
        accInfoObj.addProperty("langId", Settings.getInstance(this).getLanguage());

        Call<ArrayList<SignupProfile>> call = ApiCaller.getRequestApi().careSingeUp(Settings.getInstance(this).getJwtToken(), accInfoObj);
        call.enqueue(new Callback<ArrayList<SignupProfile>>()
        {
            @Override
            public void onResponse(Call<ArrayList<SignupProfile>> call, Response<ArrayList<SignupProfile>> response)
            {
                // Dismissed first so every branch below, the catch included, runs with the dialog
                // closed.
                Signup.this.dismissLoadingDialog();
                try
                {

                    profiles = new ArrayList<>();

                    // Replaces the empty list just made; a null body, as Retrofit gives for a
                    // non-2xx response, makes size() throw and lands in the catch with
                    // service_problem.
                    profiles = response.body();


                    // Only the first profile decides the outcome; an empty list shows the generic
                    // error.
                    if (profiles.size() == 0)
                    {
                        showMessage(getString(R.string.error_occurred));
                        return;
                    }
                    SignupProfile profile = profiles.get(0);


                    // A result of 0 chains into the code request with that profile's patient id;
                    // any other value shows the server's own error text.
                    if (profile.getP_RESULT() == 0)
                    {

                        sendVerificationCode(profile.getPATIENT_ID());
                    } else
                    {
                        showMessage(profile.getP_ERROR_MSGS());
                    }

                } catch (Exception ex)
                {
                    showMessage(getString(R.string.service_problem));
                }
            }

            @Override
            public void onFailure(Call<ArrayList<SignupProfile>> call, Throwable t)
            {
                Signup.this.dismissLoadingDialog();
                showMessage(getString(R.string.service_problem));
            }
        });

    }

    /**
     * Sends the same input under "patientData" instead of "nationalId" and expects a JSON reply
     * with "key" and "value"; key 1 continues to verification, and optInt gives patient id 0 if
     * "patient_id" is missing.
     */
    private void signUpCheckUser(String patientData, String mobNumber)
    {
        showLoadingDialog();

        JsonObject accInfoObj = new JsonObject();

        accInfoObj.addProperty("patientData", patientData);
        accInfoObj.addProperty("mobileNo", mobNumber);
        accInfoObj.addProperty("langId", Settings.getInstance(this).getLanguage());

        Call<JsonObject> call = ApiCaller.getRequestApi().signUpCheckUser(Settings.getInstance(this).getJwtToken(), accInfoObj);
        call.enqueue(new Callback<JsonObject>()
        {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
            {
                Signup.this.dismissLoadingDialog();
                try
                {
                    // The Gson body is serialised and reparsed with org.json; a null body throws
                    // here and goes to the catch.
                    JSONObject obj = new JSONObject(response.body().toString());
                    // getInt throws when "key" is absent or not numeric, which also ends in the
                    // catch.
                    if (obj.getInt("key") == 1)
                    {

                        sendVerificationCode(obj.optInt("patient_id"));
                    } else
                    {
                        Signup.this.dismissLoadingDialog();
                        showMessage(obj.optString("value"));
                    }

                } catch (Exception ex)
                {
                    showMessage(getString(R.string.service_problem));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t)
            {
                Signup.this.dismissLoadingDialog();
                showMessage(getString(R.string.service_problem));
            }
        });
    }

    /**
     * patientId is final so the anonymous callback can put it in the intent.
     */
    private void sendVerificationCode(final int patientId)
    {
        showLoadingDialog();

        JsonObject accInfoObj = new JsonObject();

        accInfoObj.addProperty("patientId", patientId);
        accInfoObj.addProperty("tempNo", -1);
        accInfoObj.addProperty("staffId", -1);
        // mobileNo is sent as the four-letter text "null", not a JSON null; the number typed on
        // this screen is not part of this request.
        accInfoObj.addProperty("mobileNo", "null");


        Call<JsonObject> call = ApiCaller.getRequestApi().requestVerificationCode(Settings.getInstance(this).getJwtToken(), accInfoObj);
        call.enqueue(new Callback<JsonObject>()
        {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
            {
                // Only key 1 (a code was sent) opens the verification screen; any other key shows
                // the server's value, and error codes and transport failures stay here.
                Signup.this.dismissLoadingDialog();
                try
                {
                    // A missing "key", or a missing "value" on the failure path, throws and shows
                    // service_problem.
                    JSONObject obj = new JSONObject(response.body().toString());
                    if (obj.getInt("key") != 1)
                    {
                        showMessage(obj.getString("value"));
                        return;
                    }

                    Intent next = new Intent(Signup.this, VerificationActivity.class);
                    // Passes the profiles from the careSingeUp response, or null if that call
                    // never filled them.
                    next.putParcelableArrayListExtra("profiles", profiles);
                    next.putExtra("getFrom", Signup.class.getSimpleName());
                    // Sent as a String, so patient 42 arrives as "42" and must be read with
                    // getStringExtra.
                    next.putExtra("patientId", String.valueOf(patientId));
                    startActivity(next);

                    // Replaces the default transition with a fade; it must follow startActivity to
                    // apply to it.
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);


                } catch (Exception ex)
                {
                    showMessage(getString(R.string.service_problem));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t)
            {
                Signup.this.dismissLoadingDialog();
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
