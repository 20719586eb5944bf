/*
 * Holds one district entry, with a name, a number and a company id, read from a JSON object using
 * strict lookups that throw on missing keys.
 */
package ats.ksa.iah.patient.entity.patient.address;

import org.json.JSONObject;

public class District {
    private int company_id;
    private String district_name;
    private int district_no;


    /**
     * The keys are read in order: name, number, company id. Because the catch ends the sequence, a
     * missing district_name leaves all three fields at null, 0 and 0, even if the other keys
     * exist.
     */
    public District(JSONObject jsonObject) {

        try {
            setDistrict_name(jsonObject.getString("district_name"));
            setDistrict_no(jsonObject.getInt("district_no"));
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

    public String getDistrict_name() {
        return district_name;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }

    public int getDistrict_no() {
        return district_no;
    }

    public void setDistrict_no(int district_no) {
        this.district_no = district_no;
    }
}
