/*
 * Runs national-ID login for patients as a chain of Retrofit calls, each started only from the
 * previous call's success callback. Login returns a JWT, the current-patient call returns the
 * patient id, and then patient info, the relatives list and the unread-notification count are
 * fetched and saved to Settings. Finally a verification code is requested and VerificationActivity
 * is opened. The JWT is kept in a field and in Settings, and later calls read it back from
 * Settings, so the order of the chain matters. The screen also offers a language toggle, links to
 * password recovery, sign-up and doctor login, and a horizontal strip of guest tiles; failed steps
 * show a message and stop the chain.
 */
package ats.ksa.iah.patient.activities.user;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.core.activities.ParentActivity;
import ats.ksa.iah.core.net.ApiCaller;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.doctor.activities.login.DoctorLoginActivity;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.activities.about_us.AboutUsActivity;
import ats.ksa.iah.patient.activities.calculator.HealthTrackerActivity;
import ats.ksa.iah.patient.activities.discover.DiscoverActivity2;
import ats.ksa.iah.patient.activities.locations.LocationsActivity;
import ats.ksa.iah.patient.adapters.login.LoginAdapter;
import ats.ksa.iah.patient.entity.TileObject;
import ats.ksa.iah.patient.entity.patient.Company;
import ats.ksa.iah.patient.entity.patient.Patient;
import ats.ksa.iah.patient.models.LoginResponseModel;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Login2 extends ParentActivity {

    ImageView tvLanguage, ivMenu, ivLogin, ivHeader;
    private EditText etNationalId;
    RecyclerView rvLogin;
    private ConstraintLayout btnLogin;
    private Button tvDoctorLogin;
    private TextView tvForgetPassword, tvSignUp;
    List<TileObject> tilesButtons;
    LoginAdapter loginAdapter;
    /**
     * Token from the login response; "-1" is the value doLogin treats as a refused login, in which
     * case the server's error message is shown instead.
     */
    private String JwtToken = "-1";
    /**
     * Firebase instance-id token sent as tokenNo in the login body. It is filled asynchronously by
     * the listener in onCreate, so it can still hold a placeholder when login starts.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The success listener runs later, after onCreate has moved on, so the null check below
        // normally finds no token yet and stores "-1" until the listener overwrites it with the
        // real value.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener( new OnSuccessListener<InstanceIdResult>() {

            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {

                token = instanceIdResult.getToken();

            }
        });

        if(token ==null) {
            token="-1";
        }

        initViews();
        getPatientIdIfExist();
        // Keeps the keyboard hidden on entry even though the national-ID field may already be
        // pre-filled.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    private void getPatientIdIfExist() {
        Settings.getInstance(this).getMainPatient();
    }

    private void initViews() {
        setLayoutDirections();
        setContentView(R.layout.activity_login);
        try {
            rvLogin = findViewById(R.id.rvLogin);
            ivMenu=findViewById(R.id.ivMenu);
            ivHeader=findViewById(R.id.ivHeader);
            ivLogin=findViewById(R.id.ivLogin);
            // In English the header image is mirrored horizontally and the login arrow turned 180
            // degrees, so both point the right way for left-to-right text.
            if (Settings.getInstance(this).getLanguage() == Settings.LANG_ENGLISH) {
                ivHeader.setScaleX(-1);
                ivLogin.setRotation(180);
            }

            tvLanguage =  findViewById(R.id.tvLanguage);
            if (Settings.getInstance(getContext()).getLanguage() == Settings.LANG_ENGLISH)
                Typeface.createFromAsset(getContext().getAssets(), "fonts/ar_head.ttf");
            else
                Typeface.createFromAsset(getContext().getAssets(), "fonts/en_head.ttf");
            // Switching language finishes this screen and starts a fresh Login2, so the layout is
            // inflated again with the new language.
            tvLanguage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchLanguage();
                    finish();
                    goToActivity(Login2.class);
                }
            });
            etNationalId = findViewById(R.id.etNationalId);
            // Pre-fills the ID that getPatientInfo saves after a successful lookup, so a returning
            // user does not retype it.
            etNationalId.setText(Settings.getInstance(this).getLoginNationalId());
            btnLogin = (ConstraintLayout) findViewById(R.id.btnLogin);
            btnLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnLoginPressed(v);
                }
            });

            tvForgetPassword = (TextView) findViewById(R.id.tvForgetPassword);
            tvForgetPassword.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    goToActivity(ForgetPassword.class);
                }
            });
            tvSignUp = (TextView) findViewById(R.id.tvSignup);
            tvSignUp.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    goToActivity(Signup.class);
                }
            });
            tvDoctorLogin = findViewById(R.id.tvDoctorLogin);
            tvDoctorLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToActivity(DoctorLoginActivity.class);
                }
            });
            // Each TileObject pairs a label, an icon and the activity class to open; the adapter
            // shows them left to right in the order added.
            rvLogin.setLayoutManager( new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            tilesButtons = new ArrayList<>();
            tilesButtons.add(new TileObject(getString(R.string.discover),R.drawable.ic_discover_us_loginpage, DiscoverActivity2.class));
            tilesButtons.add(new TileObject(getString(R.string.appointments),R.drawable.ic_appointments_loginpage, GuestSignupActivity.class));
            tilesButtons.add(new TileObject(getString(R.string.health_tracker),R.drawable.ic_health_tracker_loginpage, HealthTrackerActivity.class));
            tilesButtons.add(new TileObject(getString(R.string.hospital_locations),R.drawable.ic_hospital_locations_loginpage, LocationsActivity.class));
            tilesButtons.add(new TileObject(getString(R.string.about_us),R.drawable.ic_hospital_info, AboutUsActivity.class));
            loginAdapter=new LoginAdapter(this,tilesButtons);
            rvLogin.setAdapter(loginAdapter);
        } catch (Exception e)
        {
            // Any exception while wiring the views is swallowed, leaving whatever views were set
            // up before it.
            Log.d("","");
        }
    }

    /**
     * The loading dialog is shown before validation, so doLogin must dismiss it again on the
     * empty-field path.
     */
    public void btnLoginPressed(View view)
    {
        showLoadingDialog();
        doLogin();
    }
    public void doLogin()
    {
        String nationalId = etNationalId.getText().toString().trim();
        // Whitespace-only input trims to length 0 and is rejected before any network call.
        if(nationalId.length() == 0){
            dismissLoadingDialog();
            showMessage(getString(R.string.enter_credential));
            return;
        }
        if(token ==null) {
            token="";
        }

        // langId and deviceCode are fixed at 1 here, regardless of the language chosen in
        // Settings.
        JsonObject jBody = new JsonObject();
        jBody.addProperty("nationalId", nationalId);
        jBody.addProperty("langId", 1);
        jBody.addProperty("tokenNo", token);
        jBody.addProperty("deviceCode", 1);

        // The header uses whatever JWT is already in Settings; the token from this response
        // replaces it on success.
        ApiCaller.getRequestApi().loginWithNationalId(Settings.getInstance(this).getJwtToken(),jBody).enqueue(new Callback<LoginResponseModel>() {
            @Override
            public void onResponse(Call<LoginResponseModel> call, Response<LoginResponseModel> response) {
                // The dialog is hidden as soon as this first reply arrives, so the follow-up calls
                // run without it until sendVerificationCode shows it again.
                dismissLoadingDialog();
                if(response.isSuccessful())
                {
                    if(response.body().toString().length() == 0){

                        showMessage(getString(R.string.error_occurred));
                        return;

                    }
                    JwtToken = response.body().getToken();
                        // A "-1" token means the server refused the ID; its errMessage is shown
                        // and the chain stops here.
                        if(JwtToken .equals("-1")){
                            String msg =  response.body().getErrMessage();
                            showMessage(msg);
                            return;

                        }
                        else{
                            // Saved to Settings before continuing because getPatients,
                            // getUnreadNotificationsCount and sendVerificationCode read the JWT
                            // from Settings, not from this field.
                            Settings.getInstance(Login2.this).setJwtToken(JwtToken);
                            getCurrentPatientLogin(JwtToken);
                        }
                }
                else
                 showMessage(getString(R.string.error_occurred));
            }
            @Override
            public void onFailure(Call<LoginResponseModel> call, Throwable t) {
                dismissLoadingDialog();
                showMessage(getString(R.string.error_occurred));
            }
        });
    }

    @Override
    public void onChangedAccount(Patient patient) {

    }


    /**
     * Asks the server which patient the JWT belongs to and hands the returned patient id to
     * getPatientInfo. An empty JSON body is sent; the JWT alone identifies the user.
     */
    private void getCurrentPatientLogin(String JwtToken) {
        JsonObject jBody = new JsonObject();
        ApiCaller.getRequestApi().currentPatientLogin(JwtToken, jBody).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d("", "");
                JSONObject unreadNotificationsCountResponse = null;
                try {
                    unreadNotificationsCountResponse = new JSONObject(response.body().toString());
                    Log.d("", "");
                    // optInt yields 0 when p_result is missing, so a missing result is treated the
                    // same as a refused login.
                    if(unreadNotificationsCountResponse.optInt("p_result")!= 1)
                    {
                        dismissLoadingDialog();
                        showMessage(getString(R.string.invalid_username_password));
                        return;
                    }
                    else {
                        // getString throws when p_patient_id is absent, which lands in the catch
                        // and shows the generic error.
                        String curPatientId=unreadNotificationsCountResponse.getString("p_patient_id");
                        getPatientInfo(curPatientId,JwtToken);
                    }

                } catch (Exception e)
                {
                    showMessage(getString(R.string.error_occurred));
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                dismissLoadingDialog();
                showMessage(getString(R.string.error_occurred));
            }
        });
    }


    /**
     * Loads the full record for one patient id, stamps it with that id and the JWT, stores it as
     * the main patient, then starts getPatients.
     */
    private void getPatientInfo(String patientId,String JwtToken) {
        JsonObject jBody = new JsonObject();
        jBody.addProperty("companyNo",-1);
        jBody.addProperty("langId",Settings.getInstance(this).getLanguage());
        jBody.addProperty("patientId",patientId);
        ApiCaller.getRequestApi().getPatientInfo(JwtToken, jBody).enqueue(new Callback<List<Patient>>() {
            @Override
            public void onResponse(Call<List<Patient>> call, Response<List<Patient>> response) {
                try {
                    // Only the first element of the returned list is used; an empty list or null
                    // body throws and shows the generic error.
                    Patient currentPatient = response.body().get(0);
                    // The id arrives as text from the current-patient call, so "1024" becomes 1024
                    // here; non-numeric text throws into the catch.
                    currentPatient.setPatientId(Integer.parseInt(patientId));
                    currentPatient.setUser_name(currentPatient.getUsername());
                    currentPatient.setPassword(currentPatient.getPassword());
                    currentPatient.setToken(JwtToken);
                    Settings.getInstance(getContext()).setMainPatient(currentPatient);

                    // The network call is only enqueued here, so the national ID below is saved
                    // before its reply is handled.
                    getPatients(currentPatient);
                    String nationalId = etNationalId.getText().toString().trim();
                    Settings.getInstance(getContext()).setLoginNationalId(nationalId);

                } catch (Exception e) {
                    showMessage(getString(R.string.error_occurred));
                }
            }

            @Override
            public void onFailure(Call<List<Patient>> call, Throwable t) {
                dismissLoadingDialog();
                showMessage(getString(R.string.error_occurred));
            }
        });
    }
    /**
     * Fetches the patient's relatives, builds one Patient per row plus a list of distinct
     * companies, and saves accounts, main patient, selected account and companies to Settings. The
     * logged-in patient's own row is found by id and becomes both main and selected account.
     */
    private void getPatients(Patient patientq) {
        // langId is sent as text here, while getPatientInfo sends it as a number.
        String langId = Settings.getInstance(this).getLanguage() + "";
        JsonObject jBody = new JsonObject();
        jBody.addProperty("companyNo",-1);
        jBody.addProperty("langId",langId);
        jBody.addProperty("patientId",patientq.getPatientId());
        ApiCaller.getRequestApi().getPatientRelatives(Settings.getInstance(this).getJwtToken(), jBody).enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                try {
                    JSONArray jsonArray = new JSONArray(response.body().toString());
                    List<Patient> patients = new ArrayList<>();
                    List<Company> companies = new ArrayList<>();
                    // Stays 0 if the logged-in patient's id is not found in any row, so the first
                    // row becomes the default.
                    int usersDefaultIndex = 0;
                    for (int index = 0; index < jsonArray.length(); index++) {
                        int patientId = jsonArray.getJSONObject(index).optInt("patient_id");
                        String patientNameE = jsonArray.getJSONObject(index).optString("patient_name");
                        String patientNameA = jsonArray.getJSONObject(index).optString("patient_name_s");
                        String relation = jsonArray.getJSONObject(index).optString("relation");
                        String code = jsonArray.getJSONObject(index).optString("patient_code");
                        int genderId = jsonArray.getJSONObject(index).optInt("gender_id");
                        int headOfFamily = jsonArray.getJSONObject(index).optInt("is_head_of_family");
                        boolean isHead = (headOfFamily == 1);
                        Patient patient = new Patient(patientId, patientNameE, patientNameA, relation, code, genderId, isHead);
                        // The own row keeps the company from the record loaded in getPatientInfo;
                        // every other row uses its own company_id.
                        if (patientq.getPatientId() == patientId) {
                            usersDefaultIndex = index;
                            patient.setCompany_id(patientq.getCompany_id());
                        } else {
                            int companyId = jsonArray.getJSONObject(index).optInt("company_id");
                            patient.setCompany_id(companyId);
                        }
                        patients.add(patient);
                        int companyId = patient.getCompany_id();
                        boolean exists = false;
                        // Adds a company only the first time its id is seen: rows with company ids
                        // 5, 5, 7 produce two companies, 5 and 7, named from the first row
                        // carrying each id.
                        for (Company company : companies)
                            if (company.getId() == companyId) {
                                exists = true;
                                break;
                            }
                        if (!exists) {
                            String companyNameE = jsonArray.getJSONObject(index).optString("company_name_e");
                            String companyNameA = jsonArray.getJSONObject(index).optString("company_name_a");
                            companies.add(new Company(companyId, companyNameE, companyNameA));
                        }
                    }
                    Settings.getInstance(getContext()).setAccounts(patients);
                    // An empty relatives array makes get(0) throw, which is caught and reported as
                    // an error.
                    Patient patient = patients.get(usersDefaultIndex);
                    // Replaces the main patient stored in getPatientInfo with this row's object,
                    // so fields held only by the earlier object are not kept in Settings.
                    Settings.getInstance(getContext()).setMainPatient(patient);
                    Settings.getInstance(getContext()).setSelectedAccount(patients.get(usersDefaultIndex));
                    Settings.getInstance(getContext()).setCompanies(companies);

                    getUnreadNotificationsCount();

                } catch (Exception e) {
                    dismissLoadingDialog();
                    showMessage(getString(R.string.error_occurred));
                }
            }
            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                dismissLoadingDialog();
                showMessage(getString(R.string.error_occurred));
            }
        });
    }
    /**
     * Reads the unread count for the selected account just saved by getPatients, stores it, then
     * moves on to the verification step.
     */
    private void getUnreadNotificationsCount() {
        int patientId = Settings.getInstance(this).getSelectedAccount().getPatientId();
        JsonObject jBody = new JsonObject();
        jBody.addProperty("patientId", patientId);
        ApiCaller.getRequestApi().getUnreadNotificationsCount(Settings.getInstance(this).getJwtToken(), jBody).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JSONObject unreadNotificationsCountResponse = null;
                try {
                    unreadNotificationsCountResponse = new JSONObject(response.body().toString());
                    // getInt throws if "key" is missing or not a number, which stops the chain
                    // with the generic error.
                    int count = unreadNotificationsCountResponse.getInt("key");
                    Settings.getInstance(Login2.this).setUnreadNotificationsCount(count);
                    // Dismissed before sendVerificationCode, which shows its own loading dialog
                    // for the next request.
                    dismissLoadingDialog();
                    sendVerificationCode(patientId);
                } catch (Exception e) {
                    dismissLoadingDialog();
                    showMessage(getString(R.string.error_occurred));
                }

            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                dismissLoadingDialog();
                showMessage(getString(R.string.error_occurred));
            }
        });
    }
    /**
     * Requests a verification code for the patient and, when the server confirms it was sent,
     * opens VerificationActivity.
     */
    private void sendVerificationCode(final int patientId) {
        showLoadingDialog();
        JsonObject jBody = new JsonObject();
        jBody.addProperty("patientId", patientId);
        jBody.addProperty("tempNo", -1);
        jBody.addProperty("staffId", -1);
        jBody.addProperty("mobileNo", "null");

        ApiCaller.getRequestApi().requestVerificationCode(Settings.getInstance(this).getJwtToken(), jBody).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                dismissLoadingDialog();
                try {
                    // Only key 1 (a code was sent) opens verification; other keys show the server's value.
                    JSONObject obj = new JSONObject(response.body().toString());
                    if (obj.getInt("key") != 1) {
                        showMessage(obj.getString("value"));
                        return;
                    }
                    // getFrom carries the simple name "Login2" and patientId is passed as text,
                    // e.g. 1024 becomes "1024".
                    Intent i = new Intent(Login2.this, VerificationActivity.class);
                    i.putExtra("getFrom", Login2.class.getSimpleName());
                    i.putExtra("patientId", String.valueOf(patientId));
                    startActivity(i);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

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
