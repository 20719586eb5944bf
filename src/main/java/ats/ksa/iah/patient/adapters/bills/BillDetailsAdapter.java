/*
 * Binds a list of bill line items into RecyclerView rows, one row per entry. Each row shows the
 * item's description and its gross, discount, VAT and net amounts. Its PDF icon opens a report
 * through PDFHandler only when the item names both a report and its parameters.
 */
package ats.ksa.iah.patient.adapters.bills;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.core.utils.PDFHandler;
import ats.ksa.iah.core.utils.Utils;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.entity.bill.Bill;
import ats.ksa.iah.patient.entity.bill.BillDetail;
import ats.ksa.iah.patient.views.TextViewCustom;

import java.util.List;

public class BillDetailsAdapter extends RecyclerView.Adapter<BillDetailsAdapter.ViewHolder> {

    private List<BillDetail> billDetails;
    private Bill bill;
    private Context context;
    private LayoutInflater inflater;

    public BillDetailsAdapter(Context context, List<BillDetail> billDetails, Bill bill) {
        this.billDetails = billDetails;
        this.bill = bill;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return billDetails.size();
    }

    /**
     * Holds the row's views, looked up once per inflated row so that binding does not search the
     * view tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View viewRow;
        TextViewCustom tvItemDescription;
        TextViewCustom tvTotal;
        TextViewCustom tvDiscount;
        TextViewCustom tvVat;
        ImageView ivPDF;
        TextViewCustom tvNetPrice;

        public ViewHolder(View v) {
            super(v);
            this.viewRow = v;
            tvItemDescription = viewRow.findViewById(R.id.tvItemDescription);
            tvTotal = viewRow.findViewById(R.id.tvTotal);
            tvDiscount = viewRow.findViewById(R.id.tvDiscount);
            tvVat = viewRow.findViewById(R.id.tvVat);
            ivPDF = viewRow.findViewById(R.id.ivPDF);
            tvNetPrice = viewRow.findViewById(R.id.tvNetPrice);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent but not attached, because RecyclerView attaches
        // it itself.
        View rowView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_bill_detail, parent, false);

        return new ViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            final BillDetail billDetail = billDetails.get(position);
            holder.tvItemDescription.setText(billDetail.getSERVICE_NMAE());
            // Each amount is rounded to one decimal using the device's default locale, so 12.36
            // shows as "12.4".
            holder.tvTotal.setText(String.format("%.1f", billDetail.getGROSS()));
            holder.tvDiscount.setText(String.format("%.1f", billDetail.getDISC()));
            holder.tvVat.setText(String.format("%.1f", billDetail.getVAT()));
            holder.tvNetPrice.setText(String.format("%.1f", billDetail.getNET()));

            // The report name and the parameters must both be non-null and non-empty, so an item
            // with a name but empty parameters gets no click action.
            if (billDetail.getREPORT_NAME() != null && billDetail.getREPORT_NAME().length() > 0 && billDetail.getREPORT_PARAMETERS() != null && billDetail.getREPORT_PARAMETERS().length() > 0) {
                // The listener captures this row's item, so it is set anew on every bind.
                holder.ivPDF.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.animateClickingButton(v);

                        PDFHandler pdf = new PDFHandler();
                        pdf.downloadAndViewPDF(context, billDetail.getCOMPANY_ID(), billDetail.getREPORT_NAME(), billDetail.getREPORT_PARAMETERS(), false);
                    }
                });
            }
            else {
                // Clearing is needed because holders are reused: a row recycled from an item that
                // had a report would otherwise still open that earlier report.
                holder.ivPDF.setOnClickListener(null);
            }
        }
        catch (Exception e) {
            Log.d("", "");
        }
    }

}
