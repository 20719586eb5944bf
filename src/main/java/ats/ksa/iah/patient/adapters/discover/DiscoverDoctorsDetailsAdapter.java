/*
 * Renders DiscoverDoctor entries as rows of a RecyclerView. Each row shows text details, a weekly
 * schedule and a photo. The adapter keeps the list reference passed to its constructor and reads
 * it on every bind. The appointments label is active only when the doctor has a non-empty slot
 * date. Tapping it opens time selection for the stored patient account, or guest signup when no
 * patient is logged in, and both routes carry the doctor as a DoctorResource. The schedule text is
 * parsed again on each bind, and any parse failure hides the schedule block.
 */
package ats.ksa.iah.patient.adapters.discover;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.core.net.ApiCaller;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.core.utils.Utils;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.activities.appointment.SelectTimeActivity;
import ats.ksa.iah.patient.activities.user.GuestSignupActivity;
import ats.ksa.iah.patient.entity.Appointment2.DoctorResource;
import ats.ksa.iah.patient.entity.discover.DiscoverDoctor;
import ats.ksa.iah.patient.entity.patient.Patient;
import ats.ksa.iah.patient.views.TextViewCustom;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class DiscoverDoctorsDetailsAdapter extends RecyclerView.Adapter<DiscoverDoctorsDetailsAdapter.ViewHolder> {

    /**
     * Used to read strings, settings and screen width, and to start activities from click
     * handlers.
     */
    private Context context;
    private List<DiscoverDoctor> doctors;
    private LayoutInflater inflater;

    public DiscoverDoctorsDetailsAdapter(Context context, List<DiscoverDoctor> doctors) {
        this.doctors = doctors;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The view fields are filled by onCreateViewHolder, not by this constructor. rowView is the
     * whole row, so setViewWidth can resize it.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View rowView;
        TextViewCustom tvDoctorName, tvClinicName, tvJobName, tvAppointments,
                tvNationality, tvProfile, tvEducation, tvExperiences , tvScheduled;
        LinearLayout llScheduled;
        CircleImageView ivDoctorPhoto;

        public ViewHolder(View view) {
            super(view);
            rowView = view;
        }
    }

    @Override
    public int getItemCount() {
        return doctors.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself. Passing
        // the parent still gives the row layout params, which setViewWidth later edits.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_doctor_details, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        viewHolder.tvDoctorName = view.findViewById(R.id.tvDoctorName);
        viewHolder.tvClinicName = view.findViewById(R.id.tvClinicName);
        viewHolder.tvJobName = view.findViewById(R.id.tvJobName);
        viewHolder.tvAppointments = view.findViewById(R.id.tvAppointments);
        viewHolder.tvNationality = view.findViewById(R.id.tvNationality);
        viewHolder.tvProfile = view.findViewById(R.id.tvProfile);
        viewHolder.tvEducation = view.findViewById(R.id.tvEducation);
        viewHolder.tvExperiences = view.findViewById(R.id.tvExperiences);
        viewHolder.tvScheduled = view.findViewById(R.id.tvScheduled);
        viewHolder.llScheduled = view.findViewById(R.id.llScheduled);
        viewHolder.ivDoctorPhoto = view.findViewById(R.id.ivDoctorPhoto);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final DiscoverDoctor doctor = doctors.get(position);
        holder.tvDoctorName.setText(doctor.getDOCTOR_NAME());
        holder.tvClinicName.setText(doctor.getCLINIC_NAME());
        holder.tvJobName.setText(doctor.getJOB_NAME());
        holder.tvNationality.setText(doctor.getDOCTOR_NATIONALITY());
        holder.tvProfile.setText(doctor.getDOCTOR_PROFILE());
        holder.tvEducation.setText(doctor.getCERTIFICATENAME());
        // The number is joined with the localized word for years, so an experience of 5 shows as
        // "5 " followed by that string.
        holder.tvExperiences.setText(doctor.getEXPERIENCE() + " " + context.getString(R.string.years));

        // Both branches set alpha and the click listener because holders are reused. Otherwise a
        // row that shows a doctor with no slot date could keep the full alpha and the booking
        // listener from an earlier doctor.
        if ((doctor.getSLOT_DATE() != null && doctor.getSLOT_DATE().length() > 0)) {
            holder.tvAppointments.setAlpha(1.0f);
            holder.tvAppointments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.animateClickingButton(v);
                    Intent intent;
                    // Login state is read when the label is tapped, not when the row is bound, so
                    // logging in or out after binding takes effect without a rebind.
                    if (Settings.getInstance(context).isPatientLoggedIn()) {
                        Patient patient = Settings.getInstance(context).getSelectedAccount();
                        intent = new Intent(context, SelectTimeActivity.class);
                        intent.putExtra("patientId", patient.getPatientId());
                        intent.putExtra("patientName", patient.getNameByLang(Settings.getInstance(context).getLanguage()));
                        intent.putExtra("selectedDoctor" , new DoctorResource(doctor));
                        context.startActivity(intent);
                    } else {
                        // Without a logged-in patient there is no patient id or name to send, so
                        // guest signup gets only the doctor and two flags.
                        intent = new Intent(context, GuestSignupActivity.class);
                        intent.putExtra("goToWhichActivity", 2);
                        intent.putExtra("tempPatientNo", true);
                        intent.putExtra("selectedDoctor" , new DoctorResource(doctor));
                        context.startActivity(intent);
                    }

                }
            });
        } else {
            // A null or empty slot date dims the label to 20% and removes any listener, so taps do
            // nothing.
            holder.tvAppointments.setAlpha(0.2f);
            holder.tvAppointments.setOnClickListener(null);
        }

        // Only null hides the block here. An empty string still reaches the parser: "" splits to
        // [""], Integer.parseInt("") throws, and the catch hides the block.
        if (doctor.getSCHEDULE_TIMES() == null) {
            holder.llScheduled.setVisibility(View.GONE);
        } else {
            holder.llScheduled.setVisibility(View.VISIBLE);
            try {
                // Day numbers in the data are 1-based indexes into this array. A 0 or a number
                // past the end throws, and the block is hidden.
                String[] days = context.getResources().getStringArray(R.array.custom_weekdays);
                StringBuilder schedule = new StringBuilder();
                // Entries are separated by "##", and each entry is "days#times". For
                // "1,3#08:00-12:00##5#14:00-16:00" the text becomes days[0] and days[2] joined by
                // ", ", then "08:00-12:00", then days[4], then "14:00-16:00", each on its own
                // line. An entry without "#" fails on st[1], and the block is hidden.
                String[] ss = doctor.getSCHEDULE_TIMES().trim().split("##");

                for (String s : ss) {
                    String[] st = s.split("#");

                    String[] weekDays = st[0].split(",");
                    for (int k = 0; k < weekDays.length; k++) {
                        schedule.append(days[Integer.parseInt(weekDays[k].trim()) - 1]);
                        if (k < weekDays.length - 1) schedule.append(", ");
                    }
                    schedule.append("\n");

                    // For Arabic, each comma-separated range is written with its ends swapped, so
                    // "08:00-12:00" becomes "12:00-08:00". With more than two dash parts, only the
                    // last and first are kept. A range with no dash adds nothing but still gets
                    // its separator.
                    if (Settings.getInstance(context).getLanguage() == Settings.LANG_ARABIC) {
                        String[] weekTimes = st[1].split(",");
                        for (int k = 0; k < weekTimes.length; k++) {
                            String[] hrs = weekTimes[k].trim().split("-");
                            if (hrs.length >= 2) {
                                schedule.append(hrs[hrs.length - 1] + "-" + hrs[0]);
                            }
                            if (k < weekTimes.length - 1) schedule.append(", ");
                        }
                    } else {
                        schedule.append(st[1]);
                    }
                    schedule.append("\n");
                }
                holder.tvScheduled.setText(schedule.toString());
            } catch (Exception ex) {
                holder.llScheduled.setVisibility(View.GONE);
            }
        }

        // Gender "2" gets the woman icon and any other value the man icon. That icon is shown at
        // once and kept if loading BASE_IMG_URL + DOCTOR_CODE + ".png" fails. With a null gender,
        // the photo is cleared and the row width is not set.
        if (doctor.getDOCTOR_GENDER() != null) {
            int resPhoto = doctor.getDOCTOR_GENDER().equals("2") ? R.drawable.ic_woman : R.drawable.ic_man;
            holder.ivDoctorPhoto.setImageResource(resPhoto);

            String photoUrl = ApiCaller.BASE_IMG_URL + doctor.getDOCTOR_CODE() + ".png";
            Picasso.get()
                    .load(photoUrl)
                    .placeholder(resPhoto)
                    .error(resPhoto)
                    .into(holder.ivDoctorPhoto);

            setViewWidth(holder.rowView);
        } else {
            // Cancelling matters because the holder may be reused. A photo load started for an
            // earlier doctor would otherwise still land in this row after it is cleared.
            Picasso.get().cancelRequest(holder.ivDoctorPhoto);
            holder.ivDoctorPhoto.setImageDrawable(null);
        }
    }

    // Each row takes 80% of the screen width
    private void setViewWidth(View view) {
        if (doctors.size() > 0) {
            // Truncating cast: a screen width of 1080 gives 864.0, so 864, and 1081 gives 864.8,
            // so also 864.
            int width = (int) (Utils.getScreenWidth(context) * 80.0 / 100.0);
            // The params exist because the row was inflated against its parent. setLayoutParams is
            // what makes the new width apply.
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = width;
            view.setLayoutParams(params);
        }
    }


}
