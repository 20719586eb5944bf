/*
 * Runs the appointment search screen, where a patient or guest narrows the search by hospital,
 * clinic, specialty, doctor, preferred period and date, then passes those choices to
 * ShowResourcesActivity. Start-up is one chain of Retrofit calls, each started from the previous
 * success callback: contact message, then hospitals, clinics, specialties, doctors and periods.
 * The loading dialog opens at the start and closes when periods arrive, when a step fails, or when
 * the hospitals or clinics come back empty. Each list field backs one spinner, and every spinner
 * except the hospitals one has an "all" or placeholder entry at index 0, so its index i maps to
 * list element i - 1. The patientId, tempNo and selectedCompanyId fields are shared by the
 * requests and by the final Intent.
 */
package ats.ksa.iah.patient.activities.appointment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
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
import ats.ksa.iah.patient.entity.Appointment2.ContactMessages;
import ats.ksa.iah.patient.entity.Appointment2.Doctor;
import ats.ksa.iah.patient.entity.Appointment2.DoctorField;
import ats.ksa.iah.patient.entity.Appointment2.Hospital;
import ats.ksa.iah.patient.entity.Appointment2.Period;
import ats.ksa.iah.patient.entity.patient.Patient;
import ats.ksa.iah.patient.views.ButtonCustom;
import ats.ksa.iah.patient.views.TextViewCustom;
import ats.ksa.iah.patient.views.calendar.CalendarView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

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

public class BookAppointmentActivity extends ParentActivity {

    public final static String TEMP_PATIENT_NO = "tempPatientNo";

    private ButtonCustom btnSearch, btnReset;
    private TextViewCustom tvSelectedDate;
    private SearchableSpinner spinnerHospitals, spinnerClinics, spinnerDoctorSpeciality,
            spinnerDoctors, spinnerTime;

    /**
     * Backing lists for the spinners, replaced by new empty lists on each reload. The hospitals
     * list lines up with its spinner positions directly, while clinics, doctorFields, doctors and
     * periods sit one position behind their spinners because of the leading "all" entry.
     */
    List<Hospital> hospitals;
    List<Clinic> clinics;
    List<DoctorField> doctorFields;
    List<Doctor> doctors;
    List<Period> periods;
    /**
     * Chosen day in dd-MM-yyyy form with an English locale. Null means no date has been picked,
     * and goToNextActivity then sends the text "null".
     */
    private String selectedDate;
    /**
     * Company of the chosen hospital. It is reset to -1 at the start of getHospitals and set once
     * the list arrives, and specialties, doctors, periods and the final search all send it as a
     * string.
     */
    int selectedCompanyId;
    /**
     * onCreate fills only one of these: patientId for a logged-in account, or tempNo for a guest.
     * The other stays 0, which the tempNo == 0 test in getHospitals relies on.
     */
    int patientId,tempNo;

    /**
     * Set from the contact-info reply, but initViews reads the message back from Settings rather
     * than from this field.
     */
    private ContactMessages contactMessages;


    @Override
    public void onChangedAccount(Patient selectedAccount) {
        goToActivityWithoutReturns(MainActivity2.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any request, since getClinics, getDoctors and goToNextActivity read
        // these ids.
        if (Settings.getInstance(this).isPatientLoggedIn()) {
            patientId = Settings.getInstance(this).getSelectedAccount().getPatientId();
        } else {
            tempNo = Settings.getInstance(this).getTempPatient().getTempNo();
        }
        // No layout is set here; initViews runs only from the contact-info success path, after the
        // reply has been parsed.
        getContactInfo();
    }

    private void getContactInfo() {
        // Opened once for the whole start-up chain and left up until getIntervals finishes or a
        // step stops the chain.
        showLoadingDialog();
        int langId = Settings.getInstance(getContext()).getLanguage();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("companyNo", 1);
        jsonObject.addProperty("langId", langId);

        Call<JsonArray> call = ApiCaller.getRequestApi().getContactInfo(Settings.getInstance(this).getJwtToken(), jsonObject);
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                try {
                    // Retrofit's body() is null for an unsuccessful HTTP reply, so that case lands
                    // in the catch below together with JSON parse errors.
                    JSONArray jsa = new JSONArray(response.body().toString());
                    if (jsa.length() > 0) {

                        // Only the first element is read: "message" is passed as the English text
                        // and "message_s" as the Arabic one.
                        JSONObject jobj = jsa.getJSONObject(0);
                        String msgEn = jobj.optString("message");
                        String msgAr = jobj.optString("message_s");

                        contactMessages = new ContactMessages(msgEn, msgAr);
                        // Stored so that initViews, which reads from Settings, can show it.
                        Settings.getInstance(getContext()).setContactMessage(contactMessages);

                    }
                    // Runs even when the array is empty, in which case no message is stored and
                    // the chain still goes on to hospitals.
                    initViews();
                    getHospitals();
                } catch (Exception e) {
                    // A null body or parse error stops everything here: initViews is never called
                    // and only the error message is shown.
                    dismissLoadingDialog();
                    showMessage(getString(R.string.service_problem));
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                dismissLoadingDialog();
                showMessage(getString(R.string.service_problem));
            }
        });
    }

    private void initViews() {

        // The layout and title are handed to the parent before any of the view lookups below.
        initialViews(R.layout.test_book_appointment_layout, getString(R.string.appointments));

        spinnerHospitals = (SearchableSpinner) findViewById(R.id.spinnerHospitals);
        spinnerClinics = (SearchableSpinner) findViewById(R.id.spinnerClinics);
        spinnerDoctorSpeciality = (SearchableSpinner) findViewById(R.id.spinnerDoctorSpeciality);
        spinnerDoctors = (SearchableSpinner) findViewById(R.id.spinnerDoctors);
        tvSelectedDate = (TextViewCustom) findViewById(R.id.spinnerDate);
        spinnerTime = (SearchableSpinner) findViewById(R.id.spinnerTime);

        btnSearch = (ButtonCustom) findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToNextActivity();
            }
        });

        btnReset = (ButtonCustom) findViewById(R.id.btnReset);
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebuilds the whole cascade: it empties each backing list, restores the
                // placeholder titles, forgets the date, and refetches hospitals, which then
                // re-runs clinics, specialties, doctors and periods in turn.
                Utils.animateClickingButton(view);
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

        // The same resets as the Reset button, run before the first getHospitals call so the lists
        // exist and the hospital spinner starts disabled.
        initialHospitalsSpinner();
        initialClinicsSpinner();
        initialSpecialistsSpinner();
        initialDoctorsSpinner();
        initialPeriodsSpinner();

        tvSelectedDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectedCalendarType = Settings.getInstance(getContext()).getCalendarType();
                // 2 is the hijri calendar
                if (selectedCalendarType == 2)
                    openHijriDateSelector();
                else
                    openMiladiDateSelector();
            }
        });

        // show the contact message in the selected language
        ContactMessages contactMessages = Settings.getInstance(getContext()).getContactMessage();
        // A missing message, or one that is empty or only whitespace, hides the WebView. Otherwise
        // the text is loaded as UTF-8 HTML with empty base and history URLs.
        WebView htvContactMessage = (WebView) findViewById(R.id.htvContactMessage);
        if (contactMessages != null) {
            int selectedLanguage = Settings.getInstance(this).getLanguage();
            // Arabic text is used only when the language setting equals Settings.LANG_ARABIC; any
            // other language gets the English text.
            String messageContent = (selectedLanguage == Settings.LANG_ARABIC) ?
                    contactMessages.getMessageAr() :
                    contactMessages.getMessageEn();

            if (messageContent.trim().length() == 0) {
                htvContactMessage.setVisibility(View.GONE);
            } else
                htvContactMessage.loadDataWithBaseURL("", messageContent,
                        "text/html; charset=utf-8", "UTF-8", "");

        } else {
            htvContactMessage.setVisibility(View.GONE);
        }
        // Applied in every branch, including when the view has been hidden.
        htvContactMessage.setBackgroundColor(getResources().getColor(R.color.grey_background));
    }

    /**
     * Only the hospital spinner is disabled here. getHospitals re-enables it solely in the guest
     * branch that has several hospitals.
     */
    private void initialHospitalsSpinner() {
        hospitals = new ArrayList<>();
        spinnerHospitals.setTitle(getString(R.string.select_the_hspital));
        spinnerHospitals.setDisabled(true);
    }

    /**
     * Each of these resets swaps in a new empty list and restores the placeholder title; the
     * spinner items themselves are replaced later by setsItems.
     */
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
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the dialog closes only through Close or a valid confirm.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.activity_appointment_date_time);
        TextViewCustom tvCurrentDate = (TextViewCustom) dialog.findViewById(R.id.tvCurrentDate);
        final CalendarView calendarView = (CalendarView) dialog.findViewById(R.id.calendarView);
        // When a date was already chosen, the shown label is parsed back with the same dd MMM yyyy
        // pattern and locale the confirm button writes it with, so the calendar reopens on the
        // earlier day.
        if (selectedDate != null) {
            calendarView.setCurrentDate(tvSelectedDate.getText().toString().trim(),
                    "dd MMM yyyy", Settings.getInstance(getContext()).getLocale());
        }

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
                // Confirming with no day chosen keeps the dialog open and only shows a hint.
                if (calendarView.getSelectedDate() == null) {
                    showMessage(getString(R.string.select_date));
                    return;
                }
                // One day is formatted two ways. selectedDate gets dd-MM-yyyy with an English
                // locale (day 5 of month 3 starts "05-03-"), and the label gets dd MMM yyyy in the
                // user's locale, which this dialog later parses back.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                selectedDate = sdf.format(calendarView.getSelectedDate().getTime());
                SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMM yyyy", Settings.getInstance(getContext()).getLocale());
                tvSelectedDate.setText(sdf2.format(calendarView.getSelectedDate().getTime()));
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void openHijriDateSelector() {
        // Hijri variant: the HijriCalendar view reports through a listener instead of dialog
        // buttons, and this dialog does not preload an earlier choice.
        final Dialog dialog = new Dialog(this, R.style.show_message_dialog_theme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_hijri_calendar);
        final HijriCalendar calendarView = (HijriCalendar) dialog.findViewById(R.id.calendarView);
        calendarView.setHijriCalendarListener(new HijriCalendarListener() {
            @Override
            public void onDismiss() {
                dialog.dismiss();
            }

            @Override
            public void onSelectedDate(Calendar date) {
                // The selection callback is checked with isSelectedDay first; if no day is chosen,
                // the dialog stays open with a hint.
                if (!calendarView.isSelectedDay()) {
                    showMessage(getString(R.string.select_date));
                    return;
                }
                // Stored and shown with the same patterns as the Gregorian picker, so selectedDate
                // has one format whichever calendar was used.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                selectedDate = sdf.format(date.getTime());
                SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMM yyyy", Settings.getInstance(getContext()).getLocale());
                tvSelectedDate.setText(sdf2.format(date.getTime()));
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * First network step of the cascade: it picks selectedCompanyId, fills the hospital spinner,
     * and hands off to getClinics unless the reply is empty or fails.
     */
    private void getHospitals() {
        // -1 marks that no hospital is chosen until the reply below sets one.
        selectedCompanyId = -1;

        hospitals = new ArrayList<>();
        int langId = Settings.getInstance(getContext()).getLanguage();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("langId", langId);

        Call<List<Hospital>> call = ApiCaller.getRequestApi().getCompanies(Settings.getInstance(this).getJwtToken(), jsonObject);
        call.enqueue(new Callback<List<Hospital>>() {
            @Override
            public void onResponse(Call<List<Hospital>> call, Response<List<Hospital>> response) {
                try {
                    // An empty list ends the chain: the period spinner is cleared, loading closes
                    // and no clinics are requested.
                    if (response.body().size() == 0) {
                        spinnerTime.setsItems(null);
                        dismissLoadingDialog();
                        showMessage(getString(R.string.no_data_to_show));
                        return;
                    }

                    // With a single hospital, its company becomes the selection directly. The loop
                    // runs once, and the spinner keeps the disabled state set by
                    // initialHospitalsSpinner.
                    if (response.body().size() == 1) {//only one hospital
                        Hospital selectedHospital = response.body().get(0);
                        selectedCompanyId = selectedHospital.getCompany_no();

                        List<String> hospitalsData = new ArrayList<>();
                        for (int i = 0; i < response.body().size(); i++) {
                            hospitals.add(selectedHospital);
                            hospitalsData.add(selectedHospital.getCompany_name());
                        }
                        spinnerHospitals.setsItems(hospitalsData);
                        getClinics();
                    } else {//there are many hospitals available
                        List<String> hospitalsData = new ArrayList<>();
                        for (int i = 0; i < response.body().size(); i++) {
                            Hospital hospital = response.body().get(i);
                            hospitals.add(hospital);
                            hospitalsData.add(hospital.getCompany_name());
                        }

                        spinnerHospitals.setVisibility(View.VISIBLE);
                        spinnerHospitals.setsItems(hospitalsData);

                        // tempNo stays 0 for a logged-in account, which gets its own company
                        // preselected and the spinner left disabled. For example, hospitals with
                        // companies 3 and 7 and an account company of 7 give hospitalId 1 and
                        // selectedCompanyId 7.
                        if (tempNo == 0) {
                            // select the account's hospital, or the first one if it is not listed
                            int hospitalId = 0;
                            for (int i = 0; i < hospitals.size(); i++) {
                                if (hospitals.get(i).getCompany_no() == Settings.getInstance(getContext()).getSelectedAccount().getCompany_id()) {
                                    hospitalId = i;
                                    break;
                                }
                            }
                            spinnerHospitals.setItemByIndex(hospitalId);
                            selectedCompanyId = hospitals.get(hospitalId).getCompany_no();
                        } else {
                            // Guests get an enabled spinner that starts at the first hospital.
                            // Changing it clears the periods and date, updates selectedCompanyId
                            // and reloads clinics, which cascades down again.
                            spinnerHospitals.setDisabled(false);
                            spinnerHospitals.setClickable(true);
                            spinnerHospitals.setItemByIndex(0);
                            selectedCompanyId = hospitals.get(0).getCompany_no();

                            spinnerHospitals.setSelectItemListener(new OnSelectedItemListener() {
                                @Override
                                public void onSelectedItem(int selectedPosition) {
                                    initialPeriodsSpinner();
                                    tvSelectedDate.setText(getString(R.string.suggest_review_date));
                                    selectedDate = null;

                                    selectedCompanyId = hospitals.get(selectedPosition).getCompany_no();
                                    getClinics();
                                }
                            });
                        }
                        // Reached from both many-hospital branches, so clinics load for the
                        // preselected hospital before any user choice.
                        getClinics();
                    }
                } catch (Exception e) {
                    dismissLoadingDialog();
                    showMessage(getString(R.string.service_problem));
                }
            }

            @Override
            public void onFailure(Call<List<Hospital>> call, Throwable t) {
                dismissLoadingDialog();
                showMessage(getString(R.string.service_problem));
            }
        });
    }

    private void getClinics() {
        clinics = new ArrayList<>();
        int selectedLanguage = Settings.getInstance(getContext()).getLanguage();
        // The companyId sent here is the group_no of the hospital at the spinner's current index,
        // while the later requests send selectedCompanyId. tempNo is sent below as the literal -1,
        // whereas getDoctors sends the field.
        int selectedHospitalNo = hospitals.get(spinnerHospitals.getSelectedIndex()).getGroup_no();

        JsonObject JsonObject = new JsonObject();
        JsonObject.addProperty("companyId", "" + selectedHospitalNo);
        JsonObject.addProperty("patientId", patientId);
        JsonObject.addProperty("tempNo", -1);
        JsonObject.addProperty("langId", selectedLanguage);

        Call<List<Clinic>> call = ApiCaller.getRequestApi().getAppointmentsClinics(Settings.getInstance(this).getJwtToken(), JsonObject);
        call.enqueue(new Callback<List<Clinic>>() {
            @Override
            public void onResponse(Call<List<Clinic>> call, Response<List<Clinic>> response) {
                try {
                    // As with hospitals, an empty clinic list ends the chain before specialties
                    // are requested.
                    if (response.body().size() == 0) {
                        spinnerTime.setsItems(null);
                        dismissLoadingDialog();
                        showMessage(getString(R.string.no_data_to_show));
                        return;
                    }

                    List<String> clinicsData = new ArrayList<>();
                    // The leading "all clinics" entry shifts every clinic by one, so spinner index
                    // 3 maps to clinics.get(2).
                    clinicsData.add(getString(R.string.all_clinic));

                    clinics.addAll(response.body());
                    for (int i = 0; i < clinics.size(); i++) {
                        clinicsData.add(clinics.get(i).getClinics_name());
                    }

                    spinnerClinics.setsItems(clinicsData);
                    // Only a real clinic (index above 0) reloads doctors; going back to "all"
                    // leaves the doctor list as it was.
                    spinnerClinics.setSelectItemListener(new OnSelectedItemListener() {
                        @Override
                        public void onSelectedItem(int selectedPosition) {
                            if (selectedPosition > 0) {
                                getDoctors();
                            }
                        }
                    });
                    // Specialties are fetched next whatever clinic is selected, continuing the
                    // start-up chain.
                    getDoctorsSpecialities();
                } catch (Exception e) {
                    dismissLoadingDialog();
                    showMessage(getString(R.string.service_problem));
                }
            }

            @Override
            public void onFailure(Call<List<Clinic>> call, Throwable t) {
                dismissLoadingDialog();
                showMessage(getString(R.string.service_problem));
            }
        });
    }

    private void getDoctorsSpecialities() {
        doctorFields = new ArrayList<>();
        int selectedLanguage = Settings.getInstance(getContext()).getLanguage();

        // Specialties are keyed only by selectedCompanyId and language, not by the chosen clinic.
        JsonObject JsonObject = new JsonObject();
        JsonObject.addProperty("companyId", "" + selectedCompanyId);
        JsonObject.addProperty("langId", selectedLanguage);

        Call<List<DoctorField>> call = ApiCaller.getRequestApi().getAppointmentsTitles(Settings.getInstance(this).getJwtToken(), JsonObject);
        call.enqueue(new Callback<List<DoctorField>>() {
            @Override
            public void onResponse(Call<List<DoctorField>> call, Response<List<DoctorField>> response) {
                try {
                    List<String> doctorFieldsData = new ArrayList<>();
                    doctorFieldsData.add(getString(R.string.all_doctor_field));

                    // An empty reply is not treated as an error: the spinner then holds only the
                    // "all" entry, and the chain still goes on to doctors.
                    doctorFields.addAll(response.body());
                    for (int i = 0; i < doctorFields.size(); i++) {
                        doctorFieldsData.add(doctorFields.get(i).getTitle_name());
                    }
                    spinnerDoctorSpeciality.setsItems(doctorFieldsData);
                    // Any change, including a return to "all", reloads doctors with the new
                    // specialty filter.
                    spinnerDoctorSpeciality.setSelectItemListener(new OnSelectedItemListener() {
                        @Override
                        public void onSelectedItem(int selectedPosition) {
                            getDoctors();
                        }
                    });
                    spinnerDoctorSpeciality.setsItems(doctorFieldsData);
                    getDoctors();
                } catch (Exception e) {
                    dismissLoadingDialog();
                    showMessage(getString(R.string.service_problem));
                }
            }

            @Override
            public void onFailure(Call<List<DoctorField>> call, Throwable t) {
                dismissLoadingDialog();
                showMessage(getString(R.string.service_problem));
            }
        });
    }

    private void getDoctors() {
        // Called by the start-up chain and by both filter listeners. Each call rebuilds the
        // doctors list and then reloads periods through getIntervals.
        doctors = new ArrayList<>();
        int selectedLanguage = Settings.getInstance(getContext()).getLanguage();
        // -1 is sent as clinicNo when no particular clinic is chosen.
        int selectedClinic = -1;
        if (spinnerClinics.getSelectedIndex() > 0) {//index 0 is the "all" item, -1 means none chosen
            selectedClinic = clinics.get(spinnerClinics.getSelectedIndex() - 1).getClinics_no();
        }

        int selectedDoctorField = -1;
        if (spinnerDoctorSpeciality.getSelectedIndex() > 0) {//index 0 is the "all" item, -1 means none chosen
            selectedDoctorField = doctorFields.get(spinnerDoctorSpeciality.getSelectedIndex() - 1).getTitle_no();
        }

        JsonObject JsonObject = new JsonObject();
        JsonObject.addProperty("companyId", "" + selectedCompanyId);
        JsonObject.addProperty("patientId", patientId);
        JsonObject.addProperty("tempNo", tempNo);
        JsonObject.addProperty("clinicNo", selectedClinic);
        // With no specialty, titleId carries the text "null" rather than a JSON null; otherwise it
        // carries the number as a string. For example, specialty spinner index 2 sends the
        // title_no of doctorFields.get(1).
        if (selectedDoctorField == -1)
            JsonObject.addProperty("titleId", "null");
        else JsonObject.addProperty("titleId", "" + selectedDoctorField);
        JsonObject.addProperty("langId", selectedLanguage);

        Call<List<Doctor>> call = ApiCaller.getRequestApi().getAppointmentsDoctors(Settings.getInstance(this).getJwtToken(), JsonObject);
        call.enqueue(new Callback<List<Doctor>>() {
            @Override
            public void onResponse(Call<List<Doctor>> call, Response<List<Doctor>> response) {
                try {
                    List<String> doctorsData = new ArrayList<>();
                    doctorsData.add(getString(R.string.all_doctors));

                    doctors.addAll(response.body());
                    for (int i = 0; i < doctors.size(); i++) {
                        doctorsData.add(doctors.get(i).getDoctor_name());
                    }
                    spinnerDoctors.setsItems(doctorsData);

                    // Periods are reloaded after every doctor load, so each filter change also
                    // resets the time spinner.
                    getIntervals();
                } catch (Exception e) {
                    dismissLoadingDialog();
                    showMessage(getString(R.string.service_problem));
                }
            }

            @Override
            public void onFailure(Call<List<Doctor>> call, Throwable t) {
                dismissLoadingDialog();
                showMessage(getString(R.string.service_problem));
            }
        });
    }

    private void getIntervals() {
        // Last step of the chain and the normal place where the loading dialog closes.
        periods = new ArrayList<>();
        int selectedLanguage = Settings.getInstance(getContext()).getLanguage();

        JsonObject JsonObject = new JsonObject();
        JsonObject.addProperty("companyId", "" + selectedCompanyId);
        JsonObject.addProperty("langId", selectedLanguage);

        Call<List<Period>> call = ApiCaller.getRequestApi().getAppointmentsPeriods(Settings.getInstance(this).getJwtToken(), JsonObject);
        call.enqueue(new Callback<List<Period>>() {
            @Override
            public void onResponse(Call<List<Period>> call, Response<List<Period>> response) {
                try {
                    List<String> periodsData = new ArrayList<>();
                    // Placeholder at index 0; goToNextActivity treats that index as no period and
                    // sends "null".
                    periodsData.add(getString(R.string.preferred_time));

                    periods.addAll(response.body());
                    for (int i = 0; i < periods.size(); i++) {
                        periodsData.add(periods.get(i).getPeriod_name());
                    }
                    spinnerTime.setsItems(periodsData);

                    dismissLoadingDialog();
                } catch (Exception e) {
                    dismissLoadingDialog();
                    showMessage(getString(R.string.service_problem));
                }
            }

            @Override
            public void onFailure(Call<List<Period>> call, Throwable t) {
                dismissLoadingDialog();
                showMessage(getString(R.string.service_problem));
            }
        });
    }

    // require a clinic, then open the search results with the chosen filters
    private void goToNextActivity() {
        // Values sent for an unset filter: -1 for clinic and doctor, and the text "null" for
        // specialty, period and date.
        int selectedClinic = -1, selectedDoctor = -1;
        String selectedDoctorField = "null", selectedPeriod = "null";
        String sDate = "null";

        // A clinic is the only required choice; without one, the search stops with a message.
        if (spinnerClinics.getSelectedIndex() > 0) {
            selectedClinic = clinics.get(spinnerClinics.getSelectedIndex() - 1).getClinics_no();
        } else {
            showMessage(getString(R.string.should_select_clinic));
            return;
        }
        if (spinnerDoctors.getSelectedIndex() > 0) {
            // Each lookup subtracts one for the leading "all" entry, so doctor spinner index 1 is
            // doctors.get(0).
            selectedDoctor = doctors.get(spinnerDoctors.getSelectedIndex() - 1).getDoctor_no();
        }
        if (spinnerDoctorSpeciality.getSelectedIndex() > 0) {
            selectedDoctorField = "" + doctorFields.get(spinnerDoctorSpeciality.getSelectedIndex() - 1).getTitle_no();
        }
        if (spinnerTime.getSelectedIndex() > 0) {
            selectedPeriod = "" + periods.get(spinnerTime.getSelectedIndex() - 1).getPeriod_no();
        }
        if (selectedDate != null) {
            sDate = selectedDate;
        }

        Intent in = new Intent(this, ShowResourcesActivity.class);

        // True only when the "all doctors" entry at index 0 is selected; an index of -1 (nothing
        // chosen) gives false.
        in.putExtra("searchOnlyRelated", (spinnerDoctors.getSelectedIndex() == 0));


        // A guest's tempNo is sent under the same patientId key.
        if (Settings.getInstance(this).isPatientLoggedIn()){
            in.putExtra("patientId", patientId);
        }else{
            in.putExtra("patientId",tempNo);
        }
        // companyId is sent as a string, as in the request bodies, while clinicNo and doctorId
        // stay ints.
        in.putExtra("companyId", ""+selectedCompanyId);
        in.putExtra("clinicNo", selectedClinic);
        in.putExtra("doctorId", selectedDoctor);
        in.putExtra("titleNo", selectedDoctorField);
        in.putExtra("periodID", selectedPeriod);
        in.putExtra("selectedDate", sDate);
        startActivity(in);
        // A fade animation replaces the default activity transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

}
