/*
 * Shows one About Us item: the TITLE extra becomes the screen title and the CONTENT extra is
 * rendered as HTML in a WebView.
 */
package ats.ksa.iah.patient.activities.about_us;

import android.os.Bundle;
import android.webkit.WebView;

import ats.ksa.iah.core.activities.ParentActivity;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.entity.patient.Patient;

public class AboutUsDetailsActivity extends ParentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // get intent params
        String title = getIntent().getStringExtra("TITLE");
        String content = getIntent().getStringExtra("CONTENT");

        initialViews(R.layout.activity_about_us_details, title);
        WebView webView = findViewById(R.id.webView1);
        // The content is loaded as UTF-8 text/html with an empty base URL and an empty history
        // URL.
        webView.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
    }

    @Override
    public void onChangedAccount(Patient patient) {
        // not implemented
    }
}
