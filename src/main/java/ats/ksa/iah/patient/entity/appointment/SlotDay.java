/*
 * Holds per-day appointment counts parsed from a JSON object whose values arrive as strings.
 */
package ats.ksa.iah.patient.entity.appointment;

import org.json.JSONObject;

public class SlotDay{
    public SlotDay(JSONObject json) {
        // Each value is read as a string and then parsed to int, so "apptCount":"12" gives 12. A
        // missing key or non-numeric text such as "" throws, the catch ends parsing there, and
        // that field and every later one stay 0.
        try {
            setMonthDay(Integer.parseInt(json.getString("monthDay")));
            setApptCount(Integer.parseInt(json.getString("apptCount")));
            setApptReserved(Integer.parseInt(json.getString("apptReserved")));
            setApptAvailable(Integer.parseInt(json.getString("apptAvailable")));
        }catch (Exception e){

        }
    }

    private int monthDay;
    private int apptCount;
    private int apptReserved;
    private int apptAvailable;

    public int getMonthDay() {
        return monthDay;
    }

    public void setMonthDay(int monthDay) {
        this.monthDay = monthDay;
    }

    public int getApptCount() {
        return apptCount;
    }

    public void setApptCount(int apptCount) {
        this.apptCount = apptCount;
    }

    public int getApptReserved() {
        return apptReserved;
    }

    public void setApptReserved(int apptReserved) {
        this.apptReserved = apptReserved;
    }

    public int getApptAvailable() {
        return apptAvailable;
    }

    public void setApptAvailable(int apptAvailable) {
        this.apptAvailable = apptAvailable;
    }
}
