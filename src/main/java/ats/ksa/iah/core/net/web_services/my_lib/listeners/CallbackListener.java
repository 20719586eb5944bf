/*
 * Receives a request's raw response text or its failure's error text.
 */
package ats.ksa.iah.core.net.web_services.my_lib.listeners;

public interface CallbackListener {
    void onResponse(String response);

    void onFailure(String error);
}
