/*
 * Read-only record of one scheduled vaccination: six strings behind getters. The start, end and
 * taken dates are kept as unparsed text. Nothing in the class assigns the fields, and the
 * mixed-case field names stand exactly as written.
 */
package ats.ksa.iah.patient.entity.vaccination;

/**
 * A vaccination of the patient's schedule; the dates come as Utils.getDateLabel parses them.
 */
public class Vaccination {
    private String COMPANY_NAME;
    private String vaccination_name;
    private String START_DATE;
    private String END_DATE;
    private String TAKEN_DESC;
    private String TAKEN_DATE;

    public String getCOMPANY_NAME() {
        return COMPANY_NAME;
    }

    public String getVaccination_name() {
        return vaccination_name;
    }

    public String getSTART_DATE() {
        return START_DATE;
    }

    public String getEND_DATE() {
        return END_DATE;
    }

    public String getTAKEN_DESC() {
        return TAKEN_DESC;
    }

    public String getTAKEN_DATE() {
        return TAKEN_DATE;
    }
}
