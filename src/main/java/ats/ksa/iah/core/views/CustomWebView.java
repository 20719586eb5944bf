/*
 * Loads an HTML fragment into a WebView, wrapped in a full page whose style applies a Helvetica
 * font from the app assets to the body. Body text is aligned right when the saved language is
 * Arabic and left for any other language.
 */
package ats.ksa.iah.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import ats.ksa.iah.core.preferences.Settings;

public class CustomWebView extends WebView {

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebView(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
    }

    public void loadDataWithAlignment(Context context, String html) {
        // The base URL and history URL are null, and the content is passed as UTF-8 HTML. The
        // fragment goes into the body exactly as given.
        this.loadDataWithBaseURL(null, "<html><head><style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/helvetica.ttf\")}body{font-family: MyFont; text-align:" + (Settings.getInstance(context).getLanguage() == Settings.LANG_ARABIC ? "right" : "left") + ";}</style></head><body>" + html + "</body></html>", "text/html;charset=UTF-8", "utf-8", null);
    }
}
