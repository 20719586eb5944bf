/*
 * Describes one menu entry: a title, an int resource id, a Class<?> reference and an allow flag,
 * set through the constructors and exposed through getters and setters.
 */
package ats.ksa.iah.patient.entity;

public class MenuObject {
    private String title;
    private int resourceId;
    private Class<?> classId;
    private boolean allow;

    /**
     * This form never touches allow, so allow keeps Java's default of false.
     */
    public MenuObject(String title, int resourceId, Class<?> classId) {
        this.setTitle(title);
        this.setResourceId(resourceId);
        this.setClassId(classId);
    }

    public MenuObject(String title, int resourceId, Class<?> classId, boolean allow, String unused) {
        this.setTitle(title);
        this.setResourceId(resourceId);
        this.setClassId(classId);
        this.setAllow(allow);
    }

    /**
     * Sets all four values through the setters, so any logic later added to a setter also applies
     * at construction.
     */
    public MenuObject(String title, int resourceId, Class<?> classId, boolean allow) {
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
