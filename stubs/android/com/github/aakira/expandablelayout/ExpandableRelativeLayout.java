/*
 * Stand-in for ExpandableRelativeLayout of the ExpandableLayout library
 * (com.github.aakira:expandablelayout), which Maven Central does not serve. A RelativeLayout whose
 * height opens to its content's height or closes to nothing, animated over the given time.
 */
package com.github.aakira.expandablelayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose height animates between zero and its measured content height: toggle and
 * collapse cancel any running animation, record the new state, then drive the layout params
 * height. Unlike the library's class, this stub reads no custom XML attributes and only changes
 * height, never width.
 */
public class ExpandableRelativeLayout extends RelativeLayout {
    private static final long DURATION = 300;
    private boolean expanded = true;
    private ValueAnimator animator;

    public ExpandableRelativeLayout(Context context) {
        super(context);
    }

    public ExpandableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggle() {
        move(!expanded, DURATION, new AccelerateDecelerateInterpolator());
    }

    public void collapse() {
        collapse(DURATION, new AccelerateDecelerateInterpolator());
    }

    public void collapse(long duration, TimeInterpolator interpolator) {
        move(false, duration, interpolator);
    }

    private void move(final boolean open, long duration, TimeInterpolator interpolator) {
        if (animator != null) animator.cancel();
        expanded = open;
        final int to = open ? contentHeight() : 0;
        if (duration <= 0) {
            setHeight(open ? ViewGroup.LayoutParams.WRAP_CONTENT : 0);
            return;
        }
        animator = ValueAnimator.ofInt(getHeight(), to);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // once open, the panel follows its content again
                if (open && expanded) setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
        animator.start();
    }

    private int contentHeight() {
        int width = getWidth() > 0 ? getWidth() : ((View) getParent()).getWidth();
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return getMeasuredHeight();
    }

    private void setHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height;
        setLayoutParams(params);
    }
}
