/*
 * Shows one summary row per bill in a RecyclerView and opens BillDetailsActivity for the tapped
 * bill. Binding reads the bill at the row's position and mirrors the row arrow when the saved
 * language is Arabic. It fills the company, visit date, section, doctor and money fields, and
 * attaches a click listener that passes the whole Bill object as an intent extra. The language is
 * read from Settings on every bind, so rows bound after a language change use the new setting.
 */
package ats.ksa.iah.patient.adapters.bills;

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
import ats.ksa.iah.patient.activities.bills.BillDetailsActivity;
import ats.ksa.iah.patient.entity.bill.Bill;
import ats.ksa.iah.patient.views.TextViewCustom;

import java.util.List;

public class BillsAdapter extends RecyclerView.Adapter<BillsAdapter.ViewHolder> {

    private List<Bill> bills;
    private Context context;
    private LayoutInflater inflater;

    public BillsAdapter(Context context, List<Bill> bills) {
        this.bills = bills;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return bills.size();
    }

    /**
     * Keeps references to the row's ten child views so they are found once, when the row is
     * created.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View viewRow;
        TextViewCustom tvCompanyName;
        TextViewCustom tvVisitDate;
        TextViewCustom tvDentalName;
        TextViewCustom tvDoctorName;
        TextViewCustom tvTotal;
        TextViewCustom tvDiscount;
        TextViewCustom tvVat;
        TextViewCustom tvNetPrice;
        TextViewCustom tvPayment;
        ImageView ivArrow;

        public ViewHolder(View v) {
            super(v);
            this.viewRow = v;
            tvCompanyName = viewRow.findViewById(R.id.tvCompanyName);
            tvVisitDate = viewRow.findViewById(R.id.tvVisitDate);
            tvDentalName = viewRow.findViewById(R.id.tvDentalName);
            tvDoctorName = viewRow.findViewById(R.id.tvDoctorName);
            tvTotal = viewRow.findViewById(R.id.tvTotal);
            tvDiscount = viewRow.findViewById(R.id.tvDiscount);
            tvVat = viewRow.findViewById(R.id.tvVat);
            tvNetPrice = viewRow.findViewById(R.id.tvNetPrice);
            tvPayment = viewRow.findViewById(R.id.tvPayment);
            ivArrow = viewRow.findViewById(R.id.ivArrow);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, because RecyclerView adds the row to the parent itself.
        View rowView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_bill_header, parent, false);

        return new ViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            Bill bill = bills.get(position);
            // Mirror the arrow for right-to-left layout
            if (Settings.getInstance(context).getLanguage() == Settings.LANG_ARABIC) {
                holder.ivArrow.setRotation(180f);
            }

            holder.tvCompanyName.setText(bill.getCOMPANY_NAME());
            // Only the text before the first space is shown, so "day time" becomes "day". A value
            // with no space is shown whole. A null visit date is shown as empty text.
            holder.tvVisitDate.setText(bill.getVISIT_DATE() == null ? "" : bill.getVISIT_DATE().split(" ")[0]);
            holder.tvDentalName.setText(bill.getSECTION_NAME());
            holder.tvDoctorName.setText(bill.getDOCTOR_NAME());
            // Money fields use "%.1f", which rounds to one decimal in the default locale, so a
            // total of 99.96 shows as "100.0".
            holder.tvTotal.setText(String.format("%.1f", bill.getTOTAL()));
            holder.tvDiscount.setText(String.format("%.1f", bill.getDISCOUNT()));
            holder.tvVat.setText(String.format("%.1f", bill.getVAT()));
            holder.tvNetPrice.setText(String.format("%.1f", bill.getNET()));
            holder.tvPayment.setText(String.format("%.1f", bill.getPAYMENT()));

            // A new listener is made on each bind, so it holds the bill for the row's current item
            // rather than one from an earlier use of the holder.
            holder.viewRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Utils.animateClickingButton(v);

                        Intent intent = new Intent(context, BillDetailsActivity.class);
                        // The bill is sent under the key "billEntity". putExtra accepts it only
                        // because Bill is Serializable or Parcelable.
                        intent.putExtra("billEntity", bill);
                        context.startActivity(intent);
                    }
                    catch (Exception e) {
                        Log.d("", "");
                    }
                }
            });
        }
        catch (Exception e) {
            Log.d("", "");
        }
    }

}
