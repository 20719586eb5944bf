/*
 * Lists approvals as recycled rows and opens ApprovalDetailsActivity for the row that is tapped.
 * onBindViewHolder fills in the company, section, doctor, reference number and start and end
 * dates. It then attaches a click listener that passes those values, plus the guarantor and class
 * names, as intent extras. Dates pass through convertToDateOnly both for display and for the
 * extras, so the detail screen receives the same date text the row shows. When the saved language
 * is Arabic, the row's arrow image is turned round.
 */
package ats.ksa.iah.patient.adapters.approvals;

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
import ats.ksa.iah.patient.activities.approvals.ApprovalDetailsActivity;
import ats.ksa.iah.patient.entity.approvals.Approval;
import ats.ksa.iah.patient.views.TextViewCustom;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ApprovalsAdapter extends RecyclerView.Adapter<ApprovalsAdapter.ViewHolder> {

    private Context context;
    private ArrayList<Approval> approvals;
    private LayoutInflater inflater;

    public ApprovalsAdapter(Context context, ArrayList<Approval> approvals) {
        this.approvals = approvals;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return approvals.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_approval, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {

        try {

            final Approval approval = approvals.get(i);

            // The arrow image is rotated 180 degrees only when the saved language equals
            // LANG_ARABIC, and otherwise it is left as it is.
            if (Settings.getInstance(context).getLanguage() == Settings.LANG_ARABIC)
                viewHolder.ivArrow.setRotation(180);

            viewHolder.tvCompanyName.setText(approval.getCOMPANY_NAME());
            viewHolder.tvDentalName.setText(approval.getSECTION_NAME());
            viewHolder.tvDoctorName.setText(approval.getSTAFF_NAME());
            viewHolder.tvReferenceNo.setText(approval.getAPP_APPROVAL_NO());
            // Each label joins a string resource, " : " and the converted date, giving for example
            // "<start_date text> : 05-03-2021".
            viewHolder.tvStartDate.setText(context.getResources().getString(R.string.start_date) + " : " + convertToDateOnly(approval.getSTART_DATE()));
            viewHolder.tvEndDate.setText(context.getResources().getString(R.string.end_date) + " : " + convertToDateOnly(approval.getEND_DATE()));

            // A new listener is set on each bind and captures this position's approval, so a
            // recycled row opens the approval it now displays.
            viewHolder.viewRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Failures while animating or starting the activity are caught and logged with
                    // empty text, so the tap then has no further effect.
                    try {
                        Utils.animateClickingButton(view);

                        Intent intent = new Intent(context, ApprovalDetailsActivity.class);

                        intent.putExtra("companyNameKey", approval.getCOMPANY_NAME());
                        intent.putExtra("doctorNameKey", approval.getSTAFF_NAME());
                        intent.putExtra("sectionNameKey", approval.getSECTION_NAME());
                        intent.putExtra("referenceNoKey", approval.getAPP_APPROVAL_NO());
                        intent.putExtra("startDateKey", convertToDateOnly(approval.getSTART_DATE()));
                        intent.putExtra("endDateKey", convertToDateOnly(approval.getEND_DATE()));
                        intent.putExtra("coverageCompanyKey", approval.getGUARANTOR_NAME());
                        intent.putExtra("classKey", approval.getCLASS_NAME());

                        context.startActivity(intent);

                    } catch (Exception e) {
                        Log.d("", "");
                    }

                }
            });

        } catch (Exception e) {
            Log.d("", "");
        }

    }

    /**
     * Parses dateTime with the pattern dd-MM-yyyy and writes it back in the same pattern with an
     * English locale, which pads the day and month to two digits. Parsing reads only a leading
     * match, so "5-3-2021 10:30" becomes "05-03-2021". A string that raises ParseException has its
     * stack trace printed and is returned unchanged.
     */
    private String convertToDateOnly(String dateTime) {

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", new Locale("en"));
        Date d = null;
        try {
            d = sdf.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return dateTime;
        }

        SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy", new Locale("en"));

        return sdf2.format(d);

    }

    /**
     * Caches the row view and its seven child views when the row is inflated, so binding only has
     * to set values and listeners.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        View viewRow;
        ImageView ivArrow;
        TextViewCustom tvCompanyName, tvDentalName, tvDoctorName, tvReferenceNo, tvStartDate, tvEndDate;

        public ViewHolder(View view) {

            super(view);
            viewRow = view;

            tvCompanyName = (TextViewCustom) viewRow.findViewById(R.id.tvCompanyName);
            tvDentalName = (TextViewCustom) viewRow.findViewById(R.id.tvDentalName);
            tvDoctorName = (TextViewCustom) viewRow.findViewById(R.id.tvDoctorName);
            tvReferenceNo = (TextViewCustom) viewRow.findViewById(R.id.tvReferenceNo);

            tvStartDate = (TextViewCustom) viewRow.findViewById(R.id.tvStartDate);
            tvEndDate = (TextViewCustom) viewRow.findViewById(R.id.tvEndDate);

            ivArrow = (ImageView) viewRow.findViewById(R.id.ivArrow);

        }

    }
}
