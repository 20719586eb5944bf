/*
 * Runs an appointment search form. Startup is a chain of Retrofit calls, each started from the
 * previous call's success callback: initial company, then contact message, then building the views
 * and loading clinics, specialties, doctors and time periods. The spinners share one rule: index 0
 * is an "all" or prompt entry, and each entity list holds the real items one position behind. The
 * reset button reloads the company list so another hospital can be chosen. The search button
 * requires a clinic and passes the chosen ids, with -1 or the text "null" for unset choices, to
 * ShowResourcesActivity.
 */
package ats.ksa.iah.patient.activities.tele2;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import ats.ksa.iah.core.activities.ParentActivity;
import ats.ksa.iah.core.net.ApiCaller;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.core.utils.Utils;
import ats.ksa.iah.core.utils.hijri_calendar.HijriCalendar;
import ats.ksa.iah.core.utils.hijri_calendar.HijriCalendarListener;
import ats.ksa.iah.core.views.spinners.OnSelectedItemListener;
import ats.ksa.iah.core.views.spinners.SearchableSpinner;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.activities.MainActivity2;
import ats.ksa.iah.patient.entity.Appointment2.Clinic;
import ats.ksa.iah.patient.entity.Appointment2.Doctor;
import ats.ksa.iah.patient.entity.Appointment2.DoctorField;
import ats.ksa.iah.patient.entity.Appointment2.Hospital;
import ats.ksa.iah.patient.entity.Appointment2.Period;
import ats.ksa.iah.patient.entity.patient.Patient;
import ats.ksa.iah.patient.views.ButtonCustom;
import ats.ksa.iah.patient.views.TextViewCustom;
import ats.ksa.iah.patient.views.calendar.CalendarView;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookAppointmentActivity extends ParentActivity {

    public static final String TEMP_PATIENT_NO = "tempPatientNo";

    private SearchableSpinner spinnerHospitals;
    private SearchableSpinner spinnerClinics, spinnerDoctorSpeciality, spinnerDoctors;
    private SearchableSpinner spinnerTime;
    private ButtonCustom btnSearch;
    private TextViewCustom tvSelectedDate;
    /**
     * Date picked in either calendar, kept as dd-MM-yyyy with English digits for the next screen.
     * It is null until a date is chosen and is set back to null on reset or when the company
     * changes.
     */
    private String selectedDate;
    /**
     * onCreate fills only one of patientId and tempNo, depending on login state, so the other
     * keeps its default 0. selectedCompanyId starts at 1, is replaced by the server's initial
     * company, and is -1 while the company list reloads.
     */
    int tempNo, patientId, selectedCompanyId = 1, initialCompanyId;
    /**
     * Entity lists run parallel to their spinners. Hospitals line up index for index, while
     * clinics, doctorFields, doctors and periods sit one behind because their spinners put a
     * prompt entry at index 0.
     */
    List<Hospital> hospitals;
    List<Clinic> clinics;
    List<Doctor> doctors;
    List<DoctorField> doctorFields;
    List<Period> periods;
    /**
     * HTML contact text from the contact-info call, also saved to Settings. initViews reads it to
     * fill or hide the web view.
     */
    String message;
    View view1;
    private ButtonCustom btnReset;

    @Override
    public void onChangedAccount(Patient selectedAccount) {
        // Switching account leaves this form for MainActivity2 through the parent's helper instead
        // of reloading the chain for the new account.
        goToActivityWithoutReturns(MainActivity2.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logged-in users are identified by patientId and others by the temporary patient's
        // tempNo. No layout is set here; that happens only in initViews, after the company and
        // contact calls succeed.
        if(Settings.getInstance(BookAppointmentActivity.this).isPatientLoggedIn())
            patientId= Settings.getInstance(BookAppointmentActivity.this).getSelectedAccount().getPatientId();
        else
            tempNo = Settings.getInstance(BookAppointmentActivity.this).getTempPatient().getTempNo();
        // Starts the load chain: initial company, then contact info, then views and clinics.
        getInitialCompanyId();
    }

    private void getContactInfo() {
        // Second step of the startup chain. It uses initialCompanyId, so it must run after
        // getInitialCompanyId has set it.
        showLoadingDialog();
        int langId = Settings.getInstance(getContext()).getLanguage();
        JsonObject params = new JsonObject();
        params.addProperty("companyNo", initialCompanyId);
        params.addProperty("langId", langId);

        ApiCaller.getRequestApi().getContactInfoTele(Settings.getInstance(this).getJwtToken(),params).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    dismissLoadingDialog();
                    JSONObject object = new JSONObject(response.body().toString());
                    // An empty object leaves message null, which makes initViews hide the web
                    // view.
                    if (object.length() > 0) {
                        message = object.optString("result_val");
                        Settings.getInstance(BookAppointmentActivity.this).setTeleContactMessage(message);
                    }
                    // Views are built only at this point, so if this call fails the screen gets no
                    // form and only the error message appears. The dialog dismissed just above is
                    // shown again by getClinics.
                    initViews();
                    getClinics();
                } catch (Exception e) {
                    // Any exception, including a missing body or malformed JSON, ends in the
                    // generic service-problem message.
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

    private void initViews() {
        // initialViews applies the content layout, so every findViewById below depends on this
        // call running first.
        initialViews(R.layout.test_book_appointment_layout, getString(R.string.appointments));
        spinnerHospitals = findViewById(R.id.spinnerHospitals);
        spinnerClinics = findViewById(R.id.spinnerClinics);
        spinnerDoctorSpeciality =  findViewById(R.id.spinnerDoctorSpeciality);
        spinnerDoctors =  findViewById(R.id.spinnerDoctors);
        tvSelectedDate =  findViewById(R.id.spinnerDate);
        spinnerTime =  findViewById(R.id.spinnerTime);
        btnSearch =  findViewById(R.id.btnSearch);
        view1 = findViewById(R.id.view1);
        // The hospital spinner stays hidden unless getHospitals later finds more than one company.
        spinnerHospitals.setVisibility(View.GONE);
        view1.setVisibility(View.GONE);

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToNextActivity();
            }
        });

        btnReset = findViewById(R.id.btnReset);

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.animateClickingButton(v);
                // Reset replaces every entity list, clears the date and reloads companies.
                // getHospitals then holds selectedCompanyId at -1 until a company is chosen.
                initialHospitalsSpinner();
                initialClinicsSpinner();
                initialSpecialistsSpinner();
                initialDoctorsSpinner();
                initialPeriodsSpinner();
                tvSelectedDate.setText(getString(R.string.suggest_review_date));
                selectedDate = null;
                getHospitals();
            }
        });

        // Empty lists and prompt titles only; the spinners get items when the load chain responds.
        initialHospitalsSpinner();
        initialClinicsSpinner();
        initialSpecialistsSpinner();
        initialDoctorsSpinner();
        initialPeriodsSpinner();
        tvSelectedDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // calendar type 2 is the Hijri calendar
                if (Settings.getInstance(getContext()).getCalendarType() == 2) {
                    openHijriDateSelector();
                } else {
                    openMiladiDateSelector();
                }
            }
        });

        // Shows the contact message as HTML; a null or whitespace-only message hides the view.
        WebView webView = findViewById(R.id.htvContactMessage);
        if (message != null) {
            if (message.trim().length() == 0) {
                webView.setVisibility(View.GONE);
            } else {
                webView.loadDataWithBaseURL("", message, "text/html; charset=utf-8", "UTF-8", "");
            }
        } else {
            webView.setVisibility(View.GONE);
        }
        webView.setBackgroundColor(getResources().getColor(R.color.grey_background));
    }

    private void initialHospitalsSpinner() {
        // Each initial…Spinner helper swaps in a new empty entity list and sets the spinner's
        // prompt title. It does not call setsItems, so items already in the spinner stay until the
        // next load replaces them.
        hospitals = new ArrayList<>();
        spinnerHospitals.setTitle(getString(R.string.select_the_hspital));
    }

    private void initialClinicsSpinner() {
        clinics = new ArrayList<>();
        spinnerClinics.setTitle(getResources().getString(R.string.select_the_clinic));
    }

    private void initialSpecialistsSpinner() {
        doctorFields = new ArrayList<>();
        spinnerDoctorSpeciality.setTitle(getResources().getString(R.string.select_the_specialist));
    }

    private void initialDoctorsSpinner() {
        doctors = new ArrayList<>();
        spinnerDoctors.setTitle(getResources().getString(R.string.select_the_doctor));
    }

    private void initialPeriodsSpinner() {
        periods = new ArrayList<>();
        spinnerTime.setTitle(getResources().getString(R.string.select_the_period));
    }

    private void openMiladiDateSelector() {
        // Gregorian picker dialog. It cannot be cancelled from outside, so only the close button
        // or a confirmed date closes it.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.activity_appointment_date_time);

        TextViewCustom tvCurrentDate = dialog.findViewById(R.id.tvCurrentDate);
        final CalendarView calendarView = dialog.findViewById(R.id.calendarView);
        if (selectedDate != null) {
            // If a date was picked before, the calendar is repositioned by parsing the label text
            // back with the same pattern and locale the label was written with.
            calendarView.setCurrentDate(tvSelectedDate.getText().toString().trim(), "dd MMM yyyy", Settings.getInstance(getContext()).getLocale());
        }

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
                // Confirming with no day picked keeps the dialog open and shows a prompt.
                if (calendarView.getSelectedDate() == null) {
                    showMessage(getString(R.string.select_date));
                } else {
                    // The day is stored twice: as dd-MM-yyyy with English digits in the field for
                    // requests, and as dd MMM yyyy in the user's locale on the label. For the
                    // ninth day of the eleventh month, the field gets 09-11 followed by the
                    // four-digit year, and the label shows 09, the locale's short month name and
                    // the year.
                    SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                    selectedDate = format.format(calendarView.getSelectedDate().getTime());
                    format = new SimpleDateFormat("dd MMM yyyy", Settings.getInstance(getContext()).getLocale());
                    tvSelectedDate.setText(format.format(calendarView.getSelectedDate().getTime()));
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    private void openHijriDateSelector() {
        // Hijri picker variant. Its listener receives a Calendar and stores it in the same two
        // formats as the Gregorian picker.
        final Dialog dialog = new Dialog(this, R.style.show_message_dialog_theme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_hijri_calendar);
        final HijriCalendar calendarView = dialog.findViewById(R.id.calendarView);
        calendarView.setHijriCalendarListener(new HijriCalendarListener() {
            @Override
            public void onSelectedDate(Calendar selectedDate) {
                if (!calendarView.isSelectedDay()) {
                    showMessage(getString(R.string.select_date));
                } else {
                    SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                    // The field must be qualified because the callback parameter has the same
                    // name.
                    BookAppointmentActivity.this.selectedDate = format.format(selectedDate.getTime());
                    format = new SimpleDateFormat("dd MMM yyyy", Settings.getInstance(getContext()).getLocale());
                    tvSelectedDate.setText(format.format(selectedDate.getTime()));
                    dialog.dismiss();
                }
            }

            @Override
            public void onDismiss() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void getInitialCompanyId() {
        // First step of the startup chain. It copies the returned company into both
        // initialCompanyId and selectedCompanyId, then calls getContactInfo. On success the
        // loading dialog opened here stays up until getContactInfo dismisses it.
        showLoadingDialog();
        // The patient id comes from the selected account whatever the login state checked in
        // onCreate.
        int patientNo = Settings.getInstance(BookAppointmentActivity.this).getSelectedAccount().getPatientId();

        JsonObject params = new JsonObject();
        params.addProperty("patientId", patientNo);

        ApiCaller.getRequestApi().getInitialCompanyId(Settings.getInstance(this).getJwtToken(),params).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    JSONObject object = new JSONObject(response.body().toString());
                    // getInt throws if result_val is absent or not numeric, and that lands in the
                    // catch below.
                    initialCompanyId = object.getInt("result_val");
                    selectedCompanyId = initialCompanyId;
                    getContactInfo();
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

    private void getHospitals() {
        // Reached only from reset. It loads all companies and picks one so that the clinic chain
        // can run again.
        showLoadingDialog();
        selectedCompanyId = -1;
        hospitals = new ArrayList<>();
        int langId = Settings.getInstance(getContext()).getLanguage();

        JsonObject params = new JsonObject();
        params.addProperty("langId", langId);

        ApiCaller.getRequestApi().getCompanies(Settings.getInstance(this).getJwtToken(),params).enqueue(new Callback<List<Hospital>>() {
            @Override
            public void onResponse(Call<List<Hospital>> call, Response<List<Hospital>> response) {
                try {
                    // No companies: clears the time spinner and reports no data, leaving
                    // selectedCompanyId at -1.
                    if (response.body().size() == 0) {
                        spinnerTime.setsItems(null);
                        dismissLoadingDialog();
                        showMessage(getString(R.string.no_data_to_show));
                    } else {
                        // A single company is chosen automatically. The spinner gets its name but
                        // stays hidden, and the loading dialog stays up for getClinics.
                        if (response.body().size() == 1) {
                            Hospital hospital = response.body().get(0);
                            selectedCompanyId = hospital.getCompany_no();
                            hospitals.add(hospital);
                            List<String> items = new ArrayList<>();
                            items.add(hospital.getCompany_name());
                            spinnerHospitals.setsItems(items);
                            getClinics();
                        } else {
                            // Several companies: the spinner is shown with no prompt entry, so the
                            // listener's position maps straight into hospitals.
                            List<String> items = new ArrayList<>();
                            for (int i = 0; i < response.body().size(); i++) {
                                Hospital hospital = response.body().get(i);
                                hospitals.add(hospital);
                                items.add(hospital.getCompany_name());
                            }
                            spinnerHospitals.setVisibility(View.VISIBLE);
                            spinnerHospitals.setsItems(items);
                            spinnerHospitals.setSelectItemListener(new OnSelectedItemListener() {
                                @Override
                                public void onSelectedItem(int pos) {
                                    // Changing company clears the period list and the chosen date
                                    // before clinics are reloaded for the new company.
                                    initialPeriodsSpinner();
                                    tvSelectedDate.setText(getString(R.string.suggest_review_date));
                                    selectedDate = null;
                                    selectedCompanyId = hospitals.get(pos).getCompany_no();
                                    getClinics();
                                }
                            });
                            // The first company is preselected and its clinics loaded. The dialog
                            // is closed here and reopened at once by getClinics.
                            selectedCompanyId = hospitals.get(0).getCompany_no();
                            dismissLoadingDialog();
                            getClinics();
                        }
                    }
                } catch (Exception e) {
                    dismissLoadingDialog();
                    showMessage(getString(R.string.service_problem));
                }
            }

            @Override
            public void onFailure(Call<List<Hospital>> call, Throwable e) {
                dismissLoadingDialog();
                showMessage(getString(R.string.service_problem));
            }
        });
    }

    /**
     * Loads clinics for selectedCompanyId. tempNo is always sent as -1 here.
     */
    private void getClinics() {
        // Third step. On success the loading dialog shown here stays up through the specialty and
        // doctor calls, and getIntervals closes it.
        showLoadingDialog();
        clinics = new ArrayList<>();
        int langId = Settings.getInstance(getContext()).getLanguage();

        JsonObject params = new JsonObject();
        // companyId is sent as a string, while patientId is sent as a number.
        params.addProperty("companyId", "" + selectedCompanyId);
        params.addProperty("patientId", patientId);
        params.addProperty("tempNo", -1);
        params.addProperty("langId", langId);

        ApiCaller.getRequestApi().getAppointmentsClinicsTele(Settings.getInstance(this).getJwtToken(),params).enqueue(new Callback<List<Clinic>>() {
            @Override
            public void onResponse(Call<List<Clinic>> call, Response<List<Clinic>> response) {
                try {
                    // An empty clinic list stops the chain: specialties, doctors and periods are
                    // not loaded, and the dialog is dismissed.
                    if (response.body().size() == 0) {
                        spinnerTime.setsItems(null);
                        dismissLoadingDialog();
                        showMessage(getString(R.string.no_data_to_show));
                    } else {
                        List<String> items = new ArrayList<>();
                        // Index 0 is the all-clinics entry, so spinner position p maps to
                        // clinics.get(p - 1). For example, position 3 selects clinics.get(2).
                        items.add(getString(R.string.all_clinic));
                        for (int i = 0; i < response.body().size(); i++) {
                            Clinic clinic = response.body().get(i);
                            clinics.add(clinic);
                            items.add(clinic.getClinics_name());
                        }
                        spinnerClinics.setsItems(items);
                        spinnerClinics.setSelectItemListener(new OnSelectedItemListener() {
                            @Override
                            public void onSelectedItem(int position) {
                                // Choosing all clinics at index 0 does not reload doctors;
                                // choosing any real clinic does.
                                if (position > 0) {
                                    getDoctors();
                                }
                            }
                        });

                        getDoctorsSpecialities();
                    }
                } catch (Exception e) {
                    dismissLoadingDialog();
                    showMessage(getString(R.string.service_problem));
                }
            }

            @Override
            public void onFailure(Call<List<Clinic>> call, Throwable e) {
                dismissLoadingDialog();
                showMessage(getString(R.string.service_problem));
            }
        });
    }

    private void getDoctorsSpecialities() {
        // Fetches specialty titles for the current company. It opens no loading dialog of its own
        // and relies on the one getClinics opened.
        doctorFields = new ArrayList<>();
        int langId = Settings.getInstance(getContext()).getLanguage();

        JsonObject params = new JsonObject();
        params.addProperty("companyId", "" + selectedCompanyId);
        params.addProperty("langId", langId);

        ApiCaller.getRequestApi().getAppointmentsTitles(Settings.getInstance(this).getJwtToken(),params).enqueue(new Callback<List<DoctorField>>() {
            @Override
            public void onResponse(Call<List<DoctorField>> call, Response<List<DoctorField>> response) {
                try {
                    List<String> items = new ArrayList<>();
                    items.add(getString(R.string.all_doctor_field));
                    // A null body makes addAll throw, which ends in the catch block.
                    doctorFields.addAll(response.body());
                    for (int i = 0; i < doctorFields.size(); i++) {
                        items.add(doctorFields.get(i).getTitle_name());
                    }
                    spinnerDoctorSpeciality.setsItems(items);
                    // Every specialty change reloads doctors, including a change back to the all
                    // entry at index 0.
                    spinnerDoctorSpeciality.setSelectItemListener(new OnSelectedItemListener() {
                        @Override
                        public void onSelectedItem(int position) {
                            getDoctors();
                        }
                    });
                    spinnerDoctorSpeciality.setsItems(items);
                    // Loads doctors once, using whatever clinic and specialty positions the
                    // spinners report at this moment.
                    getDoctors();
                } catch (Exception e) {
                    dismissLoadingDialog();
                    showMessage(getString(R.string.service_problem));
                }
            }

            @Override
            public void onFailure(Call<List<DoctorField>> call, Throwable e) {
                dismissLoadingDialog();
                showMessage(getString(R.string.service_problem));
            }
        });
    }

    private void getDoctors() {
        // Builds the doctor filter from the current spinner positions. For example, clinic index 2
        // and specialty index 1 send clinics.get(1)'s number and doctorFields.get(0)'s title
        // number.
        showLoadingDialog();
        doctors = new ArrayList<>();
        int langId = Settings.getInstance(getContext()).getLanguage();
        // clinicNo stays -1 and titleNo stays the text "null" when the matching spinner is on its
        // all entry.
        int clinicNo = -1;
        int selectedClinicIndex = spinnerClinics.getSelectedIndex();
        String titleNo = "null";
        if (selectedClinicIndex > 0) {
            clinicNo = clinics.get(spinnerClinics.getSelectedIndex() - 1).getClinics_no();
        }
        // The clinic index variable is reused here to hold the specialty index.
        selectedClinicIndex = spinnerDoctorSpeciality.getSelectedIndex();
        if (selectedClinicIndex > 0) {
            titleNo = "" + doctorFields.get(spinnerDoctorSpeciality.getSelectedIndex() - 1).getTitle_no();
        }

        JsonObject params = new JsonObject();
        params.addProperty("companyId", "" + selectedCompanyId);
        params.addProperty("patientId", patientId);
        // Unlike getClinics, the stored tempNo is sent here, and it is 0 when the patient is
        // logged in.
        params.addProperty("tempNo", tempNo);
        params.addProperty("clinicNo", clinicNo);
        params.addProperty("titleId", titleNo);
        params.addProperty("langId", langId);

        ApiCaller.getRequestApi().getAppointmentsDoctorsTele(Settings.getInstance(this).getJwtToken(),params).enqueue(new Callback<List<Doctor>>() {
            @Override
            public void onResponse(Call<List<Doctor>> call, Response<List<Doctor>> response) {
                try {
                    List<String> items = new ArrayList<>();
                    // The all-doctors entry at index 0 keeps doctors one behind the spinner.
                    items.add(getString(R.string.all_doctors));
                    for (int i = 0; i < response.body().size(); i++) {
                        Doctor doctor = response.body().get(i);
                        doctors.add(doctor);
                        items.add(doctor.getDoctor_name());
                    }
                    spinnerDoctors.setsItems(items);
                    // The loading dialog stays open here and is closed by getIntervals.
                    getIntervals();
                } catch (Exception e) {
                    dismissLoadingDialog();
                    showMessage(getString(R.string.service_problem));
                    Log.e("Problem in service", "getDoctors:\n" + e.toString());
                }
            }

            @Override
            public void onFailure(Call<List<Doctor>> call, Throwable e) {
                dismissLoadingDialog();
                showMessage(getString(R.string.service_problem));
            }
        });
    }

    private void getIntervals() {
        // Last step of the chain. It loads time periods for the current company and closes the
        // loading dialog on success.
        periods = new ArrayList<>();
        int langId = Settings.getInstance(getContext()).getLanguage();

        JsonObject params = new JsonObject();
        params.addProperty("companyId", "" + selectedCompanyId);
        params.addProperty("langId", langId);

        ApiCaller.getRequestApi().getAppointmentsPeriods(Settings.getInstance(this).getJwtToken(),params).enqueue(new Callback<List<Period>>() {
            @Override
            public void onResponse(Call<List<Period>> call, Response<List<Period>> response) {
                try {
                    List<String> items = new ArrayList<>();
                    // Index 0 is the preferred-time prompt, so spinner position p maps to
                    // periods.get(p - 1).
                    items.add(getString(R.string.preferred_time));
                    periods.addAll(response.body());
                    for (int i = 0; i < periods.size(); i++) {
                        items.add(periods.get(i).getPeriod_name());
                    }
                    spinnerTime.setsItems(items);
                    dismissLoadingDialog();
                } catch (Exception e) {
                    dismissLoadingDialog();
                    showMessage(getString(R.string.service_problem));
                }
            }

            @Override
            public void onFailure(Call<List<Period>> call, Throwable e) {
                dismissLoadingDialog();
                showMessage(getString(R.string.service_problem));
            }
        });
    }

    private void goToNextActivity() {
        // Collects the search filters and opens ShowResourcesActivity. Unset numeric filters are
        // -1 and unset text filters are the string "null".
        int clinicNo = -1, doctorId = -1;
        // This local selectedDate shadows the field, which is read as this.selectedDate further
        // down.
        String titleNo = "null", periodID = "null", selectedDate = "null";

        // A clinic is required; with the all-clinics entry selected, only a message is shown and
        // nothing starts.
        int selectedIndex = spinnerClinics.getSelectedIndex();
        if (selectedIndex > 0) {
            clinicNo = clinics.get(spinnerClinics.getSelectedIndex() - 1).getClinics_no();

            // Doctor, specialty and period are read only after a clinic is confirmed, each one
            // behind its spinner position. For example, doctor index 3 selects doctors.get(2).
            if (spinnerDoctors.getSelectedIndex() > 0) {
                doctorId = doctors.get(spinnerDoctors.getSelectedIndex() - 1).getDoctor_no();
            }

            selectedIndex = spinnerDoctorSpeciality.getSelectedIndex();
            if (selectedIndex > 0) {
                titleNo = "" + doctorFields.get(spinnerDoctorSpeciality.getSelectedIndex() - 1).getTitle_no();
            }
            selectedIndex = spinnerTime.getSelectedIndex();
            if (selectedIndex > 0) {
                periodID = "" + periods.get(spinnerTime.getSelectedIndex() - 1).getPeriod_no();
            }

            if (this.selectedDate != null) {
                selectedDate = this.selectedDate;
            }

            Intent intent = new Intent(BookAppointmentActivity.this, ShowResourcesActivity.class);
            // searchOnlyRelated is true when the all-doctors entry is selected.
            intent.putExtra("searchOnlyRelated", spinnerDoctors.getSelectedIndex() == 0);
            // The patientId extra holds the real patient id or the temporary number, depending on
            // login state.
            if(Settings.getInstance(this).isPatientLoggedIn())
                intent.putExtra("patientId", patientId);
            else
                intent.putExtra("patientId", tempNo);

            // companyId is passed as a string, matching how the requests send it.
            intent.putExtra("companyId", "" + selectedCompanyId);
            intent.putExtra("clinicNo", clinicNo);
            intent.putExtra("doctorId", doctorId);
            intent.putExtra("titleNo", titleNo);
            intent.putExtra("periodID", periodID);
            intent.putExtra("selectedDate", selectedDate);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        } else {
            showMessage(getString(R.string.should_select_clinic));
        }
    }

}
