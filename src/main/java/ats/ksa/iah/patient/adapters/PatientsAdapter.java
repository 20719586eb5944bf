/*
 * Lists patients in an AdapterView, one row each, showing the name in the stored language followed
 * by " - " and the patient code. The row whose patient id equals the id given to the constructor
 * is drawn with primary-colour text on a light grey background; other rows get grey text on white.
 * getView reuses recycled rows through a holder kept in each row's tag.
 */
package ats.ksa.iah.patient.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.entity.patient.Patient;
import ats.ksa.iah.patient.views.TextViewCustom;

import java.util.List;

public class PatientsAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private Context context;
    private List<Patient> patients;
    /**
     * Nothing in this class changes this id after construction, so moving the highlight takes a
     * new adapter.
     */
    private int selectedPatientId;

    public PatientsAdapter(Context context, List<Patient> patients, int selectedPatientId) {
        this.context = context;
        this.patients = patients;
        this.selectedPatientId = selectedPatientId;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return patients.size();
    }

    @Override
    public Patient getItem(int position) {
        return patients.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final Patient patient = patients.get(position);

        final AccountRowHolder holder;
        if (convertView == null) {
            holder = new AccountRowHolder();

            convertView = inflater.inflate(R.layout.row_patient, null);
            holder.v = convertView;

            holder.tvName = (TextViewCustom) convertView.findViewById(R.id.tvName);

            convertView.setTag(holder);

        } else {
            holder = (AccountRowHolder) convertView.getTag();
        }

        // For example, a name "A" with code "1001" shows as "A - 1001".
        holder.tvName.setText(patient.getNameByLang(Settings.getInstance(context).getLanguage()) + " - " + patient.getPatient_code());

        // Both branches set text and background colours, because a recycled row may still carry
        // the highlight of another patient.
        if(patient.getPatientId() == selectedPatientId){
            holder.tvName.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            holder.tvName.setBackgroundColor(context.getResources().getColor(R.color.grey_light));
        }else{
            holder.tvName.setTextColor(context.getResources().getColor(R.color.grey_border));
            holder.tvName.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        return convertView;
    }

    public class AccountRowHolder {
        View v, splitter;
        TextViewCustom tvName;
    }
}
