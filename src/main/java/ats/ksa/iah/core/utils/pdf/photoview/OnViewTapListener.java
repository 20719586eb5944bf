package ats.ksa.iah.core.utils.pdf.photoview;

import android.view.View;

/**
 * Use this when the tap position matters in view pixels, not relative to the Drawable as in
 * OnPhotoTapListener.
 */
public interface OnViewTapListener {

    /**
     * A callback to receive where the user taps on a ImageView.
     *
     * @param view - View the user tapped.
     * @param x    - where the user tapped from the left of the ImageView. This is an absolute
     *             value (not relative
     *             to 0, 1 like {@link OnPhotoTapListener}).
     * @param y    - where the user tapped from the top of the ImageView. (not relative to 0, 1
     *             like {@link
     *             OnPhotoTapListener}).
     */
    void onViewTap(View view, float x, float y);
}
