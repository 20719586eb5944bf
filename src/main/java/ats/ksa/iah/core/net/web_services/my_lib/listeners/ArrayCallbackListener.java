/*
 * Receives either a parsed JSON array response or the failure's error text.
 */
package ats.ksa.iah.core.net.web_services.my_lib.listeners;

import org.json.JSONArray;

public interface ArrayCallbackListener {
    void onResponse(JSONArray response);

    void onFailure(String error);
}
