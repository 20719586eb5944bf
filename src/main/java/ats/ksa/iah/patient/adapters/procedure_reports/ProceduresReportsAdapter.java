/*
 * Shows a list of ProcedureReport entries as rows built from row_procedure, and opens
 * ProcedureReportDetailsActivity when a row is tapped. The constructor keeps the caller's list by
 * reference, and getItemCount reads its size, so the caller must notify the adapter after changing
 * that list. onCreateViewHolder inflates a row and wraps it in a ViewHolder that looks up its
 * child views once. onBindViewHolder then fills those views from the report at the given index and
 * sets a click listener that carries that report's procedure number to the detail screen.
 */
package ats.ksa.iah.patient.adapters.procedure_reports;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.core.utils.Utils;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.activities.procedural_reports.ProcedureReportDetailsActivity;
import ats.ksa.iah.patient.entity.procedure_reports.ProcedureReport;
import ats.ksa.iah.patient.views.TextViewCustom;

import java.util.ArrayList;

public class ProceduresReportsAdapter extends RecyclerView.Adapter<ProceduresReportsAdapter.ViewHolder> {

    private ArrayList<ProcedureReport> procedureReports;
    private Context context;
    private LayoutInflater inflater;

    public ProceduresReportsAdapter(Context context, ArrayList<ProcedureReport> procedureReports) {
        this.procedureReports = procedureReports;
        this.context = context;
        this.inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The parent is passed so the row root's layout params are resolved against the
        // RecyclerView, and attachToRoot is false because the RecyclerView attaches rows itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_procedure, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {

        // A failure anywhere in binding is caught here. The list keeps
        // scrolling, but that row stays partly filled.
        try{
            final ProcedureReport procedureReport = procedureReports.get(i);

            // The language setting is read on every bind. For Arabic the arrow is turned 180
            // degrees so it points the other way in the right-to-left layout.
            if (Settings.getInstance(context).getLanguage()== Settings.LANG_ARABIC)
                holder.ivArrow.setRotation(180);

            holder.tvCompanyName.setText(procedureReport.getCOMPANY_NAME());
            holder.tvServiceName.setText(procedureReport.getITEM_NAME());
            holder.tvDoctorName.setText(procedureReport.getSTAFF_NAME());
            holder.tvClinicName.setText(procedureReport.getSECTION_NAME());
            // Only the text before the first space is shown, so "dd/mm/yyyy hh:mm" becomes
            // "dd/mm/yyyy". A value with no space is shown whole, and a missing value shows nothing.
            holder.tvCheckDate.setText(context.getString(R.string.check_date) + " : " + (procedureReport.getACTION_DATE_G() == null ? "" : procedureReport.getACTION_DATE_G().split(" ")[0]));
            // The end date follows the same first-token rule as the check date, so "dd/mm/yyyy
            // hh:mm" shows as "dd/mm/yyyy" after the result_date label.
            holder.tvResultDate.setText(context.getString(R.string.result_date) + " : " + (procedureReport.getEND_DATE_G() == null ? "" : procedureReport.getEND_DATE_G().split(" ")[0]));

            // The listener captures the report read in this bind. Each bind replaces the listener,
            // so a recycled row opens the report it now shows, not the one it showed before.
            holder.viewRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        Utils.animateClickingButton(view);
                        Intent intent = new Intent(context, ProcedureReportDetailsActivity.class);
                        // The report is identified only by its procedure number. The report name
                        // and parameter extras are sent as empty strings.
                        intent.putExtra("P_PROCEDURE_NO", procedureReport.getPROCEDURE_NO());
                        intent.putExtra("reportName", "");
                        intent.putExtra("reportParams","");
                        context.startActivity(intent);
                    }catch(Exception e){
                        // If building the intent or starting the activity throws, the exception is
                        // caught here and the tap does nothing.
                        Log.d("","");
                    }
                }
            });
        }catch(Exception e){
            Log.d("","");
        }

    }

    @Override
    public int getItemCount() {
        return procedureReports.size();
    }

    /**
     * Holds the row's views so that binding does not search the view tree again. viewRow is the
     * whole row, and it is the view that takes taps.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        View viewRow;
        TextViewCustom tvCompanyName;
        TextViewCustom tvServiceName;
        TextViewCustom tvDoctorName;
        TextViewCustom tvClinicName;
        TextViewCustom tvCheckDate;
        TextViewCustom tvResultDate;
        ImageView ivArrow;

        public ViewHolder(View view) {
            super(view);
            viewRow = view;
            tvCompanyName = view.findViewById(R.id.tvCompanyName);
            tvServiceName = view.findViewById(R.id.tvServiceName);
            tvDoctorName = view.findViewById(R.id.tvDoctorName);
            tvClinicName = view.findViewById(R.id.tvClinicName);
            tvCheckDate = view.findViewById(R.id.tvCheckDate);
            tvResultDate = view.findViewById(R.id.tvResultDate);
            ivArrow = view.findViewById(R.id.ivArrow);
        }
    }

}
