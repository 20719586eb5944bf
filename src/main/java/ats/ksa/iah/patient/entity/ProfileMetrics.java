package ats.ksa.iah.patient.entity;

import org.json.JSONObject;

/**
 * The profile's tiles: one row of adtVitalSigns, every value as the text the tile shows.
 */
public class ProfileMetrics {
    private String genderName;
    private String ageName;
    private String weight;
    private String height;
    private String statusName;

    /**
     * A missing key gives an empty text.
     */
    public ProfileMetrics(JSONObject jsonObject) {
        try {
            genderName = jsonObject.optString("GENDER_NAME");
            ageName = jsonObject.optString("AGE_NAME");
            weight = jsonObject.optString("WEIGHT");
            height = jsonObject.optString("HEIGHT");
            statusName = jsonObject.optString("STATUS_NAME");
        } catch (Exception e) {
        }
    }

    public String getGenderName() {
        return genderName;
    }

    public String getAgeName() {
        return ageName;
    }

    public String getWeight() {
        return weight;
    }

    public String getHeight() {
        return height;
    }

    public String getStatusName() {
        return statusName;
    }
}
