/*
 * Maps one approval record from a JSON object into fields, using opt reads so that missing keys
 * become 0 or empty strings instead of errors. The start and end dates are not stored as received:
 * their setters cut off any time part and rewrite the day in dd-MM-yyyy form. RECORD_PAGE_NO and
 * p_LAST_PAGE_NO are read the same way as the other ints.
 */
package ats.ksa.iah.patient.entity.approvals;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class Approval {
    public Approval(JSONObject json) {
        // None of the opt calls throw, whether a key is present or absent, so the catch only comes
        // into play when json is null. In that case every field keeps its Java default.
        try {
            setAPPROVAL_NO(json.optInt("APPROVAL_NO"));
            setAPP_APPROVAL_NO(json.optString("APP_APPROVAL_NO"));
            setCLASS_NAME(json.optString("CLASS_NAME"));
            setCOMPANY_CODE(json.optString("COMPANY_CODE"));
            setCOMPANY_ID(json.optInt("COMPANY_ID"));
            setCOMPANY_NAME(json.optString("COMPANY_NAME"));
            // optString yields an empty string when END_DATE is missing, and setEND_DATE then
            // fails to parse it, so the field stays null rather than empty.
            setEND_DATE(json.optString("END_DATE"));
            setGUARANTOR_NAME(json.optString("GUARANTOR_NAME"));
            setPATIENT_TYPE_NAME(json.optString("PATIENT_TYPE_NAME"));
            setRECORD_PAGE_NO(json.optInt("RECORD_PAGE_NO"));
            setSECTION_NAME(json.optString("SECTION_NAME"));
            setSTAFF_NAME(json.optString("STAFF_NAME"));
            setSTART_DATE(json.optString("START_DATE"));
            setSTATUS_NAME(json.optString("STATUS_NAME"));
            // This key starts with a lower-case p, unlike the other keys. JSON key lookup is
            // case-sensitive, so a payload sending P_LAST_PAGE_NO leaves this field at 0.
            setP_LAST_PAGE_NO(json.optInt("p_LAST_PAGE_NO"));
        }catch (Exception e){

        }
    }

    private int APPROVAL_NO;
    private String APP_APPROVAL_NO;
    private String CLASS_NAME;
    private String COMPANY_CODE;
    private int COMPANY_ID;
    private String COMPANY_NAME;
    private String END_DATE;
    private String GUARANTOR_NAME;
    private String PATIENT_TYPE_NAME;
    private int RECORD_PAGE_NO;
    private String SECTION_NAME;
    private String STAFF_NAME;
    private String START_DATE;
    private String STATUS_NAME;
    private int p_LAST_PAGE_NO;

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

    public String getCLASS_NAME() {
        return CLASS_NAME;
    }

    public void setCLASS_NAME(String CLASS_NAME) {
        this.CLASS_NAME = CLASS_NAME;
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

    public String getEND_DATE() {
        return END_DATE;
    }

    public void setEND_DATE(String END_DATE) {
        // On a null argument, or on text that does not parse, the exception is swallowed and
        // END_DATE keeps its previous value, which is null for a fresh object.
        try {
            // A new SimpleDateFormat is made on each call because instances are not thread-safe.
            // The same pattern is used for output, so the input and the stored text share one
            // layout.
            SimpleDateFormat sf = new SimpleDateFormat("dd-MM-yyyy");
            // Only the text before the first space is parsed, so a value with a trailing time
            // keeps just its date part. Parsing is lenient by default, so a one-digit day such as
            // 5 is accepted and written back as 05.
            Date d = sf.parse(END_DATE.split(" ")[0]);
            this.END_DATE = sf.format(d);
        }catch (Exception e){

        }
    }

    public String getGUARANTOR_NAME() {
        return GUARANTOR_NAME;
    }

    public void setGUARANTOR_NAME(String GUARANTOR_NAME) {
        this.GUARANTOR_NAME = GUARANTOR_NAME;
    }

    public String getPATIENT_TYPE_NAME() {
        return PATIENT_TYPE_NAME;
    }

    public void setPATIENT_TYPE_NAME(String PATIENT_TYPE_NAME) {
        this.PATIENT_TYPE_NAME = PATIENT_TYPE_NAME;
    }

    public int getRECORD_PAGE_NO() {
        return RECORD_PAGE_NO;
    }

    public void setRECORD_PAGE_NO(int RECORD_PAGE_NO) {
        this.RECORD_PAGE_NO = RECORD_PAGE_NO;
    }

    public String getSECTION_NAME() {
        return SECTION_NAME;
    }

    public void setSECTION_NAME(String SECTION_NAME) {
        this.SECTION_NAME = SECTION_NAME;
    }

    public String getSTAFF_NAME() {
        return STAFF_NAME;
    }

    public void setSTAFF_NAME(String STAFF_NAME) {
        this.STAFF_NAME = STAFF_NAME;
    }

    public String getSTART_DATE() {
        return START_DATE;
    }

    public void setSTART_DATE(String START_DATE) {
        // Follows the same steps as setEND_DATE: the time part is dropped, the date is reformatted
        // to dd-MM-yyyy, and any failure leaves START_DATE unchanged.
        try {
            SimpleDateFormat sf = new SimpleDateFormat("dd-MM-yyyy");
            Date d = sf.parse(START_DATE.split(" ")[0]);
            this.START_DATE = sf.format(d);
        }catch (Exception e){

        }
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
}
