package ats.ksa.iah.patient.entity.lab;

import org.json.JSONObject;

/**
 * One test line of a lab visit, read from JSON with the throwing getters.
 */
public class LabVisitResults {
    private String testName;
    private String unitName;
    private String normalRange;
    private String resultDate;
    private String opdSectionNo;
    private String opdSerialNo;
    private String orderNo;
    private String specimenNo;
    private String status;
    private String result;
    private int isHigh;
    private int isLow;
    private int statusNo;
    private boolean isGroup;

    /**
     * Every key is required. getString throws on a missing key and parseInt throws on non-numeric
     * text, and the catch ends parsing at the first failure. Fields set before it keep their
     * values, and the rest stay null, 0 or false. Example: if isHigh is "abc", testName through
     * result are set, while isHigh, isLow and statusNo are 0 and isGroup is false.
     */
    public LabVisitResults(JSONObject jsonObject) {
        try {

            setTestName(jsonObject.getString("testName"));
            setUnitName(jsonObject.getString("unitName"));
            setNormalRange(jsonObject.getString("normalRange"));
            setResultDate(jsonObject.getString("resultDate"));
            setOpdSectionNo(jsonObject.getString("opdSectionNo"));
            setOpdSerialNo(jsonObject.getString("opdSerialNo"));
            setOrderNo(jsonObject.getString("orderNo"));
            setSpecimenNo(jsonObject.getString("specimenNo"));
            setStatus(jsonObject.getString("status"));
            setResult(jsonObject.getString("result"));
            // These three values are read as strings and then parsed, so " 1" with a space or
            // "1.0" throws.
            setIsHigh(Integer.parseInt(jsonObject.getString("isHigh")));
            setIsLow(Integer.parseInt(jsonObject.getString("isLow")));
            setStatusNo(Integer.parseInt(jsonObject.getString("statusNo")));
            // Only the exact string "0" means not a group. "1", "" and "false" all give true.
            setGroup(!jsonObject.getString("isGroup").equals("0"));


        } catch (Exception ex) {

        }
    }

    public String getTestName() {
        return testName;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getNormalRange() {
        return normalRange;
    }

    public void setNormalRange(String normalRange) {
        this.normalRange = normalRange;
    }

    public String getResultDate() {
        return resultDate;
    }

    public void setResultDate(String resultDate) {
        this.resultDate = resultDate;
    }

    public String getOpdSectionNo() {
        return opdSectionNo;
    }

    public void setOpdSectionNo(String opdSectionNo) {
        this.opdSectionNo = opdSectionNo;
    }

    public String getOpdSerialNo() {
        return opdSerialNo;
    }

    public void setOpdSerialNo(String opdSerialNo) {
        this.opdSerialNo = opdSerialNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getSpecimenNo() {
        return specimenNo;
    }

    public void setSpecimenNo(String specimenNo) {
        this.specimenNo = specimenNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getIsHigh() {
        return isHigh;
    }

    public void setIsHigh(int isHigh) {
        this.isHigh = isHigh;
    }

    public int getIsLow() {
        return isLow;
    }

    public void setIsLow(int isLow) {
        this.isLow = isLow;
    }

    public int getStatusNo() {
        return statusNo;
    }

    public void setStatusNo(int statusNo) {
        this.statusNo = statusNo;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }
}
