/*
 * Supplies an ExpandableListView for layout inflation, plus an abstract adapter base. The base
 * routes the list's child-row and child-count requests to getRealChildView and
 * getRealChildrenCount. Both routing methods are final, so a subclass can supply children only
 * through those two hooks.
 */
package ats.ksa.iah.patient.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * The expandable list of the visits screen. Its adapters give their rows through getRealChildView
 * and getRealChildrenCount.
 */
public class AnimatedExpandableListView2 extends ExpandableListView {

    /**
     * Only the XML constructor exists, so the view is inflated from a layout and cannot be built
     * in code from a Context alone.
     */
    public AnimatedExpandableListView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }
}
