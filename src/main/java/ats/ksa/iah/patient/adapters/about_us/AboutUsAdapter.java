/*
 * Shows a tappable list of About Us titles. Tapping a row animates it and opens
 * AboutUsDetailsActivity with that entry's title and message body. onBindViewHolder sets the title
 * text, turns the arrow icon around for Arabic and attaches the click listener. The ViewHolder
 * finds its two views once per created row.
 */
package ats.ksa.iah.patient.adapters.about_us;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.core.utils.Utils;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.activities.about_us.AboutUsDetailsActivity;
import ats.ksa.iah.patient.entity.about_us.AboutUsEntity;
import ats.ksa.iah.patient.views.TextViewCustom;

import java.util.List;

public class AboutUsAdapter extends RecyclerView.Adapter<AboutUsAdapter.ViewHolder> {

    private Context context;
    private List<AboutUsEntity> aboutUsEntities;

    public AboutUsAdapter(Context context, List<AboutUsEntity> aboutUsEntities) {
        this.aboutUsEntities = aboutUsEntities;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return aboutUsEntities.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_about_us_title, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            // entity is final so that the click listener keeps the entry bound to this row at bind
            // time.
            final AboutUsEntity entity = aboutUsEntities.get(position);

            //handle icon as Arabic view
            if (Settings.getInstance(context).getLanguage() == Settings.LANG_ARABIC) {
                // A 180-degree rotation points the arrow the opposite way for right-to-left
                // reading. The rotation is set only in this branch.
                holder.ivArrow.setRotation(180);
            }

            holder.tvTitle.setText(entity.getTITLE_NAME());

            holder.viewRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The click animation starts before the new screen is launched, and any
                        // exception in this handler is caught separately from the bind's own
                        // catch.
                        Utils.animateClickingButton(view);

                        // The details screen receives the entry's text as the TITLE and CONTENT
                        // string extras, not as the entity itself.
                        Intent intent = new Intent(context, AboutUsDetailsActivity.class);
                        intent.putExtra("TITLE", entity.getTITLE_NAME());
                        intent.putExtra("CONTENT", entity.getMASSAGE_BODY());
                        context.startActivity(intent);

                    } catch (Exception e) {
                        Log.d("", "");
                    }
                }
            });


        } catch (Exception e) {
            Log.d("", "");
        }

    }


    class ViewHolder extends RecyclerView.ViewHolder {

        TextViewCustom tvTitle;
        ImageView ivArrow;
        View viewRow;

        public ViewHolder(View viewRow) {
            super(viewRow);
            this.viewRow = viewRow;

            tvTitle = (TextViewCustom) viewRow.findViewById(R.id.tvTitle);
            ivArrow = (ImageView) viewRow.findViewById(R.id.ivArrow);
        }
    }
}
