/*
 * Shows tiles with an icon and a title in a RecyclerView for any BaseActivity. Each title uses the
 * pixel text size given to the constructor, and a tap animates the tile and asks the activity to
 * open the tile's target class. The context field is set by each ViewHolder from its row view, not
 * by the constructor.
 */
package ats.ksa.iah.patient.adapters;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.core.activities.BaseActivity;
import ats.ksa.iah.core.utils.Utils;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.entity.TileObject;
import ats.ksa.iah.patient.views.TextViewCustom;

import java.util.List;

public class TilesAdapter extends RecyclerView.Adapter<TilesAdapter.ViewHolder> {
    /**
     * This field is null until the first ViewHolder is created, and every new holder overwrites it
     * with its row's context.
     */
    Context context;
    private List<TileObject> buttons;
    private BaseActivity parent;
    private float textSize;
    private LayoutInflater inflater;

    public TilesAdapter(BaseActivity base, List<TileObject> buttons, float textSize) {
        this.buttons = buttons;
        this.parent = base;
        this.textSize = textSize;
        this.inflater = (LayoutInflater) base.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return buttons.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_main_tile, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {

            final TileObject button = buttons.get(position);
            holder.ivIcon.setImageResource(button.getResourceId());

            holder.tvTitle.setText(button.getTitle());
            // COMPLEX_UNIT_PX treats textSize as raw pixels, so 36f is 36 pixels on every screen
            // density; the caller has to do any density scaling.
            holder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            // The tile is captured when the row is bound, so the click opens that row's class.
            holder.viewRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        Utils.animateClickingButton(v);
                        parent.goToActivity(button.getClassId());

                }
            });
        } catch (Exception e) {
            // Any exception while binding is swallowed, and the row keeps whatever it showed
            // before.
            Log.d("", "");
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        View viewRow;
        ImageView ivIcon;
        TextViewCustom tvTitle;

        public ViewHolder(View rowView) {
            super(rowView);
            this.viewRow = rowView;
            // This writes the outer adapter's context field, which is possible because ViewHolder
            // is an inner class.
            context = rowView.getContext();
            this.ivIcon = (ImageView) viewRow.findViewById(R.id.ivIcon);
            this.tvTitle = (TextViewCustom) viewRow.findViewById(R.id.tvTitle);
        }
    }
}
