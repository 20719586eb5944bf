/*
 * Lists pharmacy timeline items as rows showing company, medication, clinic, doctor, formatted
 * date and status, and opens PharmacyDetailsActivity for a tapped row. RecyclerView inflates each
 * row through onCreateViewHolder, whose ViewHolder caches the child views, and onBindViewHolder
 * copies one TimeLineItem into them. A tap passes the row's item to goToDetails, which sends it in
 * the intent under the medicationVisit key. The row arrow is made visible, and when the language
 * setting is Arabic it is turned 180 degrees to point the other way for right-to-left reading.
 */
package ats.ksa.iah.patient.adapters.pharmacy;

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
import ats.ksa.iah.patient.activities.pharmacy.PharmacyDetailsActivity;
import ats.ksa.iah.patient.entity.timeline.TimeLineItem;
import ats.ksa.iah.patient.views.TextViewCustom;

import java.util.ArrayList;

public class PharmacyAdapter extends RecyclerView.Adapter<PharmacyAdapter.ViewHolder> {

    private ArrayList<TimeLineItem> results;
    private LayoutInflater inflater;
    private Context context;

    public PharmacyAdapter(Context context, ArrayList<TimeLineItem> results) {
        this.results = results;
        this.context = context;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null. The adapter holds the caller's own list object, so later
        // edits to it appear only after the owner notifies the adapter.
        return results.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while passing parent
        // still gives the row its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lab_pharmacy_item, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        try {
            final TimeLineItem result = results.get(position);

            holder.tvCompanyName.setText(result.getCOMPANY_NAME());
            holder.tvMedicationName.setText(result.getSERVICE_NAME());
            holder.tvClinicName.setText(result.getSECTION_NAME());
            holder.tvDoctorName.setText(result.getDOCTOR_NAME());
            // The raw service date becomes display text through Utils.getDateLabel with the
            // dd-MM-yyyy pattern.
            holder.tvDate.setText(Utils.getDateLabel(result.getSERVICE_DATE(), context, "dd-MM-yyyy"));
            holder.tvStatus.setText(result.getSTATUS_NAME());

            holder.viewRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.animateClickingButton(view);

                    goToDetails(result);
                }
            });

            holder.ivArrow.setVisibility(View.VISIBLE);

            if (Settings.getInstance(context).getLanguage() == Settings.LANG_ARABIC) {
                holder.ivArrow.setRotation(180);
            }

            holder.viewRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This try keeps an exception from the click animation or from starting the
                    // activity inside the click handler.
                    try {
                        Utils.animateClickingButton(view);
                        goToDetails(result);
                    } catch (Exception ex) {
                        Log.d("", "");
                    }
                }
            });
        } catch (Exception ex) {
            // An exception thrown while binding skips the remaining steps for this row and is
            // caught here instead of reaching RecyclerView.
            Log.d("", "");
        }
    }

    private void goToDetails(TimeLineItem result) {
        Intent intent = new Intent(context, PharmacyDetailsActivity.class);
        // The whole TimeLineItem travels as an extra, so its type must match one of the putExtra
        // overloads, such as Serializable or Parcelable.
        intent.putExtra("medicationVisit", result);
        context.startActivity(intent);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        View viewRow;

        TextViewCustom tvCompanyName;
        TextViewCustom tvClinicName;
        TextViewCustom tvDoctorName;
        TextViewCustom tvMedicationName;
        TextViewCustom tvStatus;
        TextViewCustom tvDate;

        ImageView ivArrow;

        public ViewHolder(View viewRow) {
            super(viewRow);
            this.viewRow = viewRow;

            tvCompanyName = (TextViewCustom) viewRow.findViewById(R.id.tvCompanyName);
            tvClinicName = (TextViewCustom) viewRow.findViewById(R.id.tvClinicName);
            tvDoctorName = (TextViewCustom) viewRow.findViewById(R.id.tvDoctorName);
            tvMedicationName = (TextViewCustom) viewRow.findViewById(R.id.tvMedicationName);
            tvStatus = (TextViewCustom) viewRow.findViewById(R.id.tvStatus);
            tvDate = (TextViewCustom) viewRow.findViewById(R.id.tvDate);

            ivArrow = (ImageView) viewRow.findViewById(R.id.ivArrow);
        }
    }
}
