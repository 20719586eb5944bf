package ats.ksa.iah.core.net.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.patient.activities.user.Login2;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.jitsi.meet.sdk.R;

/**
 * Receives FCM token refreshes and data messages. Every received message becomes one notification
 * that opens Login2.
 */
public class MyGcmListenerService extends FirebaseMessagingService {

    private static final String TAG = "MyGcmListenerService";

    @Override
    public void onNewToken(String registrationId) {
        super.onNewToken(registrationId);
        //Save FCM token
        getSharedPreferences("_", MODE_PRIVATE).edit().putString("fb", registrationId).apply();

        //Send broadcast to login to save token
        Intent registrationComplete = new Intent("tokenReceiver");
        // The token is stored in preferences "_" under "fb" before the broadcast goes out. Only
        // receivers registered with LocalBroadcastManager in this process get "tokenReceiver".
        LocalBroadcastManager bm = LocalBroadcastManager.getInstance(MyGcmListenerService.this);
        registrationComplete.putExtra("token", registrationId);
        bm.sendBroadcast(registrationComplete);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            // The app name is the title only when the data map is empty. A non-empty map without
            // "title" gives a null title.
            String title = getString(R.string.app_name);
            String body = null;
            Map<String, String> data = remoteMessage.getData();
            String type;
            if (data != null) {
                // The visit to evaluate, "section,company,serial,admission"; none clears the last one.
                Settings.getInstance(getApplicationContext()).setVisitValues(data.get("visitSectionNo"));
                if (data.size() > 0) {
                    title = data.get("title");
                    body = data.get("body");
                    type = data.get("type");
                }
            }
            sendNotification(title, body);

        } catch (Exception e) {
            // Any failure is only printed, so that message shows no notification.
            e.printStackTrace();
        }

    }

    /**
     * Create and show a simple notification containing the received message.
     *
     * @param title   received message title
     * @param message received message body
     */
    private void sendNotification(String title, String message) {
        Intent intent = new Intent(this, Login2.class);
        // Set when the notification is built, so the flag is on even if the user never taps it;
        // only while a visit is stored for EvaluationActivity to read.
        Settings.getInstance(getApplicationContext()).setPushIsComing(Settings.getInstance(getApplicationContext()).getVisitValues() != null);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With request code 0 and FLAG_ONE_SHOT, the tap intent can be used once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);
        String channelId = "fcm_default_channel";
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(ats.ksa.iah.patient.R.mipmap.ic_launcher).setContentTitle(title)
                        .setContentText(message).setAutoCancel(true).setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not change its importance, so edits here
            // do not reach devices that already have it.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        // A fixed ID makes each new message replace the one still shown instead of stacking.
        int messageId = 0;
        notificationManager.notify(messageId /* ID of notification */, notificationBuilder.build());

    }
}
