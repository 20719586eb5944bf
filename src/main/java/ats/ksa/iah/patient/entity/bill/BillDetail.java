/*
 * Holds one line item of a bill, filled from a JSONObject whose keys match the field names,
 * including SERVICE_NMAE as spelled. Like Bill, it reads every value with the opt getters, so a
 * missing key gives 0, NaN or an empty string instead of an error. It exposes plain getters and
 * setters.
 */
package ats.ksa.iah.patient.entity.bill;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * GROSS, DISC, VAT and NET are stored separately as parsed; nothing here checks that they agree or
 * computes one from the others.
 */
public class BillDetail implements Serializable {

    private String COMPANY_CODE ;
    private String SERVICE_NMAE;
    private String COMPANY_NAME ;
    private int COMPANY_ID;
    private double DISC ;
    private double GROSS ;
    private double NET ;
    private int QTY ;
    private int RECORD_PAGE_NO ;
    private double VAT ;
    private int p_LAST_PAGE_NO;
    private String REPORT_NAME;
    private String REPORT_PARAMETERS;

    /**
     * QTY is read with optInt, so a fractional quantity such as 1.5 becomes 1 and a missing one
     * becomes 0.
     */
    public BillDetail(JSONObject object){
        try {
            setCOMPANY_CODE(object.optString("COMPANY_CODE"));
            setSERVICE_NMAE(object.optString("SERVICE_NMAE"));
            setCOMPANY_NAME(object.optString("COMPANY_NAME"));
            setCOMPANY_ID(object.optInt("COMPANY_ID"));
            // optDouble yields NaN for a missing key, and any sum that includes NaN is also NaN.
            setDISC(object.optDouble("DISC"));
            setGROSS(object.optDouble("GROSS"));
            setNET(object.optDouble("NET"));
            setQTY(object.optInt("QTY"));
            setRECORD_PAGE_NO(object.optInt("RECORD_PAGE_NO"));
            setVAT(object.optDouble("VAT"));
            setP_LAST_PAGE_NO(object.optInt("p_LAST_PAGE_NO"));
            setREPORT_NAME(object.optString("REPORT_NAME"));
            setREPORT_PARAMETERS(object.optString("REPORT_PARAMETERS"));
        }catch (Exception exp){
            Log.e("Bill object parsing", exp.toString());
        }
    }

    public String getCOMPANY_CODE() {
        return COMPANY_CODE;
    }

    public void setCOMPANY_CODE(String COMPANY_CODE) {
        this.COMPANY_CODE = COMPANY_CODE;
    }

    public String getSERVICE_NMAE() {
        return SERVICE_NMAE;
    }

    public void setSERVICE_NMAE(String SERVICE_NMAE) {
        this.SERVICE_NMAE = SERVICE_NMAE;
    }

    public String getCOMPANY_NAME() {
        return COMPANY_NAME;
    }

    public void setCOMPANY_NAME(String COMPANY_NAME) {
        this.COMPANY_NAME = COMPANY_NAME;
    }

    public int getCOMPANY_ID() {
        return COMPANY_ID;
    }

    public void setCOMPANY_ID(int COMPANY_ID) {
        this.COMPANY_ID = COMPANY_ID;
    }

    public double getDISC() {
        return DISC;
    }

    public void setDISC(double DISC) {
        this.DISC = DISC;
    }

    public double getGROSS() {
        return GROSS;
    }

    public void setGROSS(double GROSS) {
        this.GROSS = GROSS;
    }

    public double getNET() {
        return NET;
    }

    public void setNET(double NET) {
        this.NET = NET;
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

    public double getVAT() {
        return VAT;
    }

    public void setVAT(double VAT) {
        this.VAT = VAT;
    }

    public int getP_LAST_PAGE_NO() {
        return p_LAST_PAGE_NO;
    }

    public void setP_LAST_PAGE_NO(int p_LAST_PAGE_NO) {
        this.p_LAST_PAGE_NO = p_LAST_PAGE_NO;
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
}
