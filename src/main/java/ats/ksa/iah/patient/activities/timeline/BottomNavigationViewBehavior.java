/*
 * Slides a CoordinatorLayout child down by its own height while nested content scrolls down, and
 * back to its resting position when the content scrolls up. onLayoutChild records the child's
 * height on every layout. onStartNestedScroll accepts only vertical nested scrolls. onNestedScroll
 * picks the direction from the sign of the consumed vertical delta, so a zero delta leaves the
 * child where it is.
 */
package ats.ksa.iah.patient.activities.timeline;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

public class BottomNavigationViewBehavior<T extends View> extends CoordinatorLayout.Behavior<T> {
    /**
     * Height measured at the last layout; until the first layout it is 0, so slideDown would not
     * move the child.
     */
    private int height;


    @Override
    public boolean onLayoutChild(final CoordinatorLayout parent, final T child, int layoutDirection) {
        this.height = child.getHeight();
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, T child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (dyConsumed > 0) {
            slideDown(child);
        } else if (dyConsumed < 0) {
            slideUp(child);
        }
    }

    private void slideUp(T child) {
        child.clearAnimation();
        child.animate().translationY(0).setDuration(500);
    }

    private void slideDown(T child) {
        child.clearAnimation();
        child.animate().translationY(height).setDuration(500);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, T child, View directTargetChild, View target, int axes, int type) {
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }
}
