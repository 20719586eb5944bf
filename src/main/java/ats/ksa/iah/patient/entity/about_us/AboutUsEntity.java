/*
 * Builds a three-field about-us record from a JSON object, read once in the constructor and then
 * exposed through plain getters and setters.
 */
package ats.ksa.iah.patient.entity.about_us;

import org.json.JSONObject;

public class AboutUsEntity {

    public AboutUsEntity(JSONObject json){
        // A missing key gives 0 from optInt and an empty string from optString, so these calls do
        // not throw. The catch only absorbs a null json, which leaves ABOUT_ID at 0 and both
        // strings null.
        try {
            setABOUT_ID(json.optInt("ABOUT_ID"));
            setMASSAGE_BODY(json.optString("MASSAGE_BODY"));
            setTITLE_NAME(json.optString("TITLE_NAME"));
        }catch (Exception e){

        }
    }

    private int ABOUT_ID;
    private String MASSAGE_BODY;
    private String TITLE_NAME;

    public int getABOUT_ID() {
        return ABOUT_ID;
    }

    public void setABOUT_ID(int ABOUT_ID) {
        this.ABOUT_ID = ABOUT_ID;
    }

    public String getMASSAGE_BODY() {
        return MASSAGE_BODY;
    }

    public void setMASSAGE_BODY(String MASSAGE_BODY) {
        this.MASSAGE_BODY = MASSAGE_BODY;
    }

    public String getTITLE_NAME() {
        return TITLE_NAME;
    }

    public void setTITLE_NAME(String TITLE_NAME) {
        this.TITLE_NAME = TITLE_NAME;
    }
}
