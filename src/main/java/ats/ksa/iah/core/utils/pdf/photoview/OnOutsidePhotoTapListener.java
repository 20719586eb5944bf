package ats.ksa.iah.core.utils.pdf.photoview;

import android.widget.ImageView;

/**
 * Counterpart of OnPhotoTapListener for taps that land outside the displayed Drawable.
 */
public interface OnOutsidePhotoTapListener {

    /**
     * A callback to receive when the user taps outside of the photo.
     *
     * @param imageView
     */
    void onOutsidePhotoTap(ImageView imageView);
}
