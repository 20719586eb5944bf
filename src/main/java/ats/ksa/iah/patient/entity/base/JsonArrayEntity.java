/*
 * Contract for building a value of type T from a JSONArray.
 */
package ats.ksa.iah.patient.entity.base;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class JsonArrayEntity <T>{
    public abstract T getProperties(JSONArray obj) throws JSONException;
}
