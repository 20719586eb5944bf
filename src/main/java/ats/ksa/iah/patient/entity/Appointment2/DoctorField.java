package ats.ksa.iah.patient.entity.Appointment2;

/**
 * A doctors' title (specialty level) that the booking screen filters by.
 */
public class DoctorField {
    private int title_no;
    private String title_name;

    public int getTitle_no() {
        return title_no;
    }

    public String getTitle_name() {
        return title_name;
    }
}
