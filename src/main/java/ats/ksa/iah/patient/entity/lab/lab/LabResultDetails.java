/*
 * Builds one lab result row from a JSONObject by sending every key through its setter, so the four
 * text fields are rewritten the same way whether they are filled from JSON or later by hand. A
 * missing key leaves text as "" and numbers as 0.
 */
package ats.ksa.iah.patient.entity.lab.lab;

import org.json.JSONObject;

/**
 * Holds one lab result row read from JSON. The four text fields have their label tags
 * rewritten to p tags as they are set.
 */
public class LabResultDetails {
    private String TEST_NAME;
    private String TEST_RESULT;
    private String PREV_RESULT;
    private String NORMAL_RANGE;
    private int ORDER_NO;
    private int SINGLE_ITEM;
    private int GROUP_ITEM;

    public LabResultDetails(JSONObject jsonObject) {

        // A null jsonObject throws on the first call and is caught, leaving every field at null or
        // 0.
        try {
            setTEST_NAME(jsonObject.optString("TEST_NAME"));
            setTEST_RESULT(jsonObject.optString("TEST_RESULT"));
            setPREV_RESULT(jsonObject.optString("PREV_RESULT"));
            setNORMAL_RANGE(jsonObject.optString("NORMAL_RANGE"));
            // optInt accepts a numeric string such as "7" and gives 0 for text it cannot parse, so
            // 0 can mean either a missing or an unreadable value.
            setORDER_NO(jsonObject.optInt("ORDER_NO"));
            setSINGLE_ITEM(jsonObject.optInt("SINGLE_ITEM"));
            setGROUP_ITEM(jsonObject.optInt("GROUP_ITEM"));

        } catch (Exception ex) {


        }

    }

    public String getTEST_NAME() {
        return TEST_NAME;
    }

    /**
     * Only label tags are rewritten: "<label>K</label>" becomes "<p>K</p>", and other text
     * containing "label" is kept.
     */
    public void setTEST_NAME(String TEST_NAME) {
        this.TEST_NAME = TEST_NAME;
        // turn label markup into paragraph markup
        if (this.TEST_NAME != null) {
            // "<label class=a>" becomes "<p class=a>" and "</label>" becomes "</p>" through the
            // captured slash. The \b means "<labelled>" does not match.
            this.TEST_NAME = this.TEST_NAME.replaceAll("<(/?)label\\b", "<$1p");
        }
    }

    public String getTEST_RESULT() {
        return TEST_RESULT;
    }

    public void setTEST_RESULT(String TEST_RESULT) {
        this.TEST_RESULT = TEST_RESULT;
        // optString never returns null, so this check only guards direct calls that pass null.
        if (this.TEST_RESULT != null) {
            this.TEST_RESULT = this.TEST_RESULT.replaceAll("<(/?)label\\b", "<$1p");
        }

    }

    public String getPREV_RESULT() {
        return PREV_RESULT;
    }

    public void setPREV_RESULT(String PREV_RESULT) {
        this.PREV_RESULT = PREV_RESULT;
        if (this.PREV_RESULT != null) {
            this.PREV_RESULT = this.PREV_RESULT.replaceAll("<(/?)label\\b", "<$1p");
        }

    }

    public String getNORMAL_RANGE() {
        return NORMAL_RANGE;
    }

    public void setNORMAL_RANGE(String NORMAL_RANGE) {
        this.NORMAL_RANGE = NORMAL_RANGE;
        if (this.NORMAL_RANGE != null) {
            this.NORMAL_RANGE = this.NORMAL_RANGE.replaceAll("<(/?)label\\b", "<$1p");
        }

    }

    public int getORDER_NO() {
        return ORDER_NO;
    }

    public void setORDER_NO(int ORDER_NO) {
        this.ORDER_NO = ORDER_NO;
    }

    public int getSINGLE_ITEM() {
        return SINGLE_ITEM;
    }

    public void setSINGLE_ITEM(int SINGLE_ITEM) {
        this.SINGLE_ITEM = SINGLE_ITEM;
    }

    public int getGROUP_ITEM() {
        return GROUP_ITEM;
    }

    public void setGROUP_ITEM(int GROUP_ITEM) {
        this.GROUP_ITEM = GROUP_ITEM;
    }
}
