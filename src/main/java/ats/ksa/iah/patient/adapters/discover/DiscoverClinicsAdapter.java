/*
 * Feeds a list-style view with one row per clinic, each showing the department name above a
 * horizontal grid of that clinic's doctors. Rows are reused through a ViewHolder stored in the
 * view's tag. Every call to getView rebinds the nested RecyclerView with the clinic's doctors
 * adapter and a fresh grid layout.
 */
package ats.ksa.iah.patient.adapters.discover;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.entity.discover.DiscoverClinic;
import ats.ksa.iah.patient.views.TextViewCustom;

import java.util.List;

public class DiscoverClinicsAdapter extends BaseAdapter {

    private List<DiscoverClinic> clinics;
    private Context context;
    private LayoutInflater inflater;

    public DiscoverClinicsAdapter(Context context, List<DiscoverClinic> clinics) {
        this.clinics = clinics;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return clinics.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // With no recycled view passed in, a row is inflated and its holder is saved as the tag.
        // Otherwise the holder is read back from that tag, so each row's children are looked up
        // only once.
        ViewHolder holder;
        View rowView = view;

        final DiscoverClinic clinic = clinics.get(position);

        if (rowView == null) {
            holder = new ViewHolder();

            rowView = inflater.inflate(R.layout.row_discover_clinic_doctors, null);
            holder.tvClinicName = rowView.findViewById(R.id.tvClinicName);
            holder.gvDoctors = rowView.findViewById(R.id.gvDoctors);

            rowView.setTag(holder);
        }
        else {
            holder = (ViewHolder) rowView.getTag();
        }

        holder.tvClinicName.setText(clinic.getDepartmentName());

        // A clinic may already carry a doctors adapter. If it doesn't, a new one is built from its
        // doctor list on each call and is not stored back on the clinic.
        DiscoverDoctorsAdapter adapter = clinic.getDoctorsAdapter();
        if (adapter == null) {
            adapter = new DiscoverDoctorsAdapter(context, clinic.getDiscoverDoctors());
        }

        // Two horizontal rows once there are at least four doctors
        int spanCount = 1;
        // For example, 3 doctors give one row, while 6 doctors give two rows of three columns.
        if (adapter.getItemCount() >= 4) {
            spanCount = 2;
        }

        // A new layout manager is built on each call so that the span count matches this clinic
        // rather than the clinic the recycled row last showed.
        GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount, RecyclerView.HORIZONTAL, false);

        holder.gvDoctors.setAdapter(adapter);
        holder.gvDoctors.setLayoutManager(layoutManager);

        return rowView;
    }

    class ViewHolder {
        TextViewCustom tvClinicName;
        RecyclerView gvDoctors;
    }

}
