/*
 * Shows doctor tiles in a RecyclerView and routes taps to three screens. Tapping the tile or its
 * more-info label opens DoctorsDetailsActivity with the whole doctor list and the tapped position.
 * The appointments label is active only when the doctor has a slot date. It opens
 * SelectTimeActivity for the selected account when a patient is logged in and GuestSignupActivity
 * otherwise. The photo is loaded through Picasso from a URL built from the doctor code, with a
 * gender icon as its placeholder.
 */
package ats.ksa.iah.patient.adapters.discover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.core.net.ApiCaller;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.core.utils.Utils;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.activities.appointment.SelectTimeActivity;
import ats.ksa.iah.patient.activities.discover.DoctorsDetailsActivity;
import ats.ksa.iah.patient.activities.user.GuestSignupActivity;
import ats.ksa.iah.patient.entity.Appointment2.DoctorResource;
import ats.ksa.iah.patient.entity.discover.DiscoverDoctor;
import ats.ksa.iah.patient.entity.patient.Patient;
import ats.ksa.iah.patient.views.TextViewCustom;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class DiscoverDoctorsAdapter extends RecyclerView.Adapter<DiscoverDoctorsAdapter.ViewHolder> {

    /**
     * This same list is shown here and handed whole to the details screen, so its order defines
     * the positions passed along.
     */
    private ArrayList<DiscoverDoctor> doctors;
    private Context context;
    private LayoutInflater inflater;

    public DiscoverDoctorsAdapter(Context context, ArrayList<DiscoverDoctor> doctors) {
        this.doctors = doctors;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return doctors.size();
    }

    /**
     * Its view fields are filled by onCreateViewHolder, not by this constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View rowView;
        TextViewCustom tvDoctorName;
        TextViewCustom tvCompanyName;
        TextViewCustom tvJobName;
        TextViewCustom tvMoreInfo;
        TextViewCustom tvAppointments;
        CircleImageView ivDoctorPhoto;

        public ViewHolder(View v) {
            super(v);
            this.rowView = v;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_doctor_tile, parent, false);

        // The child views are looked up once per created row and then reused on each bind.
        ViewHolder holder = new ViewHolder(rowView);

        holder.ivDoctorPhoto = rowView.findViewById(R.id.ivDoctorPhoto);
        holder.tvDoctorName = rowView.findViewById(R.id.tvDoctorName);
        holder.tvCompanyName = rowView.findViewById(R.id.tvCompanyName);
        holder.tvJobName = rowView.findViewById(R.id.tvJobName);
        holder.tvMoreInfo = rowView.findViewById(R.id.tvMoreInfo);
        holder.tvAppointments = rowView.findViewById(R.id.tvAppointments);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final DiscoverDoctor doctor = doctors.get(position);

        holder.tvDoctorName.setText(doctor.getDOCTOR_NAME());
        holder.tvJobName.setText(doctor.getJOB_NAME());
        holder.tvCompanyName.setText(doctor.getCOMPANY_NAME());

        // The position is captured at bind time, and it is the value the details screen receives.
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.animateClickingButton(v);
                goToDetails(position);
            }
        });

        // Booking is only enabled when the doctor has an available slot
        if (doctor.getSLOT_DATE() != null && doctor.getSLOT_DATE().length() > 0) {
            holder.tvAppointments.setAlpha(1f);

            holder.tvAppointments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.animateClickingButton(v);

                    // Login state is read when the label is tapped rather than when the row is
                    // bound, so a login made after binding is taken into account.
                    if (Settings.getInstance(context).isPatientLoggedIn()) {
                        Patient selectedAccount = Settings.getInstance(context).getSelectedAccount();

                        Intent intent = new Intent(context, SelectTimeActivity.class);
                        intent.putExtra("patientId", selectedAccount.getPatientId());
                        // The patient name is chosen in the app's current language.
                        intent.putExtra("patientName", selectedAccount.getNameByLang(Settings.getInstance(context).getLanguage()));
                        // Both branches wrap the doctor in a DoctorResource, so the next screen
                        // gets the same extra type under "selectedDoctor" whichever path is taken.
                        intent.putExtra("selectedDoctor", new DoctorResource(doctor));
                        context.startActivity(intent);
                    }
                    else {
                        Intent intent = new Intent(context, GuestSignupActivity.class);
                        intent.putExtra("goToWhichActivity", 2);
                        intent.putExtra("tempPatientNo", true);
                        intent.putExtra("selectedDoctor", new DoctorResource(doctor));
                        context.startActivity(intent);
                    }
                }
            });
        }
        else {
            // The dimmed label also has its listener removed, because a holder recycled from a
            // bookable doctor would otherwise still open booking.
            holder.tvAppointments.setAlpha(0.2f);
            holder.tvAppointments.setOnClickListener(null);
        }

        holder.tvMoreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.animateClickingButton(v);
                goToDetails(position);
            }
        });

        // A photo is set only when a gender is present; otherwise the photo is cleared. Any value
        // other than "2" uses the male icon.
        if (doctor.getDOCTOR_GENDER() != null) {
            int recourceId = R.drawable.ic_man;
            if (doctor.getDOCTOR_GENDER().equals("2")) {
                recourceId = R.drawable.ic_woman;
            }

            holder.ivDoctorPhoto.setImageResource(recourceId);
            // For example, doctor code 1045 gives BASE_IMG_URL followed by "1045.png". Because the
            // gender icon serves as both placeholder and error image, a missing image leaves the
            // icon in place.
            String url = ApiCaller.BASE_IMG_URL + doctor.getDOCTOR_CODE() + ".png";
            Picasso.get().load(url)
                    .placeholder(recourceId)
                    .error(recourceId)
                    .into(holder.ivDoctorPhoto);
        }
        else {
            // Cancelling any pending load stops an earlier request for a recycled holder from
            // later drawing another doctor's photo into this row.
            Picasso.get().cancelRequest(holder.ivDoctorPhoto);
            holder.ivDoctorPhoto.setImageDrawable(null);
        }
    }

    /**
     * Needs the context to be an Activity, both to start the screen and to set the fade
     * transition. If the cast or the launch fails, the exception is caught and nothing opens.
     */
    private void goToDetails(int position) {
        try {
            Activity activity = (Activity)context;

            Intent intent = new Intent(activity, DoctorsDetailsActivity.class);
            // putParcelableArrayListExtra compiles only because DiscoverDoctor is Parcelable. The
            // whole list is sent along with the tapped position rather than just the single
            // doctor.
            intent.putParcelableArrayListExtra("doctors", doctors);
            intent.putExtra("position", position);
            activity.startActivity(intent);
            // Called right after startActivity, so the fade replaces the default transition for
            // this launch.
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        catch (Exception e) {
            Log.d("", "");
        }
    }

}
