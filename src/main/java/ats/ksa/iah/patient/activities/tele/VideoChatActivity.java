package ats.ksa.iah.patient.activities.tele;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ats.ksa.iah.core.activities.ParentActivity;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.entity.patient.Patient;

/**
 * The call's screen: shows the meeting page at the "meetingUrl" extra.
 */
public class VideoChatActivity extends ParentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialViews(R.layout.activity_video_chat, getString(R.string.tele_consultation) + " (" + Settings.getInstance(this).getSelectedAccount().getNameByLang(Settings.getInstance(this).getLanguage()) + ")");
        WebView wvMeeting = findViewById(R.id.wvMeeting);
        WebSettings webSettings = wvMeeting.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        wvMeeting.setWebViewClient(new WebViewClient());
        wvMeeting.loadUrl(getIntent().getStringExtra("meetingUrl"));
    }

    @Override
    public void onChangedAccount(Patient patient) {
    }
}
