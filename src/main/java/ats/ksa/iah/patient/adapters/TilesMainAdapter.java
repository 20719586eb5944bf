/*
 * Shows home-screen tiles in a RecyclerView hosted by MainActivity2, each with an icon, a title, a
 * notification message and an unread count. A tap animates the tile, then sends the indoor
 * navigation tile to the activity's own handler and opens any other tile's class through
 * goToActivity. Each tile also gets a dashed-border background chosen from its position, the item
 * count and whether the stored language is English. The background choice for even and odd
 * positions is swapped between English and other languages.
 */
package ats.ksa.iah.patient.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.core.activities.IndoorNavigationActivity;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.core.utils.Utils;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.activities.MainActivity2;
import ats.ksa.iah.patient.entity.TileObject;
import ats.ksa.iah.patient.views.TextViewCustom;

import java.util.List;

public class TilesMainAdapter extends RecyclerView.Adapter<TilesMainAdapter.ViewHolder> {
    private List<TileObject> buttons;
    private MainActivity2 parent;
    private float textSize;
    private MainActivity2.AppointmentsCardInfo appointmentsCardInfo;
    private LayoutInflater inflater;

    public TilesMainAdapter(MainActivity2 base, List<TileObject> buttons, float textSize, MainActivity2.AppointmentsCardInfo appointmentsCardInfo) {
        this.buttons = buttons;
        this.parent = base;
        this.textSize = textSize;
        this.appointmentsCardInfo = appointmentsCardInfo;
        this.inflater = (LayoutInflater) base.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return buttons.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_main_tile_new_2, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {

            final TileObject object = buttons.get(position);

            holder.tvTitle.setText(object.getTitle());
            holder.tvAppointmentsLabel.setText(object.getNotificationsMessage());
            // Concatenating with "" turns the count into a String; passing the int to setText
            // would treat it as a string resource id.
            holder.tvUnreadAppointmentsCount.setText("" + object.getNotificationsCount());

            // A count above zero shows the badge and colours the label primary. Zero or a negative
            // count uses INVISIBLE, which hides the badge but keeps its space in the layout.
            if (object.getNotificationsCount() > 0) {
                holder.tvUnreadAppointmentsCount.setVisibility(View.VISIBLE);
                holder.tvAppointmentsLabel.setTextColor(parent.getResources().getColor(R.color.colorPrimary));
            } else {
                holder.tvUnreadAppointmentsCount.setVisibility(View.INVISIBLE);
                holder.tvAppointmentsLabel.setTextColor(parent.getResources().getColor(R.color.black_light_3));
            }

            holder.ivIcon.setImageResource(object.getResourceId());

            holder.viewRow.setOnClickListener((View v) -> {
                Utils.animateClickingButton(v);
                // Classes are compared by identity, so only IndoorNavigationActivity itself goes
                // to the handler, while a subclass of it goes to goToActivity.
                if (object.getClassId() == IndoorNavigationActivity.class) {
                    parent.onIndoorNavigationClickHandler();
                } else {
                    parent.goToActivity(object.getClassId());
                }
            });
            // The language is read from Settings on every bind, and it picks which of the two
            // mirrored border patterns is applied.
            if (Settings.getInstance(parent).getLanguage() == Settings.LANG_ENGLISH) {
                //Dashed Line Design Start English
                if(position % 2 ==0){
                    holder.clMain.setBackground(parent.getResources().getDrawable(R.drawable.dashed_rect));
                }else{
                    holder.clMain.setBackground(parent.getResources().getDrawable(R.drawable.dashed_rect_bottom));
                }
                // Worked example in English: with 6 tiles, positions 0 and 2 get dashed_rect, 1
                // and 3 get dashed_rect_bottom, 4 gets dashed_rect_right and 5 gets no background.
                // With 5 tiles, 0 and 2 get dashed_rect, 1 and 3 get dashed_rect_bottom, and 4
                // gets dashed_rect_right.
                if(getItemCount() %2 ==0){
                    if(position== getItemCount()-2){
                        holder.clMain.setBackground(parent.getResources().getDrawable(R.drawable.dashed_rect_right));
                    }else if(position== getItemCount()-1){
                        holder.clMain.setBackground(null);
                    }
                }else{
                    if(position== getItemCount()-1){
                        holder.clMain.setBackground(parent.getResources().getDrawable(R.drawable.dashed_rect_right));
                    }
                }
                //Dashed Line Design End English
            } else {
                //Dashed Line Design Start other languages
                if(position % 2 ==0){
                    holder.clMain.setBackground(parent.getResources().getDrawable(R.drawable.dashed_rect_bottom));
                }else{
                    holder.clMain.setBackground(parent.getResources().getDrawable(R.drawable.dashed_rect));
                }
                // The ending rules match the English ones but use dashed_rect_left. With 6 tiles,
                // position 4 gets dashed_rect_left and 5 has no background; with 5 tiles, position
                // 4 gets dashed_rect_left.
                if(getItemCount() %2 ==0){
                    if(position== getItemCount()-2){
                        holder.clMain.setBackground(parent.getResources().getDrawable(R.drawable.dashed_rect_left));
                    }else if(position== getItemCount()-1){
                        holder.clMain.setBackground(null);
                    }
                }else{
                    if(position== getItemCount()-1){
                        holder.clMain.setBackground(parent.getResources().getDrawable(R.drawable.dashed_rect_left));
                    }
                }
                //Dashed Line Design End other languages
            }
        } catch (Exception e) {
            // An exception anywhere above, including a missing drawable, is swallowed, and the row
            // keeps its previous content.
            Log.d("", "");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder never carries another position's border
        // into this one.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        View viewRow;
        ImageView ivIcon;
        TextViewCustom tvTitle, tvAppointmentsLabel, tvUnreadAppointmentsCount;
        ConstraintLayout clMain;

        public ViewHolder(View rowView) {
            super(rowView);
            this.viewRow = rowView;
            this.ivIcon = viewRow.findViewById(R.id.ivIcon);
            this.tvTitle = viewRow.findViewById(R.id.tvTitle);
            this.tvAppointmentsLabel = viewRow.findViewById(R.id.tvAppointmentsLabel);
            this.tvUnreadAppointmentsCount = viewRow.findViewById(R.id.tvUnreadAppointmentsCount);
            // The generic findViewById infers each view type from its field, so no casts are
            // needed.
            this.clMain = viewRow.findViewById(R.id.clMain);
        }
    }
}
