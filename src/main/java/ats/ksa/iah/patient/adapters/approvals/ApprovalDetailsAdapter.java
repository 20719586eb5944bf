/*
 * Shows approval details as recycled rows that each hold a service name and a status name.
 * RecyclerView inflates row_approval_detail into a ViewHolder that caches both text views.
 * onBindViewHolder then fills them from the item at the bound position.
 */
package ats.ksa.iah.patient.adapters.approvals;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.entity.approvals.ApprovalDetails;
import ats.ksa.iah.patient.views.TextViewCustom;

import java.util.ArrayList;

public class ApprovalDetailsAdapter extends RecyclerView.Adapter<ApprovalDetailsAdapter.ViewHolder> {

    private Context context;
    private ArrayList<ApprovalDetails> approvalDetails;
    private LayoutInflater inflater;

    public ApprovalDetailsAdapter(Context context, ArrayList<ApprovalDetails> approvalDetails) {
        this.approvalDetails = approvalDetails;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return approvalDetails.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against parent without attaching it, so the row gets the parent's layout params
        // while RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_approval_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {

        // Any exception while binding is caught and logged with an empty tag and message, so the
        // row keeps whatever text its holder showed before.
        try {

            ApprovalDetails approvalDetail = approvalDetails.get(i);

            viewHolder.tvServiceName.setText(approvalDetail.getSERVICE_NAME());
            viewHolder.tvStatus.setText(approvalDetail.getSTATUS_NAME());

        } catch (Exception e) {
            Log.d("", "");
        }

    }

    /**
     * Finds the two text views once per inflated row, so binding does not search the view tree
     * again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        View viewRow;
        TextViewCustom tvServiceName, tvStatus;

        public ViewHolder(View view) {

            super(view);
            viewRow = view;

            tvServiceName = (TextViewCustom) viewRow.findViewById(R.id.tvServiceName);
            tvStatus = (TextViewCustom) viewRow.findViewById(R.id.tvStatus);

        }

    }
}
