/*
 * Shows a tappable title that opens a dialog with a search box and a list of string choices, and
 * reports the choice by its index in the full list. setsItems wraps each string with its index as
 * id and hands the list to ItemsAdapter. The search text watcher replaces the adapter's list with
 * the matches. A row tap comes back through the adapter's listener, which records the index,
 * updates the title, closes the dialog and notifies the outside listener. Call setTitle and
 * setTitleAsHint before setsItems, because setsItems reads the hint flag and label to choose the
 * initial title.
 */
package ats.ksa.iah.core.views.spinners;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.core.activities.BaseActivity;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.core.utils.Utils;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.views.EditTextCustom;
import ats.ksa.iah.patient.views.TextViewCustom;

import java.util.ArrayList;
import java.util.List;

public class SearchableSpinner extends FrameLayout {

    private TextViewCustom title;
    private TextViewCustom titleTextView;
    private Dialog dialog;
    private RecyclerView recyclerView;
    private ItemsAdapter itemsAdapter;
    private String titleLabel;
    private EditTextCustom etSearch;
    private boolean setTitleAsHint;
    /**
     * -1 means nothing is chosen. Otherwise it is an index into sItems, taken from the item id so
     * it stays correct while the visible list is filtered.
     */
    private int selectedIndex = -1;
    /**
     * The full, unfiltered list that every search starts from. The adapter may hold a filtered
     * subset of it.
     */
    private List<SearchableSpinnerItem> sItems;
    /**
     * Set only from XML attributes. With the one-argument constructor it stays false, so
     * showDialog never opens the dialog.
     */
    private boolean clickable;
    private LinearLayout rootLayout;
    private OnSelectedItemListener onSelectedItemListener;
    private boolean isDisable;

    public SearchableSpinner(Context context) {
        super(context);
        init(null);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SearchableSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Opens only when not disabled and clickable. With more than six items, the dialog height is
     * fixed at half the screen height; for example, 1920 px gives (1920*50.0)/100 = 960. Otherwise
     * the dialog wraps its content. The count comes from the adapter, so a list still filtered by
     * an earlier search decides the size.
     */
    private void showDialog() {
        if (!isDisable && clickable) {
            if (dialog != null) {
                DisplayMetrics metrics = new DisplayMetrics();
                ((BaseActivity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int height = metrics.heightPixels;

                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.copyFrom(dialog.getWindow().getAttributes());
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                if (itemsAdapter.getItemCount() > 6) {
                    params.height = (int)((height * 50.0)/100);

                } else {
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                }
                dialog.getWindow().setAttributes(params);
                dialog.show();
            }
        }
    }

    /**
     * Runs from every constructor and builds the dialog, adapter and search watcher that the other
     * methods rely on.
     */
    private void init(AttributeSet attrs) {
        inflate(getContext(), R.layout.searchable_spinner_layout, this);
        title = findViewById(R.id.title);
        title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SearchableSpinner, 0, 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // styleable indices: 1 = clickable flag, 0 = text alignment
                clickable = typedArray.getBoolean(1, true);
                // The alignment attribute defaults to 1 when it is absent.
                int align = typedArray.getInt(0, 1);
                switch (align) {
                    case 0:
                        title.setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
                        break;
                    case 1:
                        title.setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
                        break;
                    case 2:
                        title.setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
                        break;
                }
            }
            // Recycled after reading so the shared TypedArray can be reused.
            typedArray.recycle();
        }

        rootLayout = findViewById(R.id.root);
        // A non-clickable spinner loses its framed background and shows the divider instead.
        if (!clickable) {
            rootLayout.setBackgroundResource(0);
            findViewById(R.id.divider).setVisibility(VISIBLE);
        }


        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps do not close the dialog; only Cancel or a row selection
        // dismisses it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.searchable_spinner_dialog_layout);
        dialog.findViewById(R.id.tvCancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.animateClickingButton(v);
                dialog.dismiss();
            }
        });


        titleTextView = (TextViewCustom) dialog.findViewById(R.id.titleLabel);
        etSearch = (EditTextCustom) dialog.findViewById(R.id.etSearch);
        recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        itemsAdapter = new ItemsAdapter(new OnSelectedItemListener() {


            @Override
            public void onSelectedItem(int position) {
                // position is the item's id, its index in sItems, not its row. For example, with
                // Riyadh and Jeddah and the search "jed", tapping the only row gives 1, and the
                // title shows Jeddah.
                selectedIndex = position;
                title.setText(sItems.get(position).title);
                dialog.dismiss();
                if (onSelectedItemListener != null) {
                    onSelectedItemListener.onSelectedItem(position);
                }
            }
        });


        recyclerView.setAdapter(itemsAdapter);
        // Filters the list on every change to the search text.
        etSearch.addTextChangedListener(new OnChangeTextListener());

        // RTL dialog layout for Arabic
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            if (Settings.getInstance(getContext()).getLanguage() == Settings.LANG_ARABIC)
                dialog.getWindow().getDecorView().setLayoutDirection(LAYOUT_DIRECTION_RTL);
    }

    /**
     * Switches the frame between a red-stroked and a normal-stroked background.
     */
    public void setErrorBorder(boolean isShow) {
        if (isShow)
            rootLayout.setBackgroundResource(R.drawable.rect_white_with_red_strok);
        else
            rootLayout.setBackgroundResource(R.drawable.rect_white_with_stroke);
    }


    /**
     * Ignored until items exist. The index must be within sItems, or the lookup throws.
     */
    public void setSelectedIndex(int selectedIndex) {
        if (sItems == null || sItems.size() == 0)
            return;
        this.selectedIndex = selectedIndex;
        this.title.setText(sItems.get(selectedIndex).title);
    }

    /**
     * A null or empty list is ignored and leaves the previous items in place. Each string gets its
     * position as id, and that id is what selection callbacks report.
     */
    public void setsItems(List<String> sItems) {
        if (sItems == null || sItems.size() == 0)
            return;
        this.sItems = new ArrayList<>();

        for (int i = 0; i < sItems.size(); i++) {
            this.sItems.add(new SearchableSpinnerItem(i, sItems.get(i)));
        }
        this.itemsAdapter.setItems(this.sItems);

        // In hint mode the label from setTitle is shown and nothing is selected. Otherwise the
        // first item is shown as selected.
        if (setTitleAsHint) {
            this.title.setText(this.titleLabel);
            this.selectedIndex=-1;
        } else {
            this.title.setText(sItems.get(0));
            this.selectedIndex = 0;
        }

    }

    public void setSelectItemListener(OnSelectedItemListener onSelectItemListener) {
        this.onSelectedItemListener = onSelectItemListener;
    }

    /**
     * Sets both the spinner's visible text and the dialog header, and keeps the label so setsItems
     * can show it in hint mode.
     */
    public void setTitle(String hint) {
        this.titleLabel = hint;
        this.title.setText(hint);
        this.titleTextView.setText(hint);
    }

    /**
     * Hint mode also hides the search box.
     */
    public void setTitleAsHint(boolean titleAsHint) {
        this.setTitleAsHint = titleAsHint;
        this.etSearch.setVisibility(titleAsHint ? GONE : VISIBLE);
    }

    /**
     * Checked only in showDialog, so a disabled spinner still accepts selection from code.
     */
    public void setDisabled(boolean disable) {
        isDisable = disable;
    }

    /**
     * Same as setSelectedIndex but without the empty-list check, so sItems must already be set.
     */
    public void setItemByIndex(int position) {
        this.selectedIndex = position;
        this.title.setText(sItems.get(position).title);
    }

    private class OnChangeTextListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }


        /**
         * Rebuilds the adapter list on each change with a case-insensitive substring match on
         * every title, keeping the order of sItems. Empty text matches every item and restores the
         * full list.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (sItems == null)
                return;
            List<SearchableSpinnerItem> items = new ArrayList<>();
            for (SearchableSpinnerItem item : sItems) {
                if (item.title.toLowerCase().contains(s.toString().toLowerCase()))
                    items.add(item);
            }
            itemsAdapter.setItems(items);
        }
    }
}
