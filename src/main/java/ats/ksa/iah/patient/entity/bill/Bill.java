/*
 * Holds one bill record taken from a JSON response. The constructor reads each field from a
 * JSONObject by its exact key and stores it through the setters. The rest of the class is plain
 * getters and setters. Missing keys do not fail: optInt gives 0, optDouble gives NaN and optString
 * gives an empty string. Because the class is Serializable and no field is transient, Java
 * serialization writes every field.
 */
package ats.ksa.iah.patient.entity.bill;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Money amounts are kept as the doubles read from JSON, and no field is derived from another, so
 * TOTAL, NET, DUE and the others are stored exactly as given.
 */
public class Bill implements Serializable {

    /**
     * Each field name equals the JSON key the constructor reads for it, including the spellings
     * REFUEND and p_LAST_PAGE_NO, so changing a key string there stops that field from being
     * filled.
     */
    private int COMPANY_ID;
    private int ADMISSION_NO;
    private double DEPOSIT;
    private double DISCOUNT;
    private double DUE;
    private double NET;
    private double PAYMENT;
    private int RECORD_PAGE_NO;
    private double REFUEND;
    private int SECTION_NO;
    private int SEQUENCE_NO;
    private double TOTAL;
    private double VAT;
    private int VISIT_ID;
    private int p_LAST_PAGE_NO;

    private String COMPANY_NAME;
    private String COMPANY_CODE;
    private String DOCTOR_NAME;
    private String REPORT_NAME;
    private String REPORT_PARAMETERS;
    private String SECTION_NAME;
    private String VISIT_DATE;

    /**
     * The opt getters return a default instead of throwing, so a response without DISCOUNT still
     * builds a Bill with DISCOUNT equal to NaN. An int key that holds a decimal such as 12.9 is
     * truncated to 12 by optInt.
     */
    public Bill(JSONObject object){
        try{
            setCOMPANY_ID(object.optInt("COMPANY_ID"));
            setADMISSION_NO(object.optInt("ADMISSION_NO"));
            setDEPOSIT(object.optDouble("DEPOSIT"));
            setDISCOUNT(object.optDouble("DISCOUNT"));
            setDUE(object.optDouble("DUE"));
            setNET(object.optDouble("NET"));
            setPAYMENT(object.optDouble("PAYMENT"));
            setRECORD_PAGE_NO(object.optInt("RECORD_PAGE_NO"));
            setREFUEND(object.optDouble("REFUEND"));
            setSECTION_NO(object.optInt("SECTION_NO"));
            setSEQUENCE_NO(object.optInt("SEQUENCE_NO"));
            setTOTAL(object.optDouble("TOTAL"));
            setVAT(object.optDouble("VAT"));
            setVISIT_ID(object.optInt("VISIT_ID"));
            setP_LAST_PAGE_NO(object.optInt("p_LAST_PAGE_NO"));
            // For a non-null object, optString returns an empty string when the key is missing, so
            // these text fields end up empty rather than null.
            setCOMPANY_NAME(object.optString("COMPANY_NAME"));
            setCOMPANY_CODE(object.optString("COMPANY_CODE"));
            setDOCTOR_NAME(object.optString("DOCTOR_NAME"));
            setREPORT_NAME(object.optString("REPORT_NAME"));
            setREPORT_PARAMETERS(object.optString("REPORT_PARAMETERS"));
            setSECTION_NAME(object.optString("SECTION_NAME"));
            setVISIT_DATE(object.optString("VISIT_DATE"));
        }catch (Exception exp){
            Log.e("Bill object parsing", exp.toString());
        }
    }

    public int getCOMPANY_ID() {
        return COMPANY_ID;
    }

    public void setCOMPANY_ID(int COMPANY_ID) {
        this.COMPANY_ID = COMPANY_ID;
    }

    public int getADMISSION_NO() {
        return ADMISSION_NO;
    }

    public void setADMISSION_NO(int ADMISSION_NO) {
        this.ADMISSION_NO = ADMISSION_NO;
    }

    public double getDEPOSIT() {
        return DEPOSIT;
    }

    public void setDEPOSIT(double DEPOSIT) {
        this.DEPOSIT = DEPOSIT;
    }

    public double getDISCOUNT() {
        return DISCOUNT;
    }

    public void setDISCOUNT(double DISCOUNT) {
        this.DISCOUNT = DISCOUNT;
    }

    public double getDUE() {
        return DUE;
    }

    public void setDUE(double DUE) {
        this.DUE = DUE;
    }

    public double getNET() {
        return NET;
    }

    public void setNET(double NET) {
        this.NET = NET;
    }

    public double getPAYMENT() {
        return PAYMENT;
    }

    public void setPAYMENT(double PAYMENT) {
        this.PAYMENT = PAYMENT;
    }

    public int getRECORD_PAGE_NO() {
        return RECORD_PAGE_NO;
    }

    public void setRECORD_PAGE_NO(int RECORD_PAGE_NO) {
        this.RECORD_PAGE_NO = RECORD_PAGE_NO;
    }

    public double getREFUEND() {
        return REFUEND;
    }

    public void setREFUEND(double REFUEND) {
        this.REFUEND = REFUEND;
    }

    public int getSECTION_NO() {
        return SECTION_NO;
    }

    public void setSECTION_NO(int SECTION_NO) {
        this.SECTION_NO = SECTION_NO;
    }

    public int getSEQUENCE_NO() {
        return SEQUENCE_NO;
    }

    public void setSEQUENCE_NO(int SEQUENCE_NO) {
        this.SEQUENCE_NO = SEQUENCE_NO;
    }

    public double getTOTAL() {
        return TOTAL;
    }

    public void setTOTAL(double TOTAL) {
        this.TOTAL = TOTAL;
    }

    public double getVAT() {
        return VAT;
    }

    public void setVAT(double VAT) {
        this.VAT = VAT;
    }

    public int getVISIT_ID() {
        return VISIT_ID;
    }

    public void setVISIT_ID(int VISIT_ID) {
        this.VISIT_ID = VISIT_ID;
    }

    public int getP_LAST_PAGE_NO() {
        return p_LAST_PAGE_NO;
    }

    public void setP_LAST_PAGE_NO(int p_LAST_PAGE_NO) {
        this.p_LAST_PAGE_NO = p_LAST_PAGE_NO;
    }

    public String getCOMPANY_NAME() {
        return COMPANY_NAME;
    }

    public void setCOMPANY_NAME(String COMPANY_NAME) {
        this.COMPANY_NAME = COMPANY_NAME;
    }

    public String getCOMPANY_CODE() {
        return COMPANY_CODE;
    }

    public void setCOMPANY_CODE(String COMPANY_CODE) {
        this.COMPANY_CODE = COMPANY_CODE;
    }

    public String getDOCTOR_NAME() {
        return DOCTOR_NAME;
    }

    public void setDOCTOR_NAME(String DOCTOR_NAME) {
        this.DOCTOR_NAME = DOCTOR_NAME;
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

    public String getVISIT_DATE() {
        return VISIT_DATE;
    }

    public void setVISIT_DATE(String VISIT_DATE) {
        this.VISIT_DATE = VISIT_DATE;
    }
}
