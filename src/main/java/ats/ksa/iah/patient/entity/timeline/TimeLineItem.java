/*
 * Holds one row of a patient timeline, either filled from a JSON object with upper-case keys or
 * built as a date-only splitter row. setValuesFromJsonObject copies each key through the setters
 * and uses tryParseInt to turn numeric fields into ints, so a missing or non-integer value becomes
 * 0. It then sets hasItems when any of the eight per-category counts is positive. setSERVICE_DATE
 * rewrites incoming dates as dd-MM-yyyy without a time part, and both the JSON path and the
 * splitter constructor rely on it.
 */
package ats.ksa.iah.patient.entity.timeline;

import ats.ksa.iah.patient.activities.timeline.newMyVisits.TestAdapter;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements Serializable, so every field reachable from an instance, including the elements of
 * orders and items, must also be serializable for the whole object to serialize.
 */
public class TimeLineItem implements Serializable {
    private String CATEGORY_CODE;
    private String COMPANY_CODE;
    private int COMPANY_ID;
    private String COMPANY_NAME;
    private String DOCTOR_NAME;
    private String ENCOUNTER_NO;
    private int ENDOSCOPY_COUNT;
    private int LABORATORY_COUNT;
    private int LAB_TYPE;
    private int MEDICINE_COUNT;
    private String OPD_SERIAL_NO;
    private int OPERATIONS_COUNT;
    private int ORDER_NO;
    private int PACKAGE_DEAL_COUNT;
    private int PATIENT_TYPE;
    private int PHYSIOTHERAPY_COUNT;
    private int PROCEDURES_COUNT;
    private int RADIOLOGY_COUNT;
    private String REPORT_NAME;
    private String REPORT_PARAMETERS;
    private String SECTION_NAME;
    private String SECTION_NO;
    private String SEQUENCE_NO;
    private String SERVICE_CATEGORY_NAME;
    private String SERVICE_DATE;
    private String SERVICE_ITEM_NO;
    private String SERVICE_NAME;
    private String SERVICE_TIME;
    private int STATUS;
    private String STATUS_NAME;
    /**
     * Row kind for display code; no shown code assigns it except its setter, so it defaults to 0.
     */
    private int ItemType;
    /**
     * True only for date separator rows made by the String constructor or marked through
     * setSplitter.
     */
    private boolean isSplitter;
    private int DOCTOR_GENDER;
    private int REPEAT_NO;
    /**
     * Derived from the category counts during JSON loading, but setHasItems can overwrite it at
     * any time.
     */
    private boolean hasItems;
    /**
     * Order list attached from outside; it stays null until setOrders is called.
     */
    private List<TestAdapter.Order> orders;
    private String ADMISSION_NO;
    private String DOCTOR_CODE;
    private String IS_EVALUATE;

    public List<TimeLineItem> getItems() {
        return items;
    }

    public void setItems(List<TimeLineItem> items) {
        this.items = items;
    }

    /**
     * Nested timeline rows; nothing shown fills this list, so getItems returns null until setItems
     * is called.
     */
    private List<TimeLineItem> items;

    /**
     * Leaves every field at its default: null strings, 0 ints, false flags. Callers or subclasses
     * such as TimeLineDetailsItem fill it afterwards.
     */
    public TimeLineItem() {

    }

    /**
     * Delegates all parsing to setValuesFromJsonObject, which a subclass could override because it
     * is protected.
     */
    public TimeLineItem(JSONObject jsonObject) {
        setValuesFromJsonObject(jsonObject);
    }

    /**
     * Makes a separator row carrying only a date; if the date cannot be parsed, SERVICE_DATE stays
     * null while isSplitter is still set to true.
     */
    public TimeLineItem(String date) {
        setSERVICE_DATE(date);
        setSplitter(true);
    }

    /**
     * Parses a decimal integer and returns 0 on any failure. For example "12" gives 12, while "",
     * "3.5" and "abc" all give 0.
     */
    private int tryParseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Reads every field through optString, so a missing key yields an empty string and, for the
     * numeric fields, 0 via tryParseInt. A JSON number such as 5 is read as "5" and parses to 5,
     * whereas 5.5 is read as "5.5" and falls back to 0.
     */
    protected void setValuesFromJsonObject(JSONObject jsonObject) {
        // The whole mapping shares one try block; if a setter threw, the keys after it would stay
        // unset and the exception would be discarded without any signal.
        try {
            setADMISSION_NO(jsonObject.optString("ADMISSION_NO"));
            setCATEGORY_CODE(jsonObject.optString("CATEGORY_CODE"));
            setCOMPANY_CODE(jsonObject.optString("COMPANY_CODE"));
            // COMPANY_ID is read with optInt, unlike the other numeric fields, so it follows the
            // library's own coercion rather than tryParseInt.
            setCOMPANY_ID(jsonObject.optInt("COMPANY_ID"));
            setCOMPANY_NAME(jsonObject.optString("COMPANY_NAME"));
            setDOCTOR_NAME(jsonObject.optString("DOCTOR_NAME"));
            setENCOUNTER_NO(jsonObject.optString("ENCOUNTER_NO"));
            setENDOSCOPY_COUNT(tryParseInt(jsonObject.optString("ENDOSCOPY_COUNT")));
            setLABORATORY_COUNT(tryParseInt(jsonObject.optString("LABORATORY_COUNT")));
            setLAB_TYPE(tryParseInt(jsonObject.optString("LAB_TYPE")));
            setMEDICINE_COUNT(tryParseInt(jsonObject.optString("MEDICINE_COUNT")));
            setOPD_SERIAL_NO(jsonObject.optString("OPD_SERIAL_NO"));
            setOPERATIONS_COUNT(tryParseInt(jsonObject.optString("OPERATIONS_COUNT")));
            setORDER_NO(tryParseInt(jsonObject.optString("ORDER_NO")));
            setPACKAGE_DEAL_COUNT(tryParseInt(jsonObject.optString("PACKAGE_DEAL_COUNT")));
            setPATIENT_TYPE(tryParseInt(jsonObject.optString("PATIENT_TYPE")));
            setPHYSIOTHERAPY_COUNT(tryParseInt(jsonObject.optString("PHYSIOTHERAPY_COUNT")));
            setPROCEDURES_COUNT(tryParseInt(jsonObject.optString("PROCEDURES_COUNT")));
            setRADIOLOGY_COUNT(tryParseInt(jsonObject.optString("RADIOLOGY_COUNT")));
            setREPORT_NAME(jsonObject.optString("REPORT_NAME"));
            setREPORT_PARAMETERS(jsonObject.optString("REPORT_PARAMETERS"));
            setSECTION_NAME(jsonObject.optString("SECTION_NAME"));
            // Sequence and section numbers are kept as raw strings here, whereas
            // TimeLineDetailsItem builds them from ints.
            setSEQUENCE_NO(jsonObject.optString("SEQUENCE_NO"));
            setSECTION_NO(jsonObject.optString("SECTION_NO"));
            setSERVICE_CATEGORY_NAME(jsonObject.optString("SERVICE_CATEGORY_NAME"));
            // Goes through the normalizing setter; a value that does not parse leaves SERVICE_DATE
            // at its previous value, which is null for a fresh object.
            setSERVICE_DATE(jsonObject.optString("SERVICE_DATE"));
            setSERVICE_ITEM_NO(jsonObject.optString("SERVICE_ITEM_NO"));
            setSERVICE_NAME(jsonObject.optString("SERVICE_NAME"));
            setSERVICE_TIME(jsonObject.optString("SERVICE_TIME"));
            setSTATUS(tryParseInt(jsonObject.optString("STATUS")));
            setSTATUS_NAME(jsonObject.optString("STATUS_NAME"));
            setDOCTOR_GENDER(tryParseInt(jsonObject.optString("DOCTOR_GENDER")));
            setREPEAT_NO(tryParseInt(jsonObject.optString("REPEAT_NO")));
            // optString never yields null for a missing key, so after loading, getIS_EVALUATE
            // returns an empty string rather than the "0" fallback.
            setIS_EVALUATE(jsonObject.optString("IS_EVALUATE"));
            setDOCTOR_CODE(jsonObject.optString("DOCTOR_CODE"));

            // Any single positive count out of the eight sets hasItems. This block never clears
            // it, so a row already flagged stays flagged even if all counts are 0.
            if (getMEDICINE_COUNT() > 0)
                hasItems = true;
            if (getLABORATORY_COUNT() > 0)
                hasItems = true;
            if (getPHYSIOTHERAPY_COUNT() > 0)
                hasItems = true;
            if (getPACKAGE_DEAL_COUNT() > 0)
                hasItems = true;
            if (getPROCEDURES_COUNT() > 0)
                hasItems = true;
            if (getRADIOLOGY_COUNT() > 0)
                hasItems = true;
            if (getENDOSCOPY_COUNT() > 0)
                hasItems = true;
            if (getOPERATIONS_COUNT() > 0)
                hasItems = true;

        } catch (Exception ex) {
        }
    }

    /**
     * Lets list code tell a date separator apart from a real service row.
     */
    public boolean isSplitter() {
        return isSplitter;
    }

    public void setSplitter(boolean splitter) {
        isSplitter = splitter;
    }

    public String getCATEGORY_CODE() {
        return CATEGORY_CODE;
    }

    public void setCATEGORY_CODE(String CATEGORY_CODE) {
        this.CATEGORY_CODE = CATEGORY_CODE;
    }

    public String getCOMPANY_CODE() {
        return COMPANY_CODE;
    }

    public void setCOMPANY_CODE(String COMPANY_CODE) {
        this.COMPANY_CODE = COMPANY_CODE;
    }

    public int getCOMPANY_ID() {
        return COMPANY_ID;
    }

    public void setCOMPANY_ID(int COMPANY_ID) {
        this.COMPANY_ID = COMPANY_ID;
    }

    public String getCOMPANY_NAME() {
        return COMPANY_NAME;
    }

    public void setCOMPANY_NAME(String COMPANY_NAME) {
        this.COMPANY_NAME = COMPANY_NAME;
    }

    public String getDOCTOR_NAME() {
        return DOCTOR_NAME;
    }

    public void setDOCTOR_NAME(String DOCTOR_NAME) {
        this.DOCTOR_NAME = DOCTOR_NAME;
    }

    public String getENCOUNTER_NO() {
        return ENCOUNTER_NO;
    }

    public void setENCOUNTER_NO(String ENCOUNTER_NO) {
        this.ENCOUNTER_NO = ENCOUNTER_NO;
    }

    public int getENDOSCOPY_COUNT() {
        return ENDOSCOPY_COUNT;
    }

    public void setENDOSCOPY_COUNT(int ENDOSCOPY_COUNT) {
        this.ENDOSCOPY_COUNT = ENDOSCOPY_COUNT;
    }

    public int getLABORATORY_COUNT() {
        return LABORATORY_COUNT;
    }

    public void setLABORATORY_COUNT(int LABORATORY_COUNT) {
        this.LABORATORY_COUNT = LABORATORY_COUNT;
    }

    public int getLAB_TYPE() {
        return LAB_TYPE;
    }

    public void setLAB_TYPE(int LAB_TYPE) {
        this.LAB_TYPE = LAB_TYPE;
    }

    public int getMEDICINE_COUNT() {
        return MEDICINE_COUNT;
    }

    public void setMEDICINE_COUNT(int MEDICINE_COUNT) {
        this.MEDICINE_COUNT = MEDICINE_COUNT;
    }

    public String getOPD_SERIAL_NO() {
        return OPD_SERIAL_NO;
    }

    public void setOPD_SERIAL_NO(String OPD_SERIAL_NO) {
        this.OPD_SERIAL_NO = OPD_SERIAL_NO;
    }

    public int getOPERATIONS_COUNT() {
        return OPERATIONS_COUNT;
    }

    public void setOPERATIONS_COUNT(int OPERATIONS_COUNT) {
        this.OPERATIONS_COUNT = OPERATIONS_COUNT;
    }

    public int getORDER_NO() {
        return ORDER_NO;
    }

    public void setORDER_NO(int ORDER_NO) {
        this.ORDER_NO = ORDER_NO;
    }

    public int getPACKAGE_DEAL_COUNT() {
        return PACKAGE_DEAL_COUNT;
    }

    public void setPACKAGE_DEAL_COUNT(int PACKAGE_DEAL_COUNT) {
        this.PACKAGE_DEAL_COUNT = PACKAGE_DEAL_COUNT;
    }

    public int getPATIENT_TYPE() {
        return PATIENT_TYPE;
    }

    public void setPATIENT_TYPE(int PATIENT_TYPE) {
        this.PATIENT_TYPE = PATIENT_TYPE;
    }

    public int getPHYSIOTHERAPY_COUNT() {
        return PHYSIOTHERAPY_COUNT;
    }

    public void setPHYSIOTHERAPY_COUNT(int PHYSIOTHERAPY_COUNT) {
        this.PHYSIOTHERAPY_COUNT = PHYSIOTHERAPY_COUNT;
    }

    public int getPROCEDURES_COUNT() {
        return PROCEDURES_COUNT;
    }

    public void setPROCEDURES_COUNT(int PROCEDURES_COUNT) {
        this.PROCEDURES_COUNT = PROCEDURES_COUNT;
    }

    public int getRADIOLOGY_COUNT() {
        return RADIOLOGY_COUNT;
    }

    public void setRADIOLOGY_COUNT(int RADIOLOGY_COUNT) {
        this.RADIOLOGY_COUNT = RADIOLOGY_COUNT;
    }

    public String getREPORT_NAME() {
        return REPORT_NAME;
    }

    public void setREPORT_NAME(String REPORT_NAME) {
        this.REPORT_NAME = REPORT_NAME;
    }

    public String getREPORT_PARAMETERS() {
        return REPORT_PARAMETERS;
    }

    public void setREPORT_PARAMETERS(String REPORT_PARAMETERS) {
        this.REPORT_PARAMETERS = REPORT_PARAMETERS;
    }

    public String getSECTION_NAME() {
        return SECTION_NAME;
    }

    public void setSECTION_NAME(String SECTION_NAME) {
        this.SECTION_NAME = SECTION_NAME;
    }

    public String getSECTION_NO() {
        return SECTION_NO;
    }

    public void setSECTION_NO(String SECTION_NO) {
        this.SECTION_NO = SECTION_NO;
    }

    public String getSEQUENCE_NO() {
        return SEQUENCE_NO;
    }

    public void setSEQUENCE_NO(String SEQUENCE_NO) {
        this.SEQUENCE_NO = SEQUENCE_NO;
    }

    public String getSERVICE_CATEGORY_NAME() {
        return SERVICE_CATEGORY_NAME;
    }

    public void setSERVICE_CATEGORY_NAME(String SERVICE_CATEGORY_NAME) {
        this.SERVICE_CATEGORY_NAME = SERVICE_CATEGORY_NAME;
    }

    public String getSERVICE_DATE() {
        return SERVICE_DATE;
    }

    // Keeps only the date part as dd-MM-yyyy; unparsable input leaves the current value unchanged.
    public void setSERVICE_DATE(String SERVICE_DATE) {
        try {

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
            // Only the text before the first space is kept, so a value in the form dd-MM-yyyy
            // HH:mm loses its time part. A null argument throws here and is caught by the catch
            // below.
            String[] dateTime = SERVICE_DATE.split(" ");
            // Parsing and then formatting with the same pattern normalizes the output. The default
            // lenient parser accepts single-digit day or month and writes them back with two
            // digits.
            this.SERVICE_DATE = simpleDateFormat.format(simpleDateFormat.parse(dateTime[0]));

        } catch (Exception ignored) {
        }
    }

    public String getSERVICE_ITEM_NO() {
        return SERVICE_ITEM_NO;
    }

    public void setSERVICE_ITEM_NO(String SERVICE_ITEM_NO) {
        this.SERVICE_ITEM_NO = SERVICE_ITEM_NO;
    }

    public String getSERVICE_NAME() {
        return SERVICE_NAME;
    }

    public void setSERVICE_NAME(String SERVICE_NAME) {
        this.SERVICE_NAME = SERVICE_NAME;
    }

    public String getSERVICE_TIME() {
        return SERVICE_TIME;
    }

    public void setSERVICE_TIME(String SERVICE_TIME) {
        this.SERVICE_TIME = SERVICE_TIME;
    }

    public int getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(int STATUS) {
        this.STATUS = STATUS;
    }

    public String getSTATUS_NAME() {
        return STATUS_NAME;
    }

    public void setSTATUS_NAME(String STATUS_NAME) {
        this.STATUS_NAME = STATUS_NAME;
    }

    public int getItemType() {
        return ItemType;
    }

    public void setItemType(int itemType) {
        ItemType = itemType;
    }

    public int getDOCTOR_GENDER() {
        return DOCTOR_GENDER;
    }

    public void setDOCTOR_GENDER(int DOCTOR_GENDER) {
        this.DOCTOR_GENDER = DOCTOR_GENDER;
    }

    public int getREPEAT_NO() {
        return REPEAT_NO;
    }

    public void setREPEAT_NO(int REPEAT_NO) {
        this.REPEAT_NO = REPEAT_NO;
    }

    /**
     * Reflects the flag computed in setValuesFromJsonObject unless setHasItems has changed it
     * since.
     */
    public boolean isHasItems() {
        return hasItems;
    }

    public void setHasItems(boolean hasItems) {
        this.hasItems = hasItems;
    }

    public List<TestAdapter.Order> getOrders() {
        return orders;
    }

    public void setOrders(List<TestAdapter.Order> orders) {
        this.orders = orders;
    }

    public String getADMISSION_NO() {
        return ADMISSION_NO;
    }

    public void setADMISSION_NO(String ADMISSION_NO) {
        this.ADMISSION_NO = ADMISSION_NO;
    }

    public String getDOCTOR_CODE() {
        return DOCTOR_CODE;
    }

    public void setDOCTOR_CODE(String DOCTOR_CODE) {
        this.DOCTOR_CODE = DOCTOR_CODE;
    }

    public String getIS_EVALUATE() {
        // Falls back to "0" only while the field is null, which happens when the setter was never
        // called or was given null.
        return (IS_EVALUATE != null ? IS_EVALUATE : "0");
    }

    public void setIS_EVALUATE(String IS_EVALUATE) {
        this.IS_EVALUATE = IS_EVALUATE;
    }
}
