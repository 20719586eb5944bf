/*
 * Sets up a WebView for the meeting page with JavaScript, DOM storage and playback without a tap,
 * then loads the URL from the intent. Each request the page makes for capture resources goes
 * through onPermissionRequest, which grants everything requested when the camera and microphone
 * permissions are both held and denies it otherwise. Missing permissions are asked for in
 * onCreate, but the page starts loading without waiting for the answer.
 */
package ats.ksa.iah.patient.activities.tele;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import ats.ksa.iah.core.activities.ParentActivity;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.entity.patient.Patient;

/**
 * The call's screen: shows the meeting page at the "meetingUrl" extra. The page gets the camera
 * and microphone when the app holds them; they are asked for when the screen opens.
 */
public class VideoChatActivity extends ParentActivity {

    /**
     * Both permissions are checked together; holding only one counts the same as holding none.
     */
    private static final String[] MEDIA = { Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is the tele-consultation label followed by the selected account's name, in
        // parentheses and in the current language.
        initialViews(R.layout.activity_video_chat, getString(R.string.tele_consultation) + " (" + Settings.getInstance(this).getSelectedAccount().getNameByLang(Settings.getInstance(this).getLanguage()) + ")");
        WebView wvMeeting = findViewById(R.id.wvMeeting);
        WebSettings webSettings = wvMeeting.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Lets the call's audio and video start without a tap on the page.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        // A plain WebViewClient keeps the page's navigation inside this WebView instead of handing
        // it to another app.
        wvMeeting.setWebViewClient(new WebViewClient());
        wvMeeting.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                if (hasMedia()) {
                    // Grants every resource the page asked for, exactly as requested.
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
            }
        });
        if (!hasMedia()) {
            // The grant is checked again on each page request, so a request denied before the user
            // answers can succeed when the page asks again after the user allows it.
            ActivityCompat.requestPermissions(this, MEDIA, 1001);
        }
        wvMeeting.loadUrl(getIntent().getStringExtra("meetingUrl"));
    }

    private boolean hasMedia() {
        for (String permission : MEDIA) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Account changes are ignored here; the title keeps the name it was built with.
     */
    @Override
    public void onChangedAccount(Patient patient) {
    }
}
