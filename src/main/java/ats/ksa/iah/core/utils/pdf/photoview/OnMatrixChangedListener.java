package ats.ksa.iah.core.utils.pdf.photoview;

import android.graphics.RectF;

/**
 * Callback when the Matrix has changed.
 */
public interface OnMatrixChangedListener {
    /**
     * Callback for when the Matrix displaying the Drawable has changed.<br></br> This could be because the View's bounds have
     * changed, or the user has zoomed.
     *
     * @param rect - Rectangle displaying the Drawable's new bounds.
     */
    void onMatrixChanged(RectF rect);
}
