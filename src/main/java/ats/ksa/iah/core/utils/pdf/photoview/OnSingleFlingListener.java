package ats.ksa.iah.core.utils.pdf.photoview;

import android.view.MotionEvent;

/**
 * Return true to consume the fling, or false to let it continue to the default handling.
 */
public interface OnSingleFlingListener {

    /**
     * A callback to receive a notification when a single fling event has occurred.
     *
     * @param e1
     * @param e2
     * @param velocityX
     * @param velocityY
     * @return true if the event is consumed, false if the event should continue to propagate.
     */
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
