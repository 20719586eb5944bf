package ats.ksa.iah.patient.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The row container of the timeline and visit rows.
 */
public class TimeLineItemBackground extends LinearLayout {

    public TimeLineItemBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
