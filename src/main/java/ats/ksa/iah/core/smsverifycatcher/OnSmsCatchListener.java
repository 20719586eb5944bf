/*
 * Single-method callback that receives the text of an SMS message.
 */
package ats.ksa.iah.core.smsverifycatcher;

public interface OnSmsCatchListener<T> {
    void onSmsCatch(String message);
}
