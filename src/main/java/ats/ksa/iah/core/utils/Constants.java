/*
 * Shared code values for the company, appointment direction and service categories. Some are
 * Strings and some are ints, so a value must be compared in the type it is declared with.
 */
package ats.ksa.iah.core.utils;

public class Constants {
    public static final String COMPANY_ID      = "1";
    public static final String UPCOMING_APPOINTMENT = "2";
    public static final String PREVIOUS_APPOINTMENT = "1";

    public static final String CAT_ALL = "-1";

    public static final String CAT_PACKAGE_DEAL = "1";
    public static final String CAT_MEDICAL_PROCEDURES = "2";
    public static final String CAT_SURGERY_OPERATIONS = "3";
    public static final String CAT_RAD_CODE = "4";
    public static final String CAT_LAB_CODE = "5";
    public static final String CAT_PHARMACY_CODE = "19";

    public static final int CAT_VACCINATIONS = 30;


    public static final String CAT_ENDOSCOPY_PROCEDURES = "24";

    public static final String CAT_PHYSIOTHERAPY_CODE = "25";


    public static final  int CAT_PREVENTIVE_PROGRAMS = 31;

    public static final int CAT_BILLS = -100;

    public static final String CAT_APPOINTMENT_CODE = "110";
    public static final String CAT_VISIT_CODE = "111";

    public static final int CAT_APPOINTMENTS = 110;

    public static final int CAT_APPROVAL_CODE = 120;

    public static final int PROCEDURAL_REPORTS = 118;

    public static final int CAT_RATING = 112;
    public static final int CAT_TELE_MEETING = 113;
    /**
     * Holds 113, the same as CAT_TELE_MEETING, so the two names cannot be separate case labels in
     * one switch.
     */
    public static final int CAT_TELE_MEETING_Consultation = 113;
    public static final int CAT_TELE_MEETING2 = 114;
    /**
     * Holds 114, the same as CAT_TELE_MEETING2.
     */
    public static final int CAT_TELE_MEETING_Appt= 114;

}
