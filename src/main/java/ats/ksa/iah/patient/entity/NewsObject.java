/*
 * Has the same shape as MenuObject: a title, an int resource id, a Class<?> reference and an allow
 * flag, with getters and setters for each.
 */
package ats.ksa.iah.patient.entity;

public class NewsObject {
    private String title;
    private int resourceId;
    private Class<?> classId;
    private boolean allow;

    /**
     * Assigns resourceId directly instead of through its setter. title and classId stay null and
     * allow stays false.
     */
    public NewsObject(int resourceId) {

        this.resourceId = resourceId;

    }

    /**
     * Leaves allow at its default of false; the four-argument form is the one that sets it.
     */
    public NewsObject(String title, int resourceId, Class<?> classId) {

        this.setTitle(title);
        this.setResourceId(resourceId);
        this.setClassId(classId);
    }

    public NewsObject(String title, int resourceId, Class<?> classId, boolean allow, String unused) {

        this.setTitle(title);
        this.setResourceId(resourceId);
        this.setClassId(classId);
        this.setAllow(allow);

    }

    /**
     * Sets all four fields through their setters, as the three-argument form does for its three.
     */
    public NewsObject(String title, int resourceId, Class<?> classId, boolean allow) {

        this.setTitle(title);
        this.setResourceId(resourceId);
        this.setClassId(classId);
        this.setAllow(allow);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public Class<?> getClassId() {
        return classId;
    }

    public void setClassId(Class<?> classId) {
        this.classId = classId;
    }

    public boolean isAllow() {
        return allow;
    }

    public void setAllow(boolean allow) {
        this.allow = allow;
    }

}
