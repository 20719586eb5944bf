/*
 * Callbacks for drag offsets, a fling's start point and velocity, and a scale factor with its
 * focal point.
 */
package ats.ksa.iah.core.utils.pdf.photoview;

interface OnGestureListener {
    public abstract void onDrag(float dx, float dy);
    public abstract void onFling(float startX, float startY, float velocityX, float velocityY);
    public abstract void onScale(float scaleFactor, float focusX, float focusY);

}
