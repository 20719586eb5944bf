/*
 * Shows the waiting status for a tele-consultation. The queue count, waiting time and clinic name
 * from the launching intent are displayed as given, after the clinic name loses any parenthesized
 * suffix. The toolbar back icon, the system back key and the OK handler all replace the screen
 * with TeleHome.
 */
package ats.ksa.iah.patient.activities.tele;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ats.ksa.iah.core.activities.ParentActivity;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.activities.tele.home.TeleHome;
import ats.ksa.iah.patient.entity.patient.Patient;
import ats.ksa.iah.patient.views.TextViewCustom;

public class TeleWaiting extends ParentActivity {
    private int companyId;
    private String meetingId;
    private boolean stillCalling;
    private final static int interval = 3000;
    private String meeting_url;
    private String waitingCount;
    private String waitingTime;
    private String clinicName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        companyId = getIntent().getIntExtra("companyId", -1);
        meetingId = getIntent().getStringExtra("meetingId");
        meeting_url = getIntent().getStringExtra("meeting_url");
        waitingCount = getIntent().getStringExtra("waitingCount");
        waitingTime = getIntent().getStringExtra("waitingTime");
        clinicName = getIntent().getStringExtra("clinicName");
        // Strip any parenthesized suffix from the clinic name
        try {
            // Cuts at the first "(", e.g. "Dental (Main)" becomes "Dental". With no "(", indexOf
            // gives -1 and substring throws, and with a null name the call throws too; either way
            // the catch keeps the value unchanged.
            int i = clinicName.indexOf("(", 0);
            clinicName = clinicName.substring(0,i);
            clinicName = clinicName.trim();
        }catch (Exception e){
        }
        initViews();
    }


    private void initViews() {
        initialViews(R.layout.activity_tele_waiting, getString(R.string.tele_consultation) + " (" + Settings.getInstance(this).getSelectedAccount().getNameByLang(Settings.getInstance(this).getLanguage()) + ")");

        TextViewCustom tvCounter = findViewById(R.id.tvCounter);
        // The count and time strings are shown as passed, with no formatting.
        tvCounter.setText(waitingCount);

        TextView tvMinutes = findViewById(R.id.tvMinutes);
        tvMinutes.setText(waitingTime);

        TextView tvClinicName = findViewById(R.id.tvClinicName);
        tvClinicName.setText(clinicName);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes to TeleHome instead of the previous screen.
                goToActivityWithoutReturns(TeleHome.class);
            }
        });
    }

    @Override
    public void onBackPressed() {
        goToActivityWithoutReturns(TeleHome.class);
    }

    /**
     * Takes a View so it can serve as a click handler and leads to TeleHome like the back paths.
     */
    public void onOkClickListener(View view) {
        goToActivityWithoutReturns(TeleHome.class);
    }

    /**
     * Account changes are ignored while waiting.
     */
    @Override
    public void onChangedAccount(Patient patient) {
    }
}
