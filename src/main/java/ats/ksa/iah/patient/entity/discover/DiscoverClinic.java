/*
 * Groups doctors under one department. The constructor records the department number and name and
 * starts an empty doctor list, and addDoctor appends to that list. An adapter can be attached to
 * the clinic and read back later; nothing here creates or updates it.
 */
package ats.ksa.iah.patient.entity.discover;

import ats.ksa.iah.patient.adapters.discover.DiscoverDoctorsAdapter;

import java.util.ArrayList;

public class DiscoverClinic{

    private int departmentNo;
    private String departmentName;
    private ArrayList<DiscoverDoctor> discoverDoctors;

    private DiscoverDoctorsAdapter doctorsAdapter;

    /**
     * The list is created here so addDoctor works straight after construction; without it the
     * first add would throw NullPointerException.
     */
    public DiscoverClinic(int departmentNo, String departmentName){
        setDepartmentNo(departmentNo);
        setDepartmentName(departmentName);

        setDiscoverDoctors(new ArrayList<DiscoverDoctor>());
    }

    /**
     * Appends in call order and does not check for duplicates, so adding the same doctor twice
     * lists it twice.
     */
    public void addDoctor(DiscoverDoctor docInstance){
        this.discoverDoctors.add(docInstance);
    }

    public void addDoctorsAdapter(DiscoverDoctorsAdapter adapter){
        setDoctorsAdapter(adapter);
    }

    public int getDepartmentNo() {
        return departmentNo;
    }

    public void setDepartmentNo(int departmentNo) {
        this.departmentNo = departmentNo;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    /**
     * Returns the stored list itself, so changes made through this reference show up in the
     * clinic.
     */
    public ArrayList<DiscoverDoctor> getDiscoverDoctors() {
        return discoverDoctors;
    }

    /**
     * Replacing the list with null makes every later addDoctor call throw.
     */
    public void setDiscoverDoctors(ArrayList<DiscoverDoctor> discoverDoctors) {
        this.discoverDoctors = discoverDoctors;
    }

    public DiscoverDoctorsAdapter getDoctorsAdapter() {
        return doctorsAdapter;
    }

    public void setDoctorsAdapter(DiscoverDoctorsAdapter doctorsAdapter) {
        this.doctorsAdapter = doctorsAdapter;
    }
}
