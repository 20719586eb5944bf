/*
 * Runs a tele-consultation questionnaire screen. On creation it reads the company, clinic, doctor
 * and meeting identifiers from the launching intent and asks the server for the patient's gender.
 * Gender 1 loads the questions directly; gender 2 first shows a yes/no pregnancy dialog. Next
 * sends the adapter's answers to the server, then either shows a server message that leads home or
 * opens TeleGuarantors with the same identifiers. Every back action goes through a confirmation
 * whose Yes cancels the meeting answers on the server before returning home. The ifPregnant flag
 * set by the dialog feeds both the question request and the answer submission.
 */
package ats.ksa.iah.patient.activities.tele;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.core.activities.ParentActivity;
import ats.ksa.iah.core.net.ApiCaller;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.activities.MainActivity2;
import ats.ksa.iah.patient.adapters.tele.TeleQuestionsAdapter;
import ats.ksa.iah.patient.entity.patient.Patient;
import ats.ksa.iah.patient.entity.tele.TeleQuestion;
import ats.ksa.iah.patient.views.TextViewCustom;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TeleQuestions extends ParentActivity {
    /**
     * Filled from intent extras in onCreate; each is -1 when the extra is absent and is sent to
     * the server as is.
     */
    int companyId, clinicNo, doctorId;
    String meetingId;
    RecyclerView rvQuestions;
    TeleQuestionsAdapter adapter;
    /**
     * Stays 0 until the gender request succeeds; only the values 1 and 2 lead anywhere in the
     * switch below.
     */
    int genderId = 0;
    /**
     * Defaults to false, so a patient who is never asked is reported as not pregnant (encoded 2)
     * in every request.
     */
    boolean ifPregnant;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        companyId = getIntent().getIntExtra("companyId", -1);
        clinicNo = getIntent().getIntExtra("clinicNo", -1);
        doctorId = getIntent().getIntExtra("doctorId", -1);
        meetingId = getIntent().getStringExtra("meetingId");
        initViews();
        getGenderId();
    }

    private void initViews() {
        // The title joins the tele-consultation label with the selected account's name in the
        // current language, e.g. "Tele Consultation (Name)".
        initialViews(R.layout.activity_tele_questions, getString(R.string.tele_consultation) + " (" + Settings.getInstance(this).getSelectedAccount().getNameByLang(Settings.getInstance(this).getLanguage()) + ")");
        // The toolbar back icon, the tvBack button and the system back key all route to the same
        // cancel confirmation, so the server-side cancel runs whichever way the user leaves.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelTheProcessConfirmation();
            }
        });

        rvQuestions = findViewById(R.id.rvQuestions);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvQuestions.setLayoutManager(layoutManager);
        adapter = new TeleQuestionsAdapter(this);
        rvQuestions.setAdapter(adapter);
        findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelTheProcessConfirmation();
            }
        });
        findViewById(R.id.tvNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Submission happens only from tvNext; any answers the adapter holds at that moment
              // are what gets sent.
              SaveMeetingAnswers();
            }
        });
    }

    private void getGenderId() {
        // The loading dialog stays up until the reply arrives; errorHappened handles failures.
        showLoadingDialog();
        int patientId = Settings.getInstance(this).getSelectedAccount().getPatientId();
        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("companyNo", companyId);
        jsonParam.addProperty("patientId", patientId);
        // Only companyNo and patientId are sent, together with the stored JWT token.
        Call<JsonObject> myCall = ApiCaller.getRequestApi().getTelePatientGender(Settings.getInstance(this).getJwtToken(), jsonParam);
        myCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // Retrofit gives a null body for unsuccessful HTTP responses, so toString
                    // throws here and the catch reports the error.
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    genderId = jsonObject.getInt("result_val");
                    dismissLoadingDialog();
                    // For any gender value other than 1 or 2 the loading dialog is dismissed and
                    // no question request follows, so the list stays empty.
                    switch (genderId){
                        case 1:
                            getQuestions(); //male
                            break;
                        case 2:
                            AskIfPregnant(); //female
                            break;
                    }
                } catch (Exception e) {
                    errorHappened();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                errorHappened();
            }
        });
    }

    public void AskIfPregnant() {
        final Dialog dialog = new Dialog(this, R.style.show_message_dialog_theme);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the questions load only after the user picks Yes or No.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_confirmation_message_dialog);

        TextViewCustom tvTitle = dialog.findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.are_you_pregnant));

        TextViewCustom tvNo = dialog.findViewById(R.id.tvNo);
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ifPregnant = false;
                // The flag is set before getQuestions so that request already carries the answer.
                getQuestions();
            }
        });

        TextViewCustom tvYes = dialog.findViewById(R.id.tvYes);
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ifPregnant = true;
                getQuestions();
            }
        });
        dialog.show();
    }

    private void getQuestions() {
        showLoadingDialog();
        int language = Settings.getInstance(this).getLanguage();
        int patientId = Settings.getInstance(this).getSelectedAccount().getPatientId();
        JsonObject object = new JsonObject();
        object.addProperty("companyNo", companyId);
        object.addProperty("langId", language);
        object.addProperty("meetingId", meetingId );
        object.addProperty("patientId", patientId);
        object.addProperty("clinicNo", clinicNo);
        object.addProperty("doctorId", doctorId);
        // Pregnancy is encoded as 1 for yes and 2 for no, e.g. the male path always sends 2
        // because ifPregnant is never set.
        object.addProperty("isPregnant", (ifPregnant)? 1 : 2);
        Call<JsonObject> call = ApiCaller.getRequestApi().getTeleMeetingQuestion(Settings.getInstance(this).getJwtToken(), object);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    // A p_error that is present, not the text "null" and non-empty is shown as a
                    // message, and the adapter keeps its current items.
                    if (jsonObject.has("p_error")
                            && !jsonObject.optString("p_error").equals("null")
                            && jsonObject.optString("p_error").length() > 0) {
                        dismissLoadingDialog();
                        showMessage(jsonObject.optString("p_error"));
                        return;
                    }
                    // optJSONArray returns null when "questions" is missing, so the length call
                    // throws and the catch reports the error instead of showing an empty list.
                    JSONArray jsonArray = jsonObject.optJSONArray("questions");
                    List<TeleQuestion> questions = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        TeleQuestion teleQuestion = new TeleQuestion(jsonArray.getJSONObject(i));
                        questions.add(teleQuestion);
                    }
                    // The whole parsed list is handed to the adapter only after every entry has
                    // been built, so a bad entry leaves the previous items in place.
                    adapter.setItems(questions);
                    dismissLoadingDialog();
                } catch (Exception e) {
                    errorHappened();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                errorHappened();
            }
        });
    }

    private void SaveMeetingAnswers() {
        showLoadingDialog();
        // Read again from the intent; it carries the same value as the companyId field.
        int companyNo = getIntent().getIntExtra("companyId", -1);
        int language = Settings.getInstance(this).getLanguage();
        int patientId = Settings.getInstance(this).getSelectedAccount().getPatientId();
        // A null result from the adapter counts as unanswered questions, so nothing is sent and
        // the user is asked to answer all of them.
        String answersStr = adapter.getAnswersWithNo();
        if(answersStr == null){
            dismissLoadingDialog();
            showMessage(getString(R.string.answer_all_questions));
            return;
        }
        JsonObject object = new JsonObject();
        object.addProperty("companyNo", companyNo);
        object.addProperty("langId", language);
        object.addProperty("meetingId", meetingId);
        // The same pregnancy encoding as the question request, so the answers match the question
        // set that was loaded.
        object.addProperty("isPregnant", (ifPregnant)? 1 : 2);
        object.addProperty("patientId", patientId);
        object.addProperty("teleAnswers", answersStr);
        // The device name is fixed to "android" for both submit and cancel.
        object.addProperty("deviceName", "android");
        Call<JsonObject> myCall = ApiCaller.getRequestApi().createMeetingAnswers(Settings.getInstance(this).getJwtToken(), object);
        myCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    dismissLoadingDialog();
                    // A result_val that is present, not the text "null" and non-blank after
                    // trimming is a server message that ends the flow at home; otherwise the flow
                    // goes on to guarantors.
                    if (jsonObject.has("result_val")
                            && !jsonObject.optString("result_val").equals("null")
                            && jsonObject.optString("result_val").trim().length() > 0) {
                        String msg = jsonObject.getString("result_val");
                        goingToHomeScreen(msg);
                        return;
                    }
                    goToGuarantors();
                } catch (Exception e) {
                    errorHappened();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                errorHappened();
            }
        });
    }

    private void goingToHomeScreen(String msg) {
        final Dialog dialog = new Dialog(this, R.style.show_message_dialog_theme);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_message_dialog);
        TextViewCustom tvMessage = dialog.findViewById(R.id.tvMessage);
        TextViewCustom tvClose = dialog.findViewById(R.id.tvClose);
        // The server's text is shown as given; Close is the only way out because the dialog cannot
        // be cancelled.
        tvMessage.setText(msg);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToActivityWithoutReturns(MainActivity2.class);
            }
        });
        dialog.show();
    }

    private void goToGuarantors() {
        // Forwards the same four identifiers this screen received, so the next step works on the
        // same meeting.
        Intent intent = new Intent(this, TeleGuarantors.class);
        intent.putExtra("clinicNo", clinicNo);
        intent.putExtra("doctorId", doctorId);
        intent.putExtra("companyId", companyId);
        intent.putExtra("meetingId", meetingId);
        startActivity(intent);
        // Replaces the default activity transition with a fade.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Account changes are ignored on this screen.
     */
    @Override
    public void onChangedAccount(Patient patient) {

    }

    @Override
    public void onBackPressed() {
        // Overrides the default back behaviour, so leaving always needs the confirmation.
        showCancelTheProcessConfirmation();
    }

    private void showCancelTheProcessConfirmation() {
        final Dialog dialog = new Dialog(this, R.style.show_message_dialog_theme);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_confirmation_message_dialog);

        TextViewCustom tvTitle = dialog.findViewById(R.id.tvTitle);
        // Reuses the confirmation layout with the emergency-symptoms text; No only closes the
        // dialog, and Yes cancels the meeting answers.
        tvTitle.setText(getString(R.string.if_you_have_any_of_these_symptoms_please_go_to_emergency));

        TextViewCustom tvNo = dialog.findViewById(R.id.tvNo);
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextViewCustom tvYes = dialog.findViewById(R.id.tvYes);
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                cancelTheProcessAndGoBackToHome();
            }
        });
        dialog.show();
    }

    private void cancelTheProcessAndGoBackToHome() {
        // Sends companyNo, langId, meetingId, patientId and deviceName to cancelMeetingAnswers
        // with the JWT token.
        showLoadingDialog();
        int language = Settings.getInstance(this).getLanguage();
        int patientId = Settings.getInstance(this).getSelectedAccount().getPatientId();
        int companyNo = getIntent().getIntExtra("companyId", -1);
        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("companyNo", companyNo);
        jsonParam.addProperty("langId", language);
        jsonParam.addProperty("meetingId", meetingId);
        jsonParam.addProperty("patientId", patientId);
        jsonParam.addProperty("deviceName", "android");
        Call<JsonObject> myCall = ApiCaller.getRequestApi().cancelMeetingAnswers(Settings.getInstance(this).getJwtToken(), jsonParam);
        myCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    dismissLoadingDialog();
                    // A non-blank result_val is shown as a message and the user stays on this
                    // screen; only an empty or "null" value leads home.
                    if (jsonObject.has("result_val")
                            && !jsonObject.optString("result_val").equals("null")
                            && jsonObject.optString("result_val").trim().length() > 0) {
                        showMessage(jsonObject.optString("result_val"));
                        return;
                    }
                    goToActivityWithoutReturns(MainActivity2.class);
                } catch (Exception e) {
                    errorHappened();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                errorHappened();
            }
        });
    }
}
