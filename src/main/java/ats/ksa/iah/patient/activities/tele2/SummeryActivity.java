/*
 * Shows the summary of a chosen tele-appointment slot, built from intent extras and the stored
 * patient, and books it when the user confirms. The confirm button starts a chain of requests:
 * getConfirmMessage runs a pre-check, which either books at once or asks the user through
 * confirmMessage. confirmTheAppointment then books the slot, and on key 2
 * getUnreadNotificationsCount refreshes the badge count before showResults. Pressing OK on a
 * successful result adds a calendar event with a reminder and then leaves through openNextScreen.
 * If calendar permission is not yet granted, calendarEventPending holds the exit until
 * onRequestPermissionsResult finishes the job. The slot times and event title are worked out in
 * initViews and read later by addEvent.
 */
package ats.ksa.iah.patient.activities.tele2;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import ats.ksa.iah.core.activities.ParentActivity;
import ats.ksa.iah.core.net.ApiCaller;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.core.utils.CalendarHelper;
import ats.ksa.iah.core.utils.Utils;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.activities.MainActivity2;
import ats.ksa.iah.patient.activities.user.Login2;
import ats.ksa.iah.patient.entity.patient.Patient;
import ats.ksa.iah.patient.views.TextViewCustom;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SummeryActivity extends ParentActivity {

    /**
     * Keys of the intent extras the calling screen supplies; the int extras fall back to -1 when
     * absent, and that -1 is sent to the server unchanged.
     */
    public static final String COMPANY_NAME_KEY = "companyNameKey";
    public static final String PATIENT_ID_KEY = "patientId";
    public static final String COMPANY_ID_KEY = "companyId";
    public static final String RESOURCE_ID_KEY = "resourceID";
    public static final String SLOT_TIME_SERIAL_KEY = "slotSerial";
    private TextViewCustom tvHospitalName, tvPatientName, tvFileNo, tvDoctorName, tvClinicName,
            tvDate, tvTime, tvDay;
    public static final String DOCTOR_NAME_KEY = "doctorName";
    public static final String CLINIC_NAME_KEY = "clinicNo";
    public static final String DAY_KEY = "day";
    public static final String DATE_KEY = "date";
    public static final String TIME_KEY = "time";
    private TextViewCustom btnConfirm;
    /**
     * Slot start and end parsed in initViews; both stay null when parsing fails, and addEvent then
     * skips the calendar entry.
     */
    private Calendar startBookingCalendar,endBookingCalendar;
    /**
     * Calendar event title, built once in initViews in the user's language.
     */
    private String eventTitle;
    /**
     * Set by addEvent when it had to ask for calendar permission. The OK handler in showResults
     * then stays on this screen, and onRequestPermissionsResult retries the event and navigates.
     * It is cleared there so a later permission result does not repeat the work.
     */
    private boolean calendarEventPending;
    /**
     * Shows the HTML contact message stored in Settings.
     */
    private WebView htvContactMessage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No saved state is read; everything is rebuilt from the intent and Settings each time.
        initViews();
    }

    private void initViews() {
        initialViews(R.layout.test_summery_layout, getString(R.string.appointments));
        tvHospitalName = findViewById(R.id.tvHospitalName);
        tvPatientName = findViewById(R.id.tvPatientName2);
        tvFileNo = findViewById(R.id.tvFileNo);
        tvDoctorName = findViewById(R.id.tvDoctorName);
        tvClinicName = findViewById(R.id.tvClinicName);
        tvDay = findViewById(R.id.tvDay);
        tvDate = findViewById(R.id.tvDate);
        tvTime = findViewById(R.id.tvTime);
        btnConfirm = findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.animateClickingButton(v);
                getConfirmMessage();
            }
        });

        String hospitalName = getIntent().getStringExtra(COMPANY_NAME_KEY);
        tvHospitalName.setText(hospitalName);

        Patient patient;
        // A logged-in user's selected account is shown; otherwise the temporary patient from
        // Settings. The same check decides whether patientId or tempNo is sent in the requests
        // below.
        if (Settings.getInstance(this).isPatientLoggedIn()) {
            patient = Settings.getInstance(this).getSelectedAccount();
        } else {
            patient = Settings.getInstance(this).getTempPatient().getPatientInstance();
        }
        tvPatientName.setText(patient.getNameByLang(Settings.getInstance(this).getLanguage()));
        tvFileNo.setText(patient.getPatient_code());

        String doctorName = getIntent().getStringExtra(DOCTOR_NAME_KEY);
        String clinic = getIntent().getStringExtra(CLINIC_NAME_KEY);
        tvDoctorName.setText(doctorName);
        tvClinicName.setText(clinic);
        tvDay.setText(getIntent().getStringExtra(DAY_KEY));
        String date = getIntent().getStringExtra(DATE_KEY);
        String time = getIntent().getStringExtra(TIME_KEY);
        // Only the label is reformatted; the raw date string is still needed for parsing below.
        tvDate.setText(Utils.getDateLabel(date, getContext()));
        tvTime.setText(time);



        // put event title
        if (Settings.getInstance(this).getLanguage() == Settings.LANG_ENGLISH) {
            // Any language other than English gets the Arabic title.
            eventTitle = "Appointment at dr. " + doctorName + " - " + clinic;
        } else {
            eventTitle = "موعد عند الدكتور " + doctorName + " - " + clinic;
        }

        // time must look like "start - end". For example "10:00 - 10:30" yields "<date> 10:00" and
        // "<date> 10:30". A null time, no dash or an unparseable string throws here and is caught.
        // Both parses finish before either field is set, so a failure leaves both calendars null
        // rather than only one.
        try {
            String startBookingStr = date + " " + time.split("-")[0].trim();
            String endBookingStr = date + " " + time.split("-")[1].trim();
            // The pattern uses the device's default locale, so the month abbreviations in date
            // must match that locale.
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM yyyy HH:mm");
            SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMM yyyy HH:mm");
            Date startBookingDate = sdf1.parse(startBookingStr);
            Date endBookingDate = sdf2.parse(endBookingStr);

            startBookingCalendar = Calendar.getInstance();
            startBookingCalendar.setTime(startBookingDate);

            endBookingCalendar = Calendar.getInstance();
            endBookingCalendar.setTime(endBookingDate);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Tele contact message
        String title = Settings.getInstance(getContext()).getTeleContactMessage();
        htvContactMessage = findViewById(R.id.htvContactMessage);
        // A null or blank message hides the WebView; any other text is loaded as HTML with an
        // empty base URL.
        if(title==null){
            htvContactMessage.setVisibility(View.GONE);
        }
        else if (title!=null)
        {
            if(title.trim().length()==0) {
                htvContactMessage.setVisibility(View.GONE);
            }
            else
            {
                    htvContactMessage.loadDataWithBaseURL("", title, "text/html; charset=utf-8", "UTF-8", "");
            }
        }
        // The background is set whether or not the view is hidden.
        htvContactMessage.setBackgroundColor(getResources().getColor(R.color.grey_background));
    }

    @Override
    public void onChangedAccount(Patient newAccount) {
        // The summary belongs to the previous account, so the screen is replaced by MainActivity2
        // rather than refreshed.
        goToActivityWithoutReturns(MainActivity2.class);
    }

    /**
     * Pre-check before booking. It sends the company, resource, language, and either patientId or
     * tempNo, with the other left at -1. A reply key of 0 books directly; any other key shows the
     * reply's "value" text for the user to accept or decline.
     */
    private void getConfirmMessage() {

        // Every branch of the callback dismisses this dialog; on key 0 confirmTheAppointment shows
        // it again straight away.
        showLoadingDialog();
        int patientId=-1, tempNo=-1, langId, companyNo, resourceId;
        String slotSerial;

        if (Settings.getInstance(this).isPatientLoggedIn()) {
            patientId = getIntent().getIntExtra(PATIENT_ID_KEY, -1);
        } else {
            tempNo = Settings.getInstance(this).getTempPatient().getTempNo();
        }
        langId = Settings.getInstance(getContext()).getLanguage();
        companyNo = getIntent().getIntExtra(COMPANY_ID_KEY, -1);
        resourceId = getIntent().getIntExtra(RESOURCE_ID_KEY, -1);
        slotSerial = getIntent().getStringExtra(SLOT_TIME_SERIAL_KEY);

        JsonObject object = new JsonObject();
        object.addProperty("companyNo", companyNo);
        object.addProperty("patientId", patientId);
        object.addProperty("tempNo", tempNo);
        object.addProperty("resourceId", resourceId);
        object.addProperty("langId", langId);
        Call<JsonObject> getResponseMessage = ApiCaller.getRequestApi().getApptMessage(Settings.getInstance(this).getJwtToken(), object);

        getResponseMessage.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    dismissLoadingDialog();
                    // Retrofit gives a null body for non-2xx replies, so that case throws here and
                    // ends in the generic service-problem message.
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    // optInt returns 0 when "key" is absent, so such a reply books without asking.
                    int key = jsonObject.optInt("key");
                    if (key == 0){
                        confirmTheAppointment();
                    }
                    else
                        confirmMessage(jsonObject.optString("value"));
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
     * Non-cancelable yes/no dialog. No only closes it and leaves the user on the summary; Yes
     * books the slot.
     */
    public void confirmMessage(String message) {
        final Dialog dialog = new Dialog(this, R.style.show_message_dialog_theme);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_confirmation_message_dialog);
        TextViewCustom tvTitle = dialog.findViewById(R.id.tvTitle);
        tvTitle.setText(message);

        TextViewCustom tvCancel = dialog.findViewById(R.id.tvNo);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextViewCustom tvOK = dialog.findViewById(R.id.tvYes);
        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                confirmTheAppointment();
            }
        });

        dialog.show();
    }

    /**
     * Books the slot, sending slotSerial and a fixed category along with the fields used by the
     * pre-check. Key 2 continues to getUnreadNotificationsCount with the loading dialog still up.
     * Any other key dismisses it and shows the server text.
     */
    private void confirmTheAppointment() {

        showLoadingDialog();

        int patientId = -1, tempNo = -1, langId, companyNo, resourceId, categoryId;
        String slotSerial;


        if (Settings.getInstance(this).isPatientLoggedIn()) {
            patientId = getIntent().getIntExtra(PATIENT_ID_KEY, -1);
        } else {
            tempNo = Settings.getInstance(this).getTempPatient().getTempNo();
        }

        langId = Settings.getInstance(getContext()).getLanguage();
        companyNo = getIntent().getIntExtra(COMPANY_ID_KEY, -1);
        resourceId = getIntent().getIntExtra(RESOURCE_ID_KEY, -1);
        slotSerial = getIntent().getStringExtra(SLOT_TIME_SERIAL_KEY);
        // The same category number is sent with every booking made here.
        categoryId = 368;

        final JsonObject params = new JsonObject();
        params.addProperty("companyNo", companyNo);
        params.addProperty("patientId", patientId);
        params.addProperty("tempNo", tempNo);
        params.addProperty("resourceId", resourceId);
        params.addProperty("slotSerial", slotSerial);
        params.addProperty("categoryId", categoryId);
        params.addProperty("langId", langId);

        Call<JsonObject> call = ApiCaller.getRequestApi().setAppointmentTele(Settings.getInstance(this).getJwtToken(), params);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    JSONObject json = new JSONObject(response.body().toString());
                    int key = json.optInt("key");
                    if (key==2)
                    {
                        // The loading dialog stays visible here; getUnreadNotificationsCount
                        // dismisses it on every path.
                        getUnreadNotificationsCount(json);
                    }
                    else
                    {
                        dismissLoadingDialog();
                        // optString returns "" for an absent "value", so absent and blank text
                        // both show the generic message.
                        if(json.optString("value").trim().length()==0) {
                            showMessage(getString(R.string.service_problem));
                        }
                        else
                        {
                            showMessage(json.optString("value"));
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

    /**
     * Takes the successful booking reply. Whether the count call succeeds, fails or returns
     * something unparseable, it ends by calling showResults with the booking's own "value" and
     * "key", which is 2 here.
     */
    private void getUnreadNotificationsCount(final JSONObject response) {
        int patientId = -1;
        if (Settings.getInstance(this).isPatientLoggedIn()) {
            patientId = getIntent().getIntExtra(PATIENT_ID_KEY, -1);
        }
        else
        {
            // A guest's temporary number is sent in the patientId field.
            patientId = Settings.getInstance(this).getTempPatient().getTempNo();
        }

        JsonObject object = new JsonObject();
        object.addProperty("patientId", patientId);

        Call<JsonObject> call = ApiCaller.getRequestApi().getUnreadNotificationsCount(Settings.getInstance(this).getJwtToken(), object);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> countResponse) {
                try {
                    JSONObject jsonObject = new JSONObject(countResponse.body().toString());
                    // getInt throws when "key" is missing. The catch below then still shows the
                    // booking result dialog without updating the count.
                    Settings.getInstance(SummeryActivity.this).setUnreadNotificationsCount(jsonObject.getInt("key"));

                    dismissLoadingDialog();
                    // Kept in its own try so that a failure while showing the dialog is not caught
                    // by the outer handler, which would show it a second time.
                    try {
                        showResults(response.optString("value"), response.optInt("key"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    dismissLoadingDialog();
                    try {
                        showResults(response.optString("value"), response.optInt("key"));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                dismissLoadingDialog();
                try {
                    showResults(response.optString("value"), response.optInt("key"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Result dialog with a single OK button. With key 2, OK adds the calendar event and then
     * leaves the screen; with any other key it only closes the dialog.
     */
    public void showResults(String message, final int key) {
        final Dialog dialog = new Dialog(this, R.style.show_message_dialog_theme);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_confirmation_message_dialog);
        TextViewCustom tvTitle = dialog.findViewById(R.id.tvTitle);
        tvTitle.setText(message);
        TextViewCustom tvCancel = dialog.findViewById(R.id.tvNo);
        tvCancel.setVisibility(View.GONE);
        TextViewCustom tvOK = dialog.findViewById(R.id.tvYes);
        tvOK.setText(getString(R.string.ok));
        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // addEvent has to run before the flag check, because it is what sets
                    // calendarEventPending when permission must be requested. If no request was
                    // made, navigation happens here at once.
                    if (key == 2) {
                        // add event to calendar
                        addEvent();
                        dialog.dismiss();
                        // leaving waits for the calendar permission result
                        if (calendarEventPending) {
                            return;
                        }
                        openNextScreen();

                    } else {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    // activity is closed or something went wrong while opening the next activity
                }
            }
        });

        dialog.show();
    }


    /**
     * Rebuilds start and end as GregorianCalendar objects in the default time zone, keeping fields
     * down to the minute, so seconds and milliseconds are zero. With write permission it inserts
     * the event and a reminder. Without it, only the permission request is made.
     */
    private void addEvent() {

        // Null when parsing failed in initViews; calendarEventPending then stays false, so
        // showResults navigates at once.
        if (startBookingCalendar == null || endBookingCalendar == null) {
            return;
        }
        GregorianCalendar startDate = new GregorianCalendar(startBookingCalendar.get(Calendar.YEAR), startBookingCalendar.get(Calendar.MONTH)
                , startBookingCalendar.get(Calendar.DATE)
                , startBookingCalendar.get(Calendar.HOUR_OF_DAY), startBookingCalendar.get(Calendar.MINUTE));
        GregorianCalendar endDate = new GregorianCalendar(endBookingCalendar.get(Calendar.YEAR), endBookingCalendar.get(Calendar.MONTH)
                , endBookingCalendar.get(Calendar.DATE)
                , endBookingCalendar.get(Calendar.HOUR_OF_DAY), endBookingCalendar.get(Calendar.MINUTE));

        try {
            ContentResolver cr = getContentResolver();
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.DTSTART, startDate.getTimeInMillis());
            values.put(CalendarContract.Events.DTEND, endDate.getTimeInMillis());
            values.put(CalendarContract.Events.TITLE, eventTitle);
            // The device's default zone, the same zone the two GregorianCalendar objects were
            // built in.
            values.put(CalendarContract.Events.EVENT_TIMEZONE, Calendar.getInstance().getTimeZone().getID());

            // Without write permission only the permission request is made, and no event is
            // written on this call. The permission result handler adds the event once granted.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                calendarEventPending = true;
                requestCalendarReadWritePermission(this);
            } else {
                // The event goes into the first calendar the user can write to.
                values.put(CalendarContract.Events.CALENDAR_ID, CalendarHelper.getWritableCalendarId(cr));
                Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);
                // get the event id that u just created
                long eventID = Long.parseLong(uri.getLastPathSegment());
                // 1440 minutes puts the alert one day before the start.
                setReminder(cr, eventID, 1440);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts an alert reminder for the event and reads it back only to log the minutes. The
     * permission check makes it return quietly instead of inserting without permission.
     */
    public void setReminder(ContentResolver cr, long eventID, int timeDiffInMinutes) {
        try {
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Reminders.MINUTES, timeDiffInMinutes);
            values.put(CalendarContract.Reminders.EVENT_ID, eventID);
            values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            cr.insert(CalendarContract.Reminders.CONTENT_URI, values);

            //u can check here if the reminder is set by passing eventID
            Cursor c = CalendarContract.Reminders.query(cr, eventID, new String[]{CalendarContract.Reminders.MINUTES});
            // Logs only the first reminder row found for the event.
            if (c.moveToFirst()) {
                System.out.println("calendar" + c.getInt(c.getColumnIndex(CalendarContract.Reminders.MINUTES)));
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks only for those of write and read calendar permission not yet granted. When called from
     * addEvent, write is always ungranted, so a request is always made. Request code 99 is the one
     * handled in onRequestPermissionsResult.
     */
    public void requestCalendarReadWritePermission(Activity activity) {

        List<String> permissionsWanted = new ArrayList<String>();

        int hasWriteCalendarPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CALENDAR);
        if (hasWriteCalendarPermission != PackageManager.PERMISSION_GRANTED) {
            permissionsWanted.add(Manifest.permission.WRITE_CALENDAR);
        }

        int hasReadCalendarPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CALENDAR);
        if (hasReadCalendarPermission != PackageManager.PERMISSION_GRANTED) {
            permissionsWanted.add(Manifest.permission.READ_CALENDAR);
        }

        int permissionCount = permissionsWanted.size();

        if (permissionCount > 0) {
            String[] permissions = new String[permissionCount];

            for (int i = 0; i < permissionsWanted.size(); i++) {
                permissions[i] = permissionsWanted.get(i);
            }

            ActivityCompat.requestPermissions(activity, permissions, 99);
        }
    }


    /**
     * Logged-in users go to MainActivity2 and guests to Login2. CLEAR_TOP with NEW_TASK plus
     * finish() removes this summary, so Back does not return to the booked slot.
     */
    private void openNextScreen() {
        Intent in = new Intent(this, MainActivity2.class);
        if (!Settings.getInstance(this).isPatientLoggedIn()) {
            in = new Intent(this, Login2.class);
        }
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(in);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    /**
     * Only request code 99 is handled. A toast confirms when read and write are both granted. A
     * pending event is then added if write was granted, and the screen is left either way, so a
     * denial still exits without an event.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // calendar read/write permission request
        switch (requestCode) {
            case 99:

                // This confirms the grant with a toast, then adds a pending event and leaves.
                if (CalendarHelper.haveCalendarReadWritePermissions(this)) {
                    Toast.makeText(this, "Have Calendar Read/Write Permission.", Toast.LENGTH_LONG).show();
                }
                if (calendarEventPending) {
                    calendarEventPending = false;
                    // Only write is checked, because addEvent would otherwise request permission
                    // again and set the flag anew.
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                        addEvent();
                    }
                    openNextScreen();
                }

                break;
        }
        // Called for every request code, including 99.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
