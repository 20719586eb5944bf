/*
 * Carries a patient account's identity, profile fields and login details. The constructor sets
 * only the seven summary fields. Profile fields such as the name parts, contact data and location
 * numbers have getters only, so values reach them only through deserialization. Company, user
 * name, password and token have setters so the app can fill them in.
 */
package ats.ksa.iah.patient.entity.patient;

import ats.ksa.iah.core.preferences.Settings;

/**
 * A patient account: the logged-in patient or a relative. Gson fills it from the profile service,
 * so the field names are the JSON keys; Settings stores it as JSON.
 */
public class Patient {
    private int patientId;
    private String name;
    private String nameAr;
    private String relation;
    /**
     * Used as the file number; for a guest it holds the temporary code.
     */
    private String patient_code;
    private int gender_id;
    private boolean isHeadOfFamily;
    /**
     * Not set by the constructor; it stays 0 until setCompany_id or the JSON gives it a value.
     */
    private int company_id;
    private String first_name;
    private String middle_name;
    private String last_name;
    private String blood_type;
    private String mobile_no;
    private String e_mail;
    private String data_of_birth;
    private int nationality_no;
    private int city_no;
    private int district_no;
    private String user_name;
    private String password;
    /**
     * Set through setToken; this class has no getter for it.
     */
    private String token;

    public Patient(int patientId, String nameE, String nameA, String relation, String patientCode, int genderId, boolean isHeadOfFamily) {
        this.patientId = patientId;
        this.name = nameE;
        this.nameAr = nameA;
        this.relation = relation;
        this.patient_code = patientCode;
        this.gender_id = genderId;
        this.isHeadOfFamily = isHeadOfFamily;
    }

    public int getPatientId() {
        return patientId;
    }

    public void setPatientId(int patientId) {
        this.patientId = patientId;
    }

    public String getName() {
        return name;
    }

    public String getNameAr() {
        return nameAr;
    }

    /**
     * 1 gives the English name, 2 the Arabic one.
     */
    public String getNameByLang(int langId) {
        // Any langId other than Arabic gives the English name, so values besides 1 and 2 also fall
        // back to English.
        return langId == Settings.LANG_ARABIC ? nameAr : name;
    }

    public String getPatient_code() {
        return patient_code;
    }

    /**
     * 1 male, 2 female.
     */
    public int getGender_id() {
        return gender_id;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getMiddle_name() {
        return middle_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getBlood_type() {
        return blood_type;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public String getE_mail() {
        return e_mail;
    }

    /**
     * dd-MM-yyyy.
     */
    public String getData_of_birth() {
        return data_of_birth;
    }

    public int getNationality_no() {
        return nationality_no;
    }

    public int getCity_no() {
        return city_no;
    }

    public int getDistrict_no() {
        return district_no;
    }

    /**
     * The getter's name differs from its field, user_name.
     */
    public String getUsername() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
