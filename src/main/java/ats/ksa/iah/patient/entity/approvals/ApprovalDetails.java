/*
 * Maps one approval detail line from JSON, holding service, company, status and money fields, with
 * AMOUNT and PRICE as doubles and QTY as an int. Every read uses an opt method with a fallback, so
 * a partial record still builds, and its gaps show up as 0 or an empty string.
 */
package ats.ksa.iah.patient.entity.approvals;

import org.json.JSONObject;

public class ApprovalDetails {
    /**
     * The remaining fields are declared after the accessors, near the end of the class. All fields
     * start at Java defaults until the constructor runs.
     */
    private double AMOUNT;
    private int APPROVAL_NO;
    private String APP_APPROVAL_NO;

    public ApprovalDetails(JSONObject json) {
        // opt reads never throw here, so unlike the getString-based entities, one missing key does
        // not stop the keys after it. The catch only matters for a null json.
        try {
            // Money values keep their fraction: an AMOUNT of 12.75 stays 12.75, as does PRICE.
            setAMOUNT(json.optDouble("AMOUNT", 0));
            setAPPROVAL_NO(json.optInt("APPROVAL_NO"));
            // A PRICE that is absent or not a number, such as "n/a", becomes 0.0 through the
            // explicit default, so a zero price can also mean the value was missing.
            setPRICE(json.optDouble("PRICE", 0));
            // optInt truncates a numeric value, so a QTY of 2.9 reads as 2, and a missing QTY
            // reads as 0.
            setQTY(json.optInt("QTY"));
            setRECORD_PAGE_NO(json.optInt("RECORD_PAGE_NO"));
            setP_LAST_PAGE_NO(json.optInt("p_LAST_PAGE_NO"));
            setCOMPANY_ID(json.optInt("COMPANY_ID"));
            setAPP_APPROVAL_NO(json.optString("APP_APPROVAL_NO"));
            setCOMPANY_CODE(json.optString("COMPANY_CODE"));
            setCOMPANY_NAME(json.optString("COMPANY_NAME"));
            setREPORT_NAME(json.optString("REPORT_NAME"));
            setSERVICE_CODE(json.optString("SERVICE_CODE"));
            setSERVICE_NAME(json.optString("SERVICE_NAME"));
            setSTATUS_NAME(json.optString("STATUS_NAME"));
        }catch (Exception e){

        }
    }

    public double getAMOUNT() {
        return AMOUNT;
    }

    public void setAMOUNT(double AMOUNT) {
        this.AMOUNT = AMOUNT;
    }

    public int getAPPROVAL_NO() {
        return APPROVAL_NO;
    }

    public void setAPPROVAL_NO(int APPROVAL_NO) {
        this.APPROVAL_NO = APPROVAL_NO;
    }

    public String getAPP_APPROVAL_NO() {
        return APP_APPROVAL_NO;
    }

    public void setAPP_APPROVAL_NO(String APP_APPROVAL_NO) {
        this.APP_APPROVAL_NO = APP_APPROVAL_NO;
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

    public double getPRICE() {
        return PRICE;
    }

    public void setPRICE(double PRICE) {
        this.PRICE = PRICE;
    }

    public int getQTY() {
        return QTY;
    }

    public void setQTY(int QTY) {
        this.QTY = QTY;
    }

    public int getRECORD_PAGE_NO() {
        return RECORD_PAGE_NO;
    }

    public void setRECORD_PAGE_NO(int RECORD_PAGE_NO) {
        this.RECORD_PAGE_NO = RECORD_PAGE_NO;
    }

    public String getREPORT_NAME() {
        return REPORT_NAME;
    }

    public void setREPORT_NAME(String REPORT_NAME) {
        this.REPORT_NAME = REPORT_NAME;
    }

    public String getSERVICE_CODE() {
        return SERVICE_CODE;
    }

    public void setSERVICE_CODE(String SERVICE_CODE) {
        this.SERVICE_CODE = SERVICE_CODE;
    }

    public String getSERVICE_NAME() {
        return SERVICE_NAME;
    }

    public void setSERVICE_NAME(String SERVICE_NAME) {
        this.SERVICE_NAME = SERVICE_NAME;
    }

    public String getSTATUS_NAME() {
        return STATUS_NAME;
    }

    public void setSTATUS_NAME(String STATUS_NAME) {
        this.STATUS_NAME = STATUS_NAME;
    }

    public int getP_LAST_PAGE_NO() {
        return p_LAST_PAGE_NO;
    }

    public void setP_LAST_PAGE_NO(int p_LAST_PAGE_NO) {
        this.p_LAST_PAGE_NO = p_LAST_PAGE_NO;
    }

    /**
     * These fields back the getters and setters above, and each one is filled only through the
     * constructor or those setters.
     */
    private String COMPANY_CODE;
    private int COMPANY_ID;
    private String COMPANY_NAME;
    private double PRICE;
    private int QTY;
    private int RECORD_PAGE_NO;
    private String REPORT_NAME;
    private String SERVICE_CODE;
    private String SERVICE_NAME;
    private String STATUS_NAME;
    private int p_LAST_PAGE_NO;

}
