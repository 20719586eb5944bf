/*
 * RecyclerView adapter that lists tele-consultation meetings, with the status passed to the
 * constructor choosing one of two row modes for every row. When status is 1, rows show the join
 * button and the estimated waiting time. For any other status, those are hidden and a rating
 * button appears on rows not yet evaluated. setItems swaps in a new list and redraws. Each bind
 * fills the row's texts and attaches click listeners that start the video chat screen, start the
 * evaluation screen, or download and show a PDF report through PDFHandler.
 */
package ats.ksa.iah.patient.adapters.tele;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.core.utils.PDFHandler;
import ats.ksa.iah.core.utils.Utils;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.activities.evaluation.EvaluationActivity;
import ats.ksa.iah.patient.activities.tele.VideoChatActivity;
import ats.ksa.iah.patient.activities.tele.home.TeleHome;
import ats.ksa.iah.patient.entity.tele.PendingMeeting;
import ats.ksa.iah.patient.views.TextViewCustom;

import java.util.ArrayList;
import java.util.List;

public class TelePendingMeetingsAdapter extends RecyclerView.Adapter<TelePendingMeetingsAdapter.ViewHolder> {

    /**
     * Fixed at construction and read on every bind: 1 selects join-and-estimate mode, any other
     * value selects rating mode.
     */
    private int status = 0;
    /**
     * Used for string resources and to start activities; goToVideoCalling casts it to TeleHome, so
     * the join action needs this context to be that activity.
     */
    private Context context;

    public TelePendingMeetingsAdapter(Context context, int status) {
        this.status = status;
        this.context = context;
    }

    /**
     * Starts as an empty list so getItemCount returns 0 until setItems is called.
     */
    private List<PendingMeeting> pendingMeetings = new ArrayList<>();

    /**
     * Keeps the caller's list reference itself, then notifyDataSetChanged makes every visible row
     * rebind against it.
     */
    public void setItems(List<PendingMeeting> teleClinicList) {
        this.pendingMeetings = teleClinicList;
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return pendingMeetings.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.row_pending_meeting, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        try {

            final PendingMeeting teleClinic = pendingMeetings.get(position);

            holder.tvDentalClinic.setText(teleClinic.getVisit_clinic_name());

            holder.tvDoctorName.setText(context.getString(R.string.doctor) + "  " + teleClinic.getVisit_doctor_name());

            holder.tvDateTime.setText(context.getString(R.string.date) + ":  " + teleClinic.getVisit_date_time());

            // Label, colon, the waiting time, then the minutes label in brackets; a waiting time
            // of 15 shows as "<estimate label>:  15 (<mins label>)".
            holder.tvEstimatedTime.setText(context.getString(R.string.estimate_time) + ":  " + teleClinic.getVisit_waiting_time() + " (" + context.getString(R.string.mins) + ")");

            // Join is active only when the ready flag is exactly 1. Otherwise it is dimmed to 0.2
            // alpha and its listener removed, so a recycled holder cannot keep a previous row's
            // join action.
            if (teleClinic.getReady_meeting_urls() == 1) {
                holder.tvJoin.setAlpha(1);

                holder.tvJoin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Utils.animateClickingButton(view);
                        goToVideoCalling(teleClinic.getVisit_meeting_urls());
                    }
                });
            } else {
                holder.tvJoin.setAlpha((float) 0.2);
                holder.tvJoin.setOnClickListener(null);
            }

            // The null checks come first so length() is never called on null. The invoice button
            // shows only when both report name and parameters are non-empty.
            if (teleClinic.getVisit_report_name() == null ||
                    teleClinic.getVisit_report_params() == null ||
                    teleClinic.getVisit_report_name().length() <= 0 ||
                    teleClinic.getVisit_report_params().length() <= 0
            ) {
                holder.tvViewInvoice.setVisibility(View.GONE);
            } else {

                holder.tvViewInvoice.setVisibility(View.VISIBLE);
                holder.tvViewInvoice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openPdfReport(teleClinic.getVisit_company_id(),
                                teleClinic.getVisit_report_name(),
                                teleClinic.getVisit_report_params());
                    }
                });
            }

            // Mode switch. Join and estimate visibility are set here, after the alpha and listener
            // above, so in rating mode the join button is hidden whatever its readiness.
            if (status == 1) {
                holder.tvJoin.setVisibility(View.VISIBLE);
                holder.tvEstimatedTime.setVisibility(View.VISIBLE);
                holder.ivRating.setVisibility(View.GONE);
            } else {
                holder.tvJoin.setVisibility(View.GONE);
                holder.tvEstimatedTime.setVisibility(View.GONE);

                // The evaluated flag is compared as the string "1"; any other value counts as not
                // evaluated and shows the rating button.
                if (teleClinic.isEvaluated().equals("1")) {
                    // if evaluated
                    holder.ivRating.setVisibility(View.GONE);
                } else {
                    // if not evaluated
                    holder.ivRating.setVisibility(View.VISIBLE);
                    holder.ivRating.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            doReview(view, teleClinic);
                        }
                    });
                }
            }


        } catch (Exception e) {
            Log.d("", "");
        }
    }

    /**
     * Sends the evaluation screen the company id and serial number, the clinic number turned into
     * a string by concatenation, and -1 as the admission number.
     */
    private void doReview(View view, PendingMeeting meeting) {
        Utils.animateClickingButton(view);
        Intent intent = new Intent(context, EvaluationActivity.class);
        intent.putExtra("p_opd_company_id", meeting.getVisit_company_id());
        intent.putExtra("p_opd_serial_no", meeting.getVisit_serial_no());
        intent.putExtra("p_opd_section_no", "" + meeting.getVisit_clinic_no());
        intent.putExtra("opd_admission_no", -1);
        context.startActivity(intent);
    }

    /**
     * Opens the video chat with the meeting URL, then finishes the hosting TeleHome activity so it
     * is closed while the call runs.
     */
    private void goToVideoCalling(String visit_meeting_urls) {
        Intent intent = new Intent(context, VideoChatActivity.class);
        intent.putExtra("meetingUrl", visit_meeting_urls);
        context.startActivity(intent);
        ((TeleHome) context).finish();
    }

    /**
     * Looks up every row view once when the holder is created, so binding only sets values.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        View viewRow;
        TextViewCustom tvDentalClinic, tvDoctorName, tvDateTime, tvEstimatedTime, tvViewInvoice, tvJoin;
        ImageView ivRating;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            viewRow = itemView;
            tvDentalClinic = viewRow.findViewById(R.id.tvDentalClinic);
            tvDoctorName = viewRow.findViewById(R.id.tvDoctorName);
            tvDateTime = viewRow.findViewById(R.id.tvDateTime);
            tvEstimatedTime = viewRow.findViewById(R.id.tvEstimatedTime);
            tvViewInvoice = viewRow.findViewById(R.id.tvViewInvoice);
            ivRating = viewRow.findViewById(R.id.ivRating);
            tvJoin = viewRow.findViewById(R.id.tvJoin);
        }
    }

    /**
     * Creates a new PDFHandler for each click and passes the company id, report name and
     * parameters with a false final flag.
     */
    private void openPdfReport(int visit_company_id, String visit_report_name, String visit_report_params) {
        new PDFHandler().downloadAndViewPDF(context, visit_company_id, visit_report_name, visit_report_params, false);
    }
}
