/*
 * Holds a clinic number and name parsed from JSON with strict getInt and getString calls, which
 * throw on a missing or mistyped key.
 */
package ats.ksa.iah.patient.entity.Appointment2;

import org.json.JSONObject;

public class Clinic {
    private int clinics_no;
    private String clinics_name;

    public Clinic(JSONObject jsonObject) {
        try {
            // The catch swallows the first failure, so if clinics_no cannot be read, clinics_name
            // is never read and stays null.
            setClinics_no(jsonObject.getInt("clinics_no"));
            setClinics_name(jsonObject.getString("clinics_name"));
        } catch (Exception e) {
        }
    }

    public int getClinics_no() {
        return clinics_no;
    }

    public void setClinics_no(int clinics_no) {
        this.clinics_no = clinics_no;
    }

    public String getClinics_name() {
        return clinics_name;
    }

    public void setClinics_name(String clinics_name) {
        this.clinics_name = clinics_name;
    }

}
