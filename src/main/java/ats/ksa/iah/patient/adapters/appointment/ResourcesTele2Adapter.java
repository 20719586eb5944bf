/*
 * Lists doctor slots for the tele2 flow. Each row shows the names, the reformatted slot time, the
 * doctor's photo with a gender-based fallback and an arrow turned for Arabic. A tap opens the
 * tele2 SelectTimeActivity with the patient id and the chosen DoctorResource. Errors while binding
 * a row are caught and logged, which leaves that row partly filled.
 */
package ats.ksa.iah.patient.adapters.appointment;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.core.net.ApiCaller;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.activities.tele2.SelectTimeActivity;
import ats.ksa.iah.patient.entity.Appointment2.DoctorResource;
import ats.ksa.iah.patient.views.TextViewCustom;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ResourcesTele2Adapter extends RecyclerView.Adapter<ResourcesTele2Adapter.ViewHolder> {

    private ArrayList<DoctorResource> doctors;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Passed on unchanged to the tele2 time-selection screen as the "patientId" extra.
     */
    private int patientId;

    public ResourcesTele2Adapter(Context context, int patientId, ArrayList<DoctorResource> doctors) {
        this.context = context;
        this.doctors = doctors;
        this.patientId = patientId;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return doctors.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_appt_resource, parent, false);
        ViewHolder holder = new ViewHolder(view);

        holder.tvDoctorName = view.findViewById(R.id.tvDoctorName);
        holder.tvCompanyName = view.findViewById(R.id.tvCompanyName);
        holder.tvClinicName = view.findViewById(R.id.tvClinicName);
        holder.tvDateTime = view.findViewById(R.id.tvDateTime);
        holder.ivDoctorPhoto = view.findViewById(R.id.ivDoctorPhoto);
        holder.ivArrow = view.findViewById(R.id.ivArrow);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        try {
            final DoctorResource entity = doctors.get(position);

            holder.tvDoctorName.setText(entity.getDOCTOR_NAME());
            holder.tvCompanyName.setText(entity.getCOMPANY_NAME());
            holder.tvClinicName.setText(entity.getCLINIC_NAME());

            try {
                // Parses and reformats with the same pattern in the settings locale. A slot date
                // that does not match clears tvDateTime.
                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm", Settings.getInstance(context).getLocale());
                String n = entity.getSLOT_DATE();
                Date value = formatter.parse(n);
                holder.tvDateTime.setText(formatter.format(value));
            } catch (Exception e) {
                // NOT Date format
                holder.tvDateTime.setText("");
            }


            // The man icon is the default here, so a null gender and any value other than "2" give
            // the man icon; "2".equals avoids calling a method on a null gender.
            int defaultImageResource = R.drawable.ic_man;

            if ("2".equals(entity.getDOCTOR_GENDER())) {
                defaultImageResource = R.drawable.ic_woman;
            }

            // Setting the fallback first replaces any photo left from this holder's previous row;
            // Picasso then uses the same drawable as placeholder and error image.
            holder.ivDoctorPhoto.setImageResource(defaultImageResource);
            // The base image URL plus the doctor code and ".png"; for example, code "D12" gives
            // BASE_IMG_URL + "D12.png".
            String imageUrl = ApiCaller.BASE_IMG_URL + entity.getDOCTOR_CODE() + ".png";
            Picasso.get().load(imageUrl).placeholder(defaultImageResource).error(defaultImageResource).into(holder.ivDoctorPhoto);

            // Arabic reads right to left, so the arrow is turned by 180 degrees.
            if (Settings.getInstance(context).getLanguage() == Settings.LANG_ARABIC) {
                holder.ivArrow.setRotation(180);
            }

            holder.rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click runs after binding has finished, so the try around the bind does
                    // not cover exceptions thrown here.
                    Intent appointmentActivity = new Intent(context, SelectTimeActivity.class);
                    appointmentActivity.putExtra("patientId", patientId);
                    appointmentActivity.putExtra("selectedDoctor", entity);
                    context.startActivity(appointmentActivity);
                }
            });
        } catch (Exception e) {
            Log.d("", "");
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View rowView;
        TextViewCustom tvClinicName, tvDateTime, tvDoctorName, tvCompanyName;
        ImageView ivArrow;
        CircleImageView ivDoctorPhoto;

        public ViewHolder(View itemView) {
            super(itemView);
            rowView = itemView;
        }
    }
}
