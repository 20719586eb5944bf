/*
 * Shows a statistics page in a WebView with JavaScript enabled, inside the shared screen frame
 * that initialViews sets up, and hides the progress bar once a page finishes loading. Account
 * changes are ignored here.
 */
package ats.ksa.iah.patient.activities.statistics;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import ats.ksa.iah.core.activities.ParentActivity;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.entity.patient.Patient;

public class StatisticsActivity extends ParentActivity {
    WebView webView1;
    ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        initialViews(R.layout.activity_statistics, getString(R.string.statistics));
        progressBar = findViewById(R.id.progressBar);
        webView1 = findViewById(R.id.webView1);
        webView1.getSettings().setJavaScriptEnabled(true);
        // onPageFinished can fire again for later navigations, and each call only sets the bar to
        // GONE again.
        webView1.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        webView1.loadUrl("http://203.0.113.10:8080/ords/f?p=100:2");
    }

    @Override
    public void onChangedAccount(Patient patient) {

    }
}
