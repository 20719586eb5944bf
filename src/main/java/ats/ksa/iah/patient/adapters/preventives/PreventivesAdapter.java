/*
 * Lists preventive services as rows, each showing the item name and a labelled date from a
 * Preventive. onCreateViewHolder inflates rad_preventive and caches its two text views in the
 * ViewHolder, and onBindViewHolder fills them for a position. Rows have no click handling.
 */
package ats.ksa.iah.patient.adapters.preventives;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.entity.preventives.Preventive;
import ats.ksa.iah.patient.views.TextViewCustom;

import java.util.List;

public class PreventivesAdapter extends RecyclerView.Adapter<PreventivesAdapter.ViewHolder> {

    private List<Preventive> preventives;
    private LayoutInflater inflater;
    private Context context;

    public PreventivesAdapter(Context context, List<Preventive> preventives) {
        this.preventives = preventives;
        this.context = context;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return preventives.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rad_preventive, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        try {
            Preventive preventive = preventives.get(position);
            holder.tvServiceName.setText(preventive.getITEM_NAME());

            // Unlike the pharmacy list, this date does not go through Utils.getDateLabel.
            // getSERVICES_DATE is appended exactly as returned, after the localized date label and
            // a spaced colon.
            holder.tvDate.setText(context.getResources().getString(R.string.date) + " : " + preventive.getSERVICES_DATE());

        } catch (Exception ex) {
            // An exception while binding is caught here, so a failing item leaves its row partly
            // or wholly unfilled instead of reaching RecyclerView.
            Log.d("", "");
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        View viewRow;

        TextViewCustom tvServiceName;
        TextViewCustom tvDate;

        public ViewHolder(View viewRow) {
            super(viewRow);
            this.viewRow = viewRow;

            tvServiceName = (TextViewCustom) viewRow.findViewById(R.id.tvServiceName);
            tvDate = (TextViewCustom) viewRow.findViewById(R.id.tvDate);
        }
    }
}
