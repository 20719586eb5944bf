/*
 * Holds one slot record parsed from JSON: a period description and part, a from and to time, a
 * resource id, a serial and a status. Every key except SLOT_SERIAL is read with a strict get call
 * that throws when the key is missing or mistyped, and the constructor's catch swallows that
 * exception.
 */
package ats.ksa.iah.patient.entity.Appointment2;

import org.json.JSONObject;

public class SlotTime {
    private String PERIOD_DESC;
    private int PERIOD_PART;
    private int RESOURCE_ID;
    private String SLOT_SERIAL;
    private int SLOT_STATUS;
    private String SLOT_TIME_FROM;
    private String SLOT_TIME_TO;

    /**
     * Reads stop at the first failure, so their order decides what survives. If PERIOD_PART is
     * missing, PERIOD_DESC and both times are set, PERIOD_PART, RESOURCE_ID and SLOT_STATUS stay
     * 0, and SLOT_SERIAL stays null.
     */
    public SlotTime(JSONObject jsonObject) {
        try {
            setPERIOD_DESC(jsonObject.getString("PERIOD_DESC"));
            setSLOT_TIME_FROM(jsonObject.getString("SLOT_TIME_FROM"));
            setSLOT_TIME_TO(jsonObject.getString("SLOT_TIME_TO"));
            setPERIOD_PART(jsonObject.getInt("PERIOD_PART"));
            setRESOURCE_ID(jsonObject.getInt("RESOURCE_ID"));
            // SLOT_SERIAL uses optString, so its absence alone gives an empty string and does not
            // end the remaining reads.
            setSLOT_SERIAL(jsonObject.optString("SLOT_SERIAL"));
            setSLOT_STATUS(jsonObject.getInt("SLOT_STATUS"));

        } catch (Exception e) {
        }
    }

    public String getPERIOD_DESC() {
        return PERIOD_DESC;
    }

    public void setPERIOD_DESC(String value) {
        this.PERIOD_DESC = value;
    }

    public int getPERIOD_PART() {
        return PERIOD_PART;
    }

    public void setPERIOD_PART(int value) {
        this.PERIOD_PART = value;
    }

    public int getRESOURCE_ID() {
        return RESOURCE_ID;
    }

    public void setRESOURCE_ID(int resourceId) {
        RESOURCE_ID = resourceId;
    }

    public String getSLOT_SERIAL() {
        return SLOT_SERIAL;
    }

    public void setSLOT_SERIAL(String slotSerial) {
        SLOT_SERIAL = slotSerial;
    }

    public int getSLOT_STATUS() {
        return SLOT_STATUS;
    }

    public void setSLOT_STATUS(int slotStatus) {
        SLOT_STATUS = slotStatus;
    }

    public String getSLOT_TIME_FROM() {
        return SLOT_TIME_FROM;
    }

    public void setSLOT_TIME_FROM(String value) {
        this.SLOT_TIME_FROM = value;
    }

    public String getSLOT_TIME_TO() {
        return SLOT_TIME_TO;
    }

    public void setSLOT_TIME_TO(String value) {
        this.SLOT_TIME_TO = value;
    }

}
