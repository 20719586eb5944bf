/*
 * Adds nothing to AppCompatImageView; its one constructor is the one that layout inflation calls.
 */
package ats.ksa.iah.core.utils.pdf.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows one rendered PDF page.
 */
public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
