/*
 * Holds one report name, its parameters, a company id and a result string, read from a JSON object
 * with opt lookups.
 */
package ats.ksa.iah.patient.entity.procedure_reports;

import org.json.JSONObject;

public class ProcedureReportDetails {
    private String REPORT_NAME;
    private String REPORT_PARAMETERS;
    private int COMPANY_ID;
    private String RESULT;

    /**
     * There is no catch here, unlike the other entity constructors in this package, so a null
     * jsonObject throws NullPointerException to the caller. Missing keys give "" for the three
     * strings and 0 for COMPANY_ID.
     */
    public ProcedureReportDetails(JSONObject jsonObject) {

        setREPORT_NAME(jsonObject.optString("REPORT_NAME"));
        setREPORT_PARAMETERS(jsonObject.optString("REPORT_PARAMETERS"));
        setCOMPANY_ID(jsonObject.optInt("COMPANY_ID"));
        setRESULT(jsonObject.optString("RESULT"));
    }

    public String getREPORT_NAME() {
        return REPORT_NAME;
    }

    public void setREPORT_NAME(String value) {
        this.REPORT_NAME = value;
    }

    public String getREPORT_PARAMETERS() {
        return REPORT_PARAMETERS;
    }

    public void setREPORT_PARAMETERS(String value) {
        this.REPORT_PARAMETERS = value;
    }

    public int getCOMPANY_ID() {
        return COMPANY_ID;
    }

    public void setCOMPANY_ID(int value) {
        this.COMPANY_ID = value;
    }

    public String getRESULT() {
        return RESULT;
    }

    public void setRESULT(String value) {
        this.RESULT = value;
    }
}
