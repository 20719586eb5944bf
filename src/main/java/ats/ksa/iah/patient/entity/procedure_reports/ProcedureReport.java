/*
 * Holds one procedure report entry read from a JSON object: codes, names, numbers, paging values
 * and two dates. The constructor sends every key through its setter with opt lookups, so missing
 * ints become 0 and missing strings become "". The setters for ACTION_DATE_G and END_DATE_G reduce
 * their value to a dd-MM-yyyy date or "". PROCEDURE_NO is kept as a string, while ITEM_NO and
 * ORDER_NO are ints.
 */
package ats.ksa.iah.patient.entity.procedure_reports;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

public class ProcedureReport {

    /**
     * After its setter runs, this holds either a dd-MM-yyyy date or "", as does END_DATE_G.
     */
    private String ACTION_DATE_G;
    private String COMPANY_CODE;
    private int COMPANY_ID;
    private String COMPANY_NAME;
    private String END_DATE_G;
    private String ITEM_CODE;
    private String ITEM_NAME;
    private int ITEM_NO;
    private String PROCEDURE_NO;
    private int ORDER_NO;
    private int RECORD_PAGE_NO;
    private String SECTION_NAME;
    private String STAFF_NAME;
    private int p_LAST_PAGE_NO;

    /**
     * The setters never throw for bad values, so this catch matters only when jsonObject is null.
     * The first optString call then fails, and every field stays null or 0.
     */
    public ProcedureReport(JSONObject jsonObject) {
        try {
            setACTION_DATE_G(jsonObject.optString("ACTION_DATE_G"));
            setCOMPANY_CODE(jsonObject.optString("COMPANY_CODE"));
            setCOMPANY_NAME(jsonObject.optString("COMPANY_NAME"));
            setEND_DATE_G(jsonObject.optString("END_DATE_G"));
            setITEM_CODE(jsonObject.optString("ITEM_CODE"));
            setITEM_NAME(jsonObject.optString("ITEM_NAME"));
            setPROCEDURE_NO(jsonObject.optString("PROCEDURE_NO"));
            setSECTION_NAME(jsonObject.optString("SECTION_NAME"));
            setSTAFF_NAME(jsonObject.optString("STAFF_NAME"));
            setCOMPANY_ID(jsonObject.optInt("COMPANY_ID"));
            setITEM_NO(jsonObject.optInt("ITEM_NO"));
            setORDER_NO(jsonObject.optInt("ORDER_NO"));
            setRECORD_PAGE_NO(jsonObject.optInt("RECORD_PAGE_NO"));
            setP_LAST_PAGE_NO(jsonObject.optInt("p_LAST_PAGE_NO"));
        } catch (Exception e) {
        }
    }

    public String getSECTION_NAME() {
        return SECTION_NAME;
    }

    public void setSECTION_NAME(String value) {
        this.SECTION_NAME = value;
    }

    public String getSTAFF_NAME() {
        return STAFF_NAME;
    }

    public void setSTAFF_NAME(String value) {
        this.STAFF_NAME = value;
    }

    public String getACTION_DATE_G() {
        return ACTION_DATE_G;
    }

    /**
     * Splits on the first space to drop any time part, parses the rest as day-month-year and
     * formats it with the same pattern. For example, "05-03-2021 08:30:00" is stored as
     * "05-03-2021". Lenient parsing turns "5-3-2021" into "05-03-2021" and rolls "31-02-2021" over
     * to "03-03-2021".
     */
    public void setACTION_DATE_G(String ACTION_DATE_G) {
        try {
            SimpleDateFormat small_format = new SimpleDateFormat("dd-MM-yyyy");

            SimpleDateFormat big_format = new SimpleDateFormat("dd-MM-yyyy");


            this.ACTION_DATE_G = small_format.format(big_format.parse(ACTION_DATE_G.split(" ")[0]));

        } catch (Exception e) {
            // Null input, "" from a missing key, or text that does not begin with a day-month-year
            // date all end here. So a caller sees "" and never null after the constructor runs.
            this.ACTION_DATE_G = "";
        }
    }

    public String getCOMPANY_CODE() {
        return COMPANY_CODE;
    }

    public void setCOMPANY_CODE(String value) {
        this.COMPANY_CODE = value;
    }

    public String getCOMPANY_NAME() {
        return COMPANY_NAME;
    }

    public void setCOMPANY_NAME(String value) {
        this.COMPANY_NAME = value;
    }

    public String getEND_DATE_G() {
        return END_DATE_G;
    }

    /**
     * Uses the same date-only normalization as setACTION_DATE_G. A value with no space, such as
     * "05-03-2021", passes through split unchanged and is stored unchanged.
     */
    public void setEND_DATE_G(String END_DATE_G) {
        try {
            SimpleDateFormat small_format = new SimpleDateFormat("dd-MM-yyyy");

            SimpleDateFormat big_format = new SimpleDateFormat("dd-MM-yyyy");


            this.END_DATE_G = small_format.format(big_format.parse(END_DATE_G.split(" ")[0]));

        } catch (Exception e) {
            // A missing, null or unparseable end date is stored as "", so callers can test for ""
            // rather than null.
            this.END_DATE_G = "";
        }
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

    public String getPROCEDURE_NO() {
        return PROCEDURE_NO;
    }

    public void setPROCEDURE_NO(String value) {
        this.PROCEDURE_NO = value;
    }

    public int getCOMPANY_ID() {
        return COMPANY_ID;
    }

    public void setCOMPANY_ID(int value) {
        this.COMPANY_ID = value;
    }

    public int getITEM_NO() {
        return ITEM_NO;
    }

    public void setITEM_NO(int value) {
        this.ITEM_NO = value;
    }

    public int getORDER_NO() {
        return ORDER_NO;
    }

    public void setORDER_NO(int value) {
        this.ORDER_NO = value;
    }

    public int getRECORD_PAGE_NO() {
        return RECORD_PAGE_NO;
    }

    public void setRECORD_PAGE_NO(int value) {
        this.RECORD_PAGE_NO = value;
    }

    public int getP_LAST_PAGE_NO() {
        return p_LAST_PAGE_NO;
    }

    public void setP_LAST_PAGE_NO(int p_LAST_PAGE_NO) {
        this.p_LAST_PAGE_NO = p_LAST_PAGE_NO;
    }
}
