/*
 * Lists the medications of one pharmacy visit, with each row showing brand name, generic name,
 * dosage and instructions as labelled lines. RecyclerView inflates row_pharmacy_detail through
 * onCreateViewHolder, the ViewHolder caches the four text views, and onBindViewHolder fills them
 * from the VisitMedication at that position.
 */
package ats.ksa.iah.patient.adapters.pharmacy;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.activities.pharmacy.PharmacyDetailsActivity;
import ats.ksa.iah.patient.entity.pharmacy.VisitMedication;
import ats.ksa.iah.patient.entity.timeline.TimeLineItem;
import ats.ksa.iah.patient.views.TextViewCustom;

import java.util.List;

public class PharmacyDetailsAdapter extends RecyclerView.Adapter<PharmacyDetailsAdapter.ViewHolder> {

    private List<VisitMedication> results;
    private LayoutInflater inflater;
    private Context context;

    public PharmacyDetailsAdapter(Context context, List<VisitMedication> results) {
        this.results = results;
        this.context = context;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_pharmacy_detail, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        try {
            VisitMedication visitMedication = results.get(position);

            // Each line is a localized label followed by its value. A non-null value gives label,
            // colon, space, value. A null value still shows the label with a bare colon; for
            // example, a missing brand name leaves just the brand name label and a colon.
            holder.tvBrandName.setText(visitMedication.getBrand_name() != null ? context.getString(R.string.brand_name) + ": " + visitMedication.getBrand_name() : context.getString(R.string.brand_name) + ":");
            holder.tvGenericName.setText(visitMedication.getGenerics_name() != null ? context.getString(R.string.generic_name) + ": " + visitMedication.getGenerics_name() : context.getString(R.string.generic_name) + ":");
            // getText returns a CharSequence, and concatenating it with a String keeps only its
            // plain text, so no styling from the dosage and instructions resources reaches the
            // row.
            holder.tvDosage.setText(visitMedication.getDosage() != null ? context.getResources().getText(R.string.dosage) + ": " + visitMedication.getDosage() : context.getResources().getText(R.string.dosage) + ":");
            holder.tvInstructions.setText(visitMedication.getInstructions() != null ? context.getResources().getText(R.string.instrections) + ": " + visitMedication.getInstructions() : context.getResources().getText(R.string.instrections) + ":");
        } catch (Exception ex) {
            // An exception from a getter or resource lookup stops the remaining lines from being
            // set and is caught here instead of reaching RecyclerView.
            Log.d("", "");
        }

    }

    private void goToDetails(TimeLineItem result) {
        Intent intent = new Intent(context, PharmacyDetailsActivity.class);
        intent.putExtra("medicationVisit", result);
        context.startActivity(intent);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextViewCustom tvBrandName;
        TextViewCustom tvGenericName;
        TextViewCustom tvDosage;
        TextViewCustom tvInstructions;

        /**
         * The casts require the row layout to declare these ids as TextViewCustom. A mismatch
         * fails here, when the row is created, outside the try in binding.
         */
        public ViewHolder(View view) {
            super(view);

            tvBrandName = (TextViewCustom) view.findViewById(R.id.tvBrandName);
            tvGenericName = (TextViewCustom) view.findViewById(R.id.tvGenericName);
            tvDosage = (TextViewCustom) view.findViewById(R.id.tvDosage);
            tvInstructions = (TextViewCustom) view.findViewById(R.id.tvInstructions);
        }
    }
}
