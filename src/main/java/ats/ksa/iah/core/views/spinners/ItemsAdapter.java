/*
 * Shows each SearchableSpinnerItem title in a row inflated from searchable_spinner_row. A tapped
 * row is reported through OnSelectedItemListener with the item's id, not its row position. The
 * owner swaps the whole list through setItems, which redraws every row, so a filtered view is just
 * a different list handed in.
 */
package ats.ksa.iah.core.views.spinners;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.core.utils.Utils;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.views.TextViewCustom;

import java.util.ArrayList;
import java.util.List;

public class ItemsAdapter extends RecyclerView.Adapter<ItemsAdapter.ViewHolder> {

   /**
    * Starts empty, so getItemCount returns 0 before setItems is called. setItems keeps the
    * caller's list reference instead of copying it.
    */
   private List<SearchableSpinnerItem> items = new ArrayList<>();
    private OnSelectedItemListener onSelectedItemListener;

    public ItemsAdapter(OnSelectedItemListener onSelectItemListener) {
        this.onSelectedItemListener = onSelectItemListener;
    }

    public void setItems(List<SearchableSpinnerItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchable_spinner_row, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            holder.tvItemDescription.setText(items.get(position).title);
            holder.viewRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.animateClickingButton(v);
                    // Passes the item's id, not the row index, so the receiver can look the item
                    // up in its full list even when this list is filtered.
                    onSelectedItemListener.onSelectedItem(items.get(position).id);
                }
            });
        }catch (Exception e){

        }
    }

    /**
     * Looks up the row's text view once, at creation, so binding only sets text and the click
     * listener.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View viewRow;
        TextViewCustom tvItemDescription;

        public ViewHolder(View viewRow) {
            super(viewRow);
            this.viewRow = viewRow;
            tvItemDescription = (TextViewCustom) viewRow.findViewById(R.id.tvItemDescription);
        }
    }
}
