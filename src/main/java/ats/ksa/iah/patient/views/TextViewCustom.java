package ats.ksa.iah.patient.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import ats.ksa.iah.core.preferences.Settings;

/**
 * A TextView in the app's font for the app language.
 */
public class TextViewCustom extends AppCompatTextView {

    public TextViewCustom(Context context) {
        super(context);
        setFont(false);
    }

    public TextViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont(false);
    }

    /**
     * Gives this view the other language's font, for text written in that language.
     */
    public void invertFontType() {
        setFont(true);
    }

    private void setFont(boolean inverted) {
        if (isInEditMode()) {
            return;
        }
        boolean arabic = Settings.getInstance(getContext()).getLanguage() == Settings.LANG_ARABIC;
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), arabic != inverted ? "fonts/ar_head.ttf" : "fonts/en_head.ttf"));
    }
}
