package ats.ksa.iah.patient.entity.Notification;

/**
 * A message of the patient's notifications list. MSG_TYPE names the screen it leads to.
 */
public class NotificationMessage {
    private int id;
    private String title;
    private String MSG_BODY;
    private String entry_date;
    private int is_read;
    private String MSG_TYPE;

    /**
     * Sent as serialId when the message is marked as read.
     */
    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMSG_BODY() {
        return MSG_BODY;
    }

    /**
     * "yyyy-MM-dd HH:mm".
     */
    public String getEntry_date() {
        return entry_date;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public String getMSG_TYPE() {
        return MSG_TYPE;
    }

    /**
     * Turns the escaped line breaks ("\n" as two characters) of the body into real ones. A second
     * run finds none left and changes nothing.
     */
    public void fixNewLines() {
        if (MSG_BODY != null) {
            MSG_BODY = MSG_BODY.replace("\\n", "\n");
        }
    }
}
