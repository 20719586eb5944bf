/*
 * Builds a timeline entry from a JSON object that uses lower-case keys, mapping each one onto the
 * inherited setters of TimeLineItem. Missing text keys become empty strings and missing numeric
 * keys become 0.
 */
package ats.ksa.iah.patient.entity.timeline;

import org.json.JSONObject;

public class TimeLineDetailsItem extends TimeLineItem {

    /**
     * Calls only the empty base constructor, so the count fields keep their default 0 and hasItems
     * and isSplitter stay false for these entries.
     */
    public TimeLineDetailsItem(JSONObject jsonObject) {
        super();
        // The date still passes through the base setter, so it is reduced to dd-MM-yyyy and any
        // time part is dropped.
        setSERVICE_DATE(jsonObject.optString("action_date"));
        setSERVICE_TIME(jsonObject.optString("action_time"));
        setCATEGORY_CODE(jsonObject.optString("category_code"));
        setSERVICE_CATEGORY_NAME(jsonObject.optString("category_desc"));
        setCOMPANY_ID(jsonObject.optInt("company_id"));
        setDOCTOR_NAME(jsonObject.optString("doctor_name"));
        setLAB_TYPE(jsonObject.optInt("lab_type"));
        setORDER_NO(jsonObject.optInt("order_no"));
        setREPEAT_NO(jsonObject.optInt("repeat_no"));
        setSECTION_NAME(jsonObject.optString("section_name"));
        // Section and serial numbers are read as ints and then stored as strings, so an absent key
        // yields "0" rather than an empty string.
        setSECTION_NO("" + jsonObject.optInt("section_no"));
        setSEQUENCE_NO("" + jsonObject.optInt("serial_no"));
        setSERVICE_NAME(jsonObject.optString("service_name"));
        setSTATUS(jsonObject.optInt("status"));
    }
}
