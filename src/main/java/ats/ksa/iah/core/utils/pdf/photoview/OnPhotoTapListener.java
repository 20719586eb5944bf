package ats.ksa.iah.core.utils.pdf.photoview;

import android.widget.ImageView;

/**
 * Coordinates are relative to the Drawable rather than the view, so the same spot on the photo
 * reports the same values at any zoom or pan.
 */
public interface OnPhotoTapListener {

    /**
     * A callback to receive where the user taps on a photo. You will only receive a callback if the user taps on the
     * actual photo, tapping on 'whitespace' will be ignored.
     *
     * @param view
     * @param x    - where the user tapped from the left of the Drawable, as percentage of the
     *             Drawable width.
     * @param y    - where the user tapped from the top of the Drawable, as percentage of the
     *             Drawable height.
     */
    void onPhotoTap(ImageView view, float x, float y);
}
