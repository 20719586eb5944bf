/*
 * Shows a list of TileObject entries as round icon-and-title tiles for the Login2 screen and turns
 * a tap into navigation. RecyclerView calls onCreateViewHolder to inflate a row and look up its
 * views once, then onBindViewHolder to fill the title and icon for a position and attach a click
 * handler. A tile whose class is GuestSignupActivity is started here with fixed extras and a fade
 * transition, and every other tile's class is passed back to Login2.goToActivity.
 */
package ats.ksa.iah.patient.adapters.login;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.core.utils.Utils;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.activities.user.GuestSignupActivity;
import ats.ksa.iah.patient.activities.user.Login2;
import ats.ksa.iah.patient.entity.TileObject;
import ats.ksa.iah.patient.views.TextViewCustom;

import java.util.List;

public class LoginAdapter extends RecyclerView.Adapter<LoginAdapter.ViewHolder> {

    private List<TileObject> results;
    private LayoutInflater inflater;
    /**
     * The hosting screen serves as the Context for intents and as the target of goToActivity, so
     * this adapter works only inside Login2.
     */
    private Login2 parent;

    public LoginAdapter(Login2 parent, List<TileObject> results) {
        this.results = results;
        this.parent = parent;

        inflater = (LayoutInflater) parent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_login_round, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        try {
            final TileObject tile = results.get(position);

            holder.tvTitle.setText(tile.getTitle());
            holder.ivIcon.setImageResource(tile.getResourceId());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.animateClickingButton(view);

                    // Class objects are compared by identity, which works because a class has one
                    // Class object per loader. A tile built with GuestSignupActivity.class takes
                    // this branch, and a tile built with any other class goes to goToActivity.
                    if (tile.getClassId() == GuestSignupActivity.class) {
                        Intent intent = new Intent(parent, GuestSignupActivity.class);
                        intent.putExtra("tempPatientNo", true);
                        intent.putExtra("goToWhichActivity", 1);

                        parent.startActivity(intent);

                        parent.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                    } else {
                        parent.goToActivity(tile.getClassId());
                    }
                }
            });
        } catch (Exception ex) {
            Log.d("", "");
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivIcon;
        TextViewCustom tvTitle;

        public ViewHolder(View view) {
            super(view);

            tvTitle = (TextViewCustom) view.findViewById(R.id.tvTitle);
            ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
        }
    }
}
