/*
 * Holds a doctor's profile and view preferences as one serializable value: two name forms, numeric
 * ids, default unit and visit types, default periods and two pairs of date-range strings. Besides
 * two groups of int constants, most members are plain accessors. Three getters compute: one
 * returns a fallback visit type, and two fill an empty _G date with today's date on first read.
 * Those two date getters write to their field, so reading them changes the stored state.
 */
package ats.ksa.iah.doctor.entities;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DoctorEntity implements Serializable {

    /**
     * These four values, 0 to 3, form one group of selectors. The next group reuses 3, so a stored
     * int does not show which group it belongs to unless you know which field holds it.
     */
    public static final int ALL_MEMBERS = 0;
    public static final int UNIT_MEMBERS = 1;
    public static final int MAIN_CONSULTANT = 2;
    public static final int SPECIALITY_UNIT = 3;

    /**
     * The visit kinds are 1, 2, 3 and 6, not a consecutive range. Code must not assume that 4 and
     * 5 name a kind, since neither is defined here.
     */
    public static final int APPOINTMENTS = 3;
    public static final int OPD = 2;
    public static final int ADMISSIONS = 1;
    public static final int ERD = 6;


    /**
     * All of these start as null. The _G pair fills itself when read, while the _H pair stays null
     * until a setter runs.
     */
    private String EMPLOYEE_NAME_A, EMPLOYEE_NAME_E, FR_DB_DATE_G, TO_DB_DATE_G, FR_DB_DATE_H, TO_DB_DATE_H;
    private int EMPLOYEE_ID, DATE_ID, LANG_ID, COMPANY_ID, USER_ID, DEFAULT_UNIT_TYPE;
    private int DEFAULT_ADT_PERIOD, DEFAULT_ERD_PERIOD, DEFAULT_OPD_PERIOD, DEFAULT_SAP_PERIOD, DEFAULT_VISIT_TYPE;
    private int EMPLOYEE_GENDER, EMPLOYEE_STATUS, TIME_LINE_VIEW_TYPE;


    private String username;
    // transient: Settings.setDoctorEntity stores this entity with Gson, and the password stays out
    private transient String password;

    public String getEMPLOYEE_NAME_A() {
        return EMPLOYEE_NAME_A;
    }

    public void setEMPLOYEE_NAME_A(String EMPLOYEE_NAME_A) {
        this.EMPLOYEE_NAME_A = EMPLOYEE_NAME_A;
    }

    public String getEMPLOYEE_NAME_E() {
        return EMPLOYEE_NAME_E;
    }

    public void setEMPLOYEE_NAME_E(String EMPLOYEE_NAME_E) {
        this.EMPLOYEE_NAME_E = EMPLOYEE_NAME_E;
    }

    public int getEMPLOYEE_ID() {
        return EMPLOYEE_ID;
    }

    public void setEMPLOYEE_ID(int EMPLOYEE_ID) {
        this.EMPLOYEE_ID = EMPLOYEE_ID;
    }

    public int getDATE_ID() {
        return DATE_ID;
    }

    public void setDATE_ID(int DATE_ID) {
        this.DATE_ID = DATE_ID;
    }

    public int getLANG_ID() {
        return LANG_ID;
    }

    public void setLANG_ID(int LANG_ID) {
        this.LANG_ID = LANG_ID;
    }

    public int getCOMPANY_ID() {
        return COMPANY_ID;
    }

    public void setCOMPANY_ID(int COMPANY_ID) {
        this.COMPANY_ID = COMPANY_ID;
    }

    public int getUSER_ID() {
        return USER_ID;
    }

    public void setUSER_ID(int USER_ID) {
        this.USER_ID = USER_ID;
    }

    public int getDEFAULT_UNIT_TYPE() {
        return DEFAULT_UNIT_TYPE;
    }

    public void setDEFAULT_UNIT_TYPE(int DEFAULT_UNIT_TYPE) {
        this.DEFAULT_UNIT_TYPE = DEFAULT_UNIT_TYPE;
    }

    /**
     * Storing 0 through the setter cannot be told apart from never setting the field, because both
     * read back as 3.
     */
    public int getDEFAULT_VISIT_TYPE() {
        // an unset visit type falls back to appointments
        if(DEFAULT_VISIT_TYPE==0){
            return APPOINTMENTS;
        }
        return DEFAULT_VISIT_TYPE;
    }

    public void setDEFAULT_VISIT_TYPE(int DEFAULT_VISIT_TYPE) {
        this.DEFAULT_VISIT_TYPE = DEFAULT_VISIT_TYPE;
    }

    /**
     * On a null or empty value, this formats the current device time in the default time zone as a
     * two-digit day, a two-digit month and a four-digit year joined by hyphens, and stores it.
     * Later reads return that stored text even after midnight. Calling setFR_DB_DATE_G with null
     * or an empty string makes the next read take the current day again.
     */
    public String getFR_DB_DATE_G() {
        if(FR_DB_DATE_G==null || FR_DB_DATE_G.length()==0 ){
            String date=new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime());
            FR_DB_DATE_G=date;
        }
        return FR_DB_DATE_G;

    }

    public void setFR_DB_DATE_G(String FR_DB_DATE_G) {
        this.FR_DB_DATE_G = FR_DB_DATE_G;
    }

    /**
     * This fills independently of the from date. If the two are first read on either side of
     * midnight, they start as different days.
     */
    public String getTO_DB_DATE_G() {
        if(TO_DB_DATE_G==null || TO_DB_DATE_G.length()==0 ){
            String date=new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime());
            TO_DB_DATE_G=date;
        }
        return TO_DB_DATE_G;
    }

    public void setTO_DB_DATE_G(String TO_DB_DATE_G) {
        this.TO_DB_DATE_G = TO_DB_DATE_G;
    }

    public int getDEFAULT_ADT_PERIOD() {
        return DEFAULT_ADT_PERIOD;
    }

    public void setDEFAULT_ADT_PERIOD(int DEFAULT_ADT_PERIOD) {
        this.DEFAULT_ADT_PERIOD = DEFAULT_ADT_PERIOD;
    }

    public int getDEFAULT_ERD_PERIOD() {
        return DEFAULT_ERD_PERIOD;
    }

    public void setDEFAULT_ERD_PERIOD(int DEFAULT_ERD_PERIOD) {
        this.DEFAULT_ERD_PERIOD = DEFAULT_ERD_PERIOD;
    }

    public int getDEFAULT_OPD_PERIOD() {
        return DEFAULT_OPD_PERIOD;
    }

    public void setDEFAULT_OPD_PERIOD(int DEFAULT_OPD_PERIOD) {
        this.DEFAULT_OPD_PERIOD = DEFAULT_OPD_PERIOD;
    }

    public int getDEFAULT_SAP_PERIOD() {
        return DEFAULT_SAP_PERIOD;
    }

    public void setDEFAULT_SAP_PERIOD(int DEFAULT_SAP_PERIOD) {
        this.DEFAULT_SAP_PERIOD = DEFAULT_SAP_PERIOD;
    }

    public int getEMPLOYEE_GENDER() {
        return EMPLOYEE_GENDER;
    }

    public void setEMPLOYEE_GENDER(int EMPLOYEE_GENDER) {
        this.EMPLOYEE_GENDER = EMPLOYEE_GENDER;
    }

    public int getEMPLOYEE_STATUS() {
        return EMPLOYEE_STATUS;
    }

    public void setEMPLOYEE_STATUS(int EMPLOYEE_STATUS) {
        this.EMPLOYEE_STATUS = EMPLOYEE_STATUS;
    }

    public int getTIME_LINE_VIEW_TYPE() {
        return TIME_LINE_VIEW_TYPE;
    }

    public void setTIME_LINE_VIEW_TYPE(int TIME_LINE_VIEW_TYPE) {
        this.TIME_LINE_VIEW_TYPE = TIME_LINE_VIEW_TYPE;
    }

    /**
     * Unlike the _G getters, this returns null when the field was never set.
     */
    public String getFR_DB_DATE_H() {
        return FR_DB_DATE_H;
    }

    public void setFR_DB_DATE_H(String FR_DB_DATE_H) {
        this.FR_DB_DATE_H = FR_DB_DATE_H;
    }

    public String getTO_DB_DATE_H() {
        return TO_DB_DATE_H;
    }

    public void setTO_DB_DATE_H(String TO_DB_DATE_H) {
        this.TO_DB_DATE_H = TO_DB_DATE_H;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
