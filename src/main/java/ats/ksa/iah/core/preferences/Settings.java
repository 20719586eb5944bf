/*
 * Keeps app-wide user and configuration state in one private SharedPreferences file named
 * app_settings, reached through a lazily created singleton. Numbers, flags and plain strings are
 * stored directly, while patients, account lists, companies, the doctor, the guest user and
 * contact messages are turned into JSON with Gson and parsed back on read. Every setter opens a
 * fresh editor and commits synchronously; only the two remove methods use apply. Getters check
 * contains first and return a fixed fallback when the key is absent, and many also catch
 * exceptions and return that fallback. clearEveryThings wipes the whole file and then writes the
 * cleared flag back.
 */
package ats.ksa.iah.core.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import ats.ksa.iah.core.utils.Utils;
import ats.ksa.iah.doctor.entities.DoctorEntity;
import ats.ksa.iah.patient.entity.Appointment2.ContactMessages;
import ats.ksa.iah.patient.entity.patient.Company;
import ats.ksa.iah.patient.entity.patient.GuestUser;
import ats.ksa.iah.patient.entity.patient.Patient;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;

public class Settings {
	/**
	 * Language codes stored under APP_LANGUAGE; getLocale maps LANG_ARABIC to "ar" and any other
	 * stored value to "en".
	 */
	public static  int LANG_ENGLISH = 1, LANG_ARABIC = 2;
	/**
	 * Gender codes for the calculator; MALE is what getGender_calculator returns when nothing is
	 * stored.
	 */
	public static  int FEMALE = 2 , MALE = 1 ;
	/**
	 * The string constants below are preference keys; renaming one leaves values already saved
	 * under the old key unreachable.
	 */
	private static final String JWT_TOKEN = "jwtToken";
	private static final String USER_NAME = "username";
	private static final String LOGIN_NATIONAL_ID = "loginNationalId";
	private static final String USER_NAME_DOC = "usernameDoctor";
	private static final String VISIT_SECTION_NO = "visitSectionNo";
	private static final String CALENDAR_TYPE = "calendarType";
	private static final String TELE_BOOK_APPOINMENT = "teleBookAppoinment";
	private static final String TELE_CONSULTATION = "teleConsultation";
	private static final String TELE_APPT = "teleAppt";
	private static final String LAST_ACTIVE_TIME ="lastActiveTime";
	private static final String BOOK_APPOINTMENT_ENABLE_KEY ="bookAppointmentEnableKey";
	private static final String CURRENT_SERVER = "currentServer";
	private static final String CURRENT_SERVER_PATHS = "currentServerPaths";
	/**
	 * Shared by every caller after the first getInstance call.
	 */
	private static Settings instance;
	private SharedPreferences mPref;
	/**
	 * Reassigned by each write method, so it only ever holds the editor of the most recent write.
	 */
	private SharedPreferences.Editor mEditor;
	private static final String SETTINGS_NAME = "app_settings";
	private static final String CONTACT_MESSAGE= "cMessage";

	private String APP_LANGUAGE = "curr_app_lang";
	private String MAIN_PATIENT_INFO = "mainPatient";
	private String ACCOUNTS = "accounts";
	private String COMPANIES = "companies";
	private String PATIENT_LOGGED_IN = "isPatientLoggedIn";
	private String DOCTOR_LOGGED_IN = "isDoctorLoggedIn";
	private String SELECTED_ACCOUNT = "selectedAccount";
	private String TEMP_PATIENT = "tempPatients";
	/**
	 * Written after the wipe in clearEveryThings, so it is the one key that survives a clear.
	 */
	private static final String CLEARED_KEY ="isCleared";
	private String DOCTOR_ENTITY = "doctorEntity";
	private static final String TELE_CONTACT_MESSAGE="teleContactMessage";
	private String PUSH_NOTIFICATION_IS_COMING = "pushNotificationIsComing";
	private String UNREAD_NOTIFICATIONS_COUNT = "unreadNotificationsCount";
	private static final String DATE_TYPE = "date_type";

	private String CALCULATOR_ENERGY_FACTOR = "energyFactor";
	private String CALCULATOR_GENDER = "gender";
	private String CALCULATOR_AGE = "age";
	private String CALCULATOR_WEIGHT = "weight";
	private String CALCULATOR_HEIGHT = "height";

	/**
	 * Energy factor codes for the calculator; the getter falls back to
	 * ENERGY_FACTOR_LIGHTLY_ACTIVE (2).
	 */
	public static final int ENERGY_FACTOR_SEDENTARY = 1;
	public static final int ENERGY_FACTOR_LIGHTLY_ACTIVE = 2;
	public static final int ENERGY_FACTOR_MODERATELY_ACTIVE = 3;
	public static final int ENERGY_FACTOR_VERY_ACTIVE = 4;
	public static final int ENERGY_FACTOR_EXTRA_ACTIVE = 5;

    /**
     * Date type codes; getDateType returns DATE_MILADI when nothing is stored or reading fails.
     */
    public static final int DATE_MILADI = 1;
    public static final int DATE_HIJRI = 2;

	/**
	 * Only the SharedPreferences handle is kept; the context itself is not stored.
	 */
	private Settings(Context context) {
		mPref = context.getSharedPreferences(SETTINGS_NAME,
				Context.MODE_PRIVATE);
	}

	/**
	 * The context is used only on the first call; later calls return the existing instance and
	 * ignore the argument.
	 */
	public static Settings getInstance(Context context) {

		if (instance == null)
			instance = new Settings(context);

		return instance;
	}

	/**
	 * commit writes to disk before returning; its boolean result is ignored here and in every
	 * other setter.
	 */
	public void setJwtToken(String jwtToken) {
		mEditor = mPref.edit();
		mEditor.putString(JWT_TOKEN, jwtToken);
		mEditor.commit();
	}
	public void setTeleContactMessage(String name) {
		mEditor = mPref.edit();
		mEditor.putString(TELE_CONTACT_MESSAGE, name);
		mEditor.commit();
	}
	
	/**
	 * Returns an empty string rather than null when no message was saved.
	 */
	public String getTeleContactMessage() {
		return (mPref.contains(TELE_CONTACT_MESSAGE)) ? mPref.getString(
				TELE_CONTACT_MESSAGE, "") : "";
	}
	
	/**
	 * Gson serializes the list; a null list is stored as the JSON text null, which getCompanies
	 * parses back to null.
	 */
	public void setCompanies (List<Company> companies) {
		mEditor = mPref.edit();

		Gson gson = new Gson();
		String json = gson.toJson(companies);

		mEditor.putString(COMPANIES, json);
		mEditor.commit();
	}

	/**
	 * Stored as a long; getLastActiveTime gives 0 when it was never set.
	 */
	public void setLastActiveTime(long lastActiveTime) {
		mEditor = mPref.edit();
		mEditor.putLong(LAST_ACTIVE_TIME, lastActiveTime);
		mEditor.commit();
	}

	/**
	 * Serialized as JSON; read back by getTempPatient.
	 */
	public void setTempPatient (GuestUser guestUser) {
		mEditor = mPref.edit();

		Gson gson = new Gson();
		String json = gson.toJson(guestUser);

		mEditor.putString(TEMP_PATIENT, json);
		mEditor.commit();
	}
	
	public void setCalendarType(int type) {
		mEditor = mPref.edit();
		mEditor.putInt(CALENDAR_TYPE, type);
		mEditor.commit();
	}

	public void setTeleBookAppoinment(int type) {
		mEditor = mPref.edit();
		mEditor.putInt(TELE_BOOK_APPOINMENT, type);
		mEditor.commit();
	}

	public void setTeleConsultation(int type) {
		mEditor = mPref.edit();
		mEditor.putInt(TELE_CONSULTATION, type);
		mEditor.commit();
	}

	public void setTeleAppt(int type) {
		mEditor = mPref.edit();
		mEditor.putInt(TELE_APPT, type);
		mEditor.commit();
	}

	/**
	 * Stored as a raw string; removeVisitEvaluationValues deletes it.
	 */
	public void setVisitValues(String visitValues) {
		mEditor = mPref.edit();
		mEditor.putString(VISIT_SECTION_NO, visitValues);
		mEditor.commit();
	}

	public void setPushIsComing(boolean isComing) {
		mEditor = mPref.edit();
		mEditor.putBoolean(PUSH_NOTIFICATION_IS_COMING, isComing);
		mEditor.commit();
	}
	/**
	 * Called only from clearEveryThings.
	 */
	private void setCleared() {
		mEditor = mPref.edit();
		mEditor.putBoolean(CLEARED_KEY, true);
		mEditor.commit();
	}
	
	public void setEnableAppointments(boolean isEnableAppointments) {
		mEditor = mPref.edit();
		mEditor.putBoolean(BOOK_APPOINTMENT_ENABLE_KEY, isEnableAppointments);
		mEditor.commit();
	}

	public void setCurrentServerPaths(String paths) {
		mEditor = mPref.edit();
		mEditor.putString(CURRENT_SERVER_PATHS, paths);
		mEditor.commit();
	}

	/**
	 * Only the server's int value is stored, so server must be non-null; getCurrentServer maps it
	 * back through Servers.fromId.
	 */
	public void setCurrentServer(Utils.Servers server) {
		mEditor = mPref.edit();
		mEditor.putInt(CURRENT_SERVER, server.value());
		mEditor.commit();
	}

	/**
	 * The calculator setters store raw ints with no range check; the matching getters supply
	 * defaults such as 75 for weight and 170 for height.
	 */
	public void setWeight_calculator(int weight) {
		mEditor = mPref.edit();
		mEditor.putInt(CALCULATOR_WEIGHT, weight);
		mEditor.commit();
	}
	public void setHeight_calculator(int height) {
		mEditor = mPref.edit();
		mEditor.putInt(CALCULATOR_HEIGHT, height);
		mEditor.commit();
	}
	public void setEnergyFactor_calculator(int energyFactor) {
		mEditor = mPref.edit();
		mEditor.putInt(CALCULATOR_ENERGY_FACTOR, energyFactor);
		mEditor.commit();
	}
	public void setAge_calculator(int age) {
		mEditor = mPref.edit();
		mEditor.putInt(CALCULATOR_AGE, age);
		mEditor.commit();
	}
	public void setGender_calculator(int gender) {
		mEditor = mPref.edit();
		mEditor.putInt(CALCULATOR_GENDER, gender);
		mEditor.commit();
	}

	public void setPatientLoggedIn(boolean isLoggedIn) {
		mEditor = mPref.edit();
		mEditor.putBoolean(PATIENT_LOGGED_IN, isLoggedIn);
		mEditor.commit();
	}

	public void setDoctorLoggedIn(boolean isLoggedIn) {
		mEditor = mPref.edit();
		mEditor.putBoolean(DOCTOR_LOGGED_IN, isLoggedIn);
		mEditor.commit();
	}

	public void setLanguage(int lang) {
		mEditor = mPref.edit();
		mEditor.putInt(APP_LANGUAGE, lang);
		mEditor.commit();
	}

	public void setDateType(int dateType) {
		mEditor = mPref.edit();
		mEditor.putInt(DATE_TYPE, dateType);
		mEditor.commit();
	}

	/**
	 * The main patient, the account list and the selected account live under separate keys, so
	 * updating one does not change the others.
	 */
	public void setMainPatient (Patient patient) {
		mEditor = mPref.edit();

		Gson gson = new Gson();
		String json = gson.toJson(patient);

		mEditor.putString(MAIN_PATIENT_INFO, json);
		mEditor.commit();
	}

	public void setAccounts (List<Patient> accounts) {
		mEditor = mPref.edit();

		Gson gson = new Gson();
		String json = gson.toJson(accounts);

		mEditor.putString(ACCOUNTS, json);
		mEditor.commit();
	}

	/**
	 * No check is made that this patient appears in the stored accounts list.
	 */
	public void setSelectedAccount (Patient patient) {
		mEditor = mPref.edit();

		Gson gson = new Gson();
		String json = gson.toJson(patient);

		mEditor.putString(SELECTED_ACCOUNT, json);
		mEditor.commit();
	}

	/**
	 * removeDoctorEntity deletes this key.
	 */
	public void setDoctorEntity (DoctorEntity doctorEntity) {
		mEditor = mPref.edit();

		Gson gson = new Gson();
		String json = gson.toJson(doctorEntity);

		mEditor.putString(DOCTOR_ENTITY, json);
		mEditor.commit();
	}

	public void setUnreadNotificationsCount(int count) {
		mEditor = mPref.edit();
		mEditor.putInt(UNREAD_NOTIFICATIONS_COUNT, count);
		mEditor.commit();
	}

	/**
	 * Patient and doctor usernames are kept under separate keys and never overwrite each other.
	 */
	public void setLoginUsername(String username) {
		mEditor = mPref.edit();
		mEditor.putString(USER_NAME, username);
		mEditor.commit();
	}

	public void setLoginUsernameDoctor(String username) {
		mEditor = mPref.edit();
		mEditor.putString(USER_NAME_DOC, username);
		mEditor.commit();
	}
	
	public String getLoginUsernameDoctor() {
		return (mPref.contains(USER_NAME_DOC)) ? mPref.getString(
				USER_NAME_DOC, "") : "";
	}

	public String getLoginUsername() {
		return (mPref.contains(USER_NAME)) ? mPref.getString(
				USER_NAME, "") : "";
	}

	public String getJwtToken() {
		return (mPref.contains(JWT_TOKEN)) ? mPref.getString(
				JWT_TOKEN, "") : "";
	}

	public long getLastActiveTime() {
		return (mPref.contains(LAST_ACTIVE_TIME)) ? mPref.getLong(
				LAST_ACTIVE_TIME, 0) : 0;
	}

	/**
	 * For example a stored value of 2 gives "ar"; a stored 1, a missing key or any other number
	 * gives "en".
	 */
	public Locale getLocale() {
		if (getLanguage() == Settings.LANG_ARABIC) {
			return new Locale("ar");
		}
		return new Locale("en");
	}


	/**
	 * Returns null when absent, unlike the username and token getters, which return "".
	 */
	public String getVisitValues() {
		return (mPref.contains(VISIT_SECTION_NO)) ? mPref.getString(
				VISIT_SECTION_NO, null) : null;
	}
	
	/**
	 * Defaults to 1 when no calendar type was saved.
	 */
	public int getCalendarType() {
		return (mPref.contains(CALENDAR_TYPE)) ? mPref.getInt(
				CALENDAR_TYPE, 1) : 1;
	}

	/**
	 * An absent key yields 1; the -1 passed to getInt is only consulted after contains has already
	 * returned true, so a missing key never produces -1.
	 */
	public int getTeleBookAppoinment() {
		return (mPref.contains(TELE_BOOK_APPOINMENT)) ? mPref.getInt(
				TELE_BOOK_APPOINMENT, -1) : 1;
	}

	public int getTeleConsultation() {
		return (mPref.contains(TELE_CONSULTATION)) ? mPref.getInt(
				TELE_CONSULTATION, -1) : 1;
	}

	public int getTeleAppt() {
		return (mPref.contains(TELE_APPT)) ? mPref.getInt(
				TELE_APPT, -1) : 1;
	}

	/**
	 * false when never set.
	 */
	public boolean pushNotificationIsComing() {
		return (mPref.contains(PUSH_NOTIFICATION_IS_COMING)) ? mPref
				.getBoolean(PUSH_NOTIFICATION_IS_COMING, false) : false;
	}
	
	public boolean isCleared() {
		return (mPref.contains(CLEARED_KEY)) ? mPref
				.getBoolean(CLEARED_KEY, false) : false;
	}
	
	/**
	 * Appointments count as disabled until a value has been saved.
	 */
	public boolean isAppointmentsEnabled() {
		return (mPref.contains(BOOK_APPOINTMENT_ENABLE_KEY)) ? mPref
				.getBoolean(BOOK_APPOINTMENT_ENABLE_KEY, false) : false;
	}

	/**
	 * null when no paths have been saved.
	 */
	public String getCurrentServerPaths() {
		return (mPref.contains(CURRENT_SERVER_PATHS)) ? mPref.getString(
				CURRENT_SERVER_PATHS, null) : null;
	}

	/**
	 * Returns null when no server has been stored; DEV's value serves only as the getInt fallback
	 * for a key already known to exist.
	 */
	public Utils.Servers getCurrentServer() {
		return (mPref.contains(CURRENT_SERVER)) ? Utils.Servers.fromId(mPref.getInt(
				CURRENT_SERVER, Utils.Servers.DEV.value())) : null;
	}


	/**
	 * Default weight of 75 when the user has not entered one.
	 */
	public int getWeight_calculator() {
		int defaultValue = 75;
		return (mPref.contains(CALCULATOR_WEIGHT)) ? mPref.getInt(
				CALCULATOR_WEIGHT, defaultValue) : defaultValue;
	}

	/**
	 * Default height of 170 when none was saved.
	 */
	public int getHeight_calculator() {
		int defaultValue = 170;
		return (mPref.contains(CALCULATOR_HEIGHT)) ? mPref.getInt(
				CALCULATOR_HEIGHT, defaultValue) : defaultValue;
	}

	public int getEnergyFactor_calculator() {
		int defaultValue = ENERGY_FACTOR_LIGHTLY_ACTIVE;
		return (mPref.contains(CALCULATOR_ENERGY_FACTOR)) ? mPref.getInt(
				CALCULATOR_ENERGY_FACTOR, defaultValue) : defaultValue;
	}

	/**
	 * Default age of 25 when none was saved.
	 */
	public int getAge_calculator() {
		int defaultValue = 25;
		return (mPref.contains(CALCULATOR_AGE)) ? mPref.getInt(
				CALCULATOR_AGE, defaultValue) : defaultValue;
	}

	public int getGender_calculator() {
		int defaultValue = MALE;
		return (mPref.contains(CALCULATOR_GENDER)) ? mPref.getInt(
				CALCULATOR_GENDER, defaultValue) : defaultValue;
	}

	/**
	 * getBoolean throws ClassCastException if the key holds another type; the catch turns that and
	 * any other failure into false.
	 */
	public  boolean isPatientLoggedIn() {
		boolean isLoggedIn = false;
		try {
			isLoggedIn = (mPref.contains(PATIENT_LOGGED_IN)) ?
					mPref.getBoolean(PATIENT_LOGGED_IN, false): false;
			return isLoggedIn;
		} catch (Exception e) {
			return false;
		}
	}

	public boolean isDoctorLoggedIn() {
		boolean isLoggedIn = false;
		try {
			isLoggedIn = (mPref.contains(DOCTOR_LOGGED_IN)) ?
					mPref.getBoolean(DOCTOR_LOGGED_IN, false): false;
			return isLoggedIn;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Falls back to LANG_ENGLISH both when the key is missing and when reading it throws.
	 */
	public int getLanguage() {
		try {
			int lang = (mPref.contains(APP_LANGUAGE)) ? mPref.getInt(APP_LANGUAGE, LANG_ENGLISH): LANG_ENGLISH;
			return lang;
		} catch (Exception e) {
			return LANG_ENGLISH;
		}
	}

	public int getDateType () {
		try {
			int dateType = (mPref.contains(DATE_TYPE)) ? mPref.getInt(DATE_TYPE, DATE_MILADI): DATE_MILADI;
			return dateType;
		} catch (Exception e) {
			return DATE_MILADI;
		}
	}

	/**
	 * Returns null when the key is absent, when the stored JSON is the text null, or when parsing
	 * throws.
	 */
	public GuestUser getTempPatient() {
		try {
			if (!mPref.contains(TEMP_PATIENT)) {
				return null;
			}

			String json =
					mPref.getString(TEMP_PATIENT, null);

			Gson gson = new Gson();
			GuestUser login = gson.fromJson(json, GuestUser.class);

			return login;

		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Same absent-or-failure-gives-null rule as getTempPatient, parsed as a Patient.
	 */
	public Patient getSelectedAccount() {
		try {
			if (!mPref.contains(SELECTED_ACCOUNT)) {
				return null;
			}

			String json =
					mPref.getString(SELECTED_ACCOUNT, null);

			Gson gson = new Gson();
			Patient login = gson.fromJson(json, Patient.class);

			return login;

		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Returns null after removeDoctorEntity or clearEveryThings, as well as on a parse failure.
	 */
	public DoctorEntity getDoctorEntity() {
		try {
			if (!mPref.contains(DOCTOR_ENTITY)) {
				return null;
			}

			String json =
					mPref.getString(DOCTOR_ENTITY, null);

			Gson gson = new Gson();
			DoctorEntity doctorEntity = gson.fromJson(json, DoctorEntity.class);

			return doctorEntity;

		} catch (Exception e) {
			return null;
		}
	}

	public Patient getMainPatient() {
		try {
			if (!mPref.contains(MAIN_PATIENT_INFO)) {
				return null;				
			}

			String json = 
					mPref.getString(MAIN_PATIENT_INFO, null);

			Gson gson = new Gson();
			Patient info = gson.fromJson(json, Patient.class);

			return info;
			
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The TypeToken keeps the element type List<Company>; a plain List.class would make Gson build
	 * generic maps instead of Company objects.
	 */
	public List<Company> getCompanies() {
		try {
			if (!mPref.contains(COMPANIES)) {
				return null;
			}

			String json =
					mPref.getString(COMPANIES, null);

			Gson gson = new Gson();
			Type type = new TypeToken<List<Company>>(){}.getType();

			List<Company> companies = gson.fromJson(json, type);

			return companies;

		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Uses the same TypeToken approach so that each element comes back as a Patient.
	 */
	public List<Patient> getAccounts() {
		try {
			if (!mPref.contains(ACCOUNTS)) {
				return null;
			}

			String json =
					mPref.getString(ACCOUNTS, null);

			Gson gson = new Gson();
			Type type = new TypeToken<List<Patient>>(){}.getType();

			List<Patient> accounts = gson.fromJson(json, type);

			return accounts;

		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 0 when never set or when reading fails.
	 */
	public int getUnreadNotificationsCount() {
		try {
			int count = (mPref.contains(UNREAD_NOTIFICATIONS_COUNT)) ? mPref.getInt(UNREAD_NOTIFICATIONS_COUNT, 0): 0;
			return count;
		} catch (Exception e) {
			return 0;
		}
	}
	
	/**
	 * apply updates the in-memory preferences at once and writes to disk in the background, so a
	 * getVisitValues call made right after already returns null.
	 */
	public void removeVisitEvaluationValues() {
 		mEditor = mPref.edit();
		mEditor.remove(VISIT_SECTION_NO);
		mEditor.apply();
	}
	
	/**
	 * Also uses apply, so getDoctorEntity returns null immediately afterwards.
	 */
	public void removeDoctorEntity() {
 		mEditor = mPref.edit();
		mEditor.remove(DOCTOR_ENTITY);
		mEditor.apply();
	}
	
	/**
	 * Order matters: writing the flag before clear would erase it. Afterwards isCleared is true
	 * and every other getter returns its fallback.
	 */
	public void clearEveryThings() {
		mPref.edit().clear().commit();
		setCleared();

	}

	public void setLoginNationalId(String value) {
		mEditor = mPref.edit();
		mEditor.putString(LOGIN_NATIONAL_ID, value);
		mEditor.commit();
	}

	/**
	 * Stored as JSON under its own key, separate from the tele contact message string.
	 */
	public void setContactMessage(ContactMessages value) {
		mEditor = mPref.edit();
		Gson gson = new Gson();
		String json = gson.toJson(value);
		mEditor.putString(CONTACT_MESSAGE, json);
		mEditor.commit();
	}

	/**
	 * Unlike the other object getters there is no try/catch here, so malformed stored JSON makes
	 * Gson throw to the caller.
	 */
	public ContactMessages getContactMessage() {
		if (mPref.contains(CONTACT_MESSAGE)) {
			Gson gson = new Gson();
			String json = mPref.getString(CONTACT_MESSAGE,null);
			return gson.fromJson(json, ContactMessages.class);
		} else {
			return null;
		}
	}

	/**
	 * Returns "" when no national ID was saved.
	 */
	public String getLoginNationalId() {
		return mPref.contains(LOGIN_NATIONAL_ID)?mPref.getString(LOGIN_NATIONAL_ID,""):"";
	}



}
