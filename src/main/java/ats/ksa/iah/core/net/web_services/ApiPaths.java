/*
 * Builds the full request URLs for the app's web-service calls by joining a server base address, a
 * fixed endpoint path and the caller's arguments as slash-separated path segments. getInstance
 * reads a '#'-joined server string from Settings on every call and splits it into static fields
 * for the resource base, a shared PDF folder and a shared images folder. Every builder then reads
 * BASE_URL_RESOURCES at the moment it runs. Builders do no I/O and keep no per-call state: they
 * only concatenate strings, so the segment order written in each method is the whole contract with
 * the server. Arguments go in unencoded, and ints are written as decimal text.
 */
package ats.ksa.iah.core.net.web_services;

import android.content.Context;

import ats.ksa.iah.core.preferences.Settings;

/**
 * Used as a single shared instance. The path fragments are instance fields but hold the same text
 * in every instance, while the server addresses are static, so all callers share them.
 */
public class ApiPaths {

    /**
     * Set by getInstance from the second '#'-separated part of the stored server string, or to an
     * empty string when none is stored. No builder in this class reads it.
     */
    public static String SERVER_SHARED_PDF_FILES_PATH;
    /**
     * Third '#'-separated part of the stored server string. getInstance assigns it only when a
     * server string is present, so it stays null until such a call.
     */
    public static String SERVER_SHARED_IMAGES_FILES_PATH;
    /**
     * Prefix of every URL built here, taken from the first '#'-separated part. Builders read it
     * when called, so a URL built before any getInstance call begins with the text "null" from
     * Java string concatenation. One built after a null settings value begins directly with the
     * endpoint path.
     */
    public static String BASE_URL_RESOURCES;
    /**
     * Context from the most recent getInstance call. It is replaced on every call and used only
     * there to reach Settings.
     */
    private static Context mContext;
    /**
     * Lazily created singleton that getInstance returns.
     */
    private static ApiPaths apiPaths;


    /**
     * Endpoint path fragments: each starts and ends with "/", so a builder can put
     * BASE_URL_RESOURCES before it and append its first argument directly after it without adding
     * a separator.
     */
    private String LOGIN_WS = "/loginWS/login/";
    private String CHECK_USER_WS = "/Users/care_singe_up/";
    private String FORGET_CHECK_USER_WS = "/Users/check_mob_user_short/";
    private String CREATE_USER_WS = "/Users/care_set_new_account/";
    /**
     * Same path text as UPDATE_PASSWORD. update_user_password and update_password reach that
     * endpoint with different segment layouts: the first ends with MOBILE_USER_NAME, the second
     * with LANG_ID.
     */
    private String UPDATE_USER_PASSWORD_WS = "/Users/change_mob_user_password/";
    private String SET_NEW_PASSWORD_WS = "/Users/set_new_Pasword/";
    private String REQUEST_VERIFICATION_CODE_WS = "/Users/addVerificationCode/";
    private String CHECK_VERIFICATION_CODE_WS = "/Users/check_verification_code/";
    private String CHECK_GUEST_VERIFICATION_CODE_WS = "/Users/check_Guest_verification_code/";
    private String GET_PATIENT_RELATIVES_WS = "/Patient_Profiles/Patient_Relative/";
    private String GET_CLINICS_WS = "/appointmentWS/getClinics/";
    private String GET_DOCTORS_WS = "/appointmentWS/getDoctorOfDepartments/";
    private String GET_APPOINTMENT_TYPES_WS = "/appointmentWS/getAppointmentsCategories/";
    private String GET_AVAILABLE_DAYS_WS = "/appointmentWS/getAppointmentCount/";
    private String GET_SLOT_TIMES_WS = "/appointmentWS/getSlotTime/";
    private String SET_BOOKING_WS = "/appointmentWS/setBookingAppointments/";
    private String CHECK_APPOINTMENT_BOOKING = "/appointmentWS/checkAppointmentsBooking/";
    private String GET_ALL_MEDICATION_VISITS_WS = "/pharmacyWS/getPharmacyVisits/";
    private String GET_VISIT_MEDICATIONS_WS = "/PatientServices/GET_PHARMACY_MEDICATIONS/";
    private String GET_ALL_LAB_VISITS_WS = "/labWS/getLabVisits/";
    private String GET_LAB_VISIT_RESULTS_WS = "/labWS/getLabResults/";
    private String GET_CHECK_IN_SECTIONS_WS = "/checkInWS/getServicesCategories/";
    private String GET_CHECK_IN_WAITING_NUMBER_WS = "/checkInWS/doArrivalRegistration/";
    private String GET_EVALUATION_QUESTIONS_WS = "/Evaluations/get_adt_evaluation_questions_visit/";
    private String GET_DO_EVALUATION_WS = "/Evaluations/create_patient_evaluations_visits/";
    private String PATIENT_LOGIN = "/Users/Patient_login/";
    private String GET_PATIENT_INFO_WS = "/Patient_Profiles/get_adt_profiles/";
    private String GENERATE_REPORT_WS = "/PdfReport/calling_report/";
    private String GET_RADS_WS = "/Rads/get_rad_result/";
    private String GET_RAD_DETAILS_WS = "/Rads/get_rad_result_dtl/";
    private String GET_TIME_LINE = "/TimeLine/get_patient_mob_timeline/";
    /**
     * Read by get_time_line_path_new, whose ten-segment layout differs from the six segments
     * get_time_line_path appends to GET_TIME_LINE.
     */
    private String GET_TIME_LINE_NEW = "/PatientServices/getTimelineHdr/";
    private String GET_patient_mob_timeline_Dtl = "/PatientServices/get_adt_Visit_Dtl/";
    private String GET_LAB_RESULT_COMPARISON = "/PatientServices/get_adt_lab_result_comparison/";

    /**
     * Read by get_patient_profile, which appends MOBILE_USER_ID, LANG_ID and REC_KEY_ID.
     */
    private String GET_PATIENT_PROFILE = "/Patient_Profiles/Patient_Profiless/";
    private String GET_CITIES = "/Patient_Profiles/get_cities/";
    private String GET_NATIONALITIES = "/Patient_Profiles/get_nationality/";
    private String GET_DISTRICTS = "/Patient_Profiles/get_districts/";
    private String UPDATE_PASSWORD = "/Users/change_mob_user_password/";
    private String upd_patient_profile = "/Patient_Profiles/upd_patient_profile/";
    private String CHECK_USER_LOGIN_ID = "/Users/chk_user_login_id/";
    private String STAFF_LOGIN = "/Users/STAFF_LOGINS/";
    private String DRD_DO_LOGIN = "/Users/drd_do_login/";
    private String DOCTOR_LOGIN = "/Users/doctor_logins/";
    private String PERSON_PREFERENCES = "/DoctorPreferences/person_preferences/";
    private String DRD_PERIODS = "/DoctorPreferences/Initiate_DRD_Periods/";
    private String DRD_PATIENTS = "/DrdPatientData/get_DRD_patients_RECORDs/";
    private String GET_NOTIFICATION = "/ADTNotification/get_adt_patients_Notification/";
    private String GET_NOTIFICATION_UNREAD_COUNT = "/ADTNotification/get_notification_unread_count/";
    private String SET_NOTIFICATION_READ = "/ADTNotification/set_adt_patients_Notification_read_flag/";
    private String EVALUATION_TEMPLATE = "/Evaluations/Get_evaluation_template/";

    /**
     * Static constant read by getAppointmentRelatedResourcesTele. Its text equals
     * GET_APP_RELATED_RESOURCES, so both related-resources builders target the same path text with
     * different segment lists.
     */
    private static final String GET_APP_RELATED_RESOURCES_TELE = "/CENTRALAPPTS/get_appt_related_resources/";

    private String GET_APP_COMPANIES = "/CENTRALAPPTS/get_appt_companies/";
    private String GET_APP_CLINICS = "/CENTRALAPPTS/get_appt_clinics/";
    private String GET_APP_TITLES = "/CENTRALAPPTS/get_Appt_Titles/";
    private String GET_APP_DOCTORS = "/CENTRALAPPTS/get_appt_doctors/";
    private String GET_APP_PERIODS = "/CENTRALAPPTS/get_appt_periods/";
    private String GET_APP_RELATED_RESOURCES = "/CENTRALAPPTS/get_appt_related_resources/";
    private String GET_APP_RESOURCES = "/CENTRALAPPTS/get_appt_resources/";
    private String GET_APP_SLOTS = "/CENTRALAPPTS/get_appt_slots/";
    private String GET_APP_RESERVE = "/CENTRALAPPTS/set_booking_appointments/";
    private String GET_MY_APPOINTMENTS = "/CENTRALAPPTS/get_adt_appointments/";
    private String CANCEL_APPOINTMENT = "/CENTRALAPPTS/set_Cancel_Appointment/";
    private String CREATE_TEMP_FILE = "/CENTRALAPPTS/create_temporary_file/";

    /**
     * Read by getAllDiscoverDoctors, which appends five segments starting with mojmoa_yn.
     */
    private String GET_ALL_DOCTORS = "/CENTRALAPPTS/get_discovery_doctors/";



    private String GET_LAB_RESULT_DETAILS = "/PatientServices/get_adt_lab_result/";
    private String GET_VACCINATION = "/PatientServices/GET_ADT_VACCINATION/";
    private String GET_APPROVALS_HDR = "/APPROVALS/GET_ADT_APPROVALS_HDR/";
    private String GET_APPROVAL_DTL = "/APPROVALS/GET_ADT_APPROVALS_DTL/";
    private String GET_PREVENTIVES = "/PREVENTIVE_TEST/GET_ADT_PREVENTIVE_TEST/";
    private String GET_PROCEDURAL_HDR = "/ProceduralReport/GET_ADT_PROCEDURAL_HDR/";
    private String GET_PROCEDURAL_DTL = "/ProceduralReport/GET_ADT_PROCEDURAL_DTL/";
    private String GET_ACTIVE_SERVICES = "/PatientServices/GET_ADT_ACTIVE_SERVICES/";
    private String GET_BILLS_HEADER = "/PatientServices/GET_ADT_BILLS_HDR/";
    private String GET_BILL_DETAILS = "/PatientServices/GET_ADT_BILLS_DTL/";


    private String DRD_FIND_PATIENT = "/DrdPatientData/find_drd_encountered_mrns/";
    private String SET_ADT_COMPLAIN = "/Patient_Complain/SET_ADT_COMPLAIN/";
    private String GEO_LOC = "/contac_us/get_company_locations/";
    private String PAC_URL = "/Rads/get_adt_pac_ul/";
    private String ABOUT_US = "/ABOUT_US/GET_ABOUT_US/";

    /**
     * Read by login2, which builds from a user name and password only, unlike login, which also
     * takes a phone number and MRN under PATIENT_LOGIN.
     */
    private String PATIENT_LOGIN2 = "/Users/Patient_login_national_id/";
    /**
     * Read by getSequenceNoUrl, the only builder here that appends no arguments after its path.
     */
    private String GET_SEQENCE_No = "/Users/GET_VERIFICATION_SEQ/";

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private ApiPaths() {
    }

    /**
     * Creates the singleton on first use. On every call it then replaces mContext and re-reads the
     * server string from Settings, overwriting the static address fields. The method is
     * synchronized, so concurrent getInstance calls do not interleave these writes. A stored value
     * such as "a#b#c" gives BASE_URL_RESOURCES "a", SERVER_SHARED_PDF_FILES_PATH "b" and
     * SERVER_SHARED_IMAGES_FILES_PATH "c".
     */
    public static synchronized ApiPaths getInstance(Context context) {
        if (apiPaths == null) {
            apiPaths = new ApiPaths();
        }
        mContext = context;
        String currentServerPaths = Settings.getInstance(mContext)
                .getCurrentServerPaths();
        // With no stored server string, the resource base becomes empty, so builders return bare
        // paths such as "/Users/Patient_login/..." until a later call finds a value.
        if (currentServerPaths == null) {
            SERVER_SHARED_PDF_FILES_PATH = "";
            BASE_URL_RESOURCES = "";
        } else {
            // String.split treats "#" as a regex that matches only itself and drops trailing empty
            // parts, so the stored value must yield at least three parts. "a#b" or "a#b#" leaves
            // serverUrls with two elements, and reading index 2 then throws
            // ArrayIndexOutOfBoundsException.
            String[] serverUrls = currentServerPaths.split("#");
            BASE_URL_RESOURCES = serverUrls[0];
            SERVER_SHARED_PDF_FILES_PATH = serverUrls[1];
            SERVER_SHARED_IMAGES_FILES_PATH = serverUrls[2];
        }
        return apiPaths;
    }

    /**
     * The layout is user_name/password followed by a fixed "2" segment. For user_name "u" and
     * password "p", the result ends in "/Users/Patient_login_national_id/u/p/2".
     */
    public String login2(String user_name, String password) {
        return BASE_URL_RESOURCES + PATIENT_LOGIN2 + user_name + "/" + password
                + "/2";
    }

    /**
     * The path places mrn first, then phoneNumber, password and the fixed "2", which is not the
     * parameter order. Swapping arguments at a call site silently produces a different request.
     */
    public String login(String phoneNumber, String mrn, String password) {
        return BASE_URL_RESOURCES + PATIENT_LOGIN + mrn + "/" + phoneNumber
                + "/" + password + "/2";
    }

    /**
     * Segments run mobile_User_Id/Mobile_Number/User_Id, so the second parameter comes first in
     * the path and the first parameter second.
     */
    public String signup_check_user(String Mobile_Number, String mobile_User_Id, String User_Id) {
        return BASE_URL_RESOURCES + CHECK_USER_WS + mobile_User_Id + "/"+ Mobile_Number+"/"+User_Id;
    }

    /**
     * The three segments follow parameter order: MrnNo, MobileNum, MobileUserId.
     */
    public String forget_check_user(String MrnNo, String MobileNum, String MobileUserId) {
        return BASE_URL_RESOURCES + FORGET_CHECK_USER_WS + MrnNo + "/" + MobileNum + "/" + MobileUserId;
    }

    /**
     * Every argument must be non-null, because length() is called on each one. Empty ones are
     * replaced by the literal text "null", which keeps all eight segments non-empty; otherwise an
     * empty value would put "//" in the URL. For example, USER_NAME "" and PASSWORD "x" give
     * ".../care_set_new_account/null/x/...".
     */
    public String signup_create_user(String USER_NAME, String PASSWORD, String USER_ID, String MobileOrEmail, String UserNumber,
                                     String System_Id, String PC_NAME, String MOBILE_USER_ID) {
        USER_NAME = USER_NAME.length() == 0 ? "null" : USER_NAME;
        PASSWORD = PASSWORD.length() == 0 ? "null" : PASSWORD;
        USER_ID = USER_ID.length() == 0 ? "null" : USER_ID;
        MobileOrEmail = MobileOrEmail.length() == 0 ? "null" : MobileOrEmail;
        UserNumber = UserNumber.length() == 0 ? "null" : UserNumber;
        System_Id = System_Id.length() == 0 ? "null" : System_Id;
        PC_NAME = PC_NAME.length() == 0 ? "null" : PC_NAME;
        MOBILE_USER_ID = MOBILE_USER_ID.length() == 0 ? "null" : MOBILE_USER_ID;
        return BASE_URL_RESOURCES + CREATE_USER_WS + USER_NAME + "/"
                + PASSWORD + "/" + USER_ID + "/" + MobileOrEmail + "/"
                + UserNumber + "/" + System_Id + "/" + PC_NAME + "/"
                + MOBILE_USER_ID;
    }

    /**
     * Builds USER_ID/OLD_PASSWORD/NEW_PASSWORD/MOBILE_USER_NAME under the same path text that
     * update_password uses.
     */
    public String update_user_password(String USER_ID, String OLD_PASSWORD,
                                       String NEW_PASSWORD, String MOBILE_USER_NAME) {
        return BASE_URL_RESOURCES + UPDATE_USER_PASSWORD_WS + USER_ID + "/"
                + OLD_PASSWORD + "/" + NEW_PASSWORD + "/" + MOBILE_USER_NAME;
    }

    /**
     * The method shares its name with the path field it reads. Inside the body,
     * SET_NEW_PASSWORD_WS without parentheses resolves to the String field, not this method.
     * Segments are phoneNumber, mrn, password.
     */
    public String SET_NEW_PASSWORD_WS(String phoneNumber, String mrn,
                                      String password) {
        return BASE_URL_RESOURCES + SET_NEW_PASSWORD_WS + phoneNumber + "/"
                + mrn + "/" + password;
    }

    /**
     * Four segments in parameter order: Mobile_Number, medical_card_number,
     * mobile_telephone_method, User_Id.
     */
    public String request_verification_code(String Mobile_Number,
                                            String medical_card_number, String mobile_telephone_method, String User_Id) {
        return BASE_URL_RESOURCES + REQUEST_VERIFICATION_CODE_WS + Mobile_Number + "/"
                + medical_card_number + "/" + mobile_telephone_method + "/"
                + User_Id;
    }

    /**
     * verificationCode comes first, followed by phoneNumber, mrn and seqNo, all appended as given.
     */
    public String checkVerificationCode(String verificationCode,
                                        String phoneNumber, String mrn, String seqNo) {
        return BASE_URL_RESOURCES + CHECK_VERIFICATION_CODE_WS + verificationCode
                + "/" + phoneNumber + "/" + mrn + "/" + seqNo;

    }

    /**
     * Prepends a fixed "-1" segment, then puts MOBILE_USER_ID before MedicalCardNumber. Arguments
     * ("C7", "U3") give ".../get_adt_profiles/-1/U3/C7".
     */
    public String get_patient_info(String MedicalCardNumber, String MOBILE_USER_ID) {
        return BASE_URL_RESOURCES + GET_PATIENT_INFO_WS + "-1/" + MOBILE_USER_ID + "/" + MedicalCardNumber;
    }

    /**
     * Also starts with the fixed "-1", but here MedicalCardNumber precedes MOBILE_USER_ID, the
     * reverse of get_patient_info.
     */
    public String get_patient_relatives(String MedicalCardNumber, String MOBILE_USER_ID) {
        return BASE_URL_RESOURCES + GET_PATIENT_RELATIVES_WS + "-1/" + MedicalCardNumber + "/" + MOBILE_USER_ID;
    }


    /**
     * REC_NO is an int written as decimal text; the string arguments follow unchanged in parameter
     * order.
     */
    public String get_visit_medications(int REC_NO, String DAYS_BEFORE, String USED_MRN, String MOBILE_USER_ID) {
        return BASE_URL_RESOURCES + GET_VISIT_MEDICATIONS_WS + REC_NO + "/" + DAYS_BEFORE + "/" + USED_MRN + "/" + MOBILE_USER_ID;
    }

    /**
     * Three segments in parameter order: REC_NO, USED_MRN, MOBILE_USER_ID.
     */
    public String get_evaluation_question(int REC_NO, String USED_MRN, String MOBILE_USER_ID) {
        return BASE_URL_RESOURCES + GET_EVALUATION_QUESTIONS_WS + REC_NO + "/" + USED_MRN + "/" + MOBILE_USER_ID;
    }

    /**
     * evaluations is the last segment and is inserted exactly as given. A "/" inside it would
     * become extra segments after MOBILE_USER_ID.
     */
    public String get_do_evaluation_path(int PATIENT_ID, int visitID, int templateId, String USED_MRN, String MOBILE_USER_ID, String evaluations) {
        return BASE_URL_RESOURCES + GET_DO_EVALUATION_WS + PATIENT_ID + "/" + visitID + "/" + templateId + "/" + USED_MRN + "/" + MOBILE_USER_ID + "/" + evaluations;
    }

    /**
     * Appends the template key, then the second argument unchanged. An empty second argument
     * leaves a trailing slash: 5 and "" give ".../Get_evaluation_template/5/".
     */
    public String getEvaluationTemplateAPI(int sel_Evaluation_Templates_Pk, String Empty) {
        return BASE_URL_RESOURCES + EVALUATION_TEMPLATE + sel_Evaluation_Templates_Pk + "/" + Empty;
    }

    /**
     * Six segments starting with MOBILE_USER_ID. FROM_CANCEL is the only int and sits third.
     */
    public String get_time_line_path(String MOBILE_USER_ID, String FROM_DATE_ALL, int FROM_CANCEL,
                                     String FROM_VISIT, String FROM_DIAGNOSIS, String FROM_DIAG_DATE_ALL) {
        return BASE_URL_RESOURCES + GET_TIME_LINE + MOBILE_USER_ID + "/" + FROM_DATE_ALL + "/" +
                FROM_CANCEL + "/" + FROM_VISIT + "/" + FROM_DIAGNOSIS + "/" + FROM_DIAG_DATE_ALL;
    }

    /**
     * Ten segments in parameter order, beginning with LANG_ID and PARENT_REC_PK and ending with
     * the ints FROM_CANCEL, START_WITH and MAX_RECORDS.
     */
    public String get_time_line_path_new(int LANG_ID, int PARENT_REC_PK, String USED_MRN, String FROM_DATE_ALL,
                                         String FROM_VISIT, String FROM_DIAGNOSIS, String FROM_DIAG_DATE_ALL,
                                         int FROM_CANCEL, int START_WITH, int MAX_RECORDS) {
        return BASE_URL_RESOURCES + GET_TIME_LINE_NEW + LANG_ID + "/" + PARENT_REC_PK + "/" +
                USED_MRN + "/" + FROM_DATE_ALL + "/" + FROM_VISIT + "/" + FROM_DIAGNOSIS + "/" +
                FROM_DIAG_DATE_ALL + "/" + FROM_CANCEL + "/" + START_WITH + "/" + MAX_RECORDS;
    }


    /**
     * Eight segments in parameter order. FROM_CANCEL and PARENT_REC_PK are strings here, while the
     * two timeline builders above take FROM_CANCEL as an int and get_time_line_path_new takes
     * PARENT_REC_PK as an int.
     */
    public String get_patient_mob_timeline_Dtl(int TIME_KEY_ID, int LANG_ID, String MOBILE_USER_ID, int START_WITH,
                                               String TIME_ACTIVITY_TYPE, String FROM_CANCEL, String USED_MRN,
                                               String PARENT_REC_PK) {
        return BASE_URL_RESOURCES + GET_patient_mob_timeline_Dtl + TIME_KEY_ID + "/" + LANG_ID + "/" +
                MOBILE_USER_ID + "/" + START_WITH + "/" + TIME_ACTIVITY_TYPE + "/" + FROM_CANCEL + "/" +
                USED_MRN + "/" + PARENT_REC_PK;
    }

    /**
     * Seven string segments in parameter order, with USED_MRN first and FROM_MODALITY last.
     */
    public String get_rads_path(String USED_MRN, String MOBILE_USER_ID, String FROM_DATE_ALL,
                                String FROM_DIAG_DATE_ALL, String FROM_RAD_EXAM, String SPECIALTY, String FROM_MODALITY) {
        return BASE_URL_RESOURCES + GET_RADS_WS + USED_MRN + "/" + MOBILE_USER_ID + "/" + FROM_DATE_ALL + "/" +
                FROM_DIAG_DATE_ALL + "/" + FROM_RAD_EXAM + "/" + SPECIALTY + "/" + FROM_MODALITY;
    }

    /**
     * All six arguments are ints, joined in parameter order with START_WITH and MAX_RECORDS
     * closing the path.
     */
    public String get_rads_dtl_path(int REC_KEY_ID, int LANG_ID, int SRC_PK, int SRC_PK2, int START_WITH, int MAX_RECORDS) {
        return BASE_URL_RESOURCES + GET_RAD_DETAILS_WS + REC_KEY_ID + "/" + LANG_ID + "/" +
                SRC_PK + "/" + SRC_PK2 + "/" + START_WITH + "/" + MAX_RECORDS;
    }

    /**
     * LANG_ID comes last here, after START_WITH and MAX_RECORDS, whereas most builders place it
     * near the front.
     */
    public String get_pac_url_path(int REC_KEY_ID, int START_WITH, int MAX_RECORDS, int LANG_ID) {
        return BASE_URL_RESOURCES + PAC_URL + REC_KEY_ID + "/" + START_WITH + "/" + MAX_RECORDS + "/" + LANG_ID;
    }

    /**
     * LANG_ID is a String and MOBILE_USER_ID an int here; they fill the third and fourth segments.
     */
    public String get_lab_test_details_path(int LAB_KEY_ID, int REC_KEY_ID, String LANG_ID, int MOBILE_USER_ID) {
        return BASE_URL_RESOURCES + GET_LAB_RESULT_DETAILS + LAB_KEY_ID + "/" + REC_KEY_ID + "/" + LANG_ID + "/" + MOBILE_USER_ID;
    }

    /**
     * Five int segments in parameter order, starting with LAB_TEST_KEY_ID.
     */
    public String get_lab_test_comparison_path(int LAB_TEST_KEY_ID, int AFFECTED_PARENT_ID, int LAST_VISIT_ID, int LANG_ID, int MOBILE_USER_ID) {
        return BASE_URL_RESOURCES + GET_LAB_RESULT_COMPARISON + LAB_TEST_KEY_ID + "/" + AFFECTED_PARENT_ID + "/" + LAST_VISIT_ID + "/" + LANG_ID + "/" + MOBILE_USER_ID;
    }

    /**
     * Vaccinations Button
     *
     * @param REC_KEY_ID
     * @param LANG_ID
     * @param USED_MRN
     * @param START_WITH
     * @param MAX_RECORDS
     * @return
     */
    public String get_vaccinations(int REC_KEY_ID, int LANG_ID, int USED_MRN,
                                   int START_WITH, int MAX_RECORDS) {
        // All five ints are joined in parameter order, so USED_MRN is carried as a number here,
        // although most other builders take it as a String.
        return BASE_URL_RESOURCES + GET_VACCINATION + REC_KEY_ID + "/"
                + LANG_ID + "/" + USED_MRN + "/" + START_WITH + "/"
                + MAX_RECORDS;
    }

    /**
     * Approvals Button get_adt_approvals_hdr
     *
     * @param REC_KEY_ID
     * @param START_WITH
     * @param MAX_RECORDS
     * @param MOBILE_USER_ID
     * @return
     */
    public String get_approvals_header(int REC_KEY_ID, int START_WITH,
                                       int MAX_RECORDS, int MOBILE_USER_ID) {
        // Four int segments: REC_KEY_ID, START_WITH, MAX_RECORDS, then MOBILE_USER_ID.
        return BASE_URL_RESOURCES + GET_APPROVALS_HDR + REC_KEY_ID + "/"
                + START_WITH + "/" + MAX_RECORDS + "/" + MOBILE_USER_ID;
    }

    /**
     * Approval Details Button get_approval_details
     *
     * @param AFFECT_COP_ID
     * @param LANG_ID
     * @param USED_MRN
     * @param START_WITH
     * @param MAX_RECORDS
     * @return
     */
    public String get_approvals_details(int AFFECT_COP_ID, String LANG_ID,
                                        int USED_MRN, int START_WITH, int MAX_RECORDS) {
        // LANG_ID arrives as a String and is placed second, after AFFECT_COP_ID; the remaining
        // three ints follow in order.
        return BASE_URL_RESOURCES + GET_APPROVAL_DTL + AFFECT_COP_ID + "/"
                + LANG_ID + "/" + USED_MRN + "/" + START_WITH + "/"
                + MAX_RECORDS;
    }

    /**
     * get Preventives
     *
     * @param lang_id
     * @param used_mrn
     * @param mobile_user_id
     * @return
     */
    public String get_preventives_path(int lang_id, String used_mrn,
                                       int mobile_user_id) {
        // Ends with the fixed segments "1" and "1000" rather than caller-supplied values.
        // Arguments 1, "123", 7 give ".../GET_ADT_PREVENTIVE_TEST/1/123/7/1/1000".
        return BASE_URL_RESOURCES + GET_PREVENTIVES + lang_id + "/" + used_mrn
                + "/" + mobile_user_id + "/1/" + 1000;
    }

    /**
     * Uses the same fixed "/1/1000" tail as get_preventives_path, after lang_id and
     * mobile_user_id.
     */
    public String getProceduralHdr(int lang_id, int mobile_user_id) {
        return BASE_URL_RESOURCES + GET_PROCEDURAL_HDR + lang_id + "/"
                + mobile_user_id + "/1/" + 1000;
    }

    /**
     * mrn sits between lang_id and cop_id, followed by the fixed "1" and "1000" segments.
     */
    public String getProceduralDtl(int lang_id, String mrn, int cop_id) {
        return BASE_URL_RESOURCES + GET_PROCEDURAL_DTL + lang_id + "/" + mrn + "/"
                + cop_id + "/1/" + 1000;
    }


    /**
     * The single argument is appended directly. An empty USED_MRN leaves the URL ending at the
     * path's trailing slash.
     */
    public String getActiveServices(String USED_MRN) {
        return BASE_URL_RESOURCES + GET_ACTIVE_SERVICES + USED_MRN;
    }

    /**
     * get Bills header
     *
     * @param REC_KEY_ID
     * @param LANG_ID
     * @param USED_MRN
     * @param START_WITH
     * @param MAX_RECORDS
     * @return
     */
    public String get_bills_header(String REC_KEY_ID, int LANG_ID,
                                   String USED_MRN, int START_WITH, int MAX_RECORDS) {
        // REC_KEY_ID and USED_MRN are strings, while LANG_ID and the two paging values are ints;
        // the order follows the parameters.
        return BASE_URL_RESOURCES + GET_BILLS_HEADER + REC_KEY_ID + "/"
                + LANG_ID + "/" + USED_MRN + "/" + START_WITH + "/"
                + MAX_RECORDS;
    }

    /**
     * get Bills details
     *
     * @param REC_KEY_ID
     * @param LANG_ID
     * @param USED_MRN
     * @param BILL_NO
     * @param BILL_DATE
     * @param BILL_LOC
     * @param START_WITH
     * @param MAX_RECORDS
     * @return
     */
    public String get_billdetails(String REC_KEY_ID, int LANG_ID,
                                  String USED_MRN, String BILL_NO, String BILL_DATE, String BILL_LOC,
                                  int START_WITH, int MAX_RECORDS) {
        // Eight segments in parameter order. BILL_DATE is inserted as given, so any "/" in its
        // text would turn it into more than one segment and shift BILL_LOC and the paging values.
        return BASE_URL_RESOURCES + GET_BILL_DETAILS + REC_KEY_ID + "/"
                + LANG_ID + "/" + USED_MRN + "/" + BILL_NO + "/" + BILL_DATE
                + "/" + BILL_LOC + "/" + START_WITH + "/" + MAX_RECORDS;
    }

    public String getDrdFindPatient(String ENTRY_DATE, String MOBILE_USER_ID,
                                    String LANG_ID, String MRNs, String USE_PRV_MRN, String ONLY_NI_MINE) {
        // Six string segments in parameter order. MRNs fills a single segment, so whatever list
        // format the caller uses must not contain "/".
        return BASE_URL_RESOURCES + DRD_FIND_PATIENT + ENTRY_DATE + "/"
                + MOBILE_USER_ID + "/" + LANG_ID + "/" + MRNs + "/"
                + USE_PRV_MRN + "/" + ONLY_NI_MINE;
    }

    /**
     * LANG_ID is the only segment after the path.
     */
    public String getGeoLocationsPath(int LANG_ID) {
        return BASE_URL_RESOURCES + GEO_LOC + LANG_ID;
    }

    public String get_generate_report_path(int REC_KEY_ID, String MEDICAL_CARD_NO, String FILE_NAME) {
        // Three segments; FILE_NAME closes the path and is appended unchanged.
        return BASE_URL_RESOURCES + GENERATE_REPORT_WS + REC_KEY_ID + "/" + MEDICAL_CARD_NO + "/" + FILE_NAME;
    }

    public String get_patient_profile(String MOBILE_USER_ID, int LANG_ID, int REC_KEY_ID) {
        // Three segments: MOBILE_USER_ID, LANG_ID, then REC_KEY_ID.
        return BASE_URL_RESOURCES + GET_PATIENT_PROFILE + MOBILE_USER_ID + "/" + LANG_ID + "/" + REC_KEY_ID;
    }

    public String get_cities(String MOBILE_USER_ID, int LANG_ID) {
        // MOBILE_USER_ID then LANG_ID, the same two-segment layout get_nationalities uses.
        return BASE_URL_RESOURCES + GET_CITIES + MOBILE_USER_ID + "/" + LANG_ID;
    }

    public String get_nationalities(String MOBILE_USER_ID, int LANG_ID) {
        // Same two segments as get_cities, under the nationality path.
        return BASE_URL_RESOURCES + GET_NATIONALITIES + MOBILE_USER_ID + "/" + LANG_ID;
    }

    public String get_districts(String MOBILE_USER_ID, int LANG_ID, int CITY_ID) {
        // Adds CITY_ID after the two segments that get_cities uses.
        return BASE_URL_RESOURCES + GET_DISTRICTS + MOBILE_USER_ID + "/" + LANG_ID + "/" + CITY_ID;
    }

    // MOBILE_USER_NAME is not part of the path
    public String update_password(String MOBILE_USER_NAME, int LANG_ID, int USER_ID, String OLD_PASSWORD,
                                  String NEW_PASSWORD) {
        // LANG_ID is written last, after NEW_PASSWORD, even though it is the second parameter, and
        // USER_ID leads as an int.
        return BASE_URL_RESOURCES + UPDATE_PASSWORD + USER_ID + "/" + OLD_PASSWORD + "/" + NEW_PASSWORD + "/" + LANG_ID;
    }

    public String upd_patient_profile(String MOBILE_USER_ID, String USED_MRN, String PATIENT_NAME, String EMAIL,
                                      String MOBILE_NO, String NATIONALITY, String CITY, String DISTRICT,
                                      String ADDRESS, String BIRTH_DATE, String GENDER, String ID_NO,
                                      String LANG_ID) {
        // Thirteen string segments in parameter order. An empty argument yields an empty segment
        // ("//"), unlike signup_create_user, which substitutes "null".
        return BASE_URL_RESOURCES + upd_patient_profile + MOBILE_USER_ID + "/" + USED_MRN + "/" + PATIENT_NAME + "/" +
                EMAIL + "/" + MOBILE_NO + "/" + NATIONALITY + "/" + CITY + "/" + DISTRICT + "/" + ADDRESS + "/" +
                BIRTH_DATE + "/" + GENDER + "/" + ID_NO + "/" + LANG_ID;
    }

    public String GET_ADT_COMPLAIN(int REC_KEY_ID, int PATIENT_ID, int SERVE_TYPE, String COMMENT, String
            MOBILE_USER_ID, int MOBILE_USER_LANG) {
        // COMMENT is inserted as the fourth segment exactly as given; no encoding is applied here.
        // The remaining values are ints except MOBILE_USER_ID.
        return BASE_URL_RESOURCES + SET_ADT_COMPLAIN + REC_KEY_ID + "/" + PATIENT_ID + "/" + SERVE_TYPE + "/" +
                COMMENT + "/" + MOBILE_USER_ID + "/" + MOBILE_USER_LANG;
    }

    public String getContactInfoPath(int lang_id,int COMPANY_REC_PK) {
        // Reads GET_CONTACT_MESSAGE, a static constant declared further down with the tele paths.
        // Java allows this forward reference inside a method body.
        return BASE_URL_RESOURCES + GET_CONTACT_MESSAGE + lang_id+"/"+COMPANY_REC_PK;
    }

    public String getAboutUs(int REC_KEY_ID) {
        // REC_KEY_ID is the only segment.
        return BASE_URL_RESOURCES + ABOUT_US + REC_KEY_ID;
    }

    public String getCompaniesPath(int REC_KEY_ID) {
        // REC_KEY_ID is the only segment, under the CENTRALAPPTS companies path.
        return BASE_URL_RESOURCES + GET_APP_COMPANIES + REC_KEY_ID;
    }

    public String getCheckUserLoginIdPath(String tr_type, int myUserId, int company_id){
        // Three segments: tr_type, myUserId, company_id.
        return BASE_URL_RESOURCES + CHECK_USER_LOGIN_ID + tr_type+"/"+myUserId+"/"+company_id;
    }


    public String getStaffLoginPath(int myUserId, String myPassword, String mobile_tele_method,String myToken,int company_id) {
        // Five segments in parameter order: myUserId, myPassword, mobile_tele_method, myToken,
        // company_id.
        return BASE_URL_RESOURCES + STAFF_LOGIN + myUserId+"/"+myPassword+"/"+mobile_tele_method+"/"+myToken+"/"+company_id;
    }

    public String getDoctorLoginPath(String tr_type,int myUserId,int company_id){
        // Same three-segment layout as getCheckUserLoginIdPath, but under DOCTOR_LOGIN.
        return BASE_URL_RESOURCES + DOCTOR_LOGIN + tr_type+"/"+myUserId+"/"+company_id;
    }

    public String getDrdLoginPath(String strUserName, String strPassword, String strBirthDate, int DrdDepartID,
                                  int never_add, int com_code_s, String p_mobile, String mobile_tele_method, String myToken) {
        // Nine segments in parameter order, mixing the caller's strings with int codes written as
        // decimal text.
        return BASE_URL_RESOURCES + DRD_DO_LOGIN + strUserName+"/"+strPassword+"/"+strBirthDate+
                "/"+DrdDepartID+"/"+never_add+"/"+com_code_s+"/"+p_mobile+"/"+mobile_tele_method+"/"+myToken;

    }

    public String getPersonPreferencesPath(String tr_type, int doctorID) {
        // Two segments: tr_type, then doctorID.
        return BASE_URL_RESOURCES + PERSON_PREFERENCES + tr_type + "/" + doctorID;

    }

    public String getDRDPeriodsPath(String DrdDFromDate, int loc_new_encounter, int doctorID) {
        // DrdDFromDate is inserted as given and must form a single path segment, followed by the
        // two ints.
        return BASE_URL_RESOURCES + DRD_PERIODS + DrdDFromDate + "/" + loc_new_encounter + "/" + doctorID;
    }

    public String getDrdPatientsPath(int MY_LOC_ID, int DrdDepartID, int DO_ENCOUNTERED, int myUserId,
                                     int myStaffLevel, int Staff_Positional, int myGenericLevel, int com_code_s, String get_COLUMN, String get_COLUMN_EXC_TIME, int sort_asc, int sort_desc) {
        // Twelve segments in parameter order. get_COLUMN and get_COLUMN_EXC_TIME are strings; the
        // rest are ints.
        return BASE_URL_RESOURCES + DRD_PATIENTS + MY_LOC_ID + "/" + DrdDepartID + "/" + DO_ENCOUNTERED
                + "/" + myUserId+"/"+myStaffLevel+"/"+Staff_Positional+"/"+myGenericLevel+"/"+com_code_s+"/"+get_COLUMN
                + "/"+get_COLUMN_EXC_TIME+"/"+sort_asc+"/"+sort_desc;
    }

    public String getNotificationsPath(String tr_type, String myToken,int com_code_s, int start_with, int notificationType) {
        // notificationType is written before start_with, the reverse of their parameter order.
        // Arguments ("t", "k", 2, 40, 1) give ".../t/k/2/1/40".
        return BASE_URL_RESOURCES + GET_NOTIFICATION + tr_type+"/"+myToken+"/"+com_code_s + "/" + notificationType + "/" + start_with;
    }

    public String getUnreadNotificationsCount(int myUserId) {
        // myUserId is the only segment.
        return BASE_URL_RESOURCES + GET_NOTIFICATION_UNREAD_COUNT + myUserId;
    }

    public String setNotificationAsReadPath(String tr_type,String myNotificationId, int myUserId) {
        // Three segments: tr_type, myNotificationId, myUserId.
        return BASE_URL_RESOURCES + SET_NOTIFICATION_READ + tr_type + "/" + myNotificationId + "/" + myUserId;
    }

    public String getAppointmentClinics(String tr_type, String sec_name,String mojmoa_yn, int my_company_rec_pk) {
        // Four segments in parameter order. getAppointmentClinicsTele builds the same layout under
        // the TelsApps path.
        return BASE_URL_RESOURCES + GET_APP_CLINICS + tr_type + "/" + sec_name + "/" + mojmoa_yn + "/" + my_company_rec_pk;
    }

    public String getAppointmentTitles(String tr_type, int visit_coc_pk) {
        // Two segments: tr_type, then visit_coc_pk.
        return BASE_URL_RESOURCES + GET_APP_TITLES + tr_type + "/" + visit_coc_pk;
    }

    public String getAppointmentDoctors(String tr_type,int sec_code, int clinic_code,
                                        int sec_rec_pk,int clinic_rec_pk,int tr_mojmoa_yn) {

        // clinic_rec_pk is turned into text so that the value -1 can be replaced with the literal
        // "null"; any other number, including 0, passes through unchanged. Arguments ("t", 1, 2,
        // 3, -1, 0) give ".../get_appt_doctors/t/1/2/3/null/0".
        String clinic_rec_pk_temp = clinic_rec_pk+"";
        if (clinic_rec_pk_temp.equals("-1")){
            clinic_rec_pk_temp ="null";
        }

        return BASE_URL_RESOURCES + GET_APP_DOCTORS + tr_type + "/" + sec_code + "/" + clinic_code
                + "/" + sec_rec_pk + "/" + clinic_rec_pk_temp+"/"+tr_mojmoa_yn;
    }

    public String getAppointmentPeriods(String tr_type, int my_company_rec_pk) {
        // Two segments: tr_type, then my_company_rec_pk.
        return BASE_URL_RESOURCES + GET_APP_PERIODS + tr_type+"/"+my_company_rec_pk;
    }

    public String getAppointmentResources(String tr_type, int com_rec_pk,
                                          int doctor_rec_pk, int visit_coc_pk, int tr_appt_periods,String tr_temp_appt,String tr_curr_time,
                                          String tr_curr_day,int CHK_PASSWORD,int MOJMOA_YN,int share_icu_beds) {
        // Eleven segments in parameter order. getAppointmentRelatedResources and
        // getAppointmentResourcesTele build the same list under other paths.
        return BASE_URL_RESOURCES + GET_APP_RESOURCES + tr_type+"/"+com_rec_pk +"/"+doctor_rec_pk+"/"+visit_coc_pk+"/"+tr_appt_periods+"/"+tr_temp_appt+
                "/"+
                tr_curr_time+"/"+tr_curr_day +"/"+CHK_PASSWORD+"/"+MOJMOA_YN+"/"+share_icu_beds;
    }

    public String getAppointmentRelatedResources(String tr_type, int com_rec_pk,
                                                 int doctor_rec_pk, int visit_coc_pk,int tr_appt_periods,String tr_temp_appt,String tr_curr_time,
                                                 String tr_curr_day,int CHK_PASSWORD,int MOJMOA_YN,int share_icu_beds) {
        // Same eleven-segment list as getAppointmentResources; only the endpoint path differs.
        return BASE_URL_RESOURCES + GET_APP_RELATED_RESOURCES + tr_type+"/"+com_rec_pk +"/"+doctor_rec_pk+"/"+visit_coc_pk+"/"+tr_appt_periods+"/"+tr_temp_appt+
                "/"+
                tr_curr_time+"/"+tr_curr_day+"/"+ CHK_PASSWORD+"/"+MOJMOA_YN+"/"+share_icu_beds;
    }

    public String getAppointmentSlots(int para_rec_key_id, String tr_type,int com_code,
                                      int doctor_rec_pk,int section_code,int clinic_code,String book_date
            ,String tr_curr_date,String tr_position,String mob_tel,int tr_invalid_days) {
        // Eleven segments in parameter order, with para_rec_key_id first. getAppointmentSlotsTele
        // builds the same list.
        return BASE_URL_RESOURCES + GET_APP_SLOTS + para_rec_key_id+"/"+tr_type +"/"+ com_code + "/" + doctor_rec_pk+"/"+section_code+"/"+clinic_code +"/"+
                book_date + "/" + tr_curr_date+"/"+tr_position+"/"+mob_tel+"/"+tr_invalid_days;
    }

    public String getAppointmentReserve(int para_rec_key_id,
                                        String tr_type, int visit_team_code, int com_code, String reserve_date, int reserve_time,int myPatientId) {


        // Seven segments in parameter order. reserve_time is an int while reserve_date is a
        // String, and myPatientId closes the path.
        return BASE_URL_RESOURCES + GET_APP_RESERVE + para_rec_key_id + "/" + tr_type + "/" +
                visit_team_code + "/" + com_code + "/"
                + reserve_date + "/" + reserve_time + "/" + myPatientId;
    }

    public String getMyAppointments(int rec_key_id, int myPatientId, String mob_tel,int start_with,int visits_group,int visits_type) {
        // Six segments in parameter order; start_with precedes visits_group and visits_type.
        return BASE_URL_RESOURCES + GET_MY_APPOINTMENTS + rec_key_id + "/" + myPatientId+"/"+mob_tel+"/"+start_with+"/"+
                visits_group
                +"/"+visits_type;
    }

    public String getCancelAppointmentPath(String tr_type, String mob_tel,int myPatientId) {
        // Three segments: tr_type, mob_tel, myPatientId.
        return BASE_URL_RESOURCES + CANCEL_APPOINTMENT+ tr_type+"/"+ mob_tel +"/"+myPatientId;
    }

    public String createTempFile(String start_date, String end_date,String condition_str_mrp,String mojmoa_yn,String visits_mrps,String mob_tel,
                                 String p8,String in_visits_mrps,int chk_mrn,int myPatientId){
        // Ten segments in parameter order. The two ints chk_mrn and myPatientId close the path.
        return BASE_URL_RESOURCES + CREATE_TEMP_FILE+ start_date+"/"+ end_date +"/"+condition_str_mrp+"/"+mojmoa_yn+"/"+visits_mrps+
                "/"+mob_tel+"/"+p8+"/"+in_visits_mrps+"/"+chk_mrn+"/"+myPatientId;

    }

    public String getAllDiscoverDoctors(String mojmoa_yn, int sec_rec_pk, int clinic_code, int my_company_rec_pk,int myPatientId){

        // Five segments in parameter order, beginning with mojmoa_yn and ending with myPatientId.
        return BASE_URL_RESOURCES + GET_ALL_DOCTORS + mojmoa_yn + "/"+sec_rec_pk +
                "/"+clinic_code+
                "/"+my_company_rec_pk+"/"+myPatientId;

    }

    public String getAppointmentMessage(int lang_id, int visit_coc_pk, int company_rec_pk, int sub_src_pk, int appt_coc_pk) {
        // Reads GET_APPT_MESSAGE, a static constant declared below, and appends five int segments
        // in parameter order.
        return BASE_URL_RESOURCES + GET_APPT_MESSAGE + lang_id+"/"+visit_coc_pk+"/"+company_rec_pk+
                "/"+sub_src_pk+"/"+appt_coc_pk;
    }

    public String checkGuestVerificationCode(int REC_KEY_ID, String CODE) {
        // REC_KEY_ID, then CODE appended unchanged.
        return BASE_URL_RESOURCES + CHECK_GUEST_VERIFICATION_CODE_WS + REC_KEY_ID + "/" + CODE;
    }

    public String getSequenceNoUrl() {
        // Returns the base plus the path, which already ends in "/", with nothing after it.
        return BASE_URL_RESOURCES + GET_SEQENCE_No;
    }

    /**
     * ************************************************************************
     * Tele Care Reference WebSrvices
     * *********************************************************
     */

    private static final String GET_TELE_INITIAL_COMPANY_ID = "/VirtualAppts/Get_Tele_Initial_Company_Id/";
    /**
     * From here the paths are static final constants. The instance methods below read them the
     * same way as the instance fields above.
     */
    private static final String GET_TELE_DESCRIPTION_TEXTS = "/VirtualAppts/Get_Tele_Description_Texts/";
    private static final String GET_TELE_DISCLOSURES_TEXTS = "/VirtualAppts/Get_Tele_Disclosures_Texts/";
    private static final String CREATE_MEETING_DISCLOSURES = "/VirtualAppts/Create_Meeting_Disclosures/";
    private static final String GET_TELE_PATIENT_GENDER_NOS = "/VirtualAppts/Get_Tele_Patient_Gender_Nos/";
    private static final String GET_TELE_MEETING_QUESTION = "/VirtualAppts/Get_Tele_Meeting_Questions/";
    private static final String CREATE_MEETING_ANSWERS = "/VirtualAppts/Create_Meeting_Answers/";
    private static final String GET_TELE_MULTI_FACILITIES = "/VirtualAppts/Get_Tele_Multi_Facilities/";
    private static final String GET_TELE_MEETING_COMPANIES = "/VirtualAppts/Get_Tele_Meeting_Companies/";
    private static final String GET_TELE_MEETING_CLINICS = "/VirtualAppts/Get_Tele_Meeting_Clinics/";
    private static final String VERIFY_MEETING_GUARANTORS = "/VirtualAppts/Verify_Meeting_Guarantors/";
    private static final String CREATE_MEETING_ENCOUNTERS = "/VirtualAppts/Create_Meeting_Encounters/";
    /**
     * These two payment paths use the PaymentApi prefix instead of VirtualAppts; createCheckoutId
     * and checkPaymentStatus read them.
     */
    private static final String CREATE_PAYMENT_CHECKOUT_ID = "/PaymentApi/CheckoutHyperpay/";
    private static final String CHECK_PAYMENT_STATUS_HYPERPAY = "/PaymentApi/checkPaymentStatusHyperpay/";
    private static final String CHECK_CONFERENCE_STATUS = "/VirtualAppts/Chk_Meeting_Started/";
    private static final String GET_PATIENT_TELE_MEETINGS = "/VirtualAppts/Get_Patient_Tele_Meetings/";
    private static final String REJECT_MEETING_GUARANTORS = "/VirtualAppts/Reject_Meeting_Guarantors/";

    private static final String CANCEL_MEETING_ENCOUNTERS = "/VirtualAppts/Cancel_Meeting_Encounters/";
    private static final String GET_TELE_INSURANCE_TEXTS = "/VirtualAppts/Get_Tele_Insurance_Texts/";
    private static final String VERIFY_MEETING_OTP_SMS = "/VirtualAppts/Verify_Meeting_Otp_Sms/";
    private static final String CANCEL_MEETING_OTP_SMS = "/VirtualAppts/Cancel_Meeting_Otp_Sms/";
    private static final String CANCEL_MEETING_ANSWERS = "/VirtualAppts/Cancel_Meeting_Answers/";
    /**
     * Read by createMastercardSession and checkMastercardSession respectively.
     */
    private static final String CREATE_MASTERCARD_SESSION = "/mastercard/createsession/";
    private static final String CHECK_MASTERCARD_SESSION = "/mastercard/checkpaymentorder/";
    private static final String CHK_MEETING_PAY_STATUs = "/VirtualAppts/CHK_MEETING_PAY_STATUs/";
    /**
     * These TelsApps paths parallel the CENTRALAPPTS appointment paths. Each Tele builder below
     * uses the same segment layout as its counterpart without the Tele suffix, except
     * getAppointmentDoctorsTele and getAppointmentRelatedResourcesTele.
     */
    private static final String GET_PATIENT_TELE_MEETINGS_TELE = "/TelsApps/Get_Patient_Tele_Appts/";
    private static final String GET_APP_CLINICS_TELE = "/TelsApps/get_appt_clinics/";
    private static final String GET_APP_DOCTORS_TELE = "/TelsApps/get_appt_doctors/";
    private static final String GET_APP_SLOTS_TELE = "/TelsApps/get_appt_slots/";
    private static final String GET_APP_RESOURCES_TELE = "/TelsApps/get_appt_resources/";
    private static final String GET_APP_RESERVE_TELE = "/TelsApps/set_booking_appointments/";
    /**
     * This constant and the next use the CENTRALAPPTS prefix and are read by getAppointmentMessage
     * and getContactInfoPath above.
     */
    private static final String GET_APPT_MESSAGE = "/CENTRALAPPTS/get_appt_message/";
    private static final String GET_CONTACT_MESSAGE = "/CENTRALAPPTS/get_appt_contact_msg/";




    public String getInitialCompanyIdPath(int REC_KEY_ID) {
        // REC_KEY_ID is the only segment.
        return BASE_URL_RESOURCES + GET_TELE_INITIAL_COMPANY_ID + REC_KEY_ID;
    }

    public String getAboutTeleDescriptionPath(int rec_key_id) {
        // rec_key_id is the only segment.
        return BASE_URL_RESOURCES + GET_TELE_DESCRIPTION_TEXTS + rec_key_id;
    }

    public String getTeleDisclosuresTextsPath(int rec_key_id) {
        // rec_key_id is the only segment, under the disclosures path.
        return BASE_URL_RESOURCES + GET_TELE_DISCLOSURES_TEXTS + rec_key_id;
    }

    public String createMeetingDisclosuresPath(int rec_key_id, int meeting_rec_pk,
                                               int rec_no, int lang_set,String login_name) {
        // Five segments in parameter order; login_name is the only String and closes the path.
        return BASE_URL_RESOURCES + CREATE_MEETING_DISCLOSURES + rec_key_id + "/"+meeting_rec_pk+
                "/"+rec_no+"/"+lang_set+"/"+login_name;
    }

    public String getTelePatientGenderPath(int lang, int rec_key_id) {
        // Two segments: lang first, then rec_key_id.
        return BASE_URL_RESOURCES + GET_TELE_PATIENT_GENDER_NOS + lang + "/" + rec_key_id;
    }

    public String getTeleMeetingQuestionPath(int lang_set, int rec_key_id,
                                             String get_disclosure, int cond_set, int gender_no, int question_no,int rec_no) {
        // Seven segments in parameter order; get_disclosure is the only String and sits third.
        return BASE_URL_RESOURCES + GET_TELE_MEETING_QUESTION + lang_set + "/" +
                rec_key_id + "/" + get_disclosure + "/" + cond_set + "/" + gender_no + "/" +
                question_no+"/"+rec_no;
    }

    public String createMeetingAnswers(int rec_key_id, int meeting_id,
                                       String q_copy, int q_key, int question_no,
                                       String source_coc, String login_name) {
        // q_copy and source_coc are inserted as given. A "/" in q_copy would split it and shift
        // q_key and every later segment.
        return BASE_URL_RESOURCES + CREATE_MEETING_ANSWERS + rec_key_id + "/" + meeting_id + "/" +
                q_copy + "/" + q_key + "/" + question_no+"/"+source_coc+"/"+login_name;
    }

    public String getTeleMultiFacilities(int company_rec_pk) {
        // company_rec_pk is the only segment.
        return BASE_URL_RESOURCES + GET_TELE_MULTI_FACILITIES + company_rec_pk;
    }

    public String getTeleMeetingCompanies(int visit_coc_pk) {
        // visit_coc_pk is the only segment.
        return BASE_URL_RESOURCES + GET_TELE_MEETING_COMPANIES + visit_coc_pk;
    }

    public String getTeleMeetingClinics(int lang, int visit_coc_pk, int delivery_style) {
        // Three int segments: lang, visit_coc_pk, delivery_style.
        return BASE_URL_RESOURCES + GET_TELE_MEETING_CLINICS + lang + "/" + visit_coc_pk + "/" +
                delivery_style;
    }

    public String verifyMeetingGuarantors(int lang, int initial_date, String meeting_nos,
                                          int login_name, int rec_key_id, int patient_gender, String search_key) {
        // Seven segments in parameter order. rejectMeetingGuarantor takes the same arguments and
        // builds the same layout under REJECT_MEETING_GUARANTORS.
        return BASE_URL_RESOURCES + VERIFY_MEETING_GUARANTORS + lang + "/" + initial_date + "/" +
                meeting_nos + "/" +login_name + "/" +rec_key_id + "/" + patient_gender + "/" +
                search_key;
    }

    public String createMeetingEncounters(int rec_key_id, int doctor_id, String source_coc,
                                          int lang_set, int encounter_no, int meeting_rec_pk, String login_name) {
        // Seven segments in parameter order. cancelMeetingEncounters uses the first three and the
        // last two of these, dropping lang_set and encounter_no.
        return BASE_URL_RESOURCES + CREATE_MEETING_ENCOUNTERS + rec_key_id + "/" + doctor_id + "/" +
                source_coc + "/" + lang_set + "/" + encounter_no + "/" + meeting_rec_pk + "/" +
                login_name;
    }

    public String createCheckoutId(int rec_key_id, int float_visit_no, String float_patient_id,
                                   int float_amount, String strCurrency, String strCard_Owner,
                                   String strMobile, String strPaymentMethod, String card_number,
                                   String expire_date, int back_refno) {
        // Eleven segments in parameter order. float_amount is an int, so it is written without a
        // decimal point; 150 becomes "150".
        return BASE_URL_RESOURCES + CREATE_PAYMENT_CHECKOUT_ID + rec_key_id + "/" + float_visit_no +
                "/" + float_patient_id + "/" + float_amount + "/" + strCurrency + "/" +
                strCard_Owner + "/" + strMobile + "/" + strPaymentMethod + "/"
                + card_number + "/" + expire_date + "/" + back_refno;

    }

    public String checkPaymentStatus(int rec_key_id, int float_visit_no, String float_patient_id,
                                     int float_amount, String strCurrency, String checkoutId,
                                     String strPaymentMethod, int back_refno) {
        // Unlike the parameter list, back_refno is written before strPaymentMethod. Arguments (1,
        // 2, "p", 150, "c", "k", "m", 9) end in ".../150/c/k/9/m".
        return BASE_URL_RESOURCES + CHECK_PAYMENT_STATUS_HYPERPAY + rec_key_id + "/" +
                float_visit_no + "/" + float_patient_id + "/" + float_amount + "/" +
                strCurrency + "/" + checkoutId + "/" + back_refno + "/" +
                strPaymentMethod;
    }

    public String checkConferenceStatus(int lang_set, String meeting_id) {
        // Two segments: lang_set, then meeting_id.
        return BASE_URL_RESOURCES + CHECK_CONFERENCE_STATUS + lang_set + "/" + meeting_id;
    }

    public String getPendingMeetings(int rec_key_id, int lang_id, int start_with,
                                     int visits_group) {
        // Four int segments in parameter order.
        return BASE_URL_RESOURCES + GET_PATIENT_TELE_MEETINGS + rec_key_id + "/" + lang_id + "/" +
                start_with + "/" + visits_group;
    }

    public String rejectMeetingGuarantor(int lang, int initial_date, String meeting_nos,
                                         int login_name, int rec_key_id, int patient_gender,
                                         String search_key) {
        // Same seven-segment layout as verifyMeetingGuarantors, under the reject path.
        return BASE_URL_RESOURCES + REJECT_MEETING_GUARANTORS + lang + "/" + initial_date + "/" +
                meeting_nos + "/" +login_name + "/" + rec_key_id + "/" + patient_gender + "/" +
                search_key;
    }

    public String cancelMeetingEncounters(int rec_key_id, int doctor_id, String source_coc,
                                          int meeting_rec_pk, String login_name) {
        // Five segments: rec_key_id, doctor_id, source_coc, meeting_rec_pk, login_name.
        return BASE_URL_RESOURCES + CANCEL_MEETING_ENCOUNTERS + rec_key_id + "/" + doctor_id + "/"
                + source_coc + "/" + meeting_rec_pk + "/" + login_name;
    }

    public String getTeleInsuranceTexts(int lang) {
        // lang is the only segment.
        return BASE_URL_RESOURCES + GET_TELE_INSURANCE_TEXTS + lang;
    }

    public String callVerifyMeetingOtpSms(int meeting_rec_pk, int meeting_lang_set,
                                          String meeting_sms, int doctor_id, String rejected_yn,
                                          String login_name) {
        // Six segments in parameter order; meeting_sms, rejected_yn and login_name are strings.
        return BASE_URL_RESOURCES + VERIFY_MEETING_OTP_SMS + meeting_rec_pk + "/" +
                meeting_lang_set + "/" + meeting_sms + "/" + doctor_id + "/" +
                rejected_yn + "/" + login_name;
    }

    public String cancelMeetingOtpSms(int meeting_lang_set, int rec_key_id, String meeting_otp,
                                      int doctor_id, String rejected_yn) {
        // Five segments in parameter order; meeting_otp is a String placed third.
        return BASE_URL_RESOURCES + CANCEL_MEETING_OTP_SMS + meeting_lang_set + "/" + rec_key_id +
                "/" + meeting_otp + "/" + doctor_id + "/" + rejected_yn;
    }

    public String cancelMeetingAnswers(int patient_gender, int login_name, String meeting_otp,
                                       int rec_key_id, String rejected_yn) {
        // patient_gender comes first here, then login_name, meeting_otp, rec_key_id and
        // rejected_yn.
        return BASE_URL_RESOURCES + CANCEL_MEETING_ANSWERS + patient_gender + "/" + login_name +
                "/" + meeting_otp + "/" + rec_key_id + "/" + rejected_yn;

    }

    public String createMastercardSession(int initial_date, int lang_set, String meeting_rec_pk,
                                          int encounter_no, String delivery_style, String cancel_question,
                                          String rejected_yn) {
        // Seven segments in parameter order, starting with the int initial_date.
        return BASE_URL_RESOURCES + CREATE_MASTERCARD_SESSION + initial_date + "/" + lang_set + "/"
                + meeting_rec_pk + "/" + encounter_no + "/" + delivery_style + "/" +
                cancel_question + "/" + rejected_yn;
    }

    public String checkMastercardSession(int rec_key_id, int doctor_id, String source_coc,
                                         int lang_set, String meeting_rec_pk, String sessionId) {
        // Six segments in parameter order; sessionId is appended last, unchanged.
        return BASE_URL_RESOURCES + CHECK_MASTERCARD_SESSION + rec_key_id + "/" + doctor_id + "/" +
                source_coc + "/" + lang_set + "/" + meeting_rec_pk + "/" + sessionId;
    }

    public String chkMeetingPayStatus(int rec_key_id, String login_name) {
        // Two segments: rec_key_id, then login_name.
        return BASE_URL_RESOURCES + CHK_MEETING_PAY_STATUs + rec_key_id + "/" + login_name;

    }

    public String getPendingMeetingsTele(int rec_key_id, int lang_id, int myPatientId,
                                         int visits_group) {
        // Four ints. myPatientId takes the third position, where getPendingMeetings puts
        // start_with.
        return BASE_URL_RESOURCES + GET_PATIENT_TELE_MEETINGS_TELE + rec_key_id + "/" + lang_id + "/" +
                myPatientId + "/" + visits_group;
    }

    public String getAppointmentClinicsTele(String tr_type, String sec_name,
                                            String mojmoa_yn, int my_company_rec_pk) {
        // Same four-segment layout as getAppointmentClinics, under the TelsApps path.
        return BASE_URL_RESOURCES + GET_APP_CLINICS_TELE + tr_type + "/" + sec_name + "/" +
                mojmoa_yn + "/" + my_company_rec_pk;
    }

    public String getAppointmentDoctorsTele(String tr_type, int sec_code, int clinic_code,
                                            int sec_rec_pk, String clinic_rec_pk,int tr_mojmoa_yn) {
        // clinic_rec_pk is a String here and is passed through unchanged, whereas
        // getAppointmentDoctors takes an int and maps -1 to "null".
        return BASE_URL_RESOURCES + GET_APP_DOCTORS_TELE + tr_type + "/" + sec_code + "/" +
                clinic_code + "/" + sec_rec_pk + "/" + clinic_rec_pk+"/"+tr_mojmoa_yn;
    }

    public String getAppointmentSlotsTele(int para_rec_key_id, String tr_type, int com_code,
                                          int doctor_rec_pk, int section_code, int clinic_code,
                                          String book_date, String tr_curr_date, String tr_position,
                                          String mob_tel, int tr_invalid_days) {
        // Same eleven segments, in the same order, as getAppointmentSlots.
        return BASE_URL_RESOURCES + GET_APP_SLOTS_TELE + para_rec_key_id + "/" + tr_type + "/" +
                com_code + "/" + doctor_rec_pk + "/" + section_code + "/" + clinic_code + "/" +
                book_date + "/" + tr_curr_date + "/" + tr_position + "/" + mob_tel + "/" +
                tr_invalid_days;
    }

    public String getAppointmentResourcesTele(String tr_type, int com_rec_pk,
                                              int doctor_rec_pk, int visit_coc_pk, int tr_appt_periods,
                                              String tr_temp_appt, String tr_curr_time,
                                              String tr_curr_day, int CHK_PASSWORD, int MOJMOA_YN,
                                              int share_icu_beds) {
        // Same eleven segments, in the same order, as getAppointmentResources.
        return BASE_URL_RESOURCES + GET_APP_RESOURCES_TELE + tr_type+"/"+com_rec_pk +"/"+doctor_rec_pk+"/"+
                visit_coc_pk+"/"+tr_appt_periods+"/"+tr_temp_appt+
                "/"+
                tr_curr_time+"/"+tr_curr_day +"/"+CHK_PASSWORD+"/"+MOJMOA_YN+"/"+share_icu_beds;
    }

    public String getAppointmentReserveTele(int para_rec_key_id, String tr_type, int visit_team_code,
                                            int com_code, String reserve_date, int reserve_time,
                                            int myPatientId) {
        // Same seven segments, in the same order, as getAppointmentReserve.
        return BASE_URL_RESOURCES + GET_APP_RESERVE_TELE + para_rec_key_id + "/" + tr_type + "/" +
                visit_team_code + "/" + com_code + "/" + reserve_date + "/" + reserve_time + "/" +
                myPatientId;
    }

    public String getAppointmentRelatedResourcesTele(String tr_type, int para_rec_key_id,int com_code,
                                                     int doctor_rec_pk, int visit_coc_pk, String app_questions,
                                                     String itemCheck, String app_rec_pk, int item_rec_pk,
                                                     int offset, int share_icu_beds) {
        // Builds its own eleven-segment list, with app_questions, itemCheck, app_rec_pk,
        // item_rec_pk and offset after the first five values. It uses
        // GET_APP_RELATED_RESOURCES_TELE, whose text equals GET_APP_RELATED_RESOURCES, but this
        // list differs from the one getAppointmentRelatedResources sends.
        return BASE_URL_RESOURCES + GET_APP_RELATED_RESOURCES_TELE + tr_type + "/" + para_rec_key_id + "/" +
                com_code + "/" + doctor_rec_pk + "/" + visit_coc_pk
                + "/" + app_questions + "/" + itemCheck + "/" + app_rec_pk + "/" + item_rec_pk + "/"
                + offset + "/" + share_icu_beds;
    }
}
