/*
 * Holds one JSON answer as an integer key with a label and an error message, each read from the
 * object's field of the same name.
 */
package ats.ksa.iah.patient.entity;

import org.json.JSONObject;

public class SetNotificationCount {
    private String MessageLable;
    private String ErrorMessage;
    private int key;

    /**
     * A missing field leaves key at 0 and either text empty, because optInt and optString fall
     * back to those defaults rather than throwing.
     */
    public SetNotificationCount(JSONObject jsonObject) {
        try {
            setKey(jsonObject.optInt("key"));
            setMessageLable(jsonObject.optString("MessageLable"));
            setErrorMessage(jsonObject.optString("ErrorMessage"));

        } catch (Exception e) {
        }
    }


    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public String getMessageLable() {
        return MessageLable;
    }

    public void setMessageLable(String messageLable) {
        this.MessageLable = messageLable;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.ErrorMessage = errorMessage;
    }

}
