/*
 * Collects a patient's ratings for one outpatient visit and submits them. The visit identifiers
 * come from comma-separated values cached in Settings when a push notification opened the screen,
 * and otherwise from intent extras. Two chained requests follow: the evaluation template number is
 * looked up by company and clinic, and then that template's questions are fetched in the current
 * language and bound to the list through QuestionnairesAdapter. On send, the ratings are read back
 * from that adapter and posted together with the visit identifiers.
 */
package ats.ksa.iah.patient.activities.evaluation;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import ats.ksa.iah.core.activities.ParentActivity;
import ats.ksa.iah.core.net.ApiCaller;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.activities.MainActivity2;
import ats.ksa.iah.patient.adapters.evaluation.QuestionnairesAdapter;
import ats.ksa.iah.patient.entity.evaluation.Question;
import ats.ksa.iah.patient.entity.patient.Patient;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EvaluationActivity extends ParentActivity
{
    /**
     * Set to -1 in onCreate before either source is read, and stays -1 when no admission number is
     * supplied.
     */
    int opdAdmissionNo;
    int opdCompanyId;
    String opdSectionNo, opdSerialNo;
    private ListView lvQuestions;


    @Override
    public void onChangedAccount(Patient selectedAccount)
    {
        // Any account change leaves this screen for MainActivity2, because the visit identifiers
        // are read only once, in onCreate.
        goToActivityWithoutReturns(MainActivity2.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        opdAdmissionNo = -1;

        if (Settings.getInstance(this).pushNotificationIsComing())
        {
            // The push flag is cleared first, so a later open of this screen takes the
            // intent-extras path.
            Settings.getInstance(this).setPushIsComing(false);
            String visitValues = Settings.getInstance(this).getVisitValues();
            // The cached value is read by position as section, company, serial and admission:
            // "12,3,45,678" gives section "12", company 3, serial "45" and admission 678. Fewer
            // than four parts throws ArrayIndexOutOfBoundsException, and a non-numeric company or
            // admission throws NumberFormatException.
            String[] splittedValues = visitValues.split(",");
            opdSectionNo = splittedValues[0];
            opdSerialNo = splittedValues[2];
            if(splittedValues[1]!=null){
                opdCompanyId = Integer.parseInt(splittedValues[1]);
            }
            opdAdmissionNo = Integer.parseInt(splittedValues[3]);

            // we will remove the values from settings cache
            Settings.getInstance(this).removeVisitEvaluationValues();

        }
        else
        {
            // The missing int extras default to -1, and the missing string extras come back as
            // null.
            opdCompanyId = getIntent().getIntExtra("p_opd_company_id", -1);
            opdSectionNo = getIntent().getStringExtra("p_opd_section_no");
            opdSerialNo = getIntent().getStringExtra("p_opd_serial_no");
            opdAdmissionNo = getIntent().getIntExtra("opd_admission_no", -1);
        }

        // The list view must be found before the requests start, because the questions callback
        // sets its adapter on lvQuestions.
        initialViews();
        getTemplateNo();
    }

    private void initialViews()
    {
        initialViews(R.layout.activity_evaluation, getString(R.string.evaluation));
        lvQuestions = (ListView) findViewById(R.id.lvQuestions);
    }


    /**
     * The loading dialog opened here stays up across both requests and is dismissed only when the
     * questions arrive or a step fails.
     */
    private void getTemplateNo()
    {
        showLoadingDialog();
        JsonObject requestBody = new JsonObject();
        requestBody.addProperty("companyNo", opdCompanyId);
        requestBody.addProperty("clinicNo", opdSectionNo);

        ApiCaller.getRequestApi().getEvaluationTemplate(Settings.getInstance(this).getJwtToken(), requestBody).enqueue(new Callback<JsonObject>()
        {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
            {
                try
                {
                    // On a non-2xx response the body is null, so toString throws and the catch
                    // shows the service-problem message.
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    // If "value" is missing, optString returns "". Integer.valueOf inside
                    // getQuestions then throws synchronously within this try, which ends in the
                    // service-problem message.
                    String templateNo = jsonObject.optString("value");
                    getQuestions(templateNo);
                }
                catch (Exception exception)
                {
                    dismissLoadingDialog();
                    showMessage(getString(R.string.service_problem), "FINISH");
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t)
            {
                dismissLoadingDialog();
                showMessage(getString(R.string.service_problem), "FINISH");
            }
        });

    }


    private void getQuestions(String templateNo)
    {
        // The language id is sent as a string here, while companyNo and evaluationType are sent as
        // numbers.
        String LANGUAGE_ID = "" + Settings.getInstance(this).getLanguage();
        JsonObject requestBody = new JsonObject();
        requestBody.addProperty("companyNo", opdCompanyId);
        requestBody.addProperty("evaluationType", Integer.valueOf(templateNo));
        requestBody.addProperty("langId", LANGUAGE_ID);
        ApiCaller.getRequestApi().getEvaluationQuestions(Settings.getInstance(this).getJwtToken(), requestBody).enqueue(new Callback<List<Question>>()
        {
            @Override
            public void onResponse(Call<List<Question>> call, Response<List<Question>> response)
            {
                try
                {
                    List<Question> questions = new ArrayList<>();
                    // A null body makes addAll throw, which the catch turns into the
                    // service-problem message.
                    questions.addAll(response.body());

                    QuestionnairesAdapter questionnairesAdapter = new QuestionnairesAdapter(getContext(), questions);
                    lvQuestions.setAdapter(questionnairesAdapter);

                    dismissLoadingDialog();
                }
                catch (Exception exception)
                {
                    dismissLoadingDialog();
                    showMessage(getString(R.string.service_problem));
                }

            }

            @Override
            public void onFailure(Call<List<Question>> call, Throwable t)
            {
                dismissLoadingDialog();
                showMessage(getString(R.string.service_problem));
            }
        });
        Log.d(",", "");
    }


    /**
     * Nothing is sent unless every question carries a non-zero rating, because the loop returns on
     * the first unrated one.
     */
    public void btnSendEvaluationClickListener(View view)
    {

        // The adapter stays null until the questions request succeeds, so a tap before then only
        // shows an error.
        QuestionnairesAdapter adapter = (QuestionnairesAdapter) lvQuestions.getAdapter();
        if (adapter == null)
        {
            showMessage(getString(R.string.service_problem));
            return;
        }
        List<Question> questions = adapter.getQuestions();

        StringBuilder evaluationItems = new StringBuilder();
        for (int i = 0; i < questions.size(); i++)
        {
            int questionRate = questions.get(i).getRatingValue();

            if (questionRate == 0)
            {
                showMessage(getString(R.string.rate_all_questions));
                return;
            }
            // Each item is written as type_number_rating, and items are joined by ",,,". For
            // example, type 1 question 5 rated 4 and type 1 question 6 rated 3 give
            // "1_5_4,,,1_6_3", with no separator after the last item.
            evaluationItems.append(questions.get(i).getQuestionType() + "_" + questions.get(i).getQuestionNo() + "_" + questionRate);

            if (i < questions.size() - 1)
                evaluationItems.append(",,,");

        }

        int patientId = Settings.getInstance(this).getSelectedAccount().getPatientId();

        JsonObject requestJson = new JsonObject();
        requestJson.addProperty("evaluationItems", evaluationItems.toString());
        requestJson.addProperty("companyNo", opdCompanyId);
        requestJson.addProperty("patientId", patientId);
        requestJson.addProperty("admissionNo", opdAdmissionNo);
        // The serial and section strings are parsed here, before the request is built, so a null
        // or non-numeric value throws before anything is sent.
        requestJson.addProperty("opdSerialNo", Integer.valueOf(opdSerialNo));
        requestJson.addProperty("clinicNo", Integer.valueOf(opdSectionNo));

        ApiCaller.getRequestApi().doEvaluation(Settings.getInstance(this).getJwtToken(), requestJson).enqueue(new Callback<JsonObject>()
        {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    // A key of 1 means the evaluation was accepted. Any other key shows the
                    // server's "value" text, and a missing key throws into the catch.
                    int returnKey = jsonObject.getInt("key");
                    if (returnKey == 1)
                        showMessage(getString(R.string.questioners_sent), "FINISH");
                    else
                    {
                        String returnValue = jsonObject.getString("value");
                        showMessage(returnValue);
                    }
                } catch (Exception exception)
                {
                    dismissLoadingDialog();
                    showMessage(getString(R.string.service_problem));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t)
            {
                dismissLoadingDialog();
                showMessage(getString(R.string.service_problem));
            }
        });
    }
}
