package ats.ksa.iah.patient.entity;

/**
 * A home-screen tile. A tile made without allow shows only once setNotificationsData marks its
 * service as active.
 */
public class TileObject {
    private String title;
    private int resourceId;
    private Class<?> classId;
    private boolean allow;
    private int notificationsCount;
    private String notificationsMessage;

    public TileObject(String title, int resourceId, Class<?> classId) {
        this(title, resourceId, classId, false);
    }

    public TileObject(String title, int resourceId, Class<?> classId, boolean allow) {
        this.title = title;
        this.resourceId = resourceId;
        this.classId = classId;
        this.allow = allow;
    }

    public String getTitle() {
        return title;
    }

    public int getResourceId() {
        return resourceId;
    }

    public Class<?> getClassId() {
        return classId;
    }

    public boolean isAllow() {
        return allow;
    }

    /**
     * Marks the tile's service as active, with its count and label.
     */
    public void setNotificationsData(int count, String label) {
        this.allow = true;
        this.notificationsCount = count;
        this.notificationsMessage = label;
    }

    public int getNotificationsCount() {
        return notificationsCount;
    }

    public String getNotificationsMessage() {
        return notificationsMessage;
    }
}
