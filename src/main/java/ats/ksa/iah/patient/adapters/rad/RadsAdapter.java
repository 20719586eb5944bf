/*
 * Shows a list of TimeLineItem entries as rad_item rows and, on tap, opens RadDetailsActivity with
 * the keys that identify the entry. The list is kept by reference, and getItemCount reads its
 * size. onCreateViewHolder inflates a row and its ViewHolder caches the child views.
 * onBindViewHolder fills the texts, sets the arrow and text direction from the language setting,
 * and installs a listener for the current item. String fields that hold numbers are parsed only
 * when the row is tapped, so a bad value affects the tap and not the display.
 */
package ats.ksa.iah.patient.adapters.rad;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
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
import ats.ksa.iah.patient.activities.rad.RadDetailsActivity;
import ats.ksa.iah.patient.entity.timeline.TimeLineItem;
import ats.ksa.iah.patient.views.TextViewCustom;

import java.util.ArrayList;

public class RadsAdapter extends RecyclerView.Adapter<RadsAdapter.ViewHolder> {

    private ArrayList<TimeLineItem> rads;
    private Context context;
    private LayoutInflater inflater;

    public RadsAdapter(Context context, ArrayList<TimeLineItem> rads) {
        this.rads = rads;
        this.context = context;
        this.inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates against the parent without attaching, because the RecyclerView adds the row
        // itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rad_item, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {

        try{
            final TimeLineItem rad = rads.get(i);

            // In Arabic the arrow is rotated 180 degrees to point the other way in the
            // right-to-left layout.
            if (Settings.getInstance(context).getLanguage()== Settings.LANG_ARABIC)
                holder.ivArrow.setRotation(180);

            holder.tvCompanyName.setText(rad.getCOMPANY_NAME());
            holder.tvSectionName.setText(rad.getSECTION_NAME());
            holder.tvDoctorName.setText(rad.getDOCTOR_NAME());
            holder.tvTestName.setText(rad.getSERVICE_NAME());

            // setTextDirection exists only from API 17 (JELLY_BEAN_MR1), so on older devices the
            // test name keeps its default direction. Otherwise the direction follows the app
            // language, not the script of the text: Arabic forces right-to-left and any other
            // language forces left-to-right.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                if(Settings.getInstance(context).getLanguage() == Settings.LANG_ARABIC){
                    holder.tvTestName.setTextDirection(View.TEXT_DIRECTION_RTL);
                }else{
                    holder.tvTestName.setTextDirection(View.TEXT_DIRECTION_LTR);
                }
            }

            // Utils.getDateLabel receives the raw service date, the context and the display
            // pattern, and returns the label that is shown.
            holder.tvDate.setText(Utils.getDateLabel(rad.getSERVICE_DATE(), context,"dd-MM-yyyy"));
            holder.tvStatus.setText(rad.getSTATUS_NAME());

            holder.viewRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        Intent intent = new Intent(context, RadDetailsActivity.class);
                        intent.putExtra("p_company_id", rad.getCOMPANY_ID());
                        intent.putExtra("p_order_no", rad.getORDER_NO());
                        // SEQUENCE_NO and SERVICE_ITEM_NO arrive as strings and are turned into
                        // ints here. A non-numeric value throws NumberFormatException, which the
                        // catch below takes before startActivity, so that tap opens nothing.
                        intent.putExtra("p_sequence_no", Integer.parseInt(rad.getSEQUENCE_NO()));
                        intent.putExtra("p_repeat_no", rad.getREPEAT_NO());
                        intent.putExtra("p_service_item", Integer.parseInt(rad.getSERVICE_ITEM_NO()));
                        // p_section_no is added only for a non-empty SECTION_NO, because an empty
                        // string would fail parseInt and cancel the whole tap. For example, ""
                        // leaves the extra out and "12" sends 12.
                        if(rad.getSECTION_NO().length()>0)
                            intent.putExtra("p_section_no", Integer.parseInt(rad.getSECTION_NO()));
                        // The report name and parameters are passed on unchanged for the detail
                        // screen.
                        intent.putExtra("reportName", rad.getREPORT_NAME());
                        intent.putExtra("reportParams",rad.getREPORT_PARAMETERS());
                        context.startActivity(intent);
                    }catch(Exception e){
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
        return rads.size();
    }

    /**
     * Caches the row's views. viewRow is the whole row and takes the tap.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        View viewRow;
        TextViewCustom tvCompanyName;
        TextViewCustom tvSectionName;
        TextViewCustom tvDoctorName;
        TextViewCustom tvTestName;
        TextViewCustom tvDate;
        TextViewCustom tvStatus;
        ImageView ivArrow;

        public ViewHolder(View view) {
            super(view);
            viewRow = view;
            tvCompanyName = view.findViewById(R.id.tvCompanyName);
            tvSectionName = view.findViewById(R.id.tvSectionName);
            tvDoctorName = view.findViewById(R.id.tvDoctorName);
            tvTestName = view.findViewById(R.id.tvTestName);
            tvDate = view.findViewById(R.id.tvDate);
            tvStatus = view.findViewById(R.id.tvStatus);
            ivArrow = view.findViewById(R.id.ivArrow);
        }
    }
}
