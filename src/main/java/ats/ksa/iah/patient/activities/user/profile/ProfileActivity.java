/*
 * Shows the selected patient's profile by chaining asynchronous requests: vital-sign metrics, then
 * the patient record, nationalities, cities and finally districts for the patient's city. Each
 * request is started from the success callback of the previous one, so fillFieldsData runs only
 * after the record and both lookup lists have arrived. The loading dialog opened in getMetricsInfo
 * stays up across the whole chain and is dismissed at the district step or on an error path.
 * Failures in the patient or lookup steps go through serviceErrorHandled, which backs out of the
 * screen. A separate dialog sends a password change once the two new-password entries match.
 */
package ats.ksa.iah.patient.activities.user.profile;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import ats.ksa.iah.core.activities.ParentActivity;
import ats.ksa.iah.core.net.ApiCaller;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.core.utils.Utils;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.entity.ProfileMetrics;
import ats.ksa.iah.patient.entity.patient.Patient;
import ats.ksa.iah.patient.entity.patient.address.City;
import ats.ksa.iah.patient.entity.patient.address.District;
import ats.ksa.iah.patient.entity.patient.address.Nationality;
import ats.ksa.iah.patient.views.ButtonCustom;
import ats.ksa.iah.patient.views.EditTextCustom;
import ats.ksa.iah.patient.views.TextViewCustom;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileActivity extends ParentActivity {

    private ImageView ivProfilePicture;
    private ImageView ivCalendar;

    private TextViewCustom tvDateOfBirth;
    private TextViewCustom tvPatientNameAndCode;
    private TextViewCustom tvChangePassword;

    private TextViewCustom tvGender;
    private TextViewCustom tvGenderTiles;
    private TextViewCustom tvAge;
    private TextViewCustom tvWeight;
    private TextViewCustom tvHeight;
    private TextViewCustom tvStatusTiles;

    private TextViewCustom tvNationality;
    private TextViewCustom tvCity;
    private TextViewCustom tvFirstName;
    private TextViewCustom tvSecondName;
    private TextViewCustom tvLastName;
    private TextViewCustom tvBloodGroup;
    private TextViewCustom tvPhoneNumber;
    private TextViewCustom tvEmail;

    /**
     * Patient record from getPatientInfo; getCities and fillFieldsData read it, and the request
     * chain sets it before either of them runs.
     */
    private Patient profile;
    /**
     * Each lookup list is replaced by a fresh ArrayList on every successful response, so a
     * repeated load never appends to stale entries.
     */
    private List<Nationality> nationalities;
    private List<City> cities;
    private List<District> districts;
    /**
     * Read once in onCreate and used by getMetricsInfo; the later requests read Settings again
     * rather than using these fields.
     */
    int patientId;
    int lang;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These fields must be set before getMetricsInfo, which puts them into its request body.
        lang = Settings.getInstance(ProfileActivity.this).getLanguage();
        patientId = Settings.getInstance(this).getSelectedAccount().getPatientId();
        // Views are bound before any request starts because the response callbacks write straight
        // into the TextViewCustom fields.
        initialViews();
        getMetricsInfo();
    }

    private void initialViews() {
        initialViews(R.layout.test_profile_layout, getString(R.string.user_info));
        ivProfilePicture = (ImageView) findViewById(R.id.ivProfilePicture);
        ivCalendar = (ImageView) findViewById(R.id.ivCalendar);
        ivCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        tvDateOfBirth = (TextViewCustom) findViewById(R.id.tvDateOfBirth);
        tvPatientNameAndCode = (TextViewCustom) findViewById(R.id.tvPatientNameAndCode);
        tvChangePassword = (TextViewCustom) findViewById(R.id.tvChangePassword);
        // Each tap builds a new change-password dialog.
        tvChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChangePasswordClicked();
            }
        });
        tvGender = (TextViewCustom) findViewById(R.id.tvGender);
        tvGenderTiles = (TextViewCustom) findViewById(R.id.tvGenderTiles);
        tvAge = (TextViewCustom) findViewById(R.id.tvAge);
        tvWeight = (TextViewCustom) findViewById(R.id.tvWeight);
        tvHeight = (TextViewCustom) findViewById(R.id.tvHeight);
        tvStatusTiles = (TextViewCustom) findViewById(R.id.tvStatusTiles);
        tvNationality = (TextViewCustom) findViewById(R.id.tvNationality);
        tvCity = (TextViewCustom) findViewById(R.id.tvCity);
        tvFirstName = (TextViewCustom) findViewById(R.id.tvFirstName);
        tvSecondName = (TextViewCustom) findViewById(R.id.tvSecondName);
        tvLastName = (TextViewCustom) findViewById(R.id.tvLastName);
        tvBloodGroup = (TextViewCustom) findViewById(R.id.tvBloodGroup);
        tvPhoneNumber = (TextViewCustom) findViewById(R.id.tvPhoneNumber);
        tvEmail = (TextViewCustom) findViewById(R.id.tvEmail);

    }

    /**
     * First link of the loading chain; it opens the loading dialog that later steps dismiss.
     */
    private void getMetricsInfo() {
        ProfileActivity.this.showLoadingDialog();
        int company_id = Settings.getInstance(ProfileActivity.this).getSelectedAccount().getCompany_id();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("patientId", patientId);
        jsonObject.addProperty("langId", lang);
        jsonObject.addProperty("companyNo", company_id);

        // Every request in this class passes the stored JWT token together with a Gson JsonObject
        // body.
        ApiCaller.getRequestApi().getAdtVitalSigns(Settings.getInstance(ProfileActivity.this).getJwtToken(), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // The Gson body is re-parsed with org.json; a null body throws here and is
                    // handled by the catch below.
                    JSONObject jObj = new JSONObject(response.body().toString());
                    JSONArray jsonArray = jObj.getJSONArray("adtVitalSigns");
                    // Only the first element of adtVitalSigns is used; an empty array throws and
                    // falls to the catch.
                    ProfileMetrics metricsProfile = new ProfileMetrics(jsonArray.getJSONObject(0));
                    tvGenderTiles.setText(metricsProfile.getGenderName());
                    tvAge.setText(metricsProfile.getAgeName());
                    tvWeight.setText(metricsProfile.getWeight());
                    tvHeight.setText(metricsProfile.getHeight());
                    tvStatusTiles.setText(metricsProfile.getStatusName());
                    // Only after the tiles are set does the chain continue to the patient record.
                    getPatientInfo();
                } catch (Exception e) {
                    // A parse failure is not fatal: the tiles keep their layout text, the patient
                    // info is still loaded, and a message is shown.
                    getPatientInfo();
                    showMessage(getString(R.string.service_problem));
                }


            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A transport failure ends the chain here, so no patient record or lookup lists
                // are loaded and the form is never filled.
                dismissLoadingDialog();
                showMessage(getString(R.string.service_problem));
            }
        });
    }

    private void getPatientInfo() {
        // Unlike getMetricsInfo, the ids go out as strings here, and companyNo is -1 rather than
        // the account's company.
        String patientId = "" + Settings.getInstance(this).getSelectedAccount().getPatientId();
        String langId = "" + Settings.getInstance(this).getLanguage();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("companyNo", -1);
        jsonObject.addProperty("langId", langId);
        jsonObject.addProperty("patientId", patientId);

        ApiCaller.getRequestApi().getPatientInfo(Settings.getInstance(this).getJwtToken(), jsonObject).enqueue(new Callback<List<Patient>>() {
            @Override
            public void onResponse(Call<List<Patient>> call, Response<List<Patient>> response) {
                // A null or empty list counts as a failure, which closes the screen, because
                // fillFieldsData cannot work without a record.
                if (response.body() == null || response.body().size() == 0) {
                    serviceErrorHandled();
                    return;
                }
                try {
                    // Only the first record is kept, even if the server returns several.
                    profile = response.body().get(0);

                    getNationalities();
                } catch (Exception e) {
                    serviceErrorHandled();
                }
            }

            @Override
            public void onFailure(Call<List<Patient>> call, Throwable t) {
                serviceErrorHandled();
            }
        });
    }

    private void getNationalities() {
        int langId = Settings.getInstance(this).getLanguage();

        JsonObject jsonObject = new JsonObject();
        // Nationalities, cities and districts are all requested with companyNo fixed to 1.
        jsonObject.addProperty("companyNo", 1);
        jsonObject.addProperty("langId", langId);

        ApiCaller.getRequestApi().getNationalities(Settings.getInstance(this).getJwtToken(), jsonObject).enqueue(new Callback<List<Nationality>>() {
            @Override
            public void onResponse(Call<List<Nationality>> call, Response<List<Nationality>> response) {
                // An empty list is rejected here, which also keeps fillFieldsData from reading
                // index 0 of an empty name list.
                if (response.body() == null || response.body().size() == 0) {
                    serviceErrorHandled();
                    return;
                }
                try {
                    nationalities = new ArrayList<>();
                    nationalities.addAll(response.body());
                    getCities();
                } catch (Exception e) {
                    dismissLoadingDialog();
                    serviceErrorHandled();
                }
            }

            @Override
            public void onFailure(Call<List<Nationality>> call, Throwable t) {
                dismissLoadingDialog();
                serviceErrorHandled();
            }
        });
    }

    private void getCities() {
        int langId = Settings.getInstance(this).getLanguage();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("companyNo", 1);
        jsonObject.addProperty("langId", langId);

        ApiCaller.getRequestApi().getCities(Settings.getInstance(this).getJwtToken(), jsonObject).enqueue(new Callback<List<City>>() {
            @Override
            public void onResponse(Call<List<City>> call, Response<List<City>> response) {
                if (response.body() == null || response.body().size() == 0) {
                    serviceErrorHandled();
                    return;
                }
                try {
                    cities = new ArrayList<>();
                    cities.addAll(response.body());
                    // Districts are requested for the city stored on the patient record, with
                    // refillData true so that the form gets filled at the end of the chain.
                    getDistricts(profile.getCity_no(), true);
                } catch (Exception e) {
                    serviceErrorHandled();
                }
            }

            @Override
            public void onFailure(Call<List<City>> call, Throwable t) {
                serviceErrorHandled();
            }
        });
    }

    /**
     * refillData decides whether fillFieldsData runs once the districts arrive; the loading dialog
     * is dismissed on success either way.
     */
    private void getDistricts(int cityNo, boolean refillData) {
        int langId = Settings.getInstance(this).getLanguage();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("companyNo", 1);
        jsonObject.addProperty("langId", langId);
        jsonObject.addProperty("cityNo", cityNo);

        ApiCaller.getRequestApi().getDistricts(Settings.getInstance(this).getJwtToken(), jsonObject).enqueue(new Callback<List<District>>() {
            @Override
            public void onResponse(Call<List<District>> call, Response<List<District>> response) {
                // an empty district list is not an error; the form is still filled
                if (response.body() != null && response.body().size() == 0) {
                    districts = new ArrayList<>();
                    dismissLoadingDialog();
                    // Filling is safe with no districts because fillFieldsData does not read the
                    // districts list.
                    if (refillData)
                        fillFieldsData();
                    return;
                }
                try {
                    districts = new ArrayList<>();
                    districts.addAll(response.body());
                    // On this path the form is filled before the dialog is dismissed, the reverse
                    // of the empty-list branch above.
                    if (refillData)
                        fillFieldsData();
                    dismissLoadingDialog();
                } catch (Exception e) {
                    serviceErrorHandled();
                }

            }

            @Override
            public void onFailure(Call<List<District>> call, Throwable t) {
                serviceErrorHandled();
            }
        });
    }

    /**
     * Shared error exit: it dismisses the loading dialog, shows a short toast, then calls
     * onBackPressed to back out of the screen.
     */
    private void serviceErrorHandled() {
        dismissLoadingDialog();
        Toast.makeText(this, getString(R.string.service_problem), Toast.LENGTH_SHORT).show();
        onBackPressed();
    }

    /**
     * Copies the fetched record and lookup lists into the views; the outer try wraps every step,
     * so an exception stops filling partway and leaves the remaining views with their layout text.
     */
    private void fillFieldsData() {
        try {
            ivProfilePicture.setVisibility(View.VISIBLE);
            // Gender id 1 selects the man image and 2 the woman image; any other id leaves the
            // image view visible with its layout image.
            if (profile.getGender_id() == 1) {
                ivProfilePicture.setImageResource(R.drawable.ic_man);
            } else if (profile.getGender_id() == 2) {
                ivProfilePicture.setImageResource(R.drawable.ic_woman);
            }

            // The header comes from the account stored in Settings, not from the fetched record,
            // so it shows the stored name and patient code.
            Patient patient = Settings.getInstance(ProfileActivity.this).getSelectedAccount();
            String name = patient.getNameByLang(Settings.getInstance(this).getLanguage()) + " - " + patient.getPatient_code();
            tvPatientNameAndCode.setText(name);

            // Joins whichever of the three name parts are non-null, with single spaces; for
            // example first "A", middle null and last "C" yields "A C". Only null references are
            // tested here, while the fields below also skip the text "null".
            if (profile.getFirst_name() != null && profile.getMiddle_name() != null && profile.getLast_name() != null) {
                tvFirstName.setText(profile.getFirst_name() + " " + profile.getMiddle_name() + " " + profile.getLast_name());
            } else if (profile.getFirst_name() != null && profile.getMiddle_name() != null) {
                tvFirstName.setText(profile.getFirst_name() + " " + profile.getMiddle_name());
            } else if (profile.getFirst_name() != null && profile.getLast_name() != null) {
                tvFirstName.setText(profile.getFirst_name() + " " + profile.getLast_name());
            } else if (profile.getMiddle_name() != null && profile.getLast_name() != null) {
                tvFirstName.setText(profile.getMiddle_name() + " " + profile.getLast_name());
            } else if (profile.getFirst_name() != null) {
                tvFirstName.setText(profile.getFirst_name());
            } else if (profile.getMiddle_name() != null) {
                tvFirstName.setText(profile.getMiddle_name());
            } else {
                tvFirstName.setText(profile.getLast_name());
            }

            // These fields are set only when the value is neither null nor the literal text "null"
            // (in any case), otherwise they keep their layout text.
            if (profile.getMiddle_name() != null && !profile.getMiddle_name().equalsIgnoreCase("null"))
                tvSecondName.setText(profile.getMiddle_name());

            if (profile.getLast_name() != null && !profile.getLast_name().equalsIgnoreCase("null"))
                tvLastName.setText(profile.getLast_name());

            if (profile.getBlood_type() != null && !profile.getBlood_type().equalsIgnoreCase("null")) {
                tvBloodGroup.setText(profile.getBlood_type());
            }

            if (profile.getMobile_no() != null && !profile.getMobile_no().equalsIgnoreCase("null")) {
                tvPhoneNumber.setText(profile.getMobile_no());
            }

            if (profile.getE_mail() != null && !profile.getE_mail().equalsIgnoreCase("null")) {
                tvEmail.setText(profile.getE_mail());
            }

            if (profile.getData_of_birth() != null && !profile.getData_of_birth().equalsIgnoreCase("null"))
                tvDateOfBirth.setText(Utils.getDateLabel(profile.getData_of_birth(), this, "dd-MM-yyyy"));

            if (profile.getGender_id() == 1) {
                tvGender.setText(R.string.male);
            } else if (profile.getGender_id() == 2) {
                tvGender.setText(R.string.female);
            }
            // Builds the name list in server order and records the index of the matching
            // nationality number; if several match, the last one wins, and with no match index 0
            // stays, so the first nationality is shown. For example, numbers [5, 9, 12] with a
            // profile value of 9 give index 1.
            List<String> nationalityNames = new ArrayList<>();
            int nationalityIndex = 0;
            for (int i = 0; i < nationalities.size(); i++) {
                nationalityNames.add(nationalities.get(i).getNationality_name());
                if (nationalities.get(i).getNationality_no() == profile.getNationality_no())
                    nationalityIndex = i;
            }

            tvNationality.setText(nationalityNames.get(nationalityIndex));

            // Same matching as for nationalities: an unmatched city number shows the first city in
            // the list.
            List<String> cityNames = new ArrayList<>();
            int cityIndex = 0;
            for (int i = 0; i < cities.size(); i++) {
                cityNames.add(cities.get(i).getCity_name());
                if (cities.get(i).getCity_no() == profile.getCity_no())
                    cityIndex = i;
            }

            tvCity.setText(cityNames.get(cityIndex));

            // English uses the en_head font asset and any other language uses ar_head; both gender
            // radio buttons get the chosen typeface.
            Typeface tf;
            if (Settings.getInstance(this.getContext()).getLanguage() == Settings.LANG_ENGLISH) {
                tf = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/en_head.ttf");
            } else {
                tf = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/ar_head.ttf");
            }
            ((RadioButton) findViewById(R.id.rbMale)).setTypeface(tf);
            ((RadioButton) findViewById(R.id.rbFemale)).setTypeface(tf);
        } catch (Exception e) {
        }
    }

    /**
     * Builds the district names in the same order as districts, so it depends on getDistricts
     * having set that list first.
     */
    private void fillDistricts() {
        List<String> districtNames = new ArrayList<>();
        for (int i = 0; i < districts.size(); i++) {
            districtNames.add(districts.get(i).getDistrict_name());
            districts.get(i).getDistrict_no();
            profile.getDistrict_no();
        }
    }

    /**
     * Builds a title-less, cancelable dialog with a transparent window background so the layout's
     * own background shows.
     */
    private void onChangePasswordClicked() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_change_password);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final EditTextCustom etCurrentPassword = (EditTextCustom) dialog.findViewById(R.id.etCurrentPassword);
        final EditTextCustom etNewPassword = (EditTextCustom) dialog.findViewById(R.id.etNewPassword);
        final EditTextCustom etConfirmNewPassword = (EditTextCustom) dialog.findViewById(R.id.etConfirmNewPassword);

        ButtonCustom btnUpdate = (ButtonCustom) dialog.findViewById(R.id.btnUpdate);
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The update button passes all three entered values on; callUpdatePassword decides
                // whether a request is sent at all.
                callUpdatePassword(dialog, etCurrentPassword.getCorrectText(), etNewPassword.getCorrectText(), etConfirmNewPassword.getCorrectText());
            }
        });

        dialog.show();
        // The window width is set after show(), once the dialog window is displayed, so the dialog
        // spans the screen width with its height fitted to content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * All numeric arguments arrive as strings and are converted with Integer.valueOf; a null or
     * non-numeric value throws NumberFormatException before the loading dialog's request is sent.
     */
    private void callUpdPatientProfile(final Dialog dialog, String langID, String patientID, String firstName, String midName, String familyName,
                                       String email, String nationalityNo, String cityNo, String districtsNo, String mobile_no, String birthDate, String genderId) {
        ProfileActivity.this.showLoadingDialog();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("companyNo", 1);
        // Language and patient id go out as numbers here, unlike getPatientInfo, which sends them
        // as strings.
        jsonObject.addProperty("langId", Integer.valueOf(langID));
        jsonObject.addProperty("patientId", Integer.valueOf(patientID));
        jsonObject.addProperty("firstName", firstName);
        jsonObject.addProperty("midName", midName);
        jsonObject.addProperty("familyName", familyName);
        jsonObject.addProperty("email", email);
        jsonObject.addProperty("nationalityNo", Integer.valueOf(nationalityNo));
        jsonObject.addProperty("cityNo", Integer.valueOf(cityNo));
        jsonObject.addProperty("districtsNo", Integer.valueOf(districtsNo));
        jsonObject.addProperty("mobileNo", mobile_no);
        jsonObject.addProperty("birthDate", birthDate);
        jsonObject.addProperty("gender", Integer.valueOf(genderId));

        ApiCaller.getRequestApi().updPatientProfile(Settings.getInstance(this).getJwtToken(), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    JSONObject jObj = new JSONObject(response.body().toString());
                    dismissLoadingDialog();
                    // Only a value of "1" produces the success message; any other value just
                    // closes the loading dialog.
                    if (jObj.getString("value").equals("1")) {
                        showMessage(getString(R.string.update_successfully));
                    }

                } catch (Exception e) {

                }


            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * The only local check is exact, case-sensitive equality between the new and confirmation
     * entries; on a mismatch it returns with the dialog still open so the user can correct it.
     */
    private void callUpdatePassword(final Dialog dialog, String current, String newPass, String confirm) {
        if (!newPass.equals(confirm)) {
            showMessage(getString(R.string.password_not_matched));
            return;
        }

        int langId = Settings.getInstance(ProfileActivity.this).getLanguage();
        int patientId = Settings.getInstance(ProfileActivity.this).getSelectedAccount().getPatientId();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("patientId", patientId);
        jsonObject.addProperty("oldPassword", current);
        jsonObject.addProperty("newPassword", newPass);
        jsonObject.addProperty("langId", langId);

        // Each of the three callback paths below dismisses the password dialog, so it closes
        // whatever the server answers.
        ApiCaller.getRequestApi().updatePassword(Settings.getInstance(this).getJwtToken(), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    JSONObject jObj = new JSONObject(response.body().toString());
                    dialog.dismiss();
                    dismissLoadingDialog();
                    // The server's value string is shown as the message itself, so the wording of
                    // success or rejection comes from the server.
                    showMessage(jObj.getString("value"));
                } catch (Exception e) {
                    dialog.dismiss();
                    dismissLoadingDialog();
                    showMessage(getString(R.string.service_problem));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                dialog.dismiss();
                dismissLoadingDialog();
                showMessage(getString(R.string.service_problem));
            }
        });
    }

    /**
     * Seeds the date picker with the date already shown in tvDateOfBirth, parsed as dd-MM-yyyy
     * with English digits; an empty or unparsable label leaves the picker on today's date.
     */
    private void openDateOfBirthCalendar() {
        SimpleDateFormat sdf;
        String textDate = tvDateOfBirth.getText().toString();
        Calendar newCalendar = Calendar.getInstance();
        if (textDate.length() > 0) {
            try {
                // For example "05-03-1990" parses to 5 March 1990, which the picker receives as
                // year 1990, month index 2, day 5.
                sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                Date dateValue = sdf.parse(textDate);
                newCalendar.setTime(dateValue);
            } catch (Exception e) {
            }
        }

        DatePickerDialog dialog = new DatePickerDialog(ProfileActivity.this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar d = Calendar.getInstance();
                // The picker's month is zero-based, and Calendar.set takes the same zero-based
                // month, so it is passed through unchanged.
                d.set(year, monthOfYear, dayOfMonth);
                // The chosen date is written back as dd-MM-yyyy, the same pattern parsed above, so
                // reopening the picker starts from this date.
                CharSequence sdf = DateFormat.format("dd-MM-yyyy", d.getTime());

                tvDateOfBirth.setText(sdf.toString());
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        dialog.show();
    }

    /**
     * Hook from the parent activity for account changes; it does nothing, so the screen keeps the
     * data loaded for the account read in onCreate.
     */
    @Override
    public void onChangedAccount(Patient selectedPatientAccount) {

    }
}
