/*
 * Lists a patient's appointments and, when showCancellation is set, lets the user cancel one.
 * onBindViewHolder fills each row and wires its cancel link to a confirmation dialog. Confirming
 * calls cancelAppointment, which shows a loading dialog the user cannot dismiss and posts the
 * cancellation with the stored token. On a reply whose key is 1, it removes the matching row and
 * then refreshes the unread-notification count kept in Settings. The constructor keeps the
 * caller's list object itself, so a removal here also changes that list.
 */
package ats.ksa.iah.patient.adapters.appointment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.core.net.ApiCaller;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.entity.Appointment2.Appointment;
import ats.ksa.iah.patient.views.TextViewCustom;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyAppointmentsAdapter extends RecyclerView.Adapter<MyAppointmentsAdapter.ViewHolder> {

    private List<Appointment> appointments;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Created on first use and reused for every later request.
     */
    private Dialog loadingDialog;
    /**
     * Fixed for the adapter's lifetime; when false, the cancel link is hidden and no cancellation
     * can start from this list.
     */
    private boolean showCancellation;

    public MyAppointmentsAdapter(Context context, List<Appointment> appointments, boolean showCancellation) {
        this.appointments = appointments;
        this.context = context;
        this.showCancellation = showCancellation;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return appointments.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_appoinment, parent, false);
        ViewHolder holder = new ViewHolder(view);

        holder.tvCompanyName = view.findViewById(R.id.tvCompanyName);
        holder.tvDate = view.findViewById(R.id.tvDate);
        holder.tvTime = view.findViewById(R.id.tvTime);
        holder.tvClinicAndDoctorName = view.findViewById(R.id.tvClinicAndDoctorName);
        holder.tvAppointmentNo = view.findViewById(R.id.tvAppointmentNo);
        holder.tvStatus = view.findViewById(R.id.tvStatus);
        holder.tvCancel = view.findViewById(R.id.tvCancel);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final Appointment entity = appointments.get(position);

        holder.tvCompanyName.setText(entity.getCOMPANY_NAME());
        String languageCode = "";

        // Parses and reformats with the same "dd-MM-yyyy" pattern in the chosen locale. If parsing
        // fails, tvDate shows the date text as received.
        try {
            // Any language other than Arabic falls back to the "en" locale.
            if (Settings.getInstance(context).getLanguage() == Settings.LANG_ARABIC) {
                languageCode = "ar";
            } else {
                languageCode = "en";
            }
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", new Locale(languageCode));
            Date value = formatter.parse(entity.getAPPT_DATE());
            holder.tvDate.setText(formatter.format(value));
        } catch (Exception e) {
            holder.tvDate.setText(entity.getAPPT_DATE());
            Log.d("", "");
        }

        holder.tvTime.setText(entity.getTIME());
        holder.tvClinicAndDoctorName.setText(entity.getCLINIC_NAME() + " - " + entity.getDOCTOR_NAME());
        holder.tvAppointmentNo.setText((entity.getAPPT_NO()) + "");
        holder.tvStatus.setText(entity.getSTATUS_DESC());

        if (showCancellation) {
            holder.tvCancel.setVisibility(View.VISIBLE);
            // The entity is captured at bind time, so the click cancels the appointment this row
            // currently shows; the company id is turned into text here and converted back to a
            // number in cancelAppointment.
            holder.tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCancellationConfirmation(entity.getAPPT_NO(), entity.getCOMPANY_ID() + "");
                }
            });
        } else {
            holder.tvCancel.setVisibility(View.GONE);
        }

    }

    private void showCancellationConfirmation(final String appNo, final String companyId) {
        // Only the positive button goes on to cancelAppointment; the negative button just closes
        // the dialog and sends nothing.
        new AlertDialog.Builder(context)
                .setTitle(R.string.cancel_appointment)
                .setMessage(R.string.are_you_sure_to_cancel_this_appointment)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        cancelAppointment(appNo, companyId);
                    }

                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    public void showLoadingDialog() {
        // Built once and kept, so repeated calls reuse one dialog. It is not cancelable, so only
        // dismissLoadingDialog closes it, and the transparent window background leaves the look to
        // the dialog_loading layout.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(context);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setCancelable(false);
            loadingDialog.setContentView(R.layout.dialog_loading);
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        // Does nothing when no dialog has been created yet.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void cancelAppointment(final String appNo, final String companyId) {
        showLoadingDialog();
        final int langId = Settings.getInstance(context).getLanguage();

        JsonObject jsonObject = new JsonObject();

        // companyNo is sent as a JSON number and apptNo as a string; for example, companyId "3"
        // and appNo "1520" become "companyNo":3 and "apptNo":"1520", with the current language id
        // alongside.
        jsonObject.addProperty("companyNo", Integer.valueOf(companyId));
        jsonObject.addProperty("apptNo", appNo);
        jsonObject.addProperty("langId", langId);

        ApiCaller
                .getRequestApi()
                .setAppointmentCancellation(Settings.getInstance(context).getJwtToken(), jsonObject)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        try {
                            // The dialog closes first, so it goes away even if parsing below
                            // throws; the server's "value" text is shown whatever "key" says.
                            dismissLoadingDialog();
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            Toast.makeText(context, jsonObject.optString("value"), Toast.LENGTH_LONG).show();
                            // A key of 1 means success. Only the first row with an equal
                            // appointment number is removed, then the list is redrawn.
                            if (jsonObject.getInt("key") == 1) {
                                for (int i = 0; i < appointments.size(); i++) {
                                    if (appointments.get(i).getAPPT_NO().equals(appNo)) {
                                        appointments.remove(i);
                                        notifyDataSetChanged();
                                        break;
                                    }
                                }
                                // The unread count is refreshed only after a successful
                                // cancellation.
                                getUnreadNotificationsCount();
                            }
                        } catch (Exception ex) {
                            // A null body, which Retrofit returns for a non-2xx reply, or a
                            // missing "key" field ends up here and shows the generic service
                            // message.
                            dismissLoadingDialog();
                            Toast.makeText(context, R.string.service_problem, Toast.LENGTH_LONG).show();
                            Log.d("QWE", ex.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // A network failure closes the dialog and shows the same generic message;
                        // the list is left unchanged.
                        dismissLoadingDialog();
                        Toast.makeText(context, R.string.service_problem, Toast.LENGTH_LONG).show();

                    }
                });
    }

    private void removeReminderFromCalendar() {
    }

    /**
     * The result only updates Settings and errors are only logged, so nothing on screen reacts to
     * this call.
     */
    private void getUnreadNotificationsCount() {

        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("patientId", Integer.valueOf(Settings.getInstance(context).getSelectedAccount().getPatientId()));

        ApiCaller
                .getRequestApi()
                .getUnreadNotificationsCount(Settings.getInstance(context).getJwtToken(), jsonObject)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            // In this reply "key" carries the count itself, not a success flag as
                            // in the cancellation reply.
                            Settings.getInstance(context).setUnreadNotificationsCount(jsonObject.getInt("key"));
                            Log.d("QWE", jsonObject.getInt("key") + "");
                        } catch (Exception ex) {
                            Log.d("QWE", ex.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Log.d("QWE", t.getMessage());
                    }
                });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View rowView;
        TextViewCustom tvCompanyName, tvDate, tvTime, tvClinicAndDoctorName, tvAppointmentNo, tvStatus;
        TextView tvCancel;

        public ViewHolder(View itemView) {
            super(itemView);
            rowView = itemView;
        }
    }
}
