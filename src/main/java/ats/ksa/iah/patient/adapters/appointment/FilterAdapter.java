/*
 * Shows a single selectable row holding the company name of one Hospital. onCreateViewHolder
 * inflates the row and caches its text view. onBindViewHolder fills the row, colours it by whether
 * its position equals row_index, and wires a click that moves the selection, redraws the list and
 * then reports the click to the listener passed in. row_index starts at 0, so the row begins
 * selected.
 */
package ats.ksa.iah.patient.adapters.appointment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.adapters.timeline.RecyclerViewOnClickItemListener;
import ats.ksa.iah.patient.entity.Appointment2.Hospital;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {

    private Context context;
    private Hospital hospital;
    /**
     * Position of the highlighted row, shared by binding and the click handler; the handler
     * updates it before the redraw.
     */
    private int row_index = 0;
    private RecyclerViewOnClickItemListener listner;

    public FilterAdapter(Context context, Hospital hospital, RecyclerViewOnClickItemListener listner) {
        this.context = context;
        this.hospital = hospital;
        this.listner = listner;
    }

    @Override
    public FilterAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_hospital_name, parent, false);
        ViewHolder holder = new ViewHolder(view);

        holder.tvHospitalName = view.findViewById(R.id.tvHospitalName);

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.tvHospitalName.setText(hospital.getCompany_name());
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is stored before notifyDataSetChanged so the rebind paints the new
                // colours; the listener is told last, after the redraw is requested.
                row_index = position;
                notifyDataSetChanged();
                listner.recyclerViewListClicked(holder.rowView, position);
            }
        });
        // A selected row gets the selected colour as background with white text; otherwise the
        // unselected colour is the background and the selected colour becomes the text colour.
        if (row_index == position) {
            holder.tvHospitalName.setBackgroundColor(context.getResources().getColor(R.color.text_color_selected));
            holder.tvHospitalName.setTextColor(context.getResources().getColor(R.color.white));

        } else {
            holder.tvHospitalName.setBackgroundColor(context.getResources().getColor(R.color.text_color_unselected));
            holder.tvHospitalName.setTextColor(context.getResources().getColor(R.color.text_color_selected));

        }
    }

    @Override
    public int getItemCount() {
        // The count is fixed at one whatever the hospital holds, so the only position is 0, which
        // matches the default row_index.
        return 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View rowView;
        TextView tvHospitalName;


        public ViewHolder(View itemView) {
            super(itemView);
            this.rowView = itemView;
        }
    }
}
