/*
 * Holds a period number and name parsed from JSON with strict getInt and getString calls, which
 * throw on a missing or mistyped key.
 */
package ats.ksa.iah.patient.entity.Appointment2;

import org.json.JSONObject;

public class Period {
    private int period_no;
    private String period_name;

    public Period(JSONObject jsonObject) {
        try {
            // The catch swallows the first failure, so if period_no fails, period_name is never
            // read and stays null.
            setPeriod_no(jsonObject.getInt("period_no"));
            setPeriod_name(jsonObject.getString("period_name"));
        } catch (Exception e) {
        }
    }

    public int getPeriod_no() {
        return period_no;
    }

    public void setPeriod_no(int period_no) {
        this.period_no = period_no;
    }

    public String getPeriod_name() {
        return period_name;
    }

    public void setPeriod_name(String period_name) {
        this.period_name = period_name;
    }

}
