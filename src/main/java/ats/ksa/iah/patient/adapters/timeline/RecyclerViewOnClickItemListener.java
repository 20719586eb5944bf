/*
 * Callback for a click on a view at a given list position.
 */
package ats.ksa.iah.patient.adapters.timeline;

import android.view.View;

public interface RecyclerViewOnClickItemListener {
    void recyclerViewListClicked(View v, int position);
}
