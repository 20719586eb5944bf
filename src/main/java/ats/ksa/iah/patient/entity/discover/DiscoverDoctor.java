/*
 * Describes one doctor record, built from a JSONObject by reading each key into the matching
 * field, and passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor move the same fields in the same order, with hasSlotsTime as a single byte. CREATOR
 * calls that constructor to rebuild instances. hasSlotsTime is not read from JSON; setSLOT_DATE
 * sets it when the slot date is non-empty.
 */
package ats.ksa.iah.patient.entity.discover;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONObject;

public class DiscoverDoctor implements Parcelable {

    private int CLINIC_ID;
    private String CLINIC_NAME;
    private int COMPANY_ID ;
    private String COMPANY_NAME ;
    private String DOCTOR_GENDER ;
    private int DOCTOR_ID ;
    private String DOCTOR_NAME ;
    private int EXPERIENCE ;
    private String JOB_NAME ;
    private String DOCTOR_NATIONALITY;
    private int RESOURCE_ID ;
    private String SCHEDULE_TIMES ;
    private String SLOT_DATE ;
    private int STATUS ;
    private String IMAGE_PATH ;
    private String CERTIFICATENAME ;
    /**
     * Defaults to false and becomes true once a non-empty SLOT_DATE is set. It travels through the
     * parcel as stored rather than being recomputed.
     */
    private boolean hasSlotsTime;

    private String DOCTOR_CODE;
    private String DOCTOR_PROFILE;


    /**
     * optString returns an empty string for a missing key, so SLOT_DATE is never null here and
     * setSLOT_DATE cannot fail on it. A response without SLOT_DATE leaves hasSlotsTime false.
     */
    public DiscoverDoctor(JSONObject object){
        try {
            setCLINIC_ID(object.optInt("CLINIC_ID"));
            setCLINIC_NAME(object.optString("CLINIC_NAME"));
            setCOMPANY_ID(object.optInt("COMPANY_ID"));
            setCOMPANY_NAME(object.optString("COMPANY_NAME"));
            setDOCTOR_GENDER(object.optString("DOCTOR_GENDER"));
            setDOCTOR_ID(object.optInt("DOCTOR_ID"));
            setDOCTOR_NAME(object.optString("DOCTOR_NAME"));
            setEXPERIENCE(object.optInt("EXPERIENCE"));
            setJOB_NAME(object.optString("JOB_NAME"));
            setDOCTOR_NATIONALITY(object.optString("DOCTOR_NATIONALITY"));
            setRESOURCE_ID(object.optInt("RESOURCE_ID"));
            setSCHEDULE_TIMES(object.optString("SCHEDULE_TIMES"));
            setSLOT_DATE(object.optString("SLOT_DATE"));
            setSTATUS(object.optInt("STATUS"));
            setIMAGE_PATH(object.optString("IMAGE_PATH"));
            setCERTIFICATENAME(object.optString("CERTIFICATENAME"));

            setDOCTOR_CODE(object.optString("DOCTOR_CODE"));
            setDOCTOR_PROFILE(object.optString("DOCTOR_PROFILE"));

        }catch (Exception exp){
            Log.e("DiscoverDoctor - Entity", exp.toString());
        }
    }

    public boolean isHasSlotsTime() {
        return hasSlotsTime;
    }

    /**
     * Sets the flag directly in either direction, independent of the current SLOT_DATE.
     */
    public void setHasSlotsTime(boolean hasSlotsTime) {
        this.hasSlotsTime = hasSlotsTime;
    }

    public int getCLINIC_ID() {
        return CLINIC_ID;
    }

    public void setCLINIC_ID(int CLINIC_ID) {
        this.CLINIC_ID = CLINIC_ID;
    }

    public String getCLINIC_NAME() {
        return CLINIC_NAME;
    }

    public void setCLINIC_NAME(String CLINIC_NAME) {
        this.CLINIC_NAME = CLINIC_NAME;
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

    public String getDOCTOR_GENDER() {
        return DOCTOR_GENDER;
    }

    public void setDOCTOR_GENDER(String DOCTOR_GENDER) {
        this.DOCTOR_GENDER = DOCTOR_GENDER;
    }

    public int getDOCTOR_ID() {
        return DOCTOR_ID;
    }

    public void setDOCTOR_ID(int DOCTOR_ID) {
        this.DOCTOR_ID = DOCTOR_ID;
    }

    public String getDOCTOR_NAME() {
        return DOCTOR_NAME;
    }

    public void setDOCTOR_NAME(String DOCTOR_NAME) {
        this.DOCTOR_NAME = DOCTOR_NAME;
    }

    public int getEXPERIENCE() {
        return EXPERIENCE;
    }

    public void setEXPERIENCE(int EXPERIENCE) {
        this.EXPERIENCE = EXPERIENCE;
    }

    public String getJOB_NAME() {
        return JOB_NAME;
    }

    public void setJOB_NAME(String JOB_NAME) {
        this.JOB_NAME = JOB_NAME;
    }

    public String getDOCTOR_NATIONALITY() {
        return DOCTOR_NATIONALITY;
    }

    public void setDOCTOR_NATIONALITY(String DOCTOR_NATIONALITY) {
        this.DOCTOR_NATIONALITY = DOCTOR_NATIONALITY;
    }

    public int getRESOURCE_ID() {
        return RESOURCE_ID;
    }

    public void setRESOURCE_ID(int RESOURCE_ID) {
        this.RESOURCE_ID = RESOURCE_ID;
    }

    public String getSCHEDULE_TIMES() {
        return SCHEDULE_TIMES;
    }

    public void setSCHEDULE_TIMES(String SCHEDULE_TIMES) {
        this.SCHEDULE_TIMES = SCHEDULE_TIMES;
    }

    public String getSLOT_DATE() {
        return SLOT_DATE;
    }

    /**
     * The flag is only ever switched on here. Setting a non-empty date makes it true, but setting
     * an empty string afterwards leaves it true. A null argument is stored first and then throws
     * NullPointerException from length().
     */
    public void setSLOT_DATE(String SLOT_DATE) {
        this.SLOT_DATE = SLOT_DATE;
        if(this.SLOT_DATE.length() > 0)
            setHasSlotsTime(true);
    }

    public int getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(int STATUS) {
        this.STATUS = STATUS;
    }

    public String getIMAGE_PATH() {
        return IMAGE_PATH;
    }

    public void setIMAGE_PATH(String IMAGE_PATH) {
        this.IMAGE_PATH = IMAGE_PATH;
    }

    public String getCERTIFICATENAME() {
        return CERTIFICATENAME;
    }

    public void setCERTIFICATENAME(String CERTIFICATENAME) {
        this.CERTIFICATENAME = CERTIFICATENAME;
    }

    public String getDOCTOR_CODE() {
        return DOCTOR_CODE;
    }

    public void setDOCTOR_CODE(String DOCTOR_CODE) {
        this.DOCTOR_CODE = DOCTOR_CODE;
    }

    public String getDOCTOR_PROFILE() {
        return DOCTOR_PROFILE;
    }

    public void setDOCTOR_PROFILE(String DOCTOR_PROFILE) {
        this.DOCTOR_PROFILE = DOCTOR_PROFILE;
    }


    /**
     * The write order is a contract with the Parcel constructor. Each writeInt, writeString and
     * writeByte must be matched by the same kind of read at the same position, or every later
     * field reads the wrong data. A new field has to be added to both methods at the same place.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.CLINIC_ID);
        dest.writeString(this.CLINIC_NAME);
        dest.writeInt(this.COMPANY_ID);
        dest.writeString(this.COMPANY_NAME);
        dest.writeString(this.DOCTOR_GENDER);
        dest.writeInt(this.DOCTOR_ID);
        dest.writeString(this.DOCTOR_NAME);
        dest.writeInt(this.EXPERIENCE);
        dest.writeString(this.JOB_NAME);
        dest.writeString(this.DOCTOR_NATIONALITY);
        dest.writeInt(this.RESOURCE_ID);
        dest.writeString(this.SCHEDULE_TIMES);
        dest.writeString(this.SLOT_DATE);
        dest.writeInt(this.STATUS);
        dest.writeString(this.IMAGE_PATH);
        dest.writeString(this.CERTIFICATENAME);
        // The flag is written as byte 1 for true and 0 for false, and the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.hasSlotsTime ? (byte) 1 : (byte) 0);
        dest.writeString(this.DOCTOR_CODE);
        dest.writeString(this.DOCTOR_PROFILE);
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Assigns fields directly instead of calling setters, so hasSlotsTime comes from the parcel
     * rather than from SLOT_DATE, and a null SLOT_DATE read back does not throw.
     */
    protected DiscoverDoctor(Parcel in) {
        this.CLINIC_ID = in.readInt();
        this.CLINIC_NAME = in.readString();
        this.COMPANY_ID = in.readInt();
        this.COMPANY_NAME = in.readString();
        this.DOCTOR_GENDER = in.readString();
        this.DOCTOR_ID = in.readInt();
        this.DOCTOR_NAME = in.readString();
        this.EXPERIENCE = in.readInt();
        this.JOB_NAME = in.readString();
        this.DOCTOR_NATIONALITY = in.readString();
        this.RESOURCE_ID = in.readInt();
        this.SCHEDULE_TIMES = in.readString();
        this.SLOT_DATE = in.readString();
        this.STATUS = in.readInt();
        this.IMAGE_PATH = in.readString();
        this.CERTIFICATENAME = in.readString();
        this.hasSlotsTime = in.readByte() != 0;
        this.DOCTOR_CODE =  in.readString();
        this.DOCTOR_PROFILE =  in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild DiscoverDoctor
     * objects from a Parcel, for example when one is read back from Intent extras.
     */
    public static final Creator<DiscoverDoctor> CREATOR = new Creator<DiscoverDoctor>() {
        @Override
        public DiscoverDoctor createFromParcel(Parcel source) {
            return new DiscoverDoctor(source);
        }

        @Override
        public DiscoverDoctor[] newArray(int size) {
            return new DiscoverDoctor[size];
        }
    };
}
