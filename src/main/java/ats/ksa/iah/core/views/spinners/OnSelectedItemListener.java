/*
 * Receives the chosen item's id, which SearchableSpinner sets to its index in the full list.
 */
package ats.ksa.iah.core.views.spinners;

public interface OnSelectedItemListener {
    void onSelectedItem(int position);
}
