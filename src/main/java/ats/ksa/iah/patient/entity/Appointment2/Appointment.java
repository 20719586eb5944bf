/*
 * Holds one appointment record read from a JSON object: the constructor copies eleven keys into
 * fields, and plain getters and setters expose them afterwards. Every read uses a lenient opt
 * call, so an absent key leaves an empty string in a text field and zero in the company id instead
 * of failing.
 */
package ats.ksa.iah.patient.entity.Appointment2;

import org.json.JSONObject;

public class Appointment {
    /**
     * Field names keep the upper-case JSON key spelling, so each field maps one-to-one onto the
     * key the constructor reads.
     */
    private String APPT_DATE;
    private String APPT_NO;
    private String CLINIC_ID;
    private String CLINIC_NAME;
    private String COMPANY_NAME;
    private String DOCTOR_ID;
    private String DOCTOR_NAME;
    private String STATUS;
    private String STATUS_DESC;
    private String TIME;
    /**
     * COMPANY_ID is the only numeric field. optInt gives 0 both when the key is absent and when
     * its value cannot be read as a number, so a 0 here cannot be told apart from a missing id.
     */
    private int COMPANY_ID;

    /**
     * opt reads do not throw on missing keys, so the catch is reached mainly through a null
     * argument. In that case the NullPointerException is swallowed and every field keeps its Java
     * default of null or 0.
     */
    public Appointment(JSONObject jsonObject) {
        try {
            setAPPT_DATE(jsonObject.optString("APPT_DATE"));
            setAPPT_NO(jsonObject.optString("APPT_NO"));
            setCLINIC_ID(jsonObject.optString("CLINIC_ID"));
            setCLINIC_NAME(jsonObject.optString("CLINIC_NAME"));
            setCOMPANY_NAME(jsonObject.optString("COMPANY_NAME"));
            setDOCTOR_ID(jsonObject.optString("DOCTOR_ID"));
            setDOCTOR_NAME(jsonObject.optString("DOCTOR_NAME"));
            setSTATUS(jsonObject.optString("STATUS"));
            setSTATUS_DESC(jsonObject.optString("STATUS_DESC"));
            setTIME(jsonObject.optString("TIME"));
            setCOMPANY_ID(jsonObject.optInt("COMPANY_ID"));
        } catch (Exception e) {
        }
    }

    public String getAPPT_DATE() {
        return APPT_DATE;
    }

    public void setAPPT_DATE(String value) {
        this.APPT_DATE = value;
    }

    public String getAPPT_NO() {
        return APPT_NO;
    }

    public void setAPPT_NO(String value) {
        this.APPT_NO = value;
    }

    public String getCLINIC_ID() {
        return CLINIC_ID;
    }

    public void setCLINIC_ID(String value) {
        this.CLINIC_ID = value;
    }

    public String getCLINIC_NAME() {
        return CLINIC_NAME;
    }

    public void setCLINIC_NAME(String value) {
        this.CLINIC_NAME = value;
    }

    public String getCOMPANY_NAME() {
        return COMPANY_NAME;
    }

    public void setCOMPANY_NAME(String value) {
        this.COMPANY_NAME = value;
    }

    public String getDOCTOR_ID() {
        return DOCTOR_ID;
    }

    public void setDOCTOR_ID(String value) {
        this.DOCTOR_ID = value;
    }

    public String getDOCTOR_NAME() {
        return DOCTOR_NAME;
    }

    public void setDOCTOR_NAME(String value) {
        this.DOCTOR_NAME = value;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String value) {
        this.STATUS = value;
    }

    public String getSTATUS_DESC() {
        return STATUS_DESC;
    }

    public void setSTATUS_DESC(String value) {
        this.STATUS_DESC = value;
    }

    public String getTIME() {
        return TIME;
    }

    public void setTIME(String value) {
        this.TIME = value;
    }

    public int getCOMPANY_ID() {
        return COMPANY_ID;
    }

    public void setCOMPANY_ID(int value) {
        this.COMPANY_ID = value;
    }

}
