/*
 * Binds a list of patients to RecyclerView rows that show a shortened name, age, visit date and a
 * sex icon. The texts and the name passed on come from the English or Arabic fields, depending on
 * the language in Settings. onCreateViewHolder looks up each row's views once and keeps them in
 * the ViewHolder; onBindViewHolder fills them. The click it sets opens PatientActivity with the
 * patient's id and full name.
 */
package ats.ksa.iah.doctor.adapters;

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
import ats.ksa.iah.doctor.activities.patient.PatientActivity;
import ats.ksa.iah.doctor.entities.Patient;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.views.TextViewCustom;

import java.util.List;

public class PatientsAdapter extends RecyclerView.Adapter<PatientsAdapter.ViewHolder>{

    /**
     * The caller's list is kept as given, not copied, so the row count and bound data follow that
     * list.
     */
    private List<Patient> patients;
    private LayoutInflater inflater;
    private Context context;

    public PatientsAdapter(Context context, List<Patient> patients) {
        this.patients = patients;
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return patients.size();
    }

    @NonNull
    @Override
    public PatientsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Views are found once per created row and cached in the holder, so binding a recycled row
        // does no lookups.
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_drd_patient, parent, false);
        ViewHolder viewHolder = new ViewHolder(rowView);

        viewHolder.tvPatientName = (TextViewCustom) rowView.findViewById(R.id.tvPatientName);
        viewHolder.tvDate = (TextViewCustom) rowView.findViewById(R.id.tvDate);
        viewHolder.tvAge = (TextViewCustom) rowView.findViewById(R.id.tvAge);
        viewHolder.civPerson = (ImageView) rowView.findViewById(R.id.civPerson);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull PatientsAdapter.ViewHolder holder, int position) {


        // Any exception while binding, such as a missing name or sex, is only logged. The row's
        // texts and click listener are cleared first, so a failed bind keeps none of a recycled
        // row's earlier patient.
        holder.tvPatientName.setText("");
        holder.tvAge.setText("");
        holder.tvDate.setText("");
        holder.rowView.setOnClickListener(null);
        try {
            Patient entity = patients.get(position);

            // show only the first and last part of the name
            if (Settings.getInstance(context).getLanguage() == Settings.LANG_ENGLISH) {
                String[] names = entity.getPatient_name_e().split(" ");
                // Example: "Ali Ahmed Saleh Omar" shows as "Ali Omar", and a single word such as
                // "Ali" shows unchanged.
                holder.tvPatientName.setText( names.length > 1 ? names[0] + " " + names[names.length - 1] : names[0] );
                holder.tvAge.setText( entity.getPatient_age_e() );
            } else {
                String[] names = entity.getPatient_name_a().split(" ");
                holder.tvPatientName.setText( names.length > 1 ? names[0] + " " + names[names.length - 1] : names[0] );
                holder.tvAge.setText( entity.getPatient_age_a()  );
            }
            holder.tvDate.setText( entity.getVisit_Date_g() );
            // Only the exact, case-sensitive text Female picks the woman icon; any other value
            // picks the man icon.
            if(entity.getPatient_sex_e().equals("Female")) {
                holder.civPerson.setImageResource(R.drawable.ic_woman);
            } else {
                holder.civPerson.setImageResource(R.drawable.ic_man);
            }

            // The listener captures this bind's entity, so a click opens the patient the row shows
            // now.
            holder.rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.animateClickingButton(v);

                    Intent intent = new Intent(context, PatientActivity.class);

                    // The keys match what PatientActivity reads; the full name in the current
                    // language is sent, not the shortened one shown in the row.
                    intent.putExtra("patientId", entity.getPatient_id() );

                    if (Settings.getInstance(context).getLanguage() == Settings.LANG_ENGLISH) {
                        intent.putExtra("patientName", entity.getPatient_name_e() );
                    } else {
                        intent.putExtra("patientName", entity.getPatient_name_a() );
                    }

                    context.startActivity(intent);

                }
            });
        } catch (Exception ee) {
            Log.d("","");
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextViewCustom tvPatientName, tvDate, tvAge;
        ImageView civPerson;
        View rowView;

        public ViewHolder(View rowView) {
            super(rowView);
            // rowView is kept so onBindViewHolder can set and clear the whole row's click
            // listener.
            this.rowView = rowView;
        }
    }
}
