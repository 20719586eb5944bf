package ats.ksa.iah.patient.entity.Appointment2;

import java.io.Serializable;

/**
 * A hospital of the group, as the companies service gives it.
 */
public class Hospital implements Serializable {
    private int company_no;
    private String company_name;
    private int group_no;

    public int getCompany_no() {
        return company_no;
    }

    public String getCompany_name() {
        return company_name;
    }

    public int getGroup_no() {
        return group_no;
    }
}
