/*
 * Lists doctor slots (DoctorResource) for booking, and a tap opens the appointment
 * SelectTimeActivity for that doctor. Each bind writes the names, reformats the slot date and
 * picks a gender-based fallback drawable. Picasso shows that drawable while the doctor's photo
 * loads and if loading fails. The arrow is turned for Arabic. The whole bind sits in one try
 * block, so a failure on one row is only logged and leaves the rest of that row as it was.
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
import ats.ksa.iah.patient.activities.appointment.SelectTimeActivity;
import ats.ksa.iah.patient.entity.Appointment2.DoctorResource;
import ats.ksa.iah.patient.views.TextViewCustom;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ResourcesAdapter extends RecyclerView.Adapter<ResourcesAdapter.ViewHolder> {

    private ArrayList<DoctorResource> doctors;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Passed on unchanged to the time-selection screen as the "patientId" extra.
     */
    private int patientId;

    public ResourcesAdapter(Context context, int patientId, ArrayList<DoctorResource> doctors) {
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
                // Parses and reformats with the same pattern in the settings locale, for example
                // "07-01-2024 09:30". A value that does not match leaves tvDateTime empty.
                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm", Settings.getInstance(context).getLocale());
                String n = entity.getSLOT_DATE();
                Date value = formatter.parse(n);
                holder.tvDateTime.setText(formatter.format(value));
            } catch (Exception e) {
                // NOT Date format
                holder.tvDateTime.setText("");
            }


            // A null gender keeps the generic no-image drawable; "2" gives the woman icon and any
            // other non-null value gives the man icon.
            int defaultImageResource = R.drawable.ic_no_image;

            if (entity.getDOCTOR_GENDER() != null) {
                if (entity.getDOCTOR_GENDER().equals("2")) {
                    defaultImageResource = R.drawable.ic_woman;
                } else {
                    defaultImageResource = R.drawable.ic_man;
                }
            }

            // The fallback is set directly first, so a recycled row stops showing the previous
            // doctor's photo; it is then reused as Picasso's placeholder and error image.
            holder.ivDoctorPhoto.setImageResource(defaultImageResource);
            // The base image URL plus the doctor code and ".png"; for example, code "D12" gives
            // BASE_IMG_URL + "D12.png".
            String imageUrl = ApiCaller.BASE_IMG_URL + entity.getDOCTOR_CODE() + ".png";
            Picasso.get().load(imageUrl).placeholder(defaultImageResource).error(defaultImageResource).into(holder.ivDoctorPhoto);

            // Arabic reads right to left, so the arrow is turned to point the other way.
            if (Settings.getInstance(context).getLanguage()== Settings.LANG_ARABIC) {
                holder.ivArrow.setRotation(180);
            }

            holder.rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The whole entity travels as the "selectedDoctor" extra, which putExtra
                        // accepts only if DoctorResource is Serializable or Parcelable. A failure
                        // to start the screen is only logged.
                        Intent appointmentActivity = new Intent(context, SelectTimeActivity.class);
                        appointmentActivity.putExtra("patientId", patientId);
                        appointmentActivity.putExtra("selectedDoctor", entity);
                        context.startActivity(appointmentActivity);
                    }catch (Exception e){
                        Log.d("", "");
                    }
                }
            });
        }catch (Exception e){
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
