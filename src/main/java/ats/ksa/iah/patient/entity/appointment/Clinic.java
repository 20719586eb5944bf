/*
 * Copies a clinic's number, code and description, all as strings, from a JSON object into fields
 * with getters and setters.
 */
package ats.ksa.iah.patient.entity.appointment;

import org.json.JSONObject;

public class Clinic{
    public Clinic(JSONObject json) {
        // getString throws on a missing key, and the catch stops at the first failure. If
        // clinicCode is absent, clinicNo is already set while clinicCode and clinicDesc stay null.
        try {
            setClinicNo(json.getString("clinicNo"));
            setClinicCode(json.getString("clinicCode"));
            setClinicDesc(json.getString("clinicDesc"));
        }catch (Exception e){

        }
    }

    private String clinicNo;
    private String clinicCode;
    private String clinicDesc;

    public String getClinicNo() {
        return clinicNo;
    }

    public void setClinicNo(String clinicNo) {
        this.clinicNo = clinicNo;
    }

    public String getClinicCode() {
        return clinicCode;
    }

    public void setClinicCode(String clinicCode) {
        this.clinicCode = clinicCode;
    }

    public String getClinicDesc() {
        return clinicDesc;
    }

    public void setClinicDesc(String clinicDesc) {
        this.clinicDesc = clinicDesc;
    }
}
