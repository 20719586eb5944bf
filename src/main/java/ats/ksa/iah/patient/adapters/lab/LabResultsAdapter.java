/*
 * Lists lab-result entries taken from TimeLineItem records. Each row shows company, section,
 * doctor, service, formatted date and status. Entries whose lab type is not 0 open
 * LabResultDetailsActivity when tapped. The adapter owns its list, which starts empty and only
 * grows through addItems. The details screen receives its input as intent extras built from the
 * tapped item.
 */
package ats.ksa.iah.patient.adapters.lab;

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
import ats.ksa.iah.patient.activities.lab.LabResultDetailsActivity;
import ats.ksa.iah.patient.entity.timeline.TimeLineItem;
import ats.ksa.iah.patient.views.TextViewCustom;

import java.util.ArrayList;
import java.util.List;

public class LabResultsAdapter extends RecyclerView.Adapter<LabResultsAdapter.ViewHolder> {

    private Context context;
    private List<TimeLineItem> results;
    private LayoutInflater inflater;

    public LabResultsAdapter(Context context) {
        results = new ArrayList<>();
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Appends without checking for duplicates, so an item added twice shows twice.
     * notifyDataSetChanged rebinds every visible row, not just the new ones.
     */
    public void addItems(List<TimeLineItem> list) {
        results.addAll(list);
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View viewRow;
        TextViewCustom tvCompanyName, tvClinicName, tvDoctorName, tvResultName, tvDate, tvStatus;
        ImageView ivArrow;

        public ViewHolder(View view) {
            super(view);
            viewRow = view;
            tvCompanyName = view.findViewById(R.id.tvCompanyName);
            tvClinicName = view.findViewById(R.id.tvClinicName);
            tvDoctorName = view.findViewById(R.id.tvDoctorName);
            tvResultName = view.findViewById(R.id.tvResultName);
            tvDate = view.findViewById(R.id.tvDate);
            tvStatus = view.findViewById(R.id.tvStatus);
            ivArrow = view.findViewById(R.id.ivArrow);
        }
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lab_header_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            final TimeLineItem result = results.get(position);
            holder.tvCompanyName.setText(result.getCOMPANY_NAME());
            holder.tvClinicName.setText(result.getSECTION_NAME());
            holder.tvDoctorName.setText(result.getDOCTOR_NAME());
            holder.tvResultName.setText(result.getSERVICE_NAME());
            // Formatting goes through Utils.getDateLabel with the pattern "dd-MM-yyyy".
            holder.tvDate.setText(Utils.getDateLabel(result.getSERVICE_DATE(), context, "dd-MM-yyyy"));
            holder.tvStatus.setText(result.getSTATUS_NAME());

            if (result.getLAB_TYPE() == 0) { //type =0  =>> no details else go to details
                // Hiding the arrow and clearing the listener is needed because the holder may be
                // reused from an entry that had details.
                holder.ivArrow.setVisibility(View.GONE);
                holder.viewRow.setOnClickListener(null);
            } else {
                holder.viewRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.animateClickingButton(v);
                        goToDetails(result);
                    }
                });

                holder.ivArrow.setVisibility(View.VISIBLE);

                int lang = Settings.getInstance(context).getLanguage();
                // For Arabic, the arrow is turned 180 degrees so it points the other way in a
                // right-to-left layout.
                if (lang == Settings.LANG_ARABIC) {
                    holder.ivArrow.setRotation(180);
                }

                // This listener replaces the one set above, so it is the one that runs. A failure
                // while opening details is logged instead of thrown.
                holder.viewRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Utils.animateClickingButton(v);
                            goToDetails(result);
                        } catch (Exception ex) {
                            Log.d("", "");
                        }
                    }
                });
            }

        } catch (Exception ex) {
            Log.d("", "");
        }
    }

    /**
     * All the details screen's input goes as extras. The section fields are sent under the
     * "clinicNo" key, and the lab type is sent again as "labType".
     */
    private void goToDetails(TimeLineItem result) {
        Intent intent = new Intent(context, LabResultDetailsActivity.class);
        intent.putExtra("companyId", result.getCOMPANY_ID());
        intent.putExtra("sequenceNo", result.getSEQUENCE_NO());
        intent.putExtra("reportName", result.getREPORT_NAME());
        intent.putExtra("reportParams", result.getREPORT_PARAMETERS());
        intent.putExtra("labType", result.getLAB_TYPE());
        intent.putExtra("orderNo", result.getORDER_NO());
        intent.putExtra("clinicNo", result.getSECTION_NO());
        context.startActivity(intent);
    }
}
