/*
 * Holds one city entry, with a name, a number and a company id, read from a JSON object using
 * strict lookups.
 */
package ats.ksa.iah.patient.entity.patient.address;

import org.json.JSONObject;

public class City {

    private String city_name;
    private int city_no;
    private int company_id ;


    /**
     * getString and getInt throw when a key is missing, and the catch stops at the first failure.
     * If city_no is absent, city_name is set, but city_no and company_id stay 0 even when
     * company_id is present.
     */
    public City(JSONObject jsonObject) {

        try {
            setCity_name(jsonObject.getString("city_name"));
            setCity_no(jsonObject.getInt("city_no"));
            setCompany_id(jsonObject.getInt("company_id"));

        } catch (Exception e) {
        }
    }


    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public int getCity_no() {
        return city_no;
    }

    public void setCity_no(int city_no) {
        this.city_no = city_no;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }
}
