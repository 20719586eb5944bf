/*
 * Shows a list of TeleClinic entries as radio buttons and keeps at most one of them selected.
 * lastSelectedPosition holds the chosen index, or -1 when nothing is chosen. A click on a button
 * stores that row's position and rebinds every row, and binding checks only the row at that index.
 * setItems clears the selection, and getSelectedClinic reads it back.
 */
package ats.ksa.iah.patient.adapters.tele;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.entity.tele.TeleClinic;

import java.util.ArrayList;
import java.util.List;

public class TeleClinicAdapter extends RecyclerView.Adapter<TeleClinicAdapter.ViewHolder> {
    private List<TeleClinic> clinics = new ArrayList<>();
    private Context context;
    /**
     * Index into clinics of the checked row. -1 means no selection.
     */
    int lastSelectedPosition;

    public TeleClinicAdapter(Context context) {
        this.context = context;
        lastSelectedPosition = -1;
    }

    /**
     * The selection is reset because the old index could point to a different clinic, or past the
     * end of the new list.
     */
    public void setItems(List<TeleClinic> clinics) {
        this.clinics = clinics;
        lastSelectedPosition = -1;
        notifyDataSetChanged();
    }

    public TeleClinic getSelectedClinic() {
        // With no selection, getSelectedClinic returns null rather than reading index -1.
        if(lastSelectedPosition == -1)
            return null;
        return clinics.get(lastSelectedPosition);

    }

    @Override
    public int getItemCount() {
        return clinics.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_tele_clinic, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        try {
            TeleClinic teleClinic = clinics.get(position);

            holder.rbClinic.setText(teleClinic.getClinic_name());
            // Only clinics whose status is 1 can be picked. Any other status shows the button
            // disabled.
            holder.rbClinic.setEnabled(teleClinic.getClinic_status() == 1);
            // The checked state is recomputed on every bind because holders are reused. Otherwise
            // a recycled button could keep a stale check.
            holder.rbClinic.setChecked(lastSelectedPosition == position);


        } catch (Exception e) {
            Log.d("", "");
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        View viewRow;
        RadioButton rbClinic;

        public ViewHolder(View view) {
            super(view);

            viewRow = view;
            rbClinic = view.findViewById(R.id.rbClinic);

            rbClinic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is
                    // being laid out again. In that case the click stores -1, which
                    // getSelectedClinic treats as no selection.
                    lastSelectedPosition=getAdapterPosition();
                    // Every row is rebound so that the button checked before this click is
                    // cleared.
                    notifyDataSetChanged();

                }
            });
        }
    }

}
