/*
 * Shows main-menu tiles in a RecyclerView, each with a title and an icon taken from a MenuObject.
 * A tap on an allowed tile animates the tile, asks the hosting MainActivity2 to open the tile's
 * target class, and then fires the parent's overlayButton click. A tile that is not allowed shows
 * the tele-clinic-not-available message instead. Both actions go through the parent activity
 * passed to the constructor.
 */
package ats.ksa.iah.patient.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.core.utils.Utils;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.activities.MainActivity2;
import ats.ksa.iah.patient.entity.MenuObject;
import ats.ksa.iah.patient.views.TextViewCustom;

import java.util.List;

public class MenuMainAdapter extends RecyclerView.Adapter<MenuMainAdapter.ViewHolder> {
    private List<MenuObject> buttons;
    private MainActivity2 parent;
    private LayoutInflater inflater;

    public MenuMainAdapter(MainActivity2 base, List<MenuObject> buttons) {
        this.buttons = buttons;
        this.parent = base;
        this.inflater = (LayoutInflater) base.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return buttons.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
        // The row is inflated with attachToRoot false because RecyclerView adds the view to its
        // parent itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_menu_tile_new, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            // The tile is captured when the row is bound, so the click lambda below acts on the
            // tile at this position.
            final MenuObject button = buttons.get(position);

            holder.tvTitle.setText(button.getTitle());
            holder.ivIcon.setImageResource(button.getResourceId());

            holder.viewRow.setOnClickListener((View v) -> {
                // isAllow is checked at click time, not at bind time, so the tile's current state
                // decides the outcome.
                if (button.isAllow()) {
                    Utils.animateClickingButton(v);
                    parent.goToActivity(button.getClassId());
                    // The overlayButton click handler runs right after navigation is requested,
                    // inside the same tap.
                    parent.overlayButton.performClick();
                }else {
                    parent.showMessage(parent.getResources().getString(R.string.tele_clinic_not_avilable));
                }
            });
        } catch (Exception e) {
            Log.d("", "");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every position its own view type, so RecyclerView never
        // hands a holder from one position to another.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        View viewRow;
        ImageView ivIcon;
        TextViewCustom tvTitle;

        public ViewHolder(View rowView) {
            super(rowView);
            this.viewRow = rowView;
            this.ivIcon = (ImageView) viewRow.findViewById(R.id.ivIcon);
            this.tvTitle = (TextViewCustom) viewRow.findViewById(R.id.tvTitle);
        }
    }

}
