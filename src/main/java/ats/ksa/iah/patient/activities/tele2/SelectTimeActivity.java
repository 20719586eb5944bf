/*
 * Shows one doctor's details and the bookable time slots for a chosen day, and reloads the slots
 * whenever the day changes. onCreate takes the patient id and the selectedDoctor parcelable from
 * the intent. initViews then fills the header and seeds selectedDate from the doctor's slot date,
 * and getTimeSlots posts a request and fills the grid from the reply. The calendar dialog and the
 * next and previous arrows each rewrite selectedDate, refresh the date label and call getTimeSlots
 * again, so selectedDate, kept in dateFormatPattern form, is the state these paths share.
 */
package ats.ksa.iah.patient.activities.tele2;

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
import ats.ksa.iah.patient.adapters.appointment.SlotTimesTele2Adapter;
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

    private int patientId;

    private DoctorResource doctorEntity;
    private TextViewCustom tvDateTime, tvDoctorName, tvClinicName, tvJobName, tvProfile, tvSpecialization, tvCertificate, tvDate;
    private ImageView ivPrev, ivNext;
    private CircleImageView ivDoctorPhoto;
    /**
     * Pattern for selectedDate. It is formatted and parsed with the device's default locale, so
     * every read and write of selectedDate must use this same pattern to round-trip.
     */
    String dateFormatPattern = "dd MMM yyyy";
    /**
     * Stays null if the doctor's slot date cannot be parsed. The arrows then do nothing, and
     * getTimeSlots sends the literal "null" as the date.
     */
    String selectedDate;
    private GridView gvTimes;

    @Override
    public void onChangedAccount(Patient patientEntity) {

        goToActivityWithoutReturns(MainActivity2.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 0 when the extra is missing; the value goes into every slot request and into
        // the grid adapter.
        patientId = getIntent().getIntExtra("patientId", 0);

        // Everything below reads doctorEntity without a null check, so the selectedDoctor extra
        // must be present.
        doctorEntity = getIntent().getExtras().getParcelable("selectedDoctor");

        // initViews must run first because it finds gvTimes and sets selectedDate, and
        // getTimeSlots uses both.
        initViews();
        getTimeSlots();
    }

    private void initViews() {

        // Any exception in the view setup lands in the single catch below, which shows a generic
        // error and skips whatever steps had not yet run.
        try {

            // call activity parent to initial views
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

            // Only one arrow is turned, chosen by the language setting: the next arrow in English,
            // the previous arrow otherwise.
            if( Settings.getInstance(this).getLanguage() == Settings.LANG_ENGLISH){
                ivNext.setRotation(180);
            }else {
                ivPrev.setRotation(180);
            }


            ivDoctorPhoto = findViewById(R.id.ivDoctorPhoto);

            try {
                // Parses the slot date and formats it back with the same pattern and the settings
                // locale. If parsing fails, the label keeps whatever the layout gave it and no
                // error is shown.
                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm", (Settings.getInstance(this).getLocale()));
                Date dateTime = formatter.parse(doctorEntity.getSLOT_DATE());
                tvDateTime.setText(formatter.format(dateTime));
            } catch (Exception ex) {
            }

            tvDoctorName.setText(doctorEntity.getDOCTOR_NAME());
            tvClinicName.setText(doctorEntity.getCLINIC_NAME());
            tvJobName.setText(doctorEntity.getJOB_NAME());
            tvProfile.setText(doctorEntity.getDOCTOR_PROFILE());
            tvSpecialization.setText(doctorEntity.getJOB_NAME());
            tvCertificate.setText(doctorEntity.getCERTIFICATENAME());

            // Must come before the label below, which reads selectedDate.
            prepareCurrentDateFormat();
            tvDate.setText(Utils.getDateLabel(selectedDate,this));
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

            int defDoctorImage = R.drawable.ic_man;
            // A gender code of "2" picks the woman icon; any other value keeps the man icon.
            if (doctorEntity.getDOCTOR_GENDER().equals("2")) {
                defDoctorImage = R.drawable.ic_woman;
            }

            ivDoctorPhoto.setImageResource(defDoctorImage);
            // The image is looked up by doctor code under the shared image base URL. Picasso shows
            // the default icon while loading and keeps it if the download fails.
            String doctorImageUrl = ApiCaller.BASE_IMG_URL + doctorEntity.getDOCTOR_CODE() + ".png";
            Picasso.get()
                    .load(doctorImageUrl)
                    .placeholder(defDoctorImage)
                    .error(defDoctorImage)
                    .into(ivDoctorPhoto);

        } catch (Exception ex) {
            showMessage(getString(R.string.error_occurred));
            Log.e("Error Occured", ex.toString());
        }
    }

    /**
     * Keeps only the text before the first space of the slot date, reads it as day-month-year and
     * rewrites it in dateFormatPattern, so for a slot date in "dd-MM-yyyy HH:mm" form the time
     * part is dropped. On any failure selectedDate keeps its previous value.
     */
    private void prepareCurrentDateFormat() {

        try {
            String[] dateParts = doctorEntity.getSLOT_DATE().split(" ");
            String onlyDate = dateParts[0];
            SimpleDateFormat stringDate = new SimpleDateFormat("dd-MM-yyyy");
            Date dateObj = stringDate.parse(onlyDate);

            SimpleDateFormat senderFormat = new SimpleDateFormat(dateFormatPattern);
            selectedDate = senderFormat.format(dateObj);


        } catch (Exception ex) {
        }

    }

    private void openDateSelector() {

        final Dialog dialog = new Dialog(SelectTimeActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the dialog closes only through the close button or a successful date
        // pick.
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

        btnCheckAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without a picked date nothing changes and the dialog stays open.
                if( calendarView.getSelectedDate() == null){
                    showMessage(getString(R.string.select_date));
                    return;
                }

                SimpleDateFormat sdf = new SimpleDateFormat(dateFormatPattern);

                // Updates the state, the label and the dialog before reloading, so the new request
                // uses the picked date.
                selectedDate = sdf.format(calendarView.getSelectedDate().getTime());
                tvDate.setText(Utils.getDateLabel(selectedDate,SelectTimeActivity.this.getContext()));
                dialog.dismiss();
                getTimeSlots();
            }
        });

        // Opens the calendar on the current selectedDate and passes the pattern it is written in.
        calendarView.setCurrentDate(selectedDate, dateFormatPattern);
        dialog.show();

    }

    /**
     * Moves selectedDate one day forward through Calendar.add, which rolls over month and year
     * ends, then refreshes the label and reloads the slots. If selectedDate is null or
     * unparseable, the exception is swallowed and nothing changes.
     */
    private void increaseOneDay() {
        try {
            Date c = new SimpleDateFormat(dateFormatPattern).parse(selectedDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(c);
            cal.add(Calendar.DATE, 1);
            selectedDate = new SimpleDateFormat(dateFormatPattern).format(cal.getTime());
            tvDate.setText(Utils.getDateLabel(selectedDate,getContext()));
            getTimeSlots();
        } catch (Exception ex) {
        }
    }

    /**
     * Mirror of increaseOneDay with a step of minus one day, rolling back across month and year
     * starts.
     */
    private void decreaseOneDay() {
        try {
            Date c = new SimpleDateFormat(dateFormatPattern).parse(selectedDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(c);
            cal.add(Calendar.DATE, -1);
            selectedDate = new SimpleDateFormat(dateFormatPattern).format(cal.getTime());
            tvDate.setText(Utils.getDateLabel(selectedDate,getContext()));
            getTimeSlots();
        } catch (Exception ex) {
        }
    }


    /**
     * Clears the grid first so the previous day's slots are not shown while the request runs. The
     * loading dialog opened here is dismissed on every callback path below.
     */
    private void getTimeSlots() {
        gvTimes.setAdapter(null);
        showLoadingDialog();
        int langId = Settings.getInstance(getContext()).getLanguage();

        // Fallback sent as the date when selectedDate cannot be parsed.
        String sendedSelectedDate = "null";
        try {
            Date selDateObj = new SimpleDateFormat(dateFormatPattern).parse(selectedDate);
            // Converts from the display pattern to "dd-MM-yyyy" with an English locale, so the
            // request date does not depend on the device locale.
            sendedSelectedDate = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(selDateObj);
        } catch (Exception ex) {
        }
        

        JsonObject postData = new JsonObject();
        // companyNo is sent as a string by concatenation, tempNo and categoryNo are fixed values,
        // and titleId and periodId come from the doctor entity.
        postData.addProperty("companyNo","" + doctorEntity.getCOMPANY_ID());
        postData.addProperty("patientId",patientId);
        postData.addProperty("tempNo",-1);
        postData.addProperty("clinicNo",doctorEntity.getCLINIC_ID());
        postData.addProperty("doctorId",doctorEntity.getDOCTOR_ID());
        postData.addProperty("resourceId",doctorEntity.getRESOURCE_ID());
        postData.addProperty("titleId",doctorEntity.getTitle_id());
        postData.addProperty("periodId",doctorEntity.getPeriod_id());
        postData.addProperty("categoryNo", "null");
        postData.addProperty("slotDate",sendedSelectedDate);
        postData.addProperty("langId", langId);


        String token = Settings.getInstance(this).getJwtToken();
        Call<List<SlotTime>> call;
        call = ApiCaller.getRequestApi().getAppointmentsSlotsTimeTele(token, postData);
        call.enqueue(new Callback<List<SlotTime>>() {
            @Override
            public void onResponse(Call<List<SlotTime>> call, Response<List<SlotTime>> response) {

                try {

                    // An empty reply still installs an adapter, with an empty list and blank
                    // doctor details, so the grid shows no slots. A null body throws here and is
                    // reported as a service problem.
                    if (response.body().size() == 0) {


                        SlotTimesTele2Adapter adapter = new SlotTimesTele2Adapter(getContext(), new ArrayList<SlotTime>(), null, null, null, 0, null, 0, patientId);
                        gvTimes.setAdapter(adapter);

                        dismissLoadingDialog();
                        return;
                    }

                    List<SlotTime> doctors = new ArrayList<>();
                    List<SlotTime> tmp = response.body();
                    for (int i = 0; i < tmp.size(); i++) {
                        SlotTime doctor = response.body().get(i);

                        doctors.add(doctor);
                    }

                    // Hands the adapter the slots together with the doctor, clinic, company,
                    // resource and patient details and the selectedDate in display form.
                    SlotTimesTele2Adapter adapter = new SlotTimesTele2Adapter(getContext(), doctors, doctorEntity.getDOCTOR_NAME(), doctorEntity.getCLINIC_NAME(), selectedDate, doctorEntity.getCOMPANY_ID(), doctorEntity.getCOMPANY_NAME(), doctorEntity.getRESOURCE_ID(), patientId);

                    gvTimes.setAdapter(adapter);


                    dismissLoadingDialog();
                    return;
                } catch (Exception ex) {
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
