/*
 * Lets the patient pick a day and see a doctor's free appointment slots. The selected doctor and
 * patient id arrive in the intent; initViews fills the doctor card and sets selectedDate from the
 * doctor's slot date, then getTimeSlots asks the service for that day's slots and shows them in
 * the grid. selectedDate, kept as text in the dd MMM yyyy pattern, is the shared state: the date
 * dialog and the next and previous arrows each rewrite it, update the date label and reload the
 * slots.
 */
package ats.ksa.iah.patient.activities.appointment;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;

import ats.ksa.iah.core.activities.ParentActivity;
import ats.ksa.iah.core.net.ApiCaller;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.core.utils.Utils;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.activities.MainActivity2;
import ats.ksa.iah.patient.adapters.appointment.SlotTimesAdapter;
import ats.ksa.iah.patient.entity.Appointment2.DoctorResource;
import ats.ksa.iah.patient.entity.Appointment2.SlotTime;
import ats.ksa.iah.patient.entity.patient.Patient;
import ats.ksa.iah.patient.views.ButtonCustom;
import ats.ksa.iah.patient.views.TextViewCustom;
import ats.ksa.iah.patient.views.calendar.CalendarView;

import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectTimeActivity extends ParentActivity {

    private TextViewCustom tvDateTime, tvDoctorName, tvClinicName, tvJobName, tvProfile,
            tvSpecialization, tvCertificate, tvDate;
    private ImageView ivNext, ivPrev;
    private GridView gvTimes;
    private CircleImageView ivDoctorPhoto;

    /**
     * Doctor and slot data from the intent's selectedDoctor parcelable; the views and every slot
     * request read it.
     */
    private DoctorResource doctorEntity;

    /**
     * Defaults to 0 when the intent has no patientId extra; sent with each slot request and passed
     * to the adapter.
     */
    private int patientId;

    /**
     * Current day in dateFormatPattern form; stays null if the slot date cannot be parsed, after
     * which the arrows do nothing and slot requests carry the text null as date.
     */
    String selectedDate;

    String dateFormatPattern = "dd MMM yyyy";

    /**
     * The slots were fetched for the previous patient, so an account change goes to MainActivity2.
     */
    @Override
    public void onChangedAccount(Patient patient) {
        // back to main2 Activity
        goToActivityWithoutReturns(MainActivity2.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        patientId = getIntent().getIntExtra("patientId", 0);

        // Precondition: the intent must carry extras with a selectedDoctor parcelable, as the code
        // below reads it without null checks.
        doctorEntity = getIntent().getExtras().getParcelable("selectedDoctor");

        initViews();

        // Runs after initViews, which sets up gvTimes and selectedDate for the request.
        getTimeSlots();
    }

    private void initViews() {

        try {
            initialViews(R.layout.test_select_time_layout, getString(R.string.appointments));

            tvDateTime = findViewById(R.id.tvDateTime);
            tvDoctorName = findViewById(R.id.tvDoctorName);
            tvClinicName = findViewById(R.id.tvClinicName);
            tvJobName = findViewById(R.id.tvJobName);
            tvProfile = findViewById(R.id.tvProfile);
            tvSpecialization = findViewById(R.id.tvSpecialization);
            tvCertificate = findViewById(R.id.tvCertificate);
            tvDate = findViewById(R.id.tvDate);
            gvTimes = findViewById(R.id.gvTimes);
            ivPrev = findViewById(R.id.ivPrev);
            ivNext = findViewById(R.id.ivNext);
            // Only one arrow is turned 180 degrees, chosen by language: the next arrow for
            // English, the previous arrow otherwise.
            if (Settings.getInstance(SelectTimeActivity.this)
                    .getLanguage() == Settings.LANG_ENGLISH)
                ivNext.setRotation(180);
            else
                ivPrev.setRotation(180);

            ivDoctorPhoto = findViewById(R.id.ivDoctorPhoto);

            try {
                // Parsing and re-formatting with the same dd-MM-yyyy HH:mm pattern pads the
                // fields, so a day of 5 and an hour of 9 show as 05 and 09; on a parse error
                // tvDateTime is left unchanged.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm", Settings
                        .getInstance(
                                SelectTimeActivity.this).getLocale());

                Date parsedDate = sdf.parse(doctorEntity.getSLOT_DATE());

                tvDateTime.setText(sdf.format(parsedDate));
            } catch (Exception e) {
            }

            tvDoctorName.setText(doctorEntity.getDOCTOR_NAME());

            tvClinicName.setText(doctorEntity.getCLINIC_NAME());

            tvJobName.setText(doctorEntity.getJOB_NAME());

            tvProfile.setText(doctorEntity.getDOCTOR_PROFILE());

            tvSpecialization.setText(doctorEntity.getJOB_NAME());

            tvCertificate.setText(doctorEntity.getCERTIFICATENAME());

            // get slot date
            prepareCurrentDateFormat();
            tvDate.setText(Utils.getDateLabel(selectedDate, SelectTimeActivity.this));

            tvDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openDateSelector();
                }
            });

            ivNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    increaseOneDay();
                }
            });

            ivPrev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    decreaseOneDay();
                }
            });
            // Gender code 2 gives the woman image, any other non-null value the man image, and a
            // null gender keeps the no-image drawable.
            int placeHolder = R.drawable.ic_no_image;

            if (doctorEntity.getDOCTOR_GENDER() != null) {
                if (doctorEntity.getDOCTOR_GENDER().equals("2"))
                    placeHolder = R.drawable.ic_woman;

                else
                    placeHolder = R.drawable.ic_man;
            }

            ivDoctorPhoto.setImageResource(placeHolder);

            // The photo URL is the base image URL plus the doctor code and .png; Picasso shows the
            // placeholder while loading and if the load fails.
            String photoPath = ApiCaller.BASE_IMG_URL + doctorEntity.getDOCTOR_CODE() + ".png";

            Picasso.get().load(photoPath).placeholder(placeHolder).error(placeHolder)
                    .into(ivDoctorPhoto);

        } catch (Exception e) {
            showMessage(getString(R.string.error_occurred));
            Log.e("Error Occured", e.toString());
        }


    }


    /**
     * Takes the text before the first space of the slot date, parses it as dd-MM-yyyy and stores
     * it in dateFormatPattern form, so a day and month of 07-01 become 07 Jan under an English
     * default locale. Any failure leaves selectedDate unchanged.
     */
    private void prepareCurrentDateFormat() {

        // get and save slot date
        try {
            String currentDate = doctorEntity.getSLOT_DATE().split(" ")[0];
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
            Date date = format.parse(currentDate);

            selectedDate = (new SimpleDateFormat(dateFormatPattern).format(date));

        } catch (Exception ex) {

        }
    }



    private void openDateSelector() {

        // Back presses and outside touches do not close the dialog, so it closes only through its
        // two buttons.
        final Dialog dialog = new Dialog(SelectTimeActivity.this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.activity_appointment_date_time);

        TextViewCustom tvCurrentDate = dialog.findViewById(R.id.tvCurrentDate);
        final CalendarView calendarView = dialog.findViewById(R.id.calendarView);

        ButtonCustom btnClose = dialog.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        ButtonCustom btnCheckAppointment = dialog.findViewById(R.id.btnCheckAppointment);
        // With a day chosen, the day is stored, the label updated, the dialog closed and the slots
        // reloaded for that day; without one the dialog stays open.
        btnCheckAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // validate selecting date
                if (calendarView.getSelectedDate() == null) {
                    showMessage(getString(R.string.select_date));
                    return;
                }

                // get formatted date
                SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatPattern);
                selectedDate = dateFormat.format(calendarView.getSelectedDate().getTime());
                tvDate.setText(Utils.getDateLabel(selectedDate, getContext()));

                dialog.dismiss();

                // reload time slots
                getTimeSlots();
            }
        });

        // Opens the calendar on the current selectedDate, passing the pattern it is written in.
        calendarView.setCurrentDate(selectedDate, dateFormatPattern);

        dialog.show();

    }

    /**
     * Moves selectedDate one day forward through Calendar, which rolls over months and years: day
     * 31 of a 31-day month becomes day 01 of the next. If selectedDate cannot be parsed, nothing
     * changes and no request is sent.
     */
    private void increaseOneDay() {

        try {
            Date mDate = new SimpleDateFormat(dateFormatPattern).parse(selectedDate);
            Calendar c = Calendar.getInstance();
            c.setTime(mDate);
            c.add(Calendar.DATE, 1);

            selectedDate = (new SimpleDateFormat(dateFormatPattern).format(c.getTime()));

            tvDate.setText(Utils.getDateLabel(selectedDate, getContext()));

            getTimeSlots();
        } catch (Exception ex) {

        }
    }


    /**
     * Mirrors increaseOneDay with -1 days, so day 01 becomes the last day of the previous month.
     */
    private void decreaseOneDay() {

        try {
            Date mDate = new SimpleDateFormat(dateFormatPattern).parse(selectedDate);
            Calendar c = Calendar.getInstance();
            c.setTime(mDate);
            c.add(Calendar.DATE, -1);

            selectedDate = (new SimpleDateFormat(dateFormatPattern).format(c.getTime()));

            tvDate.setText(Utils.getDateLabel(selectedDate, getContext()));

            getTimeSlots();
        } catch (Exception ex) {

        }
    }


    private void getTimeSlots() {

        // Clearing the grid first keeps the previous day's slots from showing while the new
        // request runs.
        gvTimes.setAdapter(null);

        showLoadingDialog();

        // get selected lang id
        int language = Settings.getInstance(getContext()).getLanguage();

        // Stays the literal text null when selectedDate cannot be parsed, and is sent that way.
        String formattedDate = "null";

        try {
            // convert from (dd MMM yyyy) to (dd-MM-yyyy)
            Date mDate = new SimpleDateFormat(dateFormatPattern).parse(selectedDate);
            // The service date is written in the English locale, so 07 Jan in dd MMM yyyy form
            // becomes 07-01 for day and month.
            formattedDate = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(mDate);
        } catch (Exception ex) {

        }


        JsonObject jsonObject = new JsonObject();
        // companyId is turned into text; tempNo and categoryNo are fixed at -1 and the text null.
        jsonObject.addProperty("companyId", doctorEntity.getCOMPANY_ID() + "");
        jsonObject.addProperty("patientId", patientId);
        jsonObject.addProperty("tempNo", -1);
        jsonObject.addProperty("clinicNo", doctorEntity.getCLINIC_ID());
        jsonObject.addProperty("doctorId", doctorEntity.getDOCTOR_ID());
        jsonObject.addProperty("resourceId", doctorEntity.getRESOURCE_ID());
        jsonObject.addProperty("titleId", doctorEntity.getTitle_id());
        jsonObject.addProperty("periodId", doctorEntity.getPeriod_id());
        jsonObject.addProperty("categoryNo", "null");
        jsonObject.addProperty("slotDate", formattedDate);
        jsonObject.addProperty("langId", language);

        ApiCaller.getRequestApi().getAppointmentsSlotsTime(Settings.getInstance(SelectTimeActivity
                .this).getJwtToken(), jsonObject).enqueue(new Callback<List<SlotTime>>() {
            @Override
            public void onResponse(Call<List<SlotTime>> call,
                                   Response<List<SlotTime>> response) {
                try {
                    // An empty answer gets an adapter over an empty list with null and zero
                    // details, and no message is shown.
                    if (response.body().size() == 0) {
                        gvTimes.setAdapter(new SlotTimesAdapter(getContext(),
                                new ArrayList<SlotTime>(), null, null,
                                null, 0, null, 0, patientId));

                        dismissLoadingDialog();
                        return;
                    }

                    List<SlotTime> list = new ArrayList<>();
                    list.addAll(response.body());

                    // The adapter gets selectedDate in dd MMM yyyy form, not the dd-MM-yyyy form
                    // sent to the service, along with the doctor, clinic, company, resource and
                    // patient data.
                    SlotTimesAdapter adapter = new SlotTimesAdapter(getContext(), list,
                            doctorEntity.getDOCTOR_NAME(), doctorEntity.getCLINIC_NAME(),
                            selectedDate, doctorEntity.getCOMPANY_ID(),
                            doctorEntity.getCOMPANY_NAME(), doctorEntity.getRESOURCE_ID(),
                            patientId);

                    gvTimes.setAdapter(adapter);

                    dismissLoadingDialog();

                } catch (Exception e) {
                    dismissLoadingDialog();
                    showMessage(getString(R.string.service_problem));
                }

            }

            @Override
            public void onFailure(Call<List<SlotTime>> call, Throwable t) {
                dismissLoadingDialog();
                showMessage(getString(R.string.service_problem));
            }
        });
    }

}
