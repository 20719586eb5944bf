/*
 * Shows appointment slot times for the tele2 flow, and confirming a slot opens the tele2
 * SummeryActivity. Each row shows "from - to" and calls AskOption when tapped. AskOption shows a
 * confirmation dialog that cannot be cancelled. If yes is pressed, it builds an intent from the
 * values stored by the constructor, the chosen slot's serial and time, and the weekday from
 * getDay. The stored doctor, clinic, date, company, resource and patient values are shared by
 * every row and never change after construction.
 */
package ats.ksa.iah.patient.adapters.appointment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;

import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.activities.tele2.SummeryActivity;
import ats.ksa.iah.patient.entity.Appointment2.SlotTime;
import ats.ksa.iah.patient.views.TextViewCustom;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SlotTimesTele2Adapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Indexed by row position both while binding and when yes is pressed, so it must not shrink
     * while a dialog is open.
     */
    private List<SlotTime> slots;
    private String doctorName, clinicName, date, companyName;


    private int patientId, resourceId, companyId;

    public SlotTimesTele2Adapter(Context context, List<SlotTime> slots, final String doctorName, final String clinicName, final String date, int companyId, String companyName, int resourceId, int patientId) {

        this.context = context;
        this.slots = slots;
        this.doctorName = doctorName;
        this.clinicName = clinicName;
        this.date = date;
        this.companyName = companyName;
        this.companyId = companyId;

        this.resourceId = resourceId;
        this.patientId = patientId;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View row, final ViewGroup parent) {

        // A row view handed back for reuse keeps its layout, and the text and listener below are
        // set again so stale slot data is overwritten.
        if (row == null) {
            row = inflater.inflate(R.layout.row_slot_time, null);
        }

        TextViewCustom tvSlotTime = (TextViewCustom) row.findViewById(R.id.tvSlotTime);

        tvSlotTime.setText(slots.get(position).getSLOT_TIME_FROM() + " - " + slots.get(position).getSLOT_TIME_TO());
        // A fresh listener per bind captures the current position, so a reused row books the slot
        // it now displays.
        tvSlotTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AskOption(position);
            }
        });

        return row;
    }

    public void AskOption(final int position) {

        // The dialog and the started activity both rely on context being an Activity, since a
        // Dialog needs an activity window to attach to.
        final Dialog dialog = new Dialog(context, R.style.show_message_dialog_theme);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The title feature must be removed before setContentView, because window features cannot
        // be requested after content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Non-cancelable, so the dialog stays until either button is tapped.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_confirmation_message_dialog);

        TextViewCustom tvTitle = (TextViewCustom) dialog.findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.are_you_sure_to_book_appointment);

        TextViewCustom tvNo = (TextViewCustom) dialog.findViewById(R.id.tvNo);
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextViewCustom tvYes = (TextViewCustom) dialog.findViewById(R.id.tvYes);
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SummeryActivity.class);
                intent.putExtra("companyNameKey", companyName);
                intent.putExtra("patientId", patientId);
                // fileNo is always the literal "-" here, whatever slot is chosen.
                intent.putExtra("fileNo", "-");
                intent.putExtra("doctorName", doctorName);
                intent.putExtra("clinicNo", clinicName);
                intent.putExtra("date", date);
                intent.putExtra("day", getDay());
                intent.putExtra("time", slots.get(position).getSLOT_TIME_FROM() + " - " + slots.get(position).getSLOT_TIME_TO());
                intent.putExtra("slotSerial", slots.get(position).getSLOT_SERIAL());
                intent.putExtra("companyId", companyId);
                intent.putExtra("resourceID", resourceId);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Returns the localized full weekday name for date by parsing it as "dd MMM yyyy" in the
     * default locale and indexing custom_weekdays_full with DAY_OF_WEEK minus one. For example,
     * "07 Mar 2021" is a Sunday, so DAY_OF_WEEK 1 gives index 0. A parse error, a null date or a
     * short array makes it return "-".
     */
    private String getDay() {
        try {
            Date dateTime = new SimpleDateFormat("dd MMM yyyy").parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateTime);
            int day = calendar.get(Calendar.DAY_OF_WEEK);
            return context.getResources().getStringArray(R.array.custom_weekdays_full)[day - 1];
        } catch (Exception e) {
            return "-";
        }
    }

    @Override
    public int getCount() {
        return slots.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }
}
