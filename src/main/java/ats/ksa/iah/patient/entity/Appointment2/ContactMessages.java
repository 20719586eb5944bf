package ats.ksa.iah.patient.entity.Appointment2;

/**
 * The hospital's contact message for bookings, in English and Arabic. Settings stores it as JSON.
 */
public class ContactMessages {
    private String messageEn;
    private String messageAr;

    public ContactMessages(String messageEn, String messageAr) {
        this.messageEn = messageEn;
        this.messageAr = messageAr;
    }

    public String getMessageEn() {
        return messageEn;
    }

    public String getMessageAr() {
        return messageAr;
    }
}
