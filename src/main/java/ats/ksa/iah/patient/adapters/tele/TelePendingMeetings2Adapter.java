/*
 * Lists PendingMeeting2 entries in row_pending_meeting_2 rows and picks each row's actions from
 * two inputs: the status given to the constructor and whether the visit has a positive serial
 * number. Without a serial, a status of 1 shows only Register visit and any other status shows
 * only View invoice. With a serial, a status of 1 shows Join, the estimated time and the invoice,
 * and any other status shows only the invoice. The invoice appears with a serial only when its
 * report name and parameters are non-empty. Taps open a PDF through PDFHandler, or start
 * TeleConsultation or VideoChatActivity. The last two finish the host, which they cast to
 * TeleHome2, and the message for a blocked registration uses the same cast.
 */
package ats.ksa.iah.patient.adapters.tele;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.core.utils.PDFHandler;
import ats.ksa.iah.core.utils.Utils;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.activities.evaluation.EvaluationActivity;
import ats.ksa.iah.patient.activities.tele.TeleConsultation;
import ats.ksa.iah.patient.activities.tele.VideoChatActivity;
import ats.ksa.iah.patient.activities.tele2.home.TeleHome2;
import ats.ksa.iah.patient.entity.tele.PendingMeeting2;
import ats.ksa.iah.patient.views.TextViewCustom;

import java.util.ArrayList;
import java.util.List;

public class TelePendingMeetings2Adapter extends RecyclerView.Adapter<TelePendingMeetings2Adapter.ViewHolder> {
    private List<PendingMeeting2> pendingMeetings = new ArrayList<>();
    /**
     * The list mode given by the caller: 1 selects the actions described above for that status,
     * and any other value selects the invoice-only actions.
     */
    private int status;
    private Context context;

    public TelePendingMeetings2Adapter(Context context, int status) {
        this.status = status;
        this.context = context;
    }

    /**
     * Replaces the list by reference and rebinds every row.
     */
    public void setItems(List<PendingMeeting2> pendingMeetings) {
        this.pendingMeetings = pendingMeetings;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return pendingMeetings.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_pending_meeting_2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        try {
            PendingMeeting2 teleClinic = pendingMeetings.get(position);
            holder.tvDentalClinic.setText(teleClinic.getVisit_clinic_name());


            holder.tvDoctorName.setText(context.getString(R.string.doctor) + "  " + teleClinic.getVisit_doctor_name());
            holder.tvDateTime.setText(context.getString(R.string.date) + ":  " + teleClinic.getVisit_date_time());

            // A serial counts as present only when it is non-null, non-empty and parses to a
            // number above 0. For example, null, "" and "0" all count as empty, while "15" counts
            // as present. A non-numeric serial makes parseInt throw, and the catch at the end
            // leaves the row partly bound.
            boolean visit_serial_no_is_empty = true;
            if (teleClinic.getVisit_serial_no() != null && !teleClinic.getVisit_serial_no().isEmpty() && Integer.parseInt(teleClinic.getVisit_serial_no()) > 0)
                visit_serial_no_is_empty = false;

            // This branch covers visits that have no serial yet, where the user can only register
            // or view the invoice.
            if (visit_serial_no_is_empty) {
                if (this.status == 1) {
                    holder.tvJoin.setVisibility(View.GONE);
                    holder.tvEstimatedTime.setVisibility(View.GONE);
                    holder.tvViewInvoice.setVisibility(View.GONE);
                    holder.tvRegisterVisit.setVisibility(View.VISIBLE);
                } else {
                    holder.tvJoin.setVisibility(View.GONE);
                    holder.tvEstimatedTime.setVisibility(View.GONE);
                    holder.tvViewInvoice.setVisibility(View.VISIBLE);
                    holder.tvRegisterVisit.setVisibility(View.GONE);
                    // This invoice opens with the visit's report name and parameters without
                    // checking that they are non-empty.
                    holder.tvViewInvoice.setOnClickListener(view -> openPdfReport(teleClinic.getVisit_company_id(), teleClinic.getVisit_report_name(), teleClinic.getVisit_report_params()));

                }

                // With appt_status 1, Register visit opens TeleConsultation. Any other status
                // keeps the button at full alpha, but a tap only shows the not_allowed_appt
                // message followed by the visit date and time.
                if (teleClinic.getAppt_status() == 1) {
                    holder.tvRegisterVisit.setAlpha(1f);
                    holder.tvRegisterVisit.setOnClickListener(view -> {
                        Utils.animateClickingButton(view);
                        goToTeleConsultation(teleClinic.getVisit_clinic_no(), teleClinic.getVisit_doctor_id(), teleClinic.getVisit_company_id());
                    });
                } else {
                    holder.tvRegisterVisit.setAlpha(1f);
                    holder.tvRegisterVisit.setOnClickListener(view -> {
                        ((TeleHome2) context).showMessage(context.getString(R.string.not_allowed_appt) + "\n" + teleClinic.getVisit_date_time());
                    });
                }

            } else {
                // This branch covers visits that have a serial, where the user can join the
                // meeting when it is ready.
                if (this.status == 1) {
                    holder.tvJoin.setVisibility(View.VISIBLE);
                    holder.tvEstimatedTime.setVisibility(View.VISIBLE);
                    holder.tvViewInvoice.setVisibility(View.VISIBLE);
                    holder.tvRegisterVisit.setVisibility(View.GONE);

                } else {
                    holder.tvJoin.setVisibility(View.GONE);
                    holder.tvEstimatedTime.setVisibility(View.GONE);
                    holder.tvViewInvoice.setVisibility(View.VISIBLE);
                    holder.tvRegisterVisit.setVisibility(View.GONE);
                }

                // Join works only when ready_meeting_urls is 1. Otherwise the button is dimmed to
                // half alpha and its listener is removed, so a holder reused from a ready row does
                // not keep the old action.
                if (teleClinic.getReady_meeting_urls() == 1) {
                    holder.tvJoin.setAlpha(1f);
                    holder.tvJoin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Utils.animateClickingButton(view);
                            goToVideoCalling(teleClinic.getVisit_meeting_urls());
                        }
                    });
                } else {
                    holder.tvJoin.setAlpha(0.5f);
                    holder.tvJoin.setOnClickListener(null);
                }


                // For a waiting time of 10, the text reads the estimate_time label, ":  10 (", the
                // mins label and ")".
                holder.tvEstimatedTime.setText(context.getString(R.string.estimate_time) + ":  " + teleClinic.getVisit_waiting_time() + " (" + context.getString(R.string.mins) + ")");


                // The invoice is shown only when both the report name and the parameters are
                // non-null and non-empty. This overrides the VISIBLE set above for either status.
                if (teleClinic.getVisit_report_name() != null && teleClinic.getVisit_report_params() != null && teleClinic.getVisit_report_name().length() > 0 && teleClinic.getVisit_report_params().length() > 0) {
                    holder.tvViewInvoice.setVisibility(View.VISIBLE);
                    holder.tvViewInvoice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openPdfReport(teleClinic.getVisit_company_id(), teleClinic.getVisit_report_name(), teleClinic.getVisit_report_params());
                        }
                    });
                } else {
                    holder.tvViewInvoice.setVisibility(View.GONE);
                }

            }


        } catch (Exception e) {
            Log.d("", "");
        }
    }

    /**
     * Opens EvaluationActivity for this visit. The serial is sent as the string it holds, the
     * clinic number is turned into a string, and the admission number is sent as -1.
     */
    private void doReview(View v, PendingMeeting2 teleClinic) {
        Utils.animateClickingButton(v);
        Intent i = new Intent(context, EvaluationActivity.class);
        i.putExtra("p_opd_company_id", teleClinic.getVisit_company_id());
        i.putExtra("p_opd_serial_no", teleClinic.getVisit_serial_no());
        i.putExtra("p_opd_section_no", teleClinic.getVisit_clinic_no() + "");
        i.putExtra("opd_admission_no", -1);
        context.startActivity(i);
    }


    /**
     * Starts the video screen with the meeting URL and then finishes the host. The context must be
     * a TeleHome2 for the cast to succeed.
     */
    private void goToVideoCalling(String meetingURL) {
        Intent i = new Intent(context, VideoChatActivity.class);
        i.putExtra("meetingUrl", meetingURL);
        context.startActivity(i);
        ((TeleHome2) context).finish();
    }

    /**
     * getFrom carries this adapter's simple class name, and the clinic, doctor and company numbers
     * are passed as ints before the host is finished.
     */
    private void goToTeleConsultation(int clinicNo, int doctorNo, int companyNo) {
        Intent i = new Intent(context, TeleConsultation.class);
        i.putExtra("getFrom", TelePendingMeetings2Adapter.class.getSimpleName());
        i.putExtra("clinicNo", clinicNo);
        i.putExtra("doctorId", doctorNo);
        i.putExtra("companyId", companyNo);
        context.startActivity(i);
        ((TeleHome2) context).finish();
    }

    /**
     * A new PDFHandler is made for each call, and it receives the context, company, report name
     * and parameters, with false as its last argument.
     */
    private void openPdfReport(int companyId, String nameFile, String reportParams) {
        PDFHandler pdfHandler = new PDFHandler();
        pdfHandler.downloadAndViewPDF(context, companyId, nameFile, reportParams, false);

    }

    /**
     * Caches the row's views once per holder so binding does not search the view tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View viewRow;
        TextViewCustom tvDentalClinic, tvDoctorName, tvDateTime, tvEstimatedTime, tvViewInvoice, tvRegisterVisit;
        TextViewCustom tvJoin;
        ImageView ivRating;

        public ViewHolder(View view) {
            super(view);

            viewRow = view;
            tvDentalClinic = view.findViewById(R.id.tvDentalClinic);
            tvDoctorName = view.findViewById(R.id.tvDoctorName);
            tvDateTime = view.findViewById(R.id.tvDateTime);
            tvEstimatedTime = view.findViewById(R.id.tvEstimatedTime);
            tvViewInvoice = view.findViewById(R.id.tvViewInvoice);
            tvRegisterVisit = view.findViewById(R.id.tvRegisterVisit);
            ivRating = view.findViewById(R.id.ivRating);
            tvJoin = view.findViewById(R.id.tvJoin);

        }
    }

}
