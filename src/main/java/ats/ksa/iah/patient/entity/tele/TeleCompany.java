/*
 * Tele-consultation hospital entry: a name and an integer id behind getters, never assigned inside
 * the class.
 */
package ats.ksa.iah.patient.entity.tele;

/**
 * A hospital that offers tele-consultations.
 */
public class TeleCompany {
    private String company_name;
    private int company_id;

    public String getCompany_name() {
        return company_name;
    }

    public int getCompany_id() {
        return company_id;
    }
}
