/*
 * Holds one preventive record read from a JSON object: codes, names, two dates and paging numbers.
 * The constructor fills every field through its setter with opt lookups, so missing keys give ""
 * or 0. Only SERVICES_DATE is transformed, cut to its date part and checked as dd-MM-yyyy.
 * NEXT_DATE is stored exactly as received.
 */
package ats.ksa.iah.patient.entity.preventives;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

public class Preventive {

    private String COMPANY_CODE;
    private int COMPANY_ID;
    private String COMPANY_NAME;
    private String DESERVE;
    private String ITEM_CODE;
    private String ITEM_NAME;
    private String NEXT_DATE;
    private int RECORD_PAGE_NO;
    private String REPORT_NAME;
    private String SUBSCRIBE_NO;
    /**
     * After the setter runs, this is either a date formatted as dd-MM-yyyy or "", and never the
     * raw input.
     */
    private String SERVICES_DATE;
    private int p_LAST_PAGE_NO;

    /**
     * Each setter handles its own bad values, so this catch matters only for a null jsonObject.
     * The first call then throws, and every field stays null or 0.
     */
    public Preventive(JSONObject jsonObject) {
        try {
            setCOMPANY_CODE(jsonObject.optString("COMPANY_CODE"));
            setCOMPANY_NAME(jsonObject.optString("COMPANY_NAME"));
            setDESERVE(jsonObject.optString("DESERVE"));
            setITEM_CODE(jsonObject.optString("ITEM_CODE"));
            setITEM_NAME(jsonObject.optString("ITEM_NAME"));
            setNEXT_DATE(jsonObject.optString("NEXT_DATE"));
            setREPORT_NAME(jsonObject.optString("REPORT_NAME"));
            setSUBSCRIBE_NO(jsonObject.optString("SUBSCRIBE_NO"));
            setSERVICES_DATE(jsonObject.optString("SERVICES_DATE"));
            setP_LAST_PAGE_NO(jsonObject.optInt("p_LAST_PAGE_NO"));
            setCOMPANY_ID(jsonObject.optInt("COMPANY_ID"));
            setRECORD_PAGE_NO(jsonObject.optInt("RECORD_PAGE_NO"));
        } catch (Exception e) {
        }
    }

    public String getSERVICES_DATE() {
        return SERVICES_DATE;
    }

    /**
     * Keeps the text before the first space, parses it as day-month-year and formats it back with
     * the same pattern, so "05-03-2021 00:00:00" becomes "05-03-2021". Parsing is lenient by
     * default, so "5-3-2021" is padded to "05-03-2021", and "32-01-2021" rolls over to
     * "01-02-2021".
     */
    public void setSERVICES_DATE(String SERVICES_DATE) {
        try {
            SimpleDateFormat small_format = new SimpleDateFormat("dd-MM-yyyy");

            SimpleDateFormat big_format = new SimpleDateFormat("dd-MM-yyyy");


            this.SERVICES_DATE = small_format.format(big_format.parse(SERVICES_DATE.split(" ")[0]));

        } catch (Exception e) {
            // Reached for null input or for text that does not start with a parseable date. This
            // includes the "" that optString returns when SERVICES_DATE is missing.
            this.SERVICES_DATE = "";
        }
    }

    public String getCOMPANY_CODE() {
        return COMPANY_CODE;
    }

    public void setCOMPANY_CODE(String value) {
        this.COMPANY_CODE = value;
    }

    public int getCOMPANY_ID() {
        return COMPANY_ID;
    }

    public void setCOMPANY_ID(int value) {
        this.COMPANY_ID = value;
    }

    public String getCOMPANY_NAME() {
        return COMPANY_NAME;
    }

    public void setCOMPANY_NAME(String value) {
        this.COMPANY_NAME = value;
    }

    public String getDESERVE() {
        return DESERVE;
    }

    public void setDESERVE(String value) {
        this.DESERVE = value;
    }

    public String getITEM_CODE() {
        return ITEM_CODE;
    }

    public void setITEM_CODE(String value) {
        this.ITEM_CODE = value;
    }

    public String getITEM_NAME() {
        return ITEM_NAME;
    }

    public void setITEM_NAME(String value) {
        this.ITEM_NAME = value;
    }

    public String getNEXT_DATE() {
        return NEXT_DATE;
    }

    public void setNEXT_DATE(String value) {
        this.NEXT_DATE = value;
    }

    public int getRECORD_PAGE_NO() {
        return RECORD_PAGE_NO;
    }

    public void setRECORD_PAGE_NO(int value) {
        this.RECORD_PAGE_NO = value;
    }

    public String getREPORT_NAME() {
        return REPORT_NAME;
    }

    public void setREPORT_NAME(String value) {
        this.REPORT_NAME = value;
    }

    public String getSUBSCRIBE_NO() {
        return SUBSCRIBE_NO;
    }

    public void setSUBSCRIBE_NO(String value) {
        this.SUBSCRIBE_NO = value;
    }

    public int getP_LAST_PAGE_NO() {
        return p_LAST_PAGE_NO;
    }

    public void setP_LAST_PAGE_NO(int p_LAST_PAGE_NO) {
        this.p_LAST_PAGE_NO = p_LAST_PAGE_NO;
    }
}
