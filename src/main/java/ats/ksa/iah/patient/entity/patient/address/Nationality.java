/*
 * Holds one nationality entry, with a name, a number and a company id, read from a JSON object
 * using strict lookups.
 */
package ats.ksa.iah.patient.entity.patient.address;

import org.json.JSONObject;

public class Nationality {

    private int company_id;
    private String nationality_name;
    private int nationality_no;

    /**
     * getInt also accepts a numeric string, so "12" is stored as 12. A missing key or a null
     * jsonObject is swallowed by the catch, and every field after the failing one keeps its
     * default of null or 0.
     */
    public Nationality(JSONObject jsonObject) {

        try {
            setNationality_name(jsonObject.getString("nationality_name"));
            setNationality_no(jsonObject.getInt("nationality_no"));
            setCompany_id(jsonObject.getInt("company_id"));

        } catch (Exception e) {
        }
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public String getNationality_name() {
        return nationality_name;
    }

    public void setNationality_name(String nationality_name) {
        this.nationality_name = nationality_name;
    }

    public int getNationality_no() {
        return nationality_no;
    }

    public void setNationality_no(int nationality_no) {
        this.nationality_no = nationality_no;
    }
}
