/*
 * Holds the result of a patient signup read from a JSON object and passes it between Android
 * components as a Parcelable. The JSON constructor fills three int fields and five string fields
 * through their setters. The Parcel constructor and writeToParcel must read and write those same
 * eight values in the same order, and CREATOR is the entry point Android uses to rebuild an
 * instance from a Parcel.
 */
package ats.ksa.iah.patient.entity.patient;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class SignupProfile implements Parcelable {
    /**
     * Android calls createFromParcel to rebuild an instance through the protected Parcel
     * constructor, and newArray to allocate a typed array whose elements all start as null.
     */
    public static final Creator<SignupProfile> CREATOR = new Creator<SignupProfile>() {
        @Override
        public SignupProfile createFromParcel(Parcel in) {
            return new SignupProfile(in);
        }

        @Override
        public SignupProfile[] newArray(int size) {
            return new SignupProfile[size];
        }
    };
    private int COMPANY_ID;
    private int PATIENT_ID;
    private int p_RESULT;
    private String NATIONAL_ID;
    private String PATIENT_CODE;
    private String PATIENT_NAME;
    private String COMPANY_NAME;
    private String p_ERROR_MSGS;

    /**
     * Every key uses an opt lookup, so a missing or non-numeric int becomes 0 and a missing string
     * becomes "" instead of throwing. The catch is reached only when jsonObject is null, and then
     * every field keeps its default of 0 or null.
     */
    public SignupProfile(JSONObject jsonObject) {
        try {
            setCOMPANY_ID(jsonObject.optInt("COMPANY_ID"));
            setPATIENT_ID(jsonObject.optInt("PATIENT_ID"));
            setP_RESULT(jsonObject.optInt("p_RESULT"));
            setNATIONAL_ID(jsonObject.optString("NATIONAL_ID"));
            setPATIENT_CODE(jsonObject.optString("PATIENT_CODE"));
            setPATIENT_NAME(jsonObject.optString("PATIENT_NAME"));
            setCOMPANY_NAME(jsonObject.optString("COMPANY_NAME"));
            setP_ERROR_MSGS(jsonObject.optString("p_ERROR_MSGS"));
        } catch (Exception e) {
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes: COMPANY_ID, PATIENT_ID, p_RESULT, then the
     * five strings. Adding, removing or reordering a field on one side only shifts every later
     * value into the wrong field.
     */
    protected SignupProfile(Parcel in) {
        COMPANY_ID = in.readInt();
        PATIENT_ID = in.readInt();
        p_RESULT = in.readInt();
        NATIONAL_ID = in.readString();
        PATIENT_CODE = in.readString();
        PATIENT_NAME = in.readString();
        COMPANY_NAME = in.readString();
        p_ERROR_MSGS = in.readString();
    }

    public int getCOMPANY_ID() {
        return COMPANY_ID;
    }

    public void setCOMPANY_ID(int value) {
        this.COMPANY_ID = value;
    }

    public int getPATIENT_ID() {
        return PATIENT_ID;
    }

    public void setPATIENT_ID(int value) {
        this.PATIENT_ID = value;
    }

    public int getP_RESULT() {
        return p_RESULT;
    }

    public void setP_RESULT(int p_RESULT) {
        this.p_RESULT = p_RESULT;
    }

    public String getNATIONAL_ID() {
        return NATIONAL_ID;
    }

    public void setNATIONAL_ID(String value) {
        this.NATIONAL_ID = value;
    }

    public String getPATIENT_CODE() {
        return PATIENT_CODE;
    }

    public void setPATIENT_CODE(String value) {
        this.PATIENT_CODE = value;
    }

    public String getPATIENT_NAME() {
        return PATIENT_NAME;
    }

    public void setPATIENT_NAME(String value) {
        this.PATIENT_NAME = value;
    }

    public String getCOMPANY_NAME() {
        return COMPANY_NAME;
    }

    public void setCOMPANY_NAME(String value) {
        this.COMPANY_NAME = value;
    }

    public String getP_ERROR_MSGS() {
        return p_ERROR_MSGS;
    }

    public void setP_ERROR_MSGS(String p_ERROR_MSGS) {
        this.p_ERROR_MSGS = p_ERROR_MSGS;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any change here must be mirrored in the Parcel constructor. A null string field is written
     * as null and comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(COMPANY_ID);
        dest.writeInt(PATIENT_ID);
        dest.writeInt(p_RESULT);
        dest.writeString(NATIONAL_ID);
        dest.writeString(PATIENT_CODE);
        dest.writeString(PATIENT_NAME);
        dest.writeString(COMPANY_NAME);
        dest.writeString(p_ERROR_MSGS);
    }
}
