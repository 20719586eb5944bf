/*
 * Pairs a display title with an id that SearchableSpinner sets to the item's index.
 */
package ats.ksa.iah.core.views.spinners;

public class SearchableSpinnerItem {

    protected int id;
    protected String title;

    protected SearchableSpinnerItem(int id, String title) {
        this.id = id;
        this.title = title;
    }
}
