/*
 * An AppCompatButton with only the XML inflation constructor, adding no behaviour of its own.
 */
package ats.ksa.iah.patient.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class ButtonCustom extends AppCompatButton {

    public ButtonCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
