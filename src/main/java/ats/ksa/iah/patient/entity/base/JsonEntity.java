/*
 * Contract for objects that produce a String and build a T from a JSONObject.
 */
package ats.ksa.iah.patient.entity.base;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonEntity<T> {
    public abstract String getString();
    public abstract T getProperties(JSONObject obj) throws JSONException;
}
