/*
 * Shows a logged-in doctor's patient list, loaded page by page from a server and filtered by visit
 * type, unit type and a from/to date range. The doctor entity loaded from Settings holds the
 * current filters. Each tab, dialog and date picker writes into that entity and then calls
 * getPatients, which builds the request from its fields. A reset load starts at page 1 with an
 * empty list, while the scroll listener asks for the next page and appends it. isLoading and
 * currentPage are shared between that listener and the response handlers, and selecting admissions
 * sends a to-date seven days past the stored one.
 */
package ats.ksa.iah.doctor.activities.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.core.activities.ParentActivity;
import ats.ksa.iah.core.net.ApiCaller;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.doctor.activities.patient.PatientActivity;
import ats.ksa.iah.doctor.adapters.PatientsAdapter;
import ats.ksa.iah.doctor.entities.DoctorEntity;
import ats.ksa.iah.doctor.entities.Patient;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.activities.user.Login2;
import ats.ksa.iah.patient.views.ButtonCustom;
import ats.ksa.iah.patient.views.TextViewCustom;
import ats.ksa.iah.patient.views.calendar.CalendarView;

import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DoctorMainActivity extends ParentActivity {

    ImageView ivHeaderLogo, ivLogout;
    TextViewCustom tvLang, tvDoctorName, tvDateFrom, tvDateTo;
    DoctorEntity doctorEntity;
    LinearLayout llAdmissions, llOPDVisits, llAppointments, llERDVisits;
    View vAdmissions, vOPDVisits, vAppointments, vERDVisits;
    ImageView ivAdmissions, ivOPDVisits, ivAppointments, ivERDVisits;
    LinearLayout llUnitType, llDateFrom, llDateTo;
    RecyclerView rvPatients;
    private LinearLayoutManager mLayoutManager;
    private ProgressBar pbLoading;
    /**
     * True from the moment the scroll listener asks for a page until that request's response or
     * failure handler clears it; while true, further page requests are blocked.
     */
    private boolean isLoading;
    /**
     * Refreshed from the layout manager on every scroll event and compared to decide whether the
     * last row is on screen.
     */
    int lastVisibleItem, totalItemCount;
    /**
     * Rows requested per page, sent as pageSizeNo.
     */
    private static final int PAGE_SIZE = 30;
    /**
     * 1-based page number sent as currPageNo. A reset load sets it to 1, the scroll listener
     * raises it, and a failed next-page request lowers it again.
     */
    private int currentPage = 1;

    /**
     * Backing list handed to each new PatientsAdapter; reset loads replace it and page loads
     * append to it.
     */
    List<Patient> patients;
    /**
     * Starts false on create, becomes true only when the admissions tab is tapped, and is set back
     * to false by any other visit-type tab.
     */
    boolean isAdmission;
    /**
     * The stored to-date plus seven days in dd-MM-yyyy form, or the stored to-date unchanged if it
     * cannot be parsed; recomputed at start-up and after each to-date pick.
     */
    String selectedAdmissionToDate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        doctorEntity = Settings.getInstance(this).getDoctorEntity();
        // Without a stored doctor there is nothing to query, so the logged-in flag is cleared and
        // the login screen opened. The return keeps initViews from reading a null entity.
        if (doctorEntity == null) {
            Settings.getInstance(this).setDoctorLoggedIn(false);
            goToActivity(DoctorLoginActivity.class);
            finish();
            return;
        }

        isAdmission = false;

        initViews();
        // The first load is a reset load: it shows the blocking dialog and starts from page 1.
        getPatients(true);
    }


    private void initViews() {
        setLayoutDirections();
        setContentView(R.layout.activity_doctor_main);

        CircleImageView ivDoctorPhoto = findViewById(R.id.ivDoctorPhoto);
        // Gender code 2 picks the woman icon and any other value picks the man icon. The same
        // drawable serves as placeholder and error image, so a missing photo still shows an icon.
        int drawResId = (doctorEntity.getEMPLOYEE_GENDER() == 2) ? R.drawable.ic_woman : R.drawable.ic_man;
        ivDoctorPhoto.setImageResource(drawResId);
        // The photo URL is the image base URL followed by the employee id and .png; for example,
        // id 123 gives BASE_IMG_URL + "123.png".
        String imagePath = ApiCaller.BASE_IMG_URL + doctorEntity.getEMPLOYEE_ID() + ".png";
        Picasso.get().load(imagePath).placeholder(drawResId).error(drawResId).into(ivDoctorPhoto);

        ivLogout = findViewById(R.id.ivLogout);
        // In Arabic the logout icon is turned 180 degrees so it points the other way.
        if (Settings.getInstance(this).getLanguage() == Settings.LANG_ARABIC) {
            ivLogout.setRotation(180);
        }
        ivLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login flag and the stored doctor are cleared before leaving, so a later
                // start of this activity reaches the null check in onCreate and goes to login.
                Settings.getInstance(getContext()).setDoctorLoggedIn(false);
                Settings.getInstance(getContext()).removeDoctorEntity();
                goToActivityWithoutReturns(Login2.class);
            }
        });

        tvLang = findViewById(R.id.tvLang);
        ivHeaderLogo = findViewById(R.id.ivHeaderLogo);

        Typeface typeface;
        if (Settings.getInstance(getContext()).getLanguage() == Settings.LANG_ENGLISH) {
            ivHeaderLogo.setImageResource(R.drawable.logo_header_en);
            typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/ar_head.ttf");
        } else {
            ivHeaderLogo.setImageResource(R.drawable.logo_header);
            typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/en_head.ttf");
        }
        tvLang.setTypeface(typeface);
        tvLang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After the stored language is switched, this activity finishes and a fresh copy
                // starts, so the layout, logo and texts are rebuilt for the new language.
                switchLanguage();
                finish();
                goToActivity(DoctorMainActivity.class);
            }
        });

        tvDoctorName = findViewById(R.id.tvDoctorName);
        tvDateFrom = findViewById(R.id.tvDateFrom);
        tvDateTo = findViewById(R.id.tvDateTo);


        llAdmissions = findViewById(R.id.llAdmissions);
        llOPDVisits = findViewById(R.id.llOPDVisits);
        llAppointments = findViewById(R.id.llAppointments);
        llERDVisits = findViewById(R.id.llERDVisits);

        vAdmissions = findViewById(R.id.vAdmissions);
        vOPDVisits = findViewById(R.id.vOPDVisits);
        vAppointments = findViewById(R.id.vAppointments);
        vERDVisits = findViewById(R.id.vERDVisits);

        ivAdmissions = findViewById(R.id.ivAdmissions);
        ivOPDVisits = findViewById(R.id.ivOPDVisits);
        ivAppointments = findViewById(R.id.ivAppointments);
        ivERDVisits = findViewById(R.id.ivERDVisits);

        llUnitType = findViewById(R.id.llUnitType);
        llDateFrom = findViewById(R.id.llDateFrom);
        llDateTo = findViewById(R.id.llDateTo);

        rvPatients = findViewById(R.id.rvPatients);
        // Kept in a field because the scroll listener reads the item count and the last visible
        // position from it.
        mLayoutManager = new LinearLayoutManager(this);
        rvPatients.setLayoutManager(mLayoutManager);
        pbLoading = findViewById(R.id.pbLoading);

        // Must run after every view above has been found, since it sets their texts and listeners.
        fillInitialData();
    }

    private void fillInitialData() {

        if (Settings.getInstance(this).getLanguage() == Settings.LANG_ENGLISH) {
            // The name is cut down to its first and last space-separated words, so "A B C" shows
            // "A C". A one-word name shows that word twice.
            String[] array = doctorEntity.getEMPLOYEE_NAME_E().split(" ");
            tvDoctorName.setText(array[0] + " " + array[array.length - 1]);
        } else {
            String[] array = doctorEntity.getEMPLOYEE_NAME_A().split(" ");
            tvDoctorName.setText(array[0] + " " + array[array.length - 1]);
        }

        // Computed before any tab can be tapped, because the admissions handler copies
        // selectedAdmissionToDate into the to-date label.
        addSevenDaysForAdmission();

        llAdmissions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visit type codes written to the entity are sent as visitType: 1 for this tab, 2
                // for OPD visits, 3 for appointments and 6 for ERD visits.
                doctorEntity.setDEFAULT_VISIT_TYPE(1);
                // Only the label shows the extended to-date; the stored to-date itself stays
                // unchanged.
                tvDateTo.setText(selectedAdmissionToDate);
                setVisitTypeSelections();
                // Set after the selections are drawn but before the load, because getPatients
                // reads this flag.
                isAdmission = true;
                getPatients(true);
            }
        });

        llOPDVisits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doctorEntity.setDEFAULT_VISIT_TYPE(2);
                // Leaving admissions puts the stored to-date back into the label and, through the
                // cleared flag, into the request.
                isAdmission = false;
                tvDateTo.setText(doctorEntity.getTO_DB_DATE_G());
                setVisitTypeSelections();
                getPatients(true);
            }
        });

        llAppointments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doctorEntity.setDEFAULT_VISIT_TYPE(3);
                isAdmission = false;
                tvDateTo.setText(doctorEntity.getTO_DB_DATE_G());
                setVisitTypeSelections();
                getPatients(true);
            }
        });

        llERDVisits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doctorEntity.setDEFAULT_VISIT_TYPE(6);
                isAdmission = false;
                tvDateTo.setText(doctorEntity.getTO_DB_DATE_G());
                setVisitTypeSelections();
                getPatients(true);
            }
        });

        // At start-up, highlights the tab that matches the entity's stored default visit type.
        setVisitTypeSelections();

        tvDateFrom.setText(doctorEntity.getFR_DB_DATE_G());
        tvDateTo.setText(doctorEntity.getTO_DB_DATE_G());

        llUnitType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUnitTypesDialog();
            }
        });

        llDateFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDateFromDialog();
            }
        });

        llDateTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDateToDialog();
            }
        });


        // The list has to exist before onCreate calls getPatients, since a reset load calls clear
        // on it.
        patients = new ArrayList<>();
        initialEndlessScrolling();
    }

    private void addSevenDaysForAdmission() {
        // This default stays in place if parsing fails, so admissions then sends the to-date
        // without the seven days.
        selectedAdmissionToDate = doctorEntity.getTO_DB_DATE_G();
        // The English locale keeps the parsed and formatted digits in the same dd-MM-yyyy form
        // that the date pickers store.
        SimpleDateFormat enSDF = new SimpleDateFormat("dd-MM-yyyy", new Locale("en"));
        Calendar calendar = Calendar.getInstance();

        try {
            calendar.setTime(enSDF.parse(doctorEntity.getTO_DB_DATE_G()));
            // Calendar carries the extra days across month and year ends; for example, day 28 of a
            // 30-day month plus 7 gives day 5 of the next month.
            calendar.add(Calendar.DATE, 7);
            selectedAdmissionToDate = new SimpleDateFormat("dd-MM-yyyy", new Locale("en")).format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            Log.d("QWE", e.getMessage());
        }
    }


    /**
     * Each of the four tabs is drawn active only when DEFAULT_VISIT_TYPE equals its code, so a
     * code outside 1, 2, 3 and 6 leaves all four inactive.
     */
    private void setVisitTypeSelections() {
        if (doctorEntity.getDEFAULT_VISIT_TYPE() != 1) {
            ivAdmissions.setImageResource(R.drawable.ic_admissions);
            vAdmissions.setBackground(getResources().getDrawable(R.drawable.bg_doctor_menu_option));
        } else {
            ivAdmissions.setImageResource(R.drawable.ic_admissions_active);
            vAdmissions.setBackground(getResources().getDrawable(R.drawable.bg_doctor_menu_option_clicked));
        }

        if (doctorEntity.getDEFAULT_VISIT_TYPE() != 2) {
            ivOPDVisits.setImageResource(R.drawable.opd_visits_icon);
            vOPDVisits.setBackground(getResources().getDrawable(R.drawable.bg_doctor_menu_option));
        } else {
            ivOPDVisits.setImageResource(R.drawable.ic_opd_active);
            vOPDVisits.setBackground(getResources().getDrawable(R.drawable.bg_doctor_menu_option_clicked));
        }

        if (doctorEntity.getDEFAULT_VISIT_TYPE() != 3) {
            ivAppointments.setImageResource(R.drawable.ic_calendar_doctor);
            vAppointments.setBackground(getResources().getDrawable(R.drawable.bg_doctor_menu_option));
        } else {
            ivAppointments.setImageResource(R.drawable.ic_calendar_doctor_active);
            vAppointments.setBackground(getResources().getDrawable(R.drawable.bg_doctor_menu_option_clicked));
        }

        if (doctorEntity.getDEFAULT_VISIT_TYPE() != 6) {
            ivERDVisits.setImageResource(R.drawable.ic_erd);
            vERDVisits.setBackground(getResources().getDrawable(R.drawable.bg_doctor_menu_option));
        } else {
            ivERDVisits.setImageResource(R.drawable.ic_erd_active);
            vERDVisits.setBackground(getResources().getDrawable(R.drawable.bg_doctor_menu_option_clicked));
        }
    }


    /**
     * Each option writes a unit type code that is sent as unitType (0, 3, 2 or 1, by option),
     * closes the dialog and reloads from page 1. Visit type, dates and isAdmission are left as
     * they are.
     */
    private void openUnitTypesDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_unit_types);

        TextViewCustom tvAllUnit = dialog.findViewById(R.id.tvAllUnit);
        TextViewCustom tvSpecialUnit = dialog.findViewById(R.id.tvSpecialUnit);
        TextViewCustom tvMainConsultant = dialog.findViewById(R.id.tvMainConsultant);
        TextViewCustom tvUnitMember = dialog.findViewById(R.id.tvUnitMember);

        tvAllUnit.setOnClickListener(view -> {
            doctorEntity.setDEFAULT_UNIT_TYPE(0);
            dialog.dismiss();
            getPatients(true);
        });

        tvSpecialUnit.setOnClickListener(view -> {
            doctorEntity.setDEFAULT_UNIT_TYPE(3);
            dialog.dismiss();
            getPatients(true);
        });

        tvMainConsultant.setOnClickListener(view -> {
            doctorEntity.setDEFAULT_UNIT_TYPE(2);
            dialog.dismiss();
            getPatients(true);
        });

        tvUnitMember.setOnClickListener(view -> {
            doctorEntity.setDEFAULT_UNIT_TYPE(1);
            dialog.dismiss();
            getPatients(true);
        });

        dialog.show();
    }


    /**
     * Opens a calendar on the stored from-date. Confirming saves the picked day into the entity as
     * dd-MM-yyyy and reloads from page 1.
     */
    private void openDateFromDialog() {
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat dmySDF = new SimpleDateFormat("dd-MM-yyyy");
        Calendar selectedCal = Calendar.getInstance();
        // If the stored date cannot be parsed, selectedCal still holds the current time, so the
        // calendar opens on today.
        try {
            selectedCal.setTime(dmySDF.parse(doctorEntity.getFR_DB_DATE_G()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and outside touches do not close it; only the two buttons do.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.activity_appointment_date_time);
        CalendarView calendarView = dialog.findViewById(R.id.calendarView);
        calendarView.setCurrentDate(selectedCal);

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
                Calendar selectedDate = calendarView.getSelectedDate();
                // Formatted with an English locale so the stored string keeps Latin digits and can
                // be parsed again by the dd-MM-yyyy parsers here.
                String selectedDateStr = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(selectedDate.getTime());

                doctorEntity.setFR_DB_DATE_G(selectedDateStr);
                tvDateFrom.setText(selectedDateStr);

                getPatients(true);

                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Same dialog as the from-date picker, except the picked day replaces the stored to-date and
     * the seven-day admission date is recomputed from it.
     */
    private void openDateToDialog() {
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat dmySDF = new SimpleDateFormat("dd-MM-yyyy");
        Calendar selectedCal = Calendar.getInstance();
        try {
            selectedCal.setTime(dmySDF.parse(doctorEntity.getTO_DB_DATE_G()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.activity_appointment_date_time);
        CalendarView calendarView = dialog.findViewById(R.id.calendarView);
        calendarView.setCurrentDate(selectedCal);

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
                Calendar selectedDate = calendarView.getSelectedDate();
                String selectedDateStr = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(selectedDate.getTime());

                doctorEntity.setTO_DB_DATE_G(selectedDateStr);
                // Recomputed here so that the admissions view, and later admissions taps, use the
                // new date plus seven days.
                addSevenDaysForAdmission();
                // The label follows the active tab: with admissions selected and day D picked, it
                // shows D plus seven; otherwise it shows D.
                tvDateTo.setText(isAdmission ? selectedAdmissionToDate : selectedDateStr);
                getPatients(true);

                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Loads the next page when the user scrolls down while the last loaded row is on screen.
     */
    private void initialEndlessScrolling() {
        rvPatients.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                try {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = mLayoutManager.getItemCount();
                    lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();

                    // totalItemCount - 1 equals lastVisibleItem only when the final row is
                    // visible; for example, with 30 rows loaded, row 29 must be on screen.
                    if (!isLoading && totalItemCount - 1 == lastVisibleItem) {
                        // Only a downward move of more than 10 pixels starts a load, so small or
                        // upward scrolls at the end do nothing.
                        if (dy > 10) {
                            // Set before the request so later scroll events cannot ask for the
                            // same page again. The response handlers clear it.
                            isLoading = true;
                            pbLoading.setVisibility(View.VISIBLE);
                            // The page number is raised before the call; the handlers lower it
                            // again if the request fails or its response cannot be read.
                            currentPage += 1;
                            getPatients(false);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * When showDialog is true this is a reset load: blocking dialog, page 1 and a fresh list. When
     * false it appends currentPage, and only the scroll listener calls it that way.
     */
    private void getPatients(boolean showDialog) {
        if (showDialog) {
            showLoadingDialog();
            currentPage = 1;
            patients.clear();
            patients = new ArrayList<>();
        }


        JsonObject requestJson = new JsonObject();
        // Every request field comes from the doctor entity or the paging state, except moduleId,
        // which is always 30.
        requestJson.addProperty("companyNo", doctorEntity.getCOMPANY_ID());
        requestJson.addProperty("userId", doctorEntity.getUSER_ID());
        requestJson.addProperty("langId", doctorEntity.getLANG_ID());
        requestJson.addProperty("dateId", doctorEntity.getDATE_ID());
        requestJson.addProperty("moduleId", 30);
        requestJson.addProperty("doctorId", doctorEntity.getEMPLOYEE_ID());
        requestJson.addProperty("visitType", doctorEntity.getDEFAULT_VISIT_TYPE());
        requestJson.addProperty("unitType", doctorEntity.getDEFAULT_UNIT_TYPE());
        requestJson.addProperty("fromDate", doctorEntity.getFR_DB_DATE_G());
        // The flag stays set while admissions is the selected type, so later pages and filter
        // changes keep sending the extended to-date until another type is tapped.
        if (isAdmission) {
            requestJson.addProperty("toDate", selectedAdmissionToDate);
        } else {
            requestJson.addProperty("toDate", doctorEntity.getTO_DB_DATE_G());
        }
        requestJson.addProperty("currPageNo", currentPage);
        requestJson.addProperty("pageSizeNo", PAGE_SIZE);

        // The JWT stored in Settings is sent with the body.
        Call<JsonObject> request = ApiCaller.getRequestApi().getDrdPatients(Settings.getInstance(this).getJwtToken(), requestJson);

        request.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    // If the data field is missing or is not an array, getJSONArray throws, and
                    // the catch below handles it.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    if (jsonArray != null && jsonArray.length() != 0) {
                        // oldSize is the row count before this page. After the adapter is rebuilt,
                        // the list scrolls back to the first new row; for example, with 30 old
                        // rows it scrolls to position 30.
                        int oldSize = patients.size();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            patients.add(new Patient(jsonArray.getJSONObject(i)));
                        }

                        // A new adapter is set for every page with the whole grown list, which
                        // resets the scroll position; scrollToPosition restores it.
                        PatientsAdapter patientsAdapter = new PatientsAdapter(DoctorMainActivity.this, patients);
                        rvPatients.setAdapter(patientsAdapter);
                        rvPatients.scrollToPosition(oldSize);

                        dismissLoadingDialog();
                    } else {
                        dismissLoadingDialog();
                        // An empty page keeps the rows already shown when appending, but a reset
                        // load that returns no data clears the list.
                        if (showDialog) {
                            rvPatients.setAdapter(null);
                        }
                    }
                } catch (Exception ignored) {
                    dismissLoadingDialog();
                    showMessage(getString(R.string.service_problem));
                    // A reset load that fails blanks the list, while a failed append undoes the
                    // page increment so the next scroll asks for the same page again.
                    if (showDialog) {
                        rvPatients.setAdapter(null);
                    } else {
                        currentPage -= 1;
                    }
                } finally {
                    // Runs on every outcome, so the footer spinner is hidden and paging is
                    // unblocked even after an error.
                    pbLoading.setVisibility(View.GONE);
                    isLoading = false;
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                showMessage(getString(R.string.service_problem));
                dismissLoadingDialog();
                pbLoading.setVisibility(View.GONE);
                isLoading = false;
                // As in the response handler, only an append gives back its page increment; a
                // reset load is already on page 1.
                if (!showDialog) {
                    currentPage -= 1;
                }
            }
        });
    }


    /**
     * Without camera permission this only asks for it with request code 1001. With permission it
     * builds a FindPatientDialog whose result code is passed to findPatient.
     */
    public void onTestClicked(View view) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, 1001);
        } else {
            FindPatientDialog findPatientDialog = new FindPatientDialog(this, new FindPatientDialog.DialogReturnedResultHandler() {
                @Override
                public void onHandleResult(String result) {
                    findPatient(result);
                }
            });
        }
    }

    /**
     * Looks up one patient by the scanned code, sending patientId -1 with it. langId here comes
     * from the Settings language, not from the doctor entity.
     */
    private void findPatient(String patientCode) {
        showLoadingDialog();

        JsonObject requestBuilder = new JsonObject();
        requestBuilder.addProperty("companyNo", doctorEntity.getCOMPANY_ID());
        requestBuilder.addProperty("userId", doctorEntity.getUSER_ID());
        requestBuilder.addProperty("doctorId", doctorEntity.getEMPLOYEE_ID());
        requestBuilder.addProperty("patientCode", patientCode);
        requestBuilder.addProperty("patientId", -1);
        requestBuilder.addProperty("langId", Settings.getInstance(this).getLanguage());

        Call<JsonObject> request = ApiCaller.getRequestApi().drdFindPatient(Settings.getInstance(this).getJwtToken(), requestBuilder);

        request.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                try {
                    dismissLoadingDialog();

                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    if (jsonArray != null && jsonArray.length() != 0) {
                        // Only the first returned record is used; its id and its name in the
                        // current language are passed to PatientActivity.
                        Patient patient = new Patient(jsonArray.getJSONObject(0));

                        Intent intent = new Intent(getContext(), PatientActivity.class);
                        intent.putExtra("patientId", patient.getPatient_id());
                        if (Settings.getInstance(getContext()).getLanguage() == Settings.LANG_ENGLISH) {
                            intent.putExtra("patientName", patient.getPatient_name_e());
                        } else {
                            intent.putExtra("patientName", patient.getPatient_name_a());
                        }
                        getContext().startActivity(intent);
                    } else
                    {
                        showMessage(getString(R.string.no_patient_found));
                    }
                } catch (Exception ignored) {
                    dismissLoadingDialog();
                    showMessage(getString(R.string.service_problem));
                } finally {
                    // Also hides the footer spinner and clears isLoading, the same shared state
                    // that the paged list loads use.
                    pbLoading.setVisibility(View.GONE);
                    isLoading = false;
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                showMessage(getString(R.string.service_problem));
                dismissLoadingDialog();
            }
        });
    }


    /**
     * Account changes from the parent activity are ignored, since this screen works from its own
     * stored doctor.
     */
    @Override
    public void onChangedAccount(ats.ksa.iah.patient.entity.patient.Patient patient) {
        // do nothing
    }
}
