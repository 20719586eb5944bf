/*
 * Carries one doctor entry with its clinic, company, slot date and ids. It can be built from a
 * JSON object, copied from a DiscoverDoctor, or rebuilt from a Parcel, and getters and setters
 * expose every value. The JSON path sets a field only when its key is present, so an absent key
 * leaves a text field null and a number 0. The Parcelable methods write and read fifteen fields in
 * one fixed sequence, which lets an instance be flattened into a Parcel and restored from it.
 */
package ats.ksa.iah.patient.entity.Appointment2;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import ats.ksa.iah.patient.entity.discover.DiscoverDoctor;

import org.json.JSONObject;

public class DoctorResource implements Parcelable {
    private String CERTIFICATENAME;
    private String CLINIC_NAME;
    private String COMPANY_NAME;
    private String DOCTOR_GENDER;
    private String DOCTOR_NAME;
    private String DOCTOR_CODE;
    private String JOB_NAME;
    private String SLOT_DATE;
    /**
     * Neither the JSON constructor nor the DiscoverDoctor constructor sets period_id or title_id.
     * They only get values through their setters or when read back from a Parcel.
     */
    private String period_id;
    private String title_id;
    private String DOCTOR_PROFILE;
    private int CLINIC_ID;
    private int COMPANY_ID;
    private int DOCTOR_ID;
    private int RESOURCE_ID;

    /**
     * Each has check decides whether a field is touched at all. For a JSON object holding only
     * DOCTOR_NAME, that name is stored, every other guarded text field stays null, the four ids
     * stay 0, and DOCTOR_CODE becomes an empty string.
     */
    public DoctorResource(JSONObject jsonObject) {
        try {
            if (jsonObject.has("CERTIFICATENAME")) {
                setCERTIFICATENAME(jsonObject.optString("CERTIFICATENAME"));
            }

            if (jsonObject.has("CLINIC_NAME")) {
                setCLINIC_NAME(jsonObject.optString("CLINIC_NAME"));
            }
            if (jsonObject.has("COMPANY_NAME")) {
                setCOMPANY_NAME(jsonObject.optString("COMPANY_NAME"));
            }
            if (jsonObject.has("DOCTOR_GENDER")) {
                setDOCTOR_GENDER(jsonObject.optString("DOCTOR_GENDER"));
            }
            if (jsonObject.has("DOCTOR_NAME")) {
                setDOCTOR_NAME(jsonObject.optString("DOCTOR_NAME"));
            }
            if (jsonObject.has("DOCTOR_PROFILE")) {
                setDOCTOR_PROFILE(jsonObject.optString("DOCTOR_PROFILE"));
            }
            if (jsonObject.has("JOB_NAME")) {
                setJOB_NAME(jsonObject.optString("JOB_NAME"));
            }
            if (jsonObject.has("SLOT_DATE")) {
                setSLOT_DATE(jsonObject.optString("SLOT_DATE"));
            }
            // optInt returns 0 for a value that is not a number, so a present but non-numeric
            // CLINIC_ID ends up the same as an absent one. The same holds for the three ids below.
            if (jsonObject.has("CLINIC_ID")) {
                setCLINIC_ID(jsonObject.optInt("CLINIC_ID"));
            }
            if (jsonObject.has("COMPANY_ID")) {
                setCOMPANY_ID(jsonObject.optInt("COMPANY_ID"));
            }
            if (jsonObject.has("DOCTOR_ID")) {
                setDOCTOR_ID(jsonObject.optInt("DOCTOR_ID"));
            }
            if (jsonObject.has("RESOURCE_ID")) {
                setRESOURCE_ID(jsonObject.optInt("RESOURCE_ID"));
            }

            // DOCTOR_CODE is read without a has check, so a missing key stores an empty string
            // here, whereas a missing guarded field stays null.
            setDOCTOR_CODE(jsonObject.optString("DOCTOR_CODE"));

        } catch (Exception e) {
            Log.d("", "");
        }
    }

    /**
     * Copies thirteen values one-for-one through the DiscoverDoctor getters. The argument must not
     * be null: the first getter call would throw, and nothing here catches it.
     */
    public DoctorResource(DiscoverDoctor discoverDoctor) {
        setCERTIFICATENAME(discoverDoctor.getCERTIFICATENAME());
        setCLINIC_NAME(discoverDoctor.getCLINIC_NAME());
        setCOMPANY_NAME(discoverDoctor.getCOMPANY_NAME());
        setDOCTOR_GENDER(discoverDoctor.getDOCTOR_GENDER());
        setDOCTOR_NAME(discoverDoctor.getDOCTOR_NAME());
        setJOB_NAME(discoverDoctor.getJOB_NAME());
        setSLOT_DATE(discoverDoctor.getSLOT_DATE());
        setCLINIC_ID(discoverDoctor.getCLINIC_ID());
        setCOMPANY_ID(discoverDoctor.getCOMPANY_ID());
        setDOCTOR_ID(discoverDoctor.getDOCTOR_ID());
        setRESOURCE_ID(discoverDoctor.getRESOURCE_ID());
        setDOCTOR_CODE(discoverDoctor.getDOCTOR_CODE());
        setDOCTOR_PROFILE((discoverDoctor.getDOCTOR_PROFILE()));
    }

    public String getDOCTOR_CODE() {
        return DOCTOR_CODE;
    }

    public void setDOCTOR_CODE(String value) {
        this.DOCTOR_CODE = value;
    }

    public String getCERTIFICATENAME() {
        return CERTIFICATENAME;
    }

    public void setCERTIFICATENAME(String value) {
        this.CERTIFICATENAME = value;
    }

    public String getCLINIC_NAME() {
        return CLINIC_NAME;
    }

    public void setCLINIC_NAME(String value) {
        this.CLINIC_NAME = value;
    }

    public String getCOMPANY_NAME() {
        return COMPANY_NAME;
    }

    public void setCOMPANY_NAME(String value) {
        this.COMPANY_NAME = value;
    }

    public String getDOCTOR_GENDER() {
        return DOCTOR_GENDER;
    }

    public void setDOCTOR_GENDER(String value) {
        this.DOCTOR_GENDER = value;
    }

    public String getDOCTOR_NAME() {
        return DOCTOR_NAME;
    }

    public void setDOCTOR_NAME(String value) {
        this.DOCTOR_NAME = value;
    }

    public String getJOB_NAME() {
        return JOB_NAME;
    }

    public void setJOB_NAME(String value) {
        this.JOB_NAME = value;
    }

    public String getSLOT_DATE() {
        return SLOT_DATE;
    }

    public void setSLOT_DATE(String value) {
        this.SLOT_DATE = value;
    }

    public int getCLINIC_ID() {
        return CLINIC_ID;
    }

    public void setCLINIC_ID(int value) {
        this.CLINIC_ID = value;
    }

    public int getCOMPANY_ID() {
        return COMPANY_ID;
    }

    public void setCOMPANY_ID(int value) {
        this.COMPANY_ID = value;
    }

    public int getDOCTOR_ID() {
        return DOCTOR_ID;
    }

    public void setDOCTOR_ID(int value) {
        this.DOCTOR_ID = value;
    }

    public int getRESOURCE_ID() {
        return RESOURCE_ID;
    }

    public void setRESOURCE_ID(int value) {
        this.RESOURCE_ID = value;
    }

    public String getPeriod_id() {
        return period_id;
    }

    public void setPeriod_id(String period_id) {
        this.period_id = period_id;
    }

    public String getTitle_id() {
        return title_id;
    }

    public void setTitle_id(String title_id) {
        this.title_id = title_id;
    }

    public String getDOCTOR_PROFILE() {
        return DOCTOR_PROFILE;
    }

    public void setDOCTOR_PROFILE(String value) {
        this.DOCTOR_PROFILE = value;
    }

    /**
     * Returns 0 because no field is a file descriptor or another special object that would need
     * content flags.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the contract with the Parcel constructor below: eleven strings, then four
     * ints. Adding, removing or reordering a field in one place without the other shifts every
     * later read onto the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.DOCTOR_CODE);
        dest.writeString(this.CERTIFICATENAME);
        dest.writeString(this.CLINIC_NAME);
        dest.writeString(this.COMPANY_NAME);
        dest.writeString(this.DOCTOR_GENDER);
        dest.writeString(this.DOCTOR_NAME);
        dest.writeString(this.DOCTOR_PROFILE);
        dest.writeString(this.JOB_NAME);
        dest.writeString(this.SLOT_DATE);
        dest.writeString(this.period_id);
        dest.writeString(this.title_id);
        dest.writeInt(this.CLINIC_ID);
        dest.writeInt(this.COMPANY_ID);
        dest.writeInt(this.DOCTOR_ID);
        dest.writeInt(this.RESOURCE_ID);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. readString returns null
     * for a string that was written as null, so null fields survive the round trip.
     */
    protected DoctorResource(Parcel in) {
        this.DOCTOR_CODE = in.readString();
        this.CERTIFICATENAME = in.readString();
        this.CLINIC_NAME = in.readString();
        this.COMPANY_NAME = in.readString();
        this.DOCTOR_GENDER = in.readString();
        this.DOCTOR_NAME = in.readString();
        this.DOCTOR_PROFILE = in.readString();
        this.JOB_NAME = in.readString();
        this.SLOT_DATE = in.readString();
        this.period_id = in.readString();
        this.title_id = in.readString();
        this.CLINIC_ID = in.readInt();
        this.COMPANY_ID = in.readInt();
        this.DOCTOR_ID = in.readInt();
        this.RESOURCE_ID = in.readInt();
    }

    /**
     * CREATOR is the static field that Android's Parcelable mechanism looks up by name to rebuild
     * instances. createFromParcel delegates to the protected Parcel constructor, and newArray
     * allocates an array whose slots are all null.
     */
    public static final Creator<DoctorResource> CREATOR = new Creator<DoctorResource>() {
        @Override
        public DoctorResource createFromParcel(Parcel source) {
            return new DoctorResource(source);
        }

        @Override
        public DoctorResource[] newArray(int size) {
            return new DoctorResource[size];
        }
    };
}
