/*
 * A generic callback pair: it gets the typed result on success or the exception on failure.
 */
package ats.ksa.iah.core.net.web_services;

public interface ApiHandlerListener<T> {
    void onSuccess(T result);

    void onFail(Exception exception);
}
