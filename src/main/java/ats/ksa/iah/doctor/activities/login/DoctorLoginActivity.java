/*
 * Drives staff sign-in: it builds the screen, loads the hospitals for the company picker, and on
 * login runs a fixed chain of asynchronous calls. A button press waits two seconds, checks
 * connectivity off the main thread and validates the fields. It then posts the credentials with
 * the chosen company and the push token. A JWT other than "-1" is saved and used to fetch the
 * staff profile, whose employee id is sent to request a verification code before
 * VerificationActivity opens. The push token is shared state: the Firebase listener or the local
 * broadcast receiver writes it, and login reads it.
 */
package ats.ksa.iah.doctor.activities.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ats.ksa.iah.core.activities.ParentActivity;
import ats.ksa.iah.core.net.ApiCaller;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.core.utils.JsonToObject;
import ats.ksa.iah.core.views.spinners.OnSelectedItemListener;
import ats.ksa.iah.core.views.spinners.SearchableSpinner;
import ats.ksa.iah.doctor.entities.DoctorEntity;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.activities.user.Login2;
import ats.ksa.iah.patient.activities.user.VerificationActivity;
import ats.ksa.iah.patient.entity.Appointment2.Hospital;
import ats.ksa.iah.patient.entity.patient.Patient;
import ats.ksa.iah.patient.views.EditTextCustom;
import ats.ksa.iah.patient.views.TextViewCustom;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DoctorLoginActivity extends ParentActivity
{

    private ImageView ivLogin;

    /**
     * Filled by getCompanies in the same order as the spinner's item names, so a spinner index
     * picks the matching hospital in doLogin.
     */
    private List<Hospital> hospitals;
    private TextViewCustom tvLanguage;

    /**
     * Firebase push token, sent as tokenNo at login; null until the instance-id listener or
     * tokenReceiver sets it.
     */
    private String token;
    private TextViewCustom tvForgetPassword;
    private TextViewCustom tvSignUp;
    private EditTextCustom etUsername;
    private SearchableSpinner spinnerCompanies;
    private EditTextCustom etPassword;
    private ConstraintLayout btnLogin;

    /**
     * Company number of the current pick, set from a single result, from the first entry, or by
     * the spinner listener.
     */
    private int selectedCompanyId;

    /**
     * Holds the string body returned by staffLogin; "-1" is the value treated as rejected
     * credentials.
     */
    private String JwtToken = "-1";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A token refreshed while this screen is open comes from MyGcmListenerService's broadcast.
        LocalBroadcastManager.getInstance(this).registerReceiver(tokenReceiver, new IntentFilter("tokenReceiver"));
        // The instance-id lookup is asynchronous, so token is filled in later when the success
        // listener runs, not during this method.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>()
                {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult)
                    {
                        token = instanceIdResult.getToken();
                    }
                });
        // Views are built only while no token is stored; the focus calls below use the fields that
        // initViews assigns.
        if (token == null)
            initViews();

        etUsername.requestFocus();
        etPassword.clearFocus();

    }

    private void initViews()
    {
        setLayoutDirections();
        // Layout direction is set before setContentView so the inflated layout follows the saved
        // language.
        setContentView(R.layout.test_doctor_login2);
        try
        {
            ImageView ivBack = (ImageView) findViewById(R.id.ivBack);
            ivLogin = (ImageView) findViewById(R.id.ivLogin);
            // Only one of the two icons is flipped: ivBack under Arabic, ivLogin otherwise.
            if (Settings.getInstance(this).getLanguage() == Settings.LANG_ARABIC) ivBack.setRotation(180f);
            else ivLogin.setRotation(180f);
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    finish();
                }
            });

            tvLanguage = (TextViewCustom) findViewById(R.id.tvLanguage);

            // The font is picked opposite to the current language: English selects the ar_head
            // asset, any other language en_head.
            Typeface tf = (Settings.getInstance(getContext()).getLanguage() ==
                    Settings.LANG_ENGLISH) ?
                    Typeface.createFromAsset(getContext().getAssets(), "fonts/ar_head.ttf"):
                    Typeface.createFromAsset(getContext().getAssets(), "fonts/en_head.ttf");
            tvLanguage.setTypeface(tf);
            tvLanguage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // After switching, the activity restarts itself so initViews reruns and reads
                    // the new language for direction, fonts and icon rotation.
                    switchLanguage();
                    finish();
                    goToActivity(DoctorLoginActivity.class);
                }
            });
            etUsername = (EditTextCustom) findViewById(R.id.etUsername);
            etUsername.setFocusable(true);
            etPassword = (EditTextCustom) findViewById(R.id.etPassword);
            btnLogin = (ConstraintLayout) findViewById(R.id.btnLogin);
            btnLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    btnLoginPressed(v);
                }
            });
            // Prefills the username saved by a previous successful login in doLogin.
            String loginUsername = Settings.getInstance(this).getLoginUsernameDoctor();
            if (loginUsername != null && !loginUsername.isEmpty())
                etUsername.setText(loginUsername);

            spinnerCompanies = (SearchableSpinner) findViewById(R.id.spinnerHospitals);
            getCompanies();
        }
        catch (Exception e)
        {
            Log.d("", "");
        }

    }

    // region getCompanies
    private void getCompanies()
    {
        // Fetches hospitals for the current language using the stored JWT; the list is recreated
        // first so repeated calls do not append duplicates.
        showLoadingDialog();

        hospitals = new ArrayList<>();

        int langId = Settings.getInstance(this).getLanguage();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("langId", langId);
        ApiCaller.getRequestApi()
                .getCompanies(Settings.getInstance(this).getJwtToken(), jsonObject).enqueue(new Callback<List<Hospital>>()
        {
            @Override
            public void onResponse(Call<List<Hospital>> call, Response<List<Hospital>> response)
            {
                try
                {
                    // A null body throws here and falls into the catch, which shows a service
                    // problem and sends the user to Login2.
                    if (response.body().size() == 0)
                    {
                        spinnerCompanies.setsItems(null);
                        dismissLoadingDialog();
                        showMessage(getString(R.string.no_data_to_show), "FINISH");
                    } else if (response.body().size() == 1)
                    {
                        // Single hospital: it is preselected and listed, but the spinner is
                        // neither made visible nor given a selection listener.
                        Hospital hospital = response.body().get(0);
                        selectedCompanyId = hospital.getCompany_no();
                        hospitals.add(hospital);
                        List<String> companies = new ArrayList<>();
                        companies.add(hospital.getCompany_name());
                        spinnerCompanies.setsItems(companies);
                        dismissLoadingDialog();
                    } else
                    {
                        // Several hospitals: names and entries are added in one loop, so spinner
                        // index i matches hospitals.get(i); for example, picking the third name
                        // gives index 2 and hospitals.get(2).
                        List<String> companies = new ArrayList<>();
                        for (int i = 0; i < response.body().size(); i++)
                        {

                            Hospital hospital = response.body().get(i);
                            hospitals.add(hospital);
                            companies.add(hospital.getCompany_name());
                        }
                        spinnerCompanies.setVisibility(View.VISIBLE);

                        spinnerCompanies.setsItems(companies);

                        spinnerCompanies.setSelectItemListener(new OnSelectedItemListener()
                        {
                            @Override
                            public void onSelectedItem(int selectedIndex)
                            {
                                selectedCompanyId = hospitals.get(selectedIndex).getCompany_no();
                            }
                        });
                        selectedCompanyId = hospitals.get(0).getCompany_no();
                        dismissLoadingDialog();
                    }
                } catch (Exception e)
                {
                    dismissLoadingDialog();
                    Toast.makeText(getContext(), getString(R.string.service_problem), Toast.LENGTH_LONG).show();
                    goToActivityWithoutReturns(Login2.class);
                }

            }

            // A transport or conversion failure takes the same exit as the catch above: a toast,
            // then Login2 without a way back.
            @Override
            public void onFailure(Call<List<Hospital>> call, Throwable t)
            {
                dismissLoadingDialog();
                Toast.makeText(getContext(), getString(R.string.service_problem), Toast.LENGTH_LONG).show();
                goToActivityWithoutReturns(Login2.class);
            }
        });
    }

    //endregion

    //region Login Click

    public void btnLoginPressed(View view)
    {
        // The loading dialog appears first, then the connectivity check runs after a fixed 2000 ms
        // delay posted to this thread's Handler.
        showLoadingDialog();
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                checkInternetConnection();
            }
        }, 2000);
    }

    /**
     * Queries the active network on a background thread; onPostExecute runs back on the main
     * thread, where the dialog and messages are handled. A missing network or any exception counts
     * as no connection.
     */
    private void checkInternetConnection()
    {
        new AsyncTask<String, Void, Boolean>()
        {
            @Override
            protected Boolean doInBackground(String... strings)
            {
                try
                {
                    ConnectivityManager connMgr = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                    return networkInfo != null && networkInfo.isConnectedOrConnecting();
                } catch (Exception ex)
                {
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean isConnectionExist)
            {
                if (!isConnectionExist)
                {
                    showMessage(getString(R.string.check_internet));
                    dismissLoadingDialog();
                } else
                    doLogin();
            }
        }.execute("");
    }

    /**
     * The username is checked before the password, so only the first empty field is reported. With
     * both present, the loading dialog is shown again and the request is built.
     */
    public void doLogin()
    {
        final String username = etUsername.getCorrectText();
        final String password = etPassword.getCorrectText();

        if (username.length() == 0)
        {
            dismissLoadingDialog();
            showMessage(getString(R.string.enter_username));
        } else if (password.length() == 0)
        {
            dismissLoadingDialog();
            showMessage(getString(R.string.enter_password));
        } else
        {
            showLoadingDialog();
            int langId = Settings.getInstance(this).getLanguage();
            JsonObject jsonObject = new JsonObject();
            // The company comes from the spinner's selected index looked up in hospitals, which
            // relies on their shared ordering.
            jsonObject.addProperty("companyId", hospitals.get(spinnerCompanies.getSelectedIndex()).getCompany_no());
            jsonObject.addProperty("userName", username);
            jsonObject.addProperty("password", password);
            // Gson's addProperty stores a null token as JSON null.
            jsonObject.addProperty("tokenNo", token);
            jsonObject.addProperty("langId", langId);
            ApiCaller.getRequestApi()
                    .staffLogin(Settings.getInstance(this).getJwtToken(), jsonObject).enqueue(new Callback<String>()
            {
                @Override
                public void onResponse(Call<String> call, Response<String> response)
                {
                    dismissLoadingDialog();
                    // A null body makes equals throw, and the catch reports it as invalid
                    // credentials.
                    JwtToken = response.body();
                    try
                    {
                        if (JwtToken.equals("-1"))
                            showMessage(getString(R.string.invalid_username_password));
                        else
                        {
                            // The new JWT is stored before getCurrentStaffLogin because
                            // sendVerificationCode later reads it back from Settings.
                            Settings.getInstance(DoctorLoginActivity.this).setJwtToken(JwtToken);
                            Settings.getInstance(DoctorLoginActivity.this).setLoginUsernameDoctor(username);
                            Settings.getInstance(DoctorLoginActivity.this).setDoctorLoggedIn(true);
                            getCurrentStaffLogin(username, password, JwtToken);
                        }

                    } catch (Exception e)
                    {
                        showMessage(getString(R.string.invalid_username_password));
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t)
                {
                    dismissLoadingDialog();
                    showMessage(getString(R.string.invalid_username_password));
                }
            });
        }

    }

    /**
     * Uses the fresh JWT passed in rather than the stored one. The Gson body is turned into an
     * org.json object so JsonToObject can fill DoctorEntity, and the entered username and password
     * are added before the entity is saved. Any parse failure, including a null body, shows
     * invalid credentials.
     */
    private void getCurrentStaffLogin(final String username, final String password, final String jwtToken)
    {
        ApiCaller.getRequestApi().currentStaffLogin(jwtToken, new JsonObject()).enqueue(new Callback<JsonObject>()
        {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
            {
                dismissLoadingDialog();
                try
                {
                    DoctorEntity doctorEntity = new DoctorEntity();
                    JsonToObject.setValues(new JSONObject(response.body().toString()), doctorEntity);
                    doctorEntity.setUsername(username);
                    doctorEntity.setPassword(password);

                    Settings.getInstance(DoctorLoginActivity.this).setDoctorEntity(doctorEntity);
                    // EMPLOYEE_ID becomes a string here and is parsed back to an int in
                    // sendVerificationCode; for example 1042 becomes "1042" and then 1042 again.
                    sendVerificationCode(doctorEntity.getEMPLOYEE_ID() + "");
                } catch (Exception e)
                {
                    showMessage(getString(R.string.invalid_username_password));
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t)
            {
                dismissLoadingDialog();
                showMessage(getString(R.string.invalid_username_password));
            }
        });
    }

    /**
     * Requests a code for a staff member: patientId and tempNo go as -1 and mobileNo as the
     * literal text "null", leaving staffId as the only value taken from the login.
     */
    private void sendVerificationCode(final String staffId)
    {
        showLoadingDialog();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("patientId", -1);
        jsonObject.addProperty("tempNo", -1);
        jsonObject.addProperty("staffId", Integer.valueOf(staffId));
        jsonObject.addProperty("mobileNo", "null");



        ApiCaller.getRequestApi().requestVerificationCode(Settings.getInstance(this).getJwtToken(), jsonObject).enqueue(new Callback<JsonObject>()
        {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
            {
                dismissLoadingDialog();
                try
                {
                    JSONObject obj = new JSONObject(response.body().toString());
                    // Success is key == 1; any other key shows the server's value text and stays
                    // on this screen.
                    if (obj.getInt("key") != 1)
                    {
                        showMessage(obj.getString("value"));
                        return;
                    }
                    // getFrom carries this class's simple name, "DoctorLoginActivity", and staffId
                    // is passed on as a string.
                    Intent intent = new Intent(DoctorLoginActivity.this, VerificationActivity.class);
                    intent.putExtra("getFrom", DoctorLoginActivity.class.getSimpleName());
                    intent.putExtra("staffId", staffId);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } catch (Exception e)
                {
                    showMessage(getString(R.string.service_problem));
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t)
            {
                dismissLoadingDialog();
                showMessage(getString(R.string.service_problem));
            }
        });
    }


    //endregion

    @Override
    public void onChangedAccount(Patient patient)
    {

    }

    @Override
    protected void onDestroy()
    {
        // Unregisters the receiver registered in onCreate, so each registration is matched by one
        // unregistration.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tokenReceiver);
        super.onDestroy();
    }

    /**
     * Replaces token with the broadcast's "token" extra; doLogin reads the field when it builds
     * the request, so the newest token received before the press is the one sent.
     */
    BroadcastReceiver tokenReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            token = intent.getStringExtra("token");
        }
    };
}
