/*
 * Registers a guest, or temporary, patient and moves on to code verification. On creation it
 * fetches a sequence number from the server into sequenceNo while the user fills in names,
 * identity number, mobile number, gender and a date of birth chosen in a calendar dialog.
 * registerTempPatient validates the form, builds a GuestUser carrying that sequence number, saves
 * it in Settings and calls getVerificationCode. When the server confirms a code was sent,
 * VerificationActivity opens with the extras this activity was started with. Registration relies
 * on the sequence request having completed, because until then sequenceNo holds 0.
 */
package ats.ksa.iah.patient.activities.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;

import ats.ksa.iah.core.activities.ParentActivity;
import ats.ksa.iah.core.net.ApiCaller;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.core.utils.Utils;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.entity.Appointment2.DoctorResource;
import ats.ksa.iah.patient.entity.patient.GuestUser;
import ats.ksa.iah.patient.entity.patient.Patient;
import ats.ksa.iah.patient.views.ButtonCustom;
import ats.ksa.iah.patient.views.EditTextCustom;
import ats.ksa.iah.patient.views.TextViewCustom;
import ats.ksa.iah.patient.views.calendar.CalendarView;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GuestSignupActivity extends ParentActivity {

    /**
     * Extra key read from the incoming intent, defaulting to 0, and forwarded to
     * VerificationActivity as "whichAct".
     */
    public static final String GO_TO = "goToWhichActivity";
    /**
     * Null until a date is confirmed in the dialog. registerTempPatient treats null as a missing
     * date of birth.
     */
    Calendar calendarDOB;
    EditTextCustom etFirstName, etMiddleName, etFatherName, etLastName, etIdentityNumber, etMobileNumber;
    TextViewCustom tvDOB;
    ButtonCustom btnRegister, btnCancel;
    ImageView ivBack;
    boolean isRTL;
    /**
     * Filled asynchronously by getSequenceNo and used as both seqNO and tempNo.
     */
    private int sequenceNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialViews(R.layout.test_guest_signup_layout, getString(R.string.guest_registration));
        // Must be set before init, which reads it to rotate the back arrow.
        if (Settings.getInstance(this).getLanguage() == Settings.LANG_ARABIC)
            isRTL = true;
        init();
        getSequenceNo();
    }

    @Override
    public void onChangedAccount(Patient patient) {

    }


    private void init() {
        etFirstName = (EditTextCustom) findViewById(R.id.etFirstName);
        etMiddleName = (EditTextCustom) findViewById(R.id.etMiddleName);
        etFatherName = (EditTextCustom) findViewById(R.id.etFatherName);
        etLastName = (EditTextCustom) findViewById(R.id.etLastName);
        etIdentityNumber = (EditTextCustom) findViewById(R.id.etIdentityNumber);
        etMobileNumber = (EditTextCustom) findViewById(R.id.etMobileNumber);
        btnRegister = (ButtonCustom) findViewById(R.id.btnRegister);
        btnCancel = (ButtonCustom) findViewById(R.id.btnCancel);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerTempPatient();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvDOB = (TextViewCustom) findViewById(R.id.tvDOB);

        if (isRTL)
            ivBack.setRotation(180);
    }

    private void getSequenceNo() {
        showLoadingDialog();
        JsonObject jsonObject = new JsonObject();
        ApiCaller.getRequestApi().getSequenceNo(Settings.getInstance(this).getJwtToken(), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                dismissLoadingDialog();
                try {
                    String s = response.body().toString();
                    JSONObject jsonObject = new JSONObject(s);
                    // The key is read as text and parsed. A missing key gives "", and the
                    // resulting NumberFormatException takes the same error path as a network
                    // failure.
                    sequenceNo = Integer.parseInt(jsonObject.optString("key"));
                } catch (Exception e) {
                    showMessage(getString(R.string.error_occurred),"FINISH");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                dismissLoadingDialog();
                showMessage(getString(R.string.error_occurred),"FINISH");
            }
        });
    }

    private void registerTempPatient() {
        String firstName = etFirstName.getCorrectText();
        String middleName = etMiddleName.getCorrectText();
        String fatherName = etFatherName.getCorrectText();
        String lastName = etLastName.getCorrectText();
        String identityNumber = etIdentityNumber.getCorrectText();
        String dob = "";
        // dob stays "" when no date was picked, which makes the empty-field check below fail.
        if (calendarDOB != null) {
            // The fixed English locale keeps the output in Western digits whatever the device
            // language. For example, 5 March 1990 becomes "05-03-1990".
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", new Locale("en"));
            dob = simpleDateFormat.format(calendarDOB.getTime());
        }
        // Gender is 1 unless the female button is checked, in which case it becomes 2.
        int gender = 1;
        boolean femaleChecked = ((RadioButton) findViewById(R.id.rbFemale)).isChecked();
        if (femaleChecked)
            gender = 2;
        // Exactly ten characters: one from the class [12] followed by nine digits. For example
        // "1234567890" passes, while "123456789" and "3234567890" fail.
        Pattern pattern = Pattern.compile("^[12]\\d{9}$");
        Matcher matcher = pattern.matcher(identityNumber);
        // This runs before the empty-field check, so an empty identity number shows the
        // invalid-identity message rather than the invalid-data one.
        if (!matcher.matches()) {
            showMessage(getResources().getString(R.string.invalid_identity_number));
            return;
        }
        String mobileNumber = etMobileNumber.getCorrectText();
        if (firstName.length() == 0 || middleName.length() == 0 || fatherName.length() == 0
                || lastName.length() == 0 || dob.length() == 0 || identityNumber.length() == 0 || mobileNumber.length() == 0) {
            showMessage(getString(R.string.invalid_data));
        } else {
            // calendarDOB is non-null here because dob is non-empty. Any date later than the
            // current moment is rejected.
            if (calendarDOB.getTime().after(Calendar.getInstance().getTime())) {
                showMessage(getString(R.string.enter_valid_dob));
                return;
            }
            final int language = Settings.getInstance(this).getLanguage();
            GuestUser guestUser = new GuestUser();
            guestUser.setSeqNO(sequenceNo);
            guestUser.setCompanyId(1);
            guestUser.setGender(gender);
            guestUser.setLang(language);
            guestUser.setFirstName(firstName);
            guestUser.setFatherName(fatherName);
            guestUser.setMiddleName(middleName);
            guestUser.setLastName(lastName);
            guestUser.setIdentity(identityNumber);
            guestUser.setMobileNumber(mobileNumber);
            guestUser.setDob(dob);
            // The same sequence number fills both seqNO and tempNo.
            guestUser.setTempNo(sequenceNo);

            // Saved before the verification request, so the guest is stored even if that request
            // fails.
            Settings.getInstance(this).setTempPatient(guestUser);

            getVerificationCode(guestUser);
        }
    }

    private void getVerificationCode(GuestUser guestUser) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("patientId", -1);
        // This is the reverse of ForgetPassword's request: tempNo carries the sequence number and
        // patientId is -1, with the real mobile number included.
        jsonObject.addProperty("tempNo", sequenceNo);
        jsonObject.addProperty("staffId", -1);
        jsonObject.addProperty("mobileNo", guestUser.getMobileNumber());

        ApiCaller.getRequestApi().requestVerificationCode(Settings.getInstance(this).getJwtToken(), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                dismissLoadingDialog();
                try {
                    String json = response.body().toString();
                    JSONObject res = new JSONObject(json);
                    // Key 1 means the code was sent; any other key shows the server's "value"
                    // text.
                    if (res.getInt("key") == 1) {
                        Intent intent = new Intent(GuestSignupActivity.this, VerificationActivity.class);
                        intent.putExtra("getFrom", GuestSignupActivity.class.getSimpleName());
                        intent.putExtra("whichAct", getIntent().getIntExtra(GO_TO, 0));
                        // getExtras() is null when the activity started without extras. The
                        // resulting exception lands in the catch and shows the service-problem
                        // message.
                        intent.putExtra("selectedDoctor", (DoctorResource) getIntent().getExtras().getParcelable("selectedDoctor"));
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    } else {
                        showMessage(res.getString("value"));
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


    /**
     * Opens VerificationActivity directly, without a server call. It passes the sequence number as
     * an int "patientId" and reads "selectedDoctor" as a String rather than a Parcelable.
     */
    private void goToCheckVerificationCode(int sequenceNo) {
        Intent intent = new Intent(GuestSignupActivity.this, VerificationActivity.class);
        intent.putExtra("getFrom", GuestSignupActivity.class.getSimpleName());
        intent.putExtra("patientId", sequenceNo);
        intent.putExtra("whichAct", getIntent().getIntExtra(GO_TO, 0));
        intent.putExtra("selectedDoctor", getIntent().getExtras().getString("selectedDoctor"));
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    public void onDOBClickListener(View view) {
        Utils.animateClickingButton(view);
        // Opens on the previously confirmed date, or today if none, and gives the view a copy
        // rather than calendarDOB itself.
        Calendar initialDate = calendarDOB == null ? Calendar.getInstance() : (Calendar) calendarDOB.clone();
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog cannot be cancelled by the back key or an outside tap, so it closes only
        // through the two buttons. Close leaves any earlier date unchanged.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.activity_appointment_date_time);
        final CalendarView calendarView = (CalendarView) dialog.findViewById(R.id.calendarView);
        calendarView.setCurrentDate(initialDate);
        ButtonCustom btnClose = (ButtonCustom) dialog.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ButtonCustom btnCheckAppointment = (ButtonCustom) dialog.findViewById(R.id.btnCheckAppointment);
        btnCheckAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming stores the selected date and shows it in the same dd-MM-yyyy
                // English-locale format that registerTempPatient sends.
                calendarDOB = calendarView.getSelectedDate();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", new Locale("en"));
                tvDOB.setText(simpleDateFormat.format(calendarView.getSelectedDate().getTime()));
                dialog.dismiss();
            }
        });

        dialog.show();
    }


}
