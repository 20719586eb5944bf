/*
 * Lists a patient's vaccinations in a RecyclerView, one row per Vaccination in the list given to
 * the constructor. Each created row's ViewHolder finds its six text views once. onBindViewHolder
 * fills them with the company name, vaccination name, taken description and the start, end and
 * taken dates.
 */
package ats.ksa.iah.patient.adapters.Vaccination;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.core.utils.Utils;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.entity.vaccination.Vaccination;
import ats.ksa.iah.patient.views.TextViewCustom;

import java.util.ArrayList;

public class VaccinationsAdapter extends RecyclerView.Adapter<VaccinationsAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<Vaccination> vaccinations;

    /**
     * The list is kept by reference, so getItemCount always reports its current size.
     */
    public VaccinationsAdapter(Context context, ArrayList<Vaccination> vaccinations) {
        this.vaccinations = vaccinations;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return vaccinations.size();
    }

    // Create new ViewHolder
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vaccination_item, parent, false);
        return new ViewHolder(contactView);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {

            Vaccination vaccination = vaccinations.get(position);

            holder.tvCompanyName.setText(vaccination.getCOMPANY_NAME());
            holder.tvVaccinationName.setText(vaccination.getVaccination_name());

            // Utils.getDateLabel turns each raw date into a label using the adapter's context and
            // the day-month-year pattern. All three dates use the same pattern.
            holder.tvStartDate.setText(Utils.getDateLabel(vaccination.getSTART_DATE(), context, "dd-MM-yyyy"));
            holder.tvEndDate.setText(Utils.getDateLabel(vaccination.getEND_DATE(), context, "dd-MM-yyyy"));

            holder.tvTaken.setText(vaccination.getTAKEN_DESC());
            holder.tvTakenDate.setText(Utils.getDateLabel(vaccination.getTAKEN_DATE(), context, "dd-MM-yyyy"));

        } catch (Exception e) {
            Log.d("", "");
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        TextViewCustom tvCompanyName, tvVaccinationName;
        TextViewCustom tvStartDate, tvEndDate;
        TextViewCustom tvTaken, tvTakenDate;
        View viewRow;

        /**
         * This runs once per created row view, and the views it finds are reused on every later
         * bind of this holder.
         */
        public ViewHolder(View rowView) {
            super(rowView);
            this.viewRow = rowView;

            tvCompanyName = (TextViewCustom) viewRow.findViewById(R.id.tvCompanyName);
            tvVaccinationName = (TextViewCustom) viewRow.findViewById(R.id.tvVaccinationName);

            tvStartDate = (TextViewCustom) viewRow.findViewById(R.id.tvStartDate);
            tvEndDate = (TextViewCustom) viewRow.findViewById(R.id.tvEndDate);

            tvTaken = (TextViewCustom) viewRow.findViewById(R.id.tvTaken);
            tvTakenDate = (TextViewCustom) viewRow.findViewById(R.id.tvTakenDate);
        }
    }
}
