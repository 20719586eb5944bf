/*
 * Read-only holder of one medication line from a visit: four strings behind getters, with no
 * constructor or setter, so nothing in the class ever assigns them.
 */
package ats.ksa.iah.patient.entity.pharmacy;

/**
 * A medication given in a visit.
 */
public class VisitMedication {
    private String brand_name;
    private String generics_name;
    private String dosage;
    private String instructions;

    public String getBrand_name() {
        return brand_name;
    }

    public String getGenerics_name() {
        return generics_name;
    }

    public String getDosage() {
        return dosage;
    }

    public String getInstructions() {
        return instructions;
    }
}
