/*
 * Shows patient notification messages in a RecyclerView and, when a row is tapped, marks that
 * message read on the server before opening the screen for its category. onBindViewHolder fills
 * the title, body, reformatted entry date, read-state background and category icon. It also
 * attaches a click listener that passes the message's id, read flag, type and position to
 * setMessageAsRead. That method posts the request through ApiCaller with the saved JWT token. Its
 * callback lowers the unread counter in Settings, starts the matching activity, sets the item's
 * read flag in the shared list and rebinds the row.
 */
package ats.ksa.iah.patient.adapters.Notification;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.core.net.ApiCaller;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.core.utils.Constants;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.activities.appointment.my_appointment.MyAppointmentActivity;
import ats.ksa.iah.patient.activities.lab.LabResultsActivity;
import ats.ksa.iah.patient.activities.notifications.NotificationActivity;
import ats.ksa.iah.patient.activities.pharmacy.PharmacyActivity;
import ats.ksa.iah.patient.activities.rad.RadsActivity;
import ats.ksa.iah.patient.adapters.timeline.Icons;
import ats.ksa.iah.patient.entity.Notification.NotificationMessage;
import ats.ksa.iah.patient.views.TextViewCustom;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * The list is stored by reference, not copied, so the read flag written by setMessageAsRead is
     * visible to whoever supplied the list.
     */
    private ArrayList<NotificationMessage> notificationMessages;
    private String patientCode;

    public NotificationsAdapter(Context context, ArrayList<NotificationMessage> notificationMessages, String patientCode) {
        this.notificationMessages = notificationMessages;
        this.context = context;
        this.patientCode = patientCode;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return notificationMessages.size();
    }

    // Create new ViewHolder
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Inflate the custom layout view
        View contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notification_message, parent, false);
        ViewHolder viewHolder = new ViewHolder(contactView);

        // Child views are looked up once per created row and kept in the holder, so rebinding a
        // recycled row only sets values.
        viewHolder.tvTitle = (TextViewCustom) contactView.findViewById(R.id.tvTitle);
        viewHolder.tvMessage = (TextViewCustom) contactView.findViewById(R.id.tvMessage);
        viewHolder.tvDateTime = (TextViewCustom) contactView.findViewById(R.id.tvDateTime);
        viewHolder.ivCategory = (ImageView) contactView.findViewById(R.id.ivCategory);

        return viewHolder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        try {

            // entity and position are captured by the click listener below, so each tap acts on
            // the message bound to this row at that moment.
            final NotificationMessage entity = notificationMessages.get(position);

            viewHolder.tvTitle.setText(entity.getTitle());
            viewHolder.tvMessage.setText(entity.getMSG_BODY());

            //DateTime label
            String formattedDate = null;
            try {
                // Entry dates are parsed as year-month-day hours:minutes with an English locale,
                // so parsing does not depend on the device language.
                SimpleDateFormat sourceDateFormat= new SimpleDateFormat("yyyy-MM-dd HH:mm", new Locale("en"));
                Date destDate = sourceDateFormat.parse(entity.getEntry_date());
                SimpleDateFormat destDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm", new Locale("en"));
                //set english format if Ar
                if(Settings.getInstance(context).getLanguage() == Settings.LANG_ARABIC){
                    destDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", new Locale("en"));
                }
                formattedDate = destDateFormat.format(destDate);
            } catch (Exception e) {
                formattedDate = entity.getEntry_date();
            }
            viewHolder.tvDateTime.setText(formattedDate);

            // An is_read of 0 selects the white_two background and any other value selects
            // notification_bg. Both branches make the title bold.
            if (entity.getIs_read() == 0) {
                viewHolder.tvTitle.setTypeface(viewHolder.tvTitle.getTypeface(), Typeface.BOLD);
                viewHolder.rowView.setBackgroundColor(context.getResources().getColor(R.color.white_two));
            } else {
                viewHolder.tvTitle.setTypeface(viewHolder.tvTitle.getTypeface(), Typeface.BOLD);
                viewHolder.rowView.setBackgroundColor(context.getResources().getColor(R.color.notification_bg));
            }


            // Each bind replaces the listener, so a recycled view never keeps the previous
            // message's action.
            viewHolder.rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setMessageAsRead(entity.getId(), entity.getIs_read(), entity.getMSG_TYPE(), position);
                }
            });


            // Each of the four known category codes picks its own icon, and any other type asks
            // Icons for the empty-string code.
            if (entity.getMSG_TYPE().equals(Constants.CAT_APPOINTMENT_CODE)) {
                viewHolder.ivCategory.setImageResource(Icons.getIconResourceId(Constants.CAT_APPOINTMENT_CODE));
            } else if (entity.getMSG_TYPE().equals(Constants.CAT_PHARMACY_CODE)) {
                viewHolder.ivCategory.setImageResource(Icons.getIconResourceId(Constants.CAT_PHARMACY_CODE));
            } else if (entity.getMSG_TYPE().equals(Constants.CAT_LAB_CODE)) {
                viewHolder.ivCategory.setImageResource(Icons.getIconResourceId(Constants.CAT_LAB_CODE));
            } else if (entity.getMSG_TYPE().equals(Constants.CAT_RAD_CODE)) {
                viewHolder.ivCategory.setImageResource(Icons.getIconResourceId(Constants.CAT_RAD_CODE));
            }else{
                viewHolder.ivCategory.setImageResource(Icons.getIconResourceId(""));
            }

        } catch (Exception exc) {
            Log.d("", "");
        }

    }

    // Provide a direct reference to each the views within a data item
    // Used to cache the views within the item layout for fast access
    class ViewHolder extends RecyclerView.ViewHolder {

        TextViewCustom tvTitle;
        TextViewCustom tvMessage;
        TextViewCustom tvDateTime;
        ImageView ivCategory;
        View rowView;

        public ViewHolder(View viewItem) {
            super(viewItem);
            rowView = viewItem;
        }

    }


    /**
     * Shows the loading dialog and sends the company id, patient id and message serial id, then
     * handles the reply asynchronously. The dialog is dismissed on both the success and the
     * failure path.
     */
    private void setMessageAsRead(final int serialId, final int isRead, final String messageType, final int position) {

        // A context that is not a NotificationActivity throws ClassCastException here, and the
        // click handler does not catch it.
        final NotificationActivity ac = (NotificationActivity) context;
        ac.showLoadingDialog();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("company_id", Settings.getInstance(context).getSelectedAccount().getCompany_id());
        jsonObject.addProperty("patientId", Settings.getInstance(context).getSelectedAccount().getPatientId());
        jsonObject.addProperty("serialId", serialId);

        Call<String> call = ApiCaller.getRequestApi().setNotificationMessageAsRead(Settings.getInstance(context).getJwtToken(), jsonObject);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Retrofit calls this for any HTTP response that arrives, whatever its status
                // code, so the steps below run without checking it.
                ac.dismissLoadingDialog();

                // Only a message that was unread when its row was bound lowers the counter, and
                // the counter never goes below zero. For example, 3 becomes 2 and 0 stays 0.
                if (isRead == 0) {
                    int count = Settings.getInstance(context).getUnreadNotificationsCount();
                    if (count > 0) {
                        count--;
                        Settings.getInstance(context).setUnreadNotificationsCount(count);
                    }
                }

                // open details activity
                Intent newActivityIntent = null;
                // A type outside the four categories leaves the intent null, so no screen opens,
                // but the row is still marked read below.
                if (messageType.equals(Constants.CAT_RAD_CODE)) {
                    newActivityIntent = new Intent(context, RadsActivity.class);
                } else if (messageType.equals(Constants.CAT_LAB_CODE)) {
                    newActivityIntent = new Intent(context, LabResultsActivity.class);
                } else if (messageType.equals(Constants.CAT_PHARMACY_CODE)) {
                    newActivityIntent = new Intent(context, PharmacyActivity.class);
                } else if (messageType.equals(Constants.CAT_APPOINTMENT_CODE)) {
                    newActivityIntent = new Intent(context, MyAppointmentActivity.class);
                }

                if (newActivityIntent != null) {
                    context.startActivity(newActivityIntent);
                }

                // The flag is updated in the shared list before notifyItemChanged, so the rebind
                // sees is_read 1 and switches to the read background.
                notificationMessages.get(position).setIs_read(1);
                notifyItemChanged(position);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On a network or conversion failure the message stays unread and only an error
                // message is shown.
                ac.dismissLoadingDialog();
                ac.showMessage(ac.getString(R.string.error_occurred));
            }
        });

    }
}
