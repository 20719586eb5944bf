/*
 * Holds one appointment time slot built from JSON. The from and to times and the period
 * description are kept as raw strings, while the resource, serial and period part are parsed to
 * int.
 */
package ats.ksa.iah.patient.entity.appointment;

import org.json.JSONObject;

public class SlotTime{
    public SlotTime(JSONObject json) {
        // The steps run in order and the first exception ends them silently. A missing periodDesc
        // leaves it null and the three ints at 0, while a bad resourceId such as "R1" still keeps
        // the three strings set.
        try {
            setSlotTimeFrom(json.getString("slotTimeFrom"));
            setSlotTimeTo(json.getString("slotTimeTo"));
            setPeriodDesc(json.getString("periodDesc"));
            // Integer.parseInt accepts only an optional sign and digits, so "7" gives 7 but " 7"
            // or "7.0" throws.
            setResourceId(Integer.parseInt(json.getString("resourceId")));
            setSlotSerial(Integer.parseInt(json.getString("slotSerial")));
            setPeriodPart(Integer.parseInt(json.getString("periodPart")));
        }catch (Exception e){

        }
    }

    private String slotTimeFrom;
    private String slotTimeTo;
    private String periodDesc;

    private int resourceId;
    private int slotSerial;
    private int periodPart;

    public String getSlotTimeFrom() {
        return slotTimeFrom;
    }

    public void setSlotTimeFrom(String slotTimeFrom) {
        this.slotTimeFrom = slotTimeFrom;
    }

    public String getSlotTimeTo() {
        return slotTimeTo;
    }

    public void setSlotTimeTo(String slotTimeTo) {
        this.slotTimeTo = slotTimeTo;
    }

    public String getPeriodDesc() {
        return periodDesc;
    }

    public void setPeriodDesc(String periodDesc) {
        this.periodDesc = periodDesc;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getSlotSerial() {
        return slotSerial;
    }

    public void setSlotSerial(int slotSerial) {
        this.slotSerial = slotSerial;
    }

    public int getPeriodPart() {
        return periodPart;
    }

    public void setPeriodPart(int periodPart) {
        this.periodPart = periodPart;
    }
}
