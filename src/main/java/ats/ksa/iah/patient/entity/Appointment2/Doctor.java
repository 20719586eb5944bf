package ats.ksa.iah.patient.entity.Appointment2;

/**
 * A doctor that can be booked, as the appointment services give it.
 */
public class Doctor {
    private int doctor_no;
    private String doctor_name;

    public int getDoctor_no() {
        return doctor_no;
    }

    public String getDoctor_name() {
        return doctor_name;
    }
}
