/*
 * Shows the details of a chosen appointment slot, asks the server for any message to confirm
 * first, then books the slot and writes it into the device calendar. initViews fills the labels
 * from intent extras and Settings and parses the slot into start and end calendars. The confirm
 * button starts getConfirmMessage, which either books at once or asks the user through
 * confirmMessage. After a successful booking, showResults adds the calendar event and leaves for
 * the main or login screen. The calendarEventPending flag links addEvent, showResults and
 * onRequestPermissionsResult, so leaving waits while calendar permission is being requested.
 */
package ats.ksa.iah.patient.activities.appointment;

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
import android.provider.CalendarContract.Events;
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
import ats.ksa.iah.patient.entity.Appointment2.ContactMessages;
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
	private TextViewCustom tvHospitalName,tvPatientName,tvFileNo,tvDoctorName,tvClinicName,tvDay,tvDate,tvTime;
	private TextViewCustom btnConfirm;

	/**
	 * Intent extra keys the calling screen fills before starting this one; the int extras read in
	 * the request methods fall back to -1 when missing and are sent that way.
	 */
	public static final String TIME_KEY = "time";
	public static final String FILE_NO_KEY = "fileNo";
	public static final String COMPANY_NAME_KEY = "companyNameKey";
	public static final String PATIENT_ID_KEY = "patientId";
	public static final String COMPANY_ID_KEY = "companyId";	
	public static final String DOCTOR_NAME_KEY = "doctorName";
	public static final String PATIENT_NAME_KEY = "patientName";
	public static final String CLINIC_NAME_KEY = "clinicNo";
	public static final String DAY_KEY = "day";
	public static final String DATE_KEY = "date";
	public static final String RESOURCE_ID_KEY = "resourceID";
	public static final String SLOT_TIME_SERIAL_KEY = "slotSerial";

	/**
	 * Set in initViews from the current language, the doctor name and the clinic name; used as the
	 * calendar event title.
	 */
	private String eventTitle;
	/**
	 * True only while addEvent has asked for calendar permission and the event still waits for the
	 * result; it stops showResults from leaving and is cleared in onRequestPermissionsResult.
	 */
	private boolean calendarEventPending;
	/**
	 * Start and end of the booked slot, both set in initViews; they stay null when parsing the
	 * date or time extras fails, and addEvent then adds nothing.
	 */
	private Calendar startBookingCalendar;
	private Calendar endBookingCalendar;
	private WebView htvContactMessage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	/**
	 * Switching account drops this summary and goes to MainActivity2 through
	 * goToActivityWithoutReturns.
	 */
	@Override
	public void onChangedAccount(ats.ksa.iah.patient.entity.patient.Patient selectedAccount) {
		goToActivityWithoutReturns(ats.ksa.iah.patient.activities.MainActivity2.class);
	}

	/**
	 * Builds the layout through initialViews, then fills every label; the patient shown is the
	 * selected account when logged in and the temporary patient otherwise, so the matching one
	 * must be present in Settings.
	 */
	private void initViews() {
		initialViews(R.layout.test_summery_layout, getString(R.string.appointments));

		tvHospitalName = (TextViewCustom) findViewById(R.id.tvHospitalName);
		tvPatientName = (TextViewCustom) findViewById(R.id.tvPatientName2);
		tvFileNo = (TextViewCustom) findViewById(R.id.tvFileNo);
		tvDoctorName = (TextViewCustom) findViewById(R.id.tvDoctorName);
		tvClinicName = (TextViewCustom) findViewById(R.id.tvClinicName);
		tvDay = (TextViewCustom) findViewById(R.id.tvDay);
		tvDate = (TextViewCustom) findViewById(R.id.tvDate);
		tvTime = (TextViewCustom) findViewById(R.id.tvTime);
		btnConfirm = (TextViewCustom) findViewById(R.id.btnConfirm);

		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Utils.animateClickingButton(view);

				getConfirmMessage();
			}
		});

		Intent intent = getIntent();

		String companyName = intent.getStringExtra(COMPANY_NAME_KEY);
		tvHospitalName.setText(companyName);

		Patient selectedAccount;

		if (Settings.getInstance(this).isPatientLoggedIn())
			selectedAccount = Settings.getInstance(this).getSelectedAccount();
		else
			selectedAccount = Settings.getInstance(this).getTempPatient().getPatientInstance();

		tvPatientName.setText(selectedAccount.getNameByLang(Settings.getInstance(this).getLanguage()));
		tvFileNo.setText(selectedAccount.getPatient_code());

		String docName = intent.getStringExtra(DOCTOR_NAME_KEY);
		String clinic = intent.getStringExtra(CLINIC_NAME_KEY);
		tvDoctorName.setText(docName);
		tvClinicName.setText(clinic);
		String day = intent.getStringExtra(DAY_KEY);
		tvDay.setText(day);

		String date = intent.getStringExtra(DATE_KEY);
		String time = intent.getStringExtra(TIME_KEY);
		tvDate.setText(Utils.getDateLabel(date, getContext()));
		tvTime.setText(time);

		//event title
		if (Settings.getInstance(this).getLanguage() == Settings.LANG_ENGLISH)
		    eventTitle = "Appointment at dr. " + docName + " - " + clinic;
		else
		    eventTitle = "موعد عند الدكتور " + docName + " - " + clinic;

		//date & time calenders
		try {
			// The time extra is a range split on '-': for "10:00 - 10:30" the parts trim to
			// "10:00" and "10:30", and each is joined to the date extra. A time without '-' throws
			// here, the catch below swallows it, and both calendars stay null because they are set
			// only after both parses.
			String bookingStart = date + " " + time.split("-")[0].trim();
			String bookingEnd = date + " " + time.split("-")[1].trim();

			// The date extra must match "dd MMM yyyy" and each time "HH:mm"; the month name is
			// read with the device's default locale.
			SimpleDateFormat inputBookingFormat = new SimpleDateFormat("dd MMM yyyy HH:mm");
			Date bookingStartDate = inputBookingFormat.parse(bookingStart);
			Date bookingEndDate = inputBookingFormat.parse(bookingEnd);

			startBookingCalendar = Calendar.getInstance();
			startBookingCalendar.setTime(bookingStartDate);

			endBookingCalendar = Calendar.getInstance();
			endBookingCalendar.setTime(bookingEndDate);
		}catch (Exception e){
			e.printStackTrace();
		}

		// The contact message from Settings is shown as HTML in the current language; a null
		// message set or a blank text hides the view instead.
		ContactMessages contactMessages = Settings.getInstance(getContext()).getContactMessage();

		htvContactMessage = (WebView) findViewById(R.id.htvContactMessage);

		if(contactMessages!=null){

			String bodyText = "";

			if(Settings.getInstance(this).getLanguage() == Settings.LANG_ARABIC)
			{
				bodyText = contactMessages.getMessageAr();
			}
			else
			{
				bodyText = contactMessages.getMessageEn();
			}

			if (bodyText.trim().length() == 0)
			{
				htvContactMessage.setVisibility(View.GONE);
			}
			else
			{
				// Loads the message text itself as HTML with UTF-8 encoding and an empty base URL.
				htvContactMessage.loadDataWithBaseURL("",bodyText, "text/html; charset=utf-8", "UTF-8", "");
			}

		}
		else
		{
			htvContactMessage.setVisibility(View.GONE);
		}


		htvContactMessage.setBackgroundColor(getResources().getColor(R.color.grey_background));
	}

	/**
	 * Asks the server for a message to show before booking. A logged-in user is sent with the
	 * patient id extra and tempNo -1, a guest with patientId -1 and the temporary patient's
	 * number. Key 0 in the reply books at once; any other key shows the reply's value in a yes/no
	 * dialog.
	 */
	private void getConfirmMessage() {
		showLoadingDialog();

		int patientId;
		int tempNo;

		if (Settings.getInstance(this).isPatientLoggedIn()) {
			patientId = getIntent().getIntExtra(PATIENT_ID_KEY, -1);
			tempNo = -1;
		} else {
			patientId = -1;
			tempNo = Settings.getInstance(this).getTempPatient().getTempNo();
		}

		int langId = Settings.getInstance(getContext()).getLanguage();
        int companyId = getIntent().getIntExtra(COMPANY_ID_KEY,-1);
        int resourceId = getIntent().getIntExtra(RESOURCE_ID_KEY,-1);

		// Same body as the booking request in confirmTheAppointment, without the slot serial and
		// the fixed catNO field.
		JsonObject reqLoginObject = new JsonObject();
        reqLoginObject.addProperty("companyNo",companyId);
        reqLoginObject.addProperty("patientId",patientId);
        reqLoginObject.addProperty("tempNo",tempNo);
        reqLoginObject.addProperty("resourceId",resourceId);
		reqLoginObject.addProperty("langId",langId);

		Call<JsonObject> call = ApiCaller.getRequestApi().getApptMessage(
				Settings.getInstance(this).getJwtToken(),
				reqLoginObject
		);

		call.enqueue(new Callback<JsonObject>() {
			@Override
			public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

				try {
					dismissLoadingDialog();

					// A null body, as on an HTTP error, throws here and ends in the
					// service-problem message just like a network failure.
					JSONObject respObject = new JSONObject(response.body().toString());

					if (respObject.optInt("key") == 0) {
						confirmTheAppointment();
					}else
					{
						confirmMessage(respObject.optString("value"));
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
     * Dialog that back or an outside touch cannot cancel; No only closes it, Yes closes it and
     * runs the booking.
     */
    public void confirmMessage(String message) {

        final Dialog dialog = new Dialog(SummeryActivity.this,R.style.show_message_dialog_theme);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_confirmation_message_dialog);

        TextViewCustom tvMessage = (TextViewCustom) dialog.findViewById(R.id.tvTitle);
		tvMessage.setText(message);

        TextViewCustom tvNo = (TextViewCustom) dialog.findViewById(R.id.tvNo);
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        TextViewCustom tvYes = (TextViewCustom) dialog.findViewById(R.id.tvYes);
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                confirmTheAppointment();
            }
        });



        dialog.show();

    }

	/**
	 * Sends the booking for the slot named by the slot serial extra. The loading dialog stays up
	 * until the reply is handled, and for a logged-in user it stays up through the unread-count
	 * request as well.
	 */
	private void confirmTheAppointment(){

		showLoadingDialog();

		int patientId;
		int tempNo;

		if (Settings.getInstance(this).isPatientLoggedIn()) {
			patientId = getIntent().getIntExtra(PATIENT_ID_KEY, -1);
			tempNo = -1;
		} else {
			patientId = -1;
			tempNo = Settings.getInstance(this).getTempPatient().getTempNo();
		}

		int langId = Settings.getInstance(getContext()).getLanguage();
		int companyId = getIntent().getIntExtra(COMPANY_ID_KEY,-1);
		int resourceId = getIntent().getIntExtra(RESOURCE_ID_KEY,-1);
		String slotSerial = getIntent().getStringExtra(SLOT_TIME_SERIAL_KEY);

		JsonObject reqLoginObject = new JsonObject();
		reqLoginObject.addProperty("companyNo",companyId);
		reqLoginObject.addProperty("patientId",patientId);
		reqLoginObject.addProperty("tempNo",tempNo);
		reqLoginObject.addProperty("resourceId",resourceId);
		reqLoginObject.addProperty("slotSerial",slotSerial);
		reqLoginObject.addProperty("catNO",368);
		reqLoginObject.addProperty("langId",langId);

		Call<JsonObject> call = ApiCaller.getRequestApi().setAppointment(
				Settings.getInstance(this).getJwtToken(),
				reqLoginObject
		);

		call.enqueue(new Callback<JsonObject>() {
			@Override
			public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

				try {


					JSONObject respObject = new JSONObject(response.body().toString());

					// Key 2 marks a booked slot. Logged-in users first refresh the unread
					// notification count, and that request then shows the result; guests see the
					// result at once.
					if (respObject.optInt("key") == 2) {

						if(Settings.getInstance(SummeryActivity.this).isPatientLoggedIn()){
							getUnreadNotificationsCount(respObject);
						}else {
							dismissLoadingDialog();
							showResults(respObject.optString("value"),respObject.optInt("key"));
						}

					}else {
						// Any other key is a refusal: its value is shown as the reason, or the
						// generic service-problem text when the value is blank.
						dismissLoadingDialog();
						if(respObject.optString("value").trim().length() == 0)
							showMessage(getString(R.string.service_problem));
						else
							showMessage(respObject.optString("value"));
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
	 * Stores the server's unread notification count in Settings, then shows the booking result
	 * held in reposeObject. The result dialog is shown on success, on an unreadable body and on
	 * failure, so a failed count request does not hide the booking outcome.
	 */
	private void getUnreadNotificationsCount(final JSONObject reposeObject) {

		int patientId = -1;

		//getCounts of unread notifications
		if(Settings.getInstance(this).isPatientLoggedIn()){
			// Only this branch is reached here, since confirmTheAppointment calls this method just
			// for logged-in users.
			patientId = getIntent().getIntExtra(PATIENT_ID_KEY, -1);
		}else{
			patientId = Settings.getInstance(this).getTempPatient().getTempNo();
		}

		final JsonObject json = new JsonObject();
		json.addProperty("patientId", patientId);

		Call<JsonObject> call = ApiCaller
				.getRequestApi()
				.getUnreadNotificationsCount(Settings.getInstance(this).getJwtToken(), json);

		call.enqueue(new Callback<JsonObject>() {
			@Override
			public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
				try {
					JSONObject jobj = new JSONObject(response.body().toString());

					// The count comes from the reply's key field through getInt, which throws when
					// the field is missing; the outer catch then still shows the result.
					Settings.getInstance(SummeryActivity.this)
							.setUnreadNotificationsCount(jobj.getInt("key"));

					dismissLoadingDialog();

					try{
						showResults(reposeObject.optString("value"),reposeObject.optInt("key"));
					}catch (Exception e){
						e.printStackTrace();
					}


				} catch (Exception e) {
					dismissLoadingDialog();
					showResults(reposeObject.optString("value"),reposeObject.optInt("key"));
				}
			}

			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				dismissLoadingDialog();
				try{
					showResults(reposeObject.optString("value"),reposeObject.optInt("key"));
				}catch (Exception e2){
					e2.printStackTrace();
				}

			}
		});
	}
    /**
     * One-button result dialog; key is the booking reply key, and only 2 leads on to the calendar
     * and the next screen, while any other key just closes the dialog.
     */
    public void showResults(final String message, final int key) {

        final Dialog dialog = new Dialog(SummeryActivity.this,R.style.show_message_dialog_theme);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_confirmation_message_dialog);

        TextViewCustom tvMessage = (TextViewCustom) dialog.findViewById(R.id.tvTitle);
        tvMessage.setText(message);

        TextViewCustom tvNo = (TextViewCustom) dialog.findViewById(R.id.tvNo);
        // No is hidden and Yes relabelled OK, reusing the confirmation layout as a plain message.
        tvNo.setVisibility(View.GONE);

        TextViewCustom tvYes = (TextViewCustom) dialog.findViewById(R.id.tvYes);
        tvYes.setText(getString(R.string.ok));
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try{
                    // addEvent runs before the dialog closes; if it started a permission request,
                    // openNextScreen is left to onRequestPermissionsResult.
                    if(key==2){

						addEvent();

						dialog.dismiss();
						// leaving waits for the calendar permission result
						if (calendarEventPending)
							return;
						openNextScreen();
                    }else {
                        dialog.dismiss();
                    }
                }catch (Exception e){

                }

            }
        });


        dialog.show();

    }

	/**
	 * Starts the main screen for logged-in users or the login screen for guests; the flags clear
	 * the task, so Back does not return to this booking.
	 */
	private void openNextScreen() {
		Intent i = new Intent(this, MainActivity2.class);

		if (!Settings.getInstance(this).isPatientLoggedIn()) {
			i = new Intent(this, Login2.class);
		}

		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

		startActivity(i);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		finish();
	}

    /**
     * Adds the slot as a calendar event with a one-day reminder. Start and end are rebuilt to
     * minute precision from the parsed calendars and stored as epoch milliseconds in the device's
     * current time zone.
     */
    private void addEvent(){
		if (startBookingCalendar == null || endBookingCalendar == null)
			return;
		GregorianCalendar beginTime = new GregorianCalendar(startBookingCalendar.get(Calendar.YEAR), startBookingCalendar.get(Calendar.MONTH),
				startBookingCalendar.get(Calendar.DAY_OF_MONTH), startBookingCalendar.get(Calendar.HOUR_OF_DAY), startBookingCalendar.get(Calendar.MINUTE));
		GregorianCalendar endTime = new GregorianCalendar(endBookingCalendar.get(Calendar.YEAR), endBookingCalendar.get(Calendar.MONTH),
				endBookingCalendar.get(Calendar.DAY_OF_MONTH), endBookingCalendar.get(Calendar.HOUR_OF_DAY), endBookingCalendar.get(Calendar.MINUTE));

		try{
			ContentResolver cr = getContentResolver();
			ContentValues values = new ContentValues();
			values.put(Events.DTSTART, beginTime.getTimeInMillis());
			values.put(Events.DTEND, endTime.getTimeInMillis());
			values.put(Events.TITLE, eventTitle);
			values.put(Events.EVENT_TIMEZONE, Calendar.getInstance().getTimeZone().getID());

			// Without write permission this only asks for it and returns. The permission result
			// handler adds the event once granted.
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {

				calendarEventPending = true;
				requestCalendarReadWritePermission(this);

				return;
			}

			// The event goes into the first calendar the user can write to.
			values.put(Events.CALENDAR_ID, CalendarHelper.getWritableCalendarId(cr));
			Uri uri = cr.insert(Events.CONTENT_URI, values);
			// get the event ID that is the last element in the Uri
			long eventID = Long.parseLong(uri.getLastPathSegment());

			// 1440 minutes is 24 hours, so the alert fires one day before the start.
			setReminder(cr, eventID, 1440);
		}
		catch (Exception e)
		{e.printStackTrace();}
	}

	/**
	 * Adds an alert reminder the given number of minutes before the event starts; the query
	 * afterwards only prints the stored minutes of the first reminder row.
	 */
	public void setReminder(ContentResolver cr, long eventId, int minutes) {
		try{
			ContentValues values = new ContentValues();
			values.put(CalendarContract.Reminders.MINUTES, minutes);
			values.put(CalendarContract.Reminders.EVENT_ID, eventId);
			values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
			// Without write permission the reminder is skipped and nothing is reported.
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
				return;
			}
			Uri uri2 = cr.insert(CalendarContract.Reminders.CONTENT_URI, values);

			Cursor c = CalendarContract.Reminders.query(cr, eventId, new String[] {
					CalendarContract.Reminders.MINUTES
			});
			if (c.moveToFirst()) {
				System.out.println("calendar" + c.getInt(c.getColumnIndex(CalendarContract.Reminders.MINUTES)));
			}
			c.close();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Asks in one request for whichever of calendar write and read permission is not yet granted,
	 * under request code 99, which onRequestPermissionsResult checks; when both are held nothing
	 * is asked.
	 */
	public void requestCalendarReadWritePermission(Activity context){
		List<String> permissionList = new ArrayList<String>();
		if(ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED)
		{
			permissionList.add(Manifest.permission.WRITE_CALENDAR);
		}

		if(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED)
		{
			permissionList.add(Manifest.permission.READ_CALENDAR);
		}

		if(permissionList.size() > 0)
		{
			String [] permissions = new String[permissionList.size()];
			for(int i=0; i < permissionList.size(); i++)
			{
				permissions[i] = permissionList.get(i);
			}

			ActivityCompat.requestPermissions(context, permissions, 99);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only code 99 is handled here. The toast appears only when both read and write are
		// granted; an event waiting for the grant is added, then the screen leaves. super is
		// always called.
		if(requestCode==99)
		{
			if(CalendarHelper.haveCalendarReadWritePermissions(this))
			{
				Toast.makeText(this, "Have Calendar Read/Write Permission.", Toast.LENGTH_LONG).show();


			}
			// Leaves the screen even when permission is denied, so the booking flow finishes
			// either way; write permission is checked again because only it allows inserting the
			// event.
			if (calendarEventPending) {
				calendarEventPending = false;
				if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED)
					addEvent();
				openNextScreen();
			}
		}

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
