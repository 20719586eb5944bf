package ats.ksa.iah.patient.entity.lab.lab;

import org.json.JSONObject;

/**
 * One test line of a lab visit, read from JSON with the opt getters.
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
     * Each key is read on its own with the opt getters, so a missing key or a flag that is not a
     * number leaves only that field at "", 0 or false. Example: if statusNo is "x", statusNo is 0
     * and every other field is still set.
     */
    public LabVisitResults(JSONObject jsonObject) {
        try {

            setTestName(jsonObject.optString("testName"));
            setUnitName(jsonObject.optString("unitName"));
            setNormalRange(jsonObject.optString("normalRange"));
            setResultDate(jsonObject.optString("resultDate"));
            setOpdSectionNo(jsonObject.optString("opdSectionNo"));
            setOpdSerialNo(jsonObject.optString("opdSerialNo"));
            setOrderNo(jsonObject.optString("orderNo"));
            setSpecimenNo(jsonObject.optString("specimenNo"));
            setStatus(jsonObject.optString("status"));
            setResult(jsonObject.optString("result"));
            // optInt also reads these values when they arrive as strings, such as "1".
            setIsHigh(jsonObject.optInt("isHigh"));
            setIsLow(jsonObject.optInt("isLow"));
            setStatusNo(jsonObject.optInt("statusNo"));
            // Only the exact string "0", or no key, gives false. "1", "" and "false" all mark the
            // row as a group.
            setGroup(!jsonObject.optString("isGroup", "0").equals("0"));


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
