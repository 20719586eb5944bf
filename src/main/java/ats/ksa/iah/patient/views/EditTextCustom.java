package ats.ksa.iah.patient.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText whose text is handed to the server with Arabic-Indic digits as Western ones.
 */
public class EditTextCustom extends AppCompatEditText {

    public EditTextCustom(Context context) {
        super(context);
    }

    public EditTextCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The typed text, trimmed, with Arabic-Indic (U+0660..) and Eastern Arabic-Indic (U+06F0..)
     * digits turned into 0-9.
     */
    public String getCorrectText() {
        String text = getText() == null ? "" : getText().toString().trim();
        StringBuilder builder = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            if (c >= '\u0660' && c <= '\u0669') {
                c = (char) ('0' + c - '\u0660');
            } else if (c >= '\u06F0' && c <= '\u06F9') {
                c = (char) ('0' + c - '\u06F0');
            }
            builder.append(c);
        }
        return builder.toString();
    }
}
