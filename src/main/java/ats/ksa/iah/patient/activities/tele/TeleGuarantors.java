/*
 * Runs the insurance step of a tele-consultation for one meeting and sends the patient on to
 * payment, a waiting screen, or back home. onCreate reads the company, clinic, doctor and meeting
 * ids from the Intent and asks the server for the meeting's guarantors. With zero guarantors a
 * cash-only dialog is shown. With one, insurance text is fetched and the guarantor card is filled
 * in. With more, errorHappened is called. Going ahead calls createMeetingEncounters, which opens
 * TelePayment or TeleWaiting depending on the visit's cash amount. Cancelling sends
 * rejectMeetingGuarantor. Every request reuses the four ids stored in the fields, plus the
 * selected account's patient id and language.
 */
package ats.ksa.iah.patient.activities.tele;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import ats.ksa.iah.core.activities.ParentActivity;
import ats.ksa.iah.core.net.ApiCaller;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.core.views.CustomWebView;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.activities.MainActivity2;
import ats.ksa.iah.patient.entity.patient.Patient;
import ats.ksa.iah.patient.entity.tele.Guarantor;
import ats.ksa.iah.patient.views.TextViewCustom;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TeleGuarantors extends ParentActivity {

    /**
     * Ids for the meeting being processed, set once in onCreate and sent unchanged with the
     * verify, create and reject requests; the int ids default to -1 and meetingId to null when the
     * extra is missing.
     */
    int companyId;
    String meetingId;
    int clinicNo;
    int doctorId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra is not rejected here; -1 is simply forwarded to the server in each
        // request.
        companyId=getIntent().getIntExtra("companyId",-1);
        clinicNo=getIntent().getIntExtra("clinicNo",-1);
        doctorId=getIntent().getIntExtra("doctorId",-1);
        meetingId=getIntent().getStringExtra("meetingId");

        // The layout is set up before the guarantor request, because showGuarantorConfirmPayment
        // later looks up its views with the activity's own findViewById.
        initViews();
        verifyMeetingGuarantors();
    }

    private void initViews() {
        // The title is the tele-consultation label followed by the selected account's name in the
        // current language, in parentheses.
        initialViews(R.layout.activity_tele_guarantors, getString(R.string.tele_consultation)+" ("+Settings.getInstance(TeleGuarantors.this).getSelectedAccount().getNameByLang(Settings.getInstance(this).getLanguage())+")");

        // The back arrow does not simply close the screen; it asks for confirmation, and a
        // confirmed cancel also notifies the server through cancelTheProcessAndGoBackToHome.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCancelTheProcessConfirmation();
            }
        });
    }

    /**
     * Sends the meeting details and branches on how many guarantors come back: 0 leads to the cash
     * dialog, 1 to the insurance texts, and 2 or more to errorHappened.
     */
    private void verifyMeetingGuarantors() {
        showLoadingDialog();

        int langId=Settings.getInstance(this).getLanguage();
        int patientId=Settings.getInstance(this).getSelectedAccount().getPatientId();

        JsonObject jo=new JsonObject();
        jo.addProperty("companyNo",companyId);
        jo.addProperty("langId",langId);
        jo.addProperty("meetingId",meetingId);
        jo.addProperty("patientId",patientId);
        jo.addProperty("clinicNo",clinicNo);
        jo.addProperty("doctorId",doctorId);
        jo.addProperty("deviceName","android");

        ApiCaller.getRequestApi().verifyMeetingGuarantors(Settings.getInstance(TeleGuarantors.this).getJwtToken(),jo).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    JSONObject jsonResponse=new JSONObject(response.body().toString());

                    // An error is shown only when p_error is present, not the text "null" (which
                    // is what optString returns for a JSON null), and not empty; the dialog is
                    // dismissed first and the user stays on this screen.
                    if (jsonResponse.has("p_error") && !jsonResponse.optString("p_error").equals("null")
                            && jsonResponse.optString("p_error").length()>0)
                    {
                        dismissLoadingDialog();
                        showMessage(jsonResponse.optString("p_error"));
                    }
                    else {
                        // If GUARANTOR is absent, array is null and length() throws, so the catch
                        // below calls errorHappened instead of showing an empty list.
                        JSONArray array= jsonResponse.optJSONArray("GUARANTOR");
                        List<Guarantor> guarantorsList=new ArrayList<>();

                        for (int i = 0; i < array.length(); i++) {
                            guarantorsList.add(new Guarantor(array.getJSONObject(i)));
                        }

                        dismissLoadingDialog();

                        // Only the list size decides the flow; for example, two entries reach the
                        // default branch even when both are valid.
                        switch (guarantorsList.size())
                        {
                            case 0:
                                //if the insurance Ui dose't have guarantors
                                showPaymentCashAlert();
                                break;

                            case 1:
                                //get insurance tele messages and show them
                                Guarantor guarantor=guarantorsList.get(0);
                                getTeleInsuranceTexts(guarantor);
                                break;
                            default:
                                //multiple guarantors are not handled
                                errorHappened();
                                break;
                        }
                    }
                }
                catch (Exception ex)
                {
                    // Also reached when response.body() is null, such as for a non-2xx reply,
                    // because toString() then throws.
                    errorHappened();
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                errorHappened();
            }
        });

    }

    //if no guarantors returned ---pay cash for only
    private void showPaymentCashAlert() {
        // Not cancelable, so it closes only through its two buttons: tvBack cancels the whole
        // process on the server and goes home, and tvNext goes straight to creating the encounter.
        Dialog customMessageDialog = new Dialog(this, R.style.show_message_dialog_theme);
        customMessageDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        customMessageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customMessageDialog.setCancelable(false);
        customMessageDialog.setContentView(R.layout.dialog_face_decline);

        customMessageDialog.findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customMessageDialog.dismiss();
                cancelTheProcessAndGoBackToHome();
            }
        });

        customMessageDialog.findViewById(R.id.tvNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //next  to payment cash page
                customMessageDialog.dismiss();
                createMeetingEncounters();
            }
        });

        customMessageDialog.show();
    }

    //called when exactly one guarantor is returned
    private void getTeleInsuranceTexts(Guarantor guarantor) {
        // The request carries only langId, and every outcome, whether success, parse error or
        // network failure, still reaches showGuarantorConfirmPayment, so a missing text never
        // blocks the flow.
        showLoadingDialog();

        int langId=Settings.getInstance(TeleGuarantors.this).getLanguage();

        JsonObject jo=new JsonObject();
        jo.addProperty("langId",langId);

        ApiCaller.getRequestApi().getTeleInsuranceTexts(Settings.getInstance(TeleGuarantors.this).getJwtToken(),jo).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Dismissed before parsing so that both the success and the catch path leave no
                // loading dialog behind.
                dismissLoadingDialog();
                try {
                    JSONObject jsonResponse=new JSONObject(response.body().toString());
                    // optString yields an empty string when result_val is missing, so the web view
                    // shows a blank page instead of failing.
                    String htmlText=jsonResponse.optString("result_val");
                    showGuarantorConfirmPayment(guarantor,htmlText);
                }
                catch (Exception ex)
                {
                    showGuarantorConfirmPayment(guarantor,"");
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                dismissLoadingDialog();
                showGuarantorConfirmPayment(guarantor,"");
            }
        });
    }

    /**
     * Fills views that belong to the activity layout, not to a dialog, so it needs the layout that
     * initViews set up; the buttons' listeners are replaced on each call.
     */
    private void showGuarantorConfirmPayment(Guarantor guarantor,String htmlText) {

        //view and text views
        TextViewCustom tvCoverageCompany=findViewById(R.id.tvCoverageCompany);
        TextViewCustom tvClass=findViewById(R.id.tvClass);
        TextViewCustom tveEstimatedTime=findViewById(R.id.tveEstimatedTime);
        TextViewCustom tvExpiration=findViewById(R.id.tvExpiration);
        CustomWebView cwv=findViewById(R.id.cwv1);
        TextViewCustom tvBack=findViewById(R.id.tvBack2);
        TextViewCustom tvNext=findViewById(R.id.tvNext2);
        TextViewCustom tvPatientNameLabel=findViewById(R.id.tvPatientNameLabel);
        TextViewCustom tvPrice=findViewById(R.id.tvPrice);

        //patientName
        tvPatientNameLabel.setText(Settings.getInstance(TeleGuarantors.this).getSelectedAccount().getNameByLang(Settings.getInstance(TeleGuarantors.this).getLanguage()));

        //guarantor data
        tvCoverageCompany.setText(guarantor.getGuarantor_name());
        tvClass.setText(guarantor.getClass_name());
        tvExpiration.setText(guarantor.getInsurance_end_date());
        // The waiting time is shown as the server value plus the localized minute word; for
        // example, "15" becomes "15 " followed by that word.
        tveEstimatedTime.setText(guarantor.getVisit_waiting_time()+" "+getString(R.string.minute));
        // The cash amount is shown exactly as the server string; it is not formatted or parsed.
        tvPrice.setText(guarantor.getVisit_cash_amts());

        //tele insurance texts
        cwv.loadDataWithBaseURL("", htmlText, "text/html;charset=UTF-8","utf-8", "");

        //click listeners
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCancelTheProcessConfirmation();
            }
        });

        // When the guarantor carries an insurance message, the user must confirm it before the
        // encounter is created; an empty message skips the dialog.
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //next to handle tele payment
                if (guarantor.getInsurance_messages().length()>0)
                    showConfirmInsuranceMessage(guarantor.getInsurance_messages());
                else createMeetingEncounters();
            }
        });
    }

    /**
     * Shared by the top back arrow and the card's back button. "No" only closes the dialog, while
     * "Yes" closes it and then sends the reject request.
     */
    private void showCancelTheProcessConfirmation() {
        Dialog customMessageDialog = new Dialog(this, R.style.show_message_dialog_theme);
        customMessageDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        customMessageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customMessageDialog.setCancelable(false);
        customMessageDialog.setContentView(R.layout.custom_confirmation_message_dialog);

        TextViewCustom tvTitle=customMessageDialog.findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.are_you_sure_to_cancel_process));

        TextViewCustom tvNo=customMessageDialog.findViewById(R.id.tvNo);
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customMessageDialog.dismiss();
            }
        });

        TextViewCustom tvYes=customMessageDialog.findViewById(R.id.tvYes);
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customMessageDialog.dismiss();
                cancelTheProcessAndGoBackToHome();
            }
        });

        customMessageDialog.show();
    }

    /**
     * Reuses the confirmation layout but relabels its buttons and shows the guarantor's message as
     * the title. Cancel keeps the user on the guarantor card, and confirm creates the encounter.
     */
    private void showConfirmInsuranceMessage(String message) {
        Dialog customMessageDialog = new Dialog(this, R.style.show_message_dialog_theme);
        customMessageDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        customMessageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customMessageDialog.setCancelable(false);
        customMessageDialog.setContentView(R.layout.custom_confirmation_message_dialog);

        TextViewCustom tvTitle=customMessageDialog.findViewById(R.id.tvTitle);
        tvTitle.setText(message);

        TextViewCustom tvNo=customMessageDialog.findViewById(R.id.tvNo);
        tvNo.setText(getString(R.string.cancel));
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customMessageDialog.dismiss();
            }
        });

        TextViewCustom tvYes=customMessageDialog.findViewById(R.id.tvYes);
        tvYes.setText(getString(R.string.confirm));
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customMessageDialog.dismiss();
                createMeetingEncounters();
            }
        });

        customMessageDialog.show();
    }

    /**
     * Sends the same payload as verifyMeetingGuarantors, and the visit's cash amount picks the
     * next screen.
     */
    private void createMeetingEncounters() {
        showLoadingDialog();

        int langId=Settings.getInstance(this).getLanguage();
        int patientId=Settings.getInstance(this).getSelectedAccount().getPatientId();

        JsonObject jo=new JsonObject();
        jo.addProperty("companyNo",companyId);
        jo.addProperty("langId",langId);
        jo.addProperty("meetingId",meetingId);
        jo.addProperty("patientId",patientId);
        jo.addProperty("clinicNo",clinicNo);
        jo.addProperty("doctorId",doctorId);
        jo.addProperty("deviceName","android");

        ApiCaller.getRequestApi().createMeetingEncounters(Settings.getInstance(TeleGuarantors.this).getJwtToken(),jo).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    JSONObject jsonResponse=new JSONObject(response.body().toString());

                    if (jsonResponse.has("p_error") && !jsonResponse.optString("p_error").equals("null")
                            && jsonResponse.optString("p_error").length()>0)
                    {
                        dismissLoadingDialog();
                        showMessage(jsonResponse.optString("p_error"));
                    }
                    else {
                        // Only the first VISIT entry is used; a missing or empty array throws and
                        // ends in errorHappened.
                        JSONObject visitObj=jsonResponse.optJSONArray("VISIT").getJSONObject(0);
                        // Unlike the optString reads below, getString throws when visit_cash_amts
                        // is absent, which sends the flow to errorHappened.
                        String visitCashAmount=visitObj.getString("visit_cash_amts");

                        // An unparseable amount stays at 0.0 and so counts as free: "" or "abc"
                        // leads to the waiting screen, while "150.0" leads to payment.
                        double amount=0.0;
                        try {
                            amount=Double.parseDouble(visitCashAmount);
                        }
                        catch (Exception ex){}

                        String visitPaymentId=visitObj.optString("visit_payment_id");

                        // An exact comparison with zero: any nonzero parsed value, even 0.01, goes
                        // to payment.
                        if (amount==0)
                        {
                            //waiting screen
                            dismissLoadingDialog();
                            String waitingCount=visitObj.optString("visit_attend_no");
                            String waitingTime=visitObj.optString("visit_waiting_time");
                            String clinicName=visitObj.optString("visit_clinic_name");
                            goToWaitScreen(waitingCount,waitingTime,clinicName);
                        }else
                        {
                            //goto payment
                            dismissLoadingDialog();
                            // The original string is passed on, not the parsed double, so
                            // TelePayment receives the server's own formatting.
                            goToPayment(visitPaymentId,visitCashAmount);
                        }

                    }
                }
                catch (Exception ex)
                {
                    errorHappened();
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                errorHappened();
            }
        });
    }

    /**
     * This activity is not finished here, so it stays on the back stack beneath TelePayment; only
     * the company, meeting, payment id and amount are forwarded.
     */
    private void goToPayment(String visitPaymentId,String amount) {
        Intent intent=new Intent(TeleGuarantors.this,TelePayment.class);
        intent.putExtra("companyId",companyId);
        intent.putExtra("meetingId",meetingId);
        intent.putExtra("paymentId",visitPaymentId);
        intent.putExtra("amount",amount);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Queue position, waiting time and clinic name are forwarded as raw strings.
     */
    private void goToWaitScreen(String waitingCount, String waitingTime, String clinicName) {
        Intent intent=new Intent(TeleGuarantors.this,TeleWaiting.class);
        intent.putExtra("waitingCount",waitingCount);
        intent.putExtra("waitingTime",waitingTime);
        intent.putExtra("clinicName",clinicName);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Finished so that going back from the waiting screen does not return to the guarantor
        // step.
        finish();
    }

    /**
     * Sends the reject request with the same ids as the other calls, except that clinicNo is sent
     * under the key "catNO".
     */
    private void cancelTheProcessAndGoBackToHome() {
        showLoadingDialog();

        int langId=Settings.getInstance(TeleGuarantors.this).getLanguage();
        int patientId=Settings.getInstance(TeleGuarantors.this).getSelectedAccount().getPatientId();

        JsonObject jo=new JsonObject();
        jo.addProperty("companyNo",companyId);
        jo.addProperty("langId",langId);
        jo.addProperty("meetingId",meetingId);
        jo.addProperty("patientId",patientId);
        jo.addProperty("catNO",clinicNo);
        jo.addProperty("doctorId",doctorId);
        jo.addProperty("deviceName","android");

        ApiCaller.getRequestApi().rejectMeetingGuarantor(Settings.getInstance(TeleGuarantors.this).getJwtToken(),jo).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    JSONObject jsonObject=new JSONObject(response.body().toString());

                    dismissLoadingDialog();
                    // A non-blank result_val, checked after trimming, is shown as a message and
                    // the user stays here; a missing, "null" or blank value counts as success and
                    // goes home.
                    if (jsonObject.has("result_val") && !jsonObject.optString("result_val").equals("null")
                            && jsonObject.optString("result_val").trim().length()>0)
                    {
                        showMessage(jsonObject.getString("result_val"));
                    }
                    else {
                        goToActivityWithoutReturns(MainActivity2.class);
                    }
                }
                catch (Exception ex){errorHappened();}

            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
               errorHappened();
            }
        });
    }

    /**
     * Empty: switching the selected account has no effect on this screen, even though its requests
     * read the selected account each time.
     */
    @Override
    public void onChangedAccount(Patient changedAccount) {

    }
}
