/*
 * Receives a request's response parsed as a JSON object, or failure text.
 */
package ats.ksa.iah.core.net.web_services.my_lib.listeners;

import org.json.JSONObject;

public interface ObjectCallbackListener {
    void onResponse(JSONObject response);

    void onFailure(String error);
}
