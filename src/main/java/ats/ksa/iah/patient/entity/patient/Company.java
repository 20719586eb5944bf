package ats.ksa.iah.patient.entity.patient;

import ats.ksa.iah.core.preferences.Settings;

/**
 * A hospital that one of the family's accounts belongs to.
 */
public class Company {
    private int id;
    private String nameE;
    private String nameA;

    public Company(int id, String nameE, String nameA) {
        this.id = id;
        this.nameE = nameE;
        this.nameA = nameA;
    }

    public int getId() {
        return id;
    }

    /**
     * 1 gives the English name, 2 the Arabic one.
     */
    public String getNameByLang(int langId) {
        return langId == Settings.LANG_ARABIC ? nameA : nameE;
    }
}
