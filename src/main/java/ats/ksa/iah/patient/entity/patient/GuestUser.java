/*
 * Holds a guest booker's temporary file details, filled in through setters, and turns them into a
 * Patient for screens that expect one. getPatientInstance builds one display name from the four
 * name parts and copies gender and company. The guest becomes a head of family with no relation.
 */
package ats.ksa.iah.patient.entity.patient;

/**
 * A guest who books without an account: the temporary file that the hospital opens for the
 * booking. Settings stores it as JSON.
 */
public class GuestUser {
    private int seqNO;
    private int companyId;
    private int gender;
    private int lang;
    private int tempNo;
    private String firstName;
    private String fatherName;
    private String middleName;
    private String lastName;
    private String identity;
    private String mobileNumber;
    private String dob;
    private String tempCode;

    /**
     * Fields start at 0 and null; getPatientInstance reads eight of them, so those should be set
     * before it is called.
     */
    public GuestUser() {
    }

    public void setSeqNO(int seqNO) {
        this.seqNO = seqNO;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getLang() {
        return lang;
    }

    public void setLang(int lang) {
        this.lang = lang;
    }

    public int getTempNo() {
        return tempNo;
    }

    public void setTempNo(int tempNo) {
        this.tempNo = tempNo;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getFatherName() {
        return fatherName;
    }

    public void setFatherName(String fatherName) {
        this.fatherName = fatherName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setTempCode(String tempCode) {
        this.tempCode = tempCode;
    }

    /**
     * The guest as the patient that a booking summary shows: the temporary number and code stand
     * for the patient's id and file number.
     */
    public Patient getPatientInstance() {
        // Parts are joined with single spaces with no null checks, so an unset part shows as
        // "null", e.g. first "A", father unset, middle "C" and last "D" give "A null C D".
        String name = firstName + " " + fatherName + " " + middleName + " " + lastName;
        // The same text fills both the English and the Arabic name, so getNameByLang gives it in
        // either language.
        Patient patient = new Patient(tempNo, name, name, null, tempCode, gender, true);
        // Company is not a constructor argument of Patient, so it is set afterwards.
        patient.setCompany_id(companyId);
        return patient;
    }
}
