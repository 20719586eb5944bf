/*
 * Turns the status in an SMS Retriever result into one of three listener calls: the message text,
 * a timeout or an error text. A listener must be set through setOTPListener before the broadcast
 * comes, because a broadcast that arrives while none is set is dropped with no callback.
 */
package ats.ksa.iah.core.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Receives the SMS Retriever's SMS_RETRIEVED broadcast and hands the message to the listener.
 */
public class SMSReceiver extends BroadcastReceiver {

    private OTPReceiveListener otpListener;

    public void setOTPListener(OTPReceiveListener otpListener) {
        this.otpListener = otpListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action end here too, without a callback.
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()) || otpListener == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        // Missing extras and a missing status both take the same "No status" error path.
        Status status = extras == null ? null : (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        if (status == null) {
            otpListener.onOTPReceivedError("No status");
            return;
        }
        switch (status.getStatusCode()) {
            case CommonStatusCodes.SUCCESS:
                // The full message text is passed on as the broadcast gives it; nothing here picks
                // a code out of it.
                otpListener.onOTPReceived((String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE));
                break;
            case CommonStatusCodes.TIMEOUT:
                otpListener.onOTPTimeOut();
                break;
            default:
                // Any other status code passes on the status's own message text.
                otpListener.onOTPReceivedError(status.getStatusMessage());
                break;
        }
    }

    public interface OTPReceiveListener {
        void onOTPReceived(String smsText);

        void onOTPTimeOut();

        void onOTPReceivedError(String error);
    }
}
