/*
 * Shows a contact form whose name, phone and email fields are prefilled from the main patient
 * stored in Settings, with the message field left empty for the user to type.
 */
package ats.ksa.iah.patient.activities.contacts;

import android.os.Bundle;
import android.view.View;

import ats.ksa.iah.core.activities.ParentActivity;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.core.utils.Utils;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.entity.patient.Patient;
import ats.ksa.iah.patient.views.EditTextCustom;

public class ContactUsActivity extends ParentActivity {

    /**
     * Bound once in initViews; they stay null if used before onCreate has run.
     */
    EditTextCustom etname, etPhoneNumber, etEmail, etMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * initialViews from ParentActivity must run first so that activity_contact_us is inflated
     * before the findViewById calls below. The name is shown in the language currently stored in
     * Settings.
     */
    private void initViews() {
        initialViews(R.layout.activity_contact_us, getString(R.string.contact_us));
        Patient patient = Settings.getInstance(this).getMainPatient();
        etname = (EditTextCustom) findViewById(R.id.etname);
        etname.setText(patient.getNameByLang(Settings.getInstance(this).getLanguage()));

        etPhoneNumber = (EditTextCustom) findViewById(R.id.etPhoneNumber);
        etPhoneNumber.setText(patient.getMobile_no());

        etEmail = (EditTextCustom) findViewById(R.id.etEmail);
        etEmail.setText(patient.getE_mail());

        etMessage = (EditTextCustom) findViewById(R.id.etMessage);
    }

    @Override
    public void onChangedAccount(Patient patient) {

    }

    /**
     * Receives the tapped view and plays the shared click animation on it.
     */
    public void btnSendClickListener(View view) {
        Utils.animateClickingButton(view);

    }
}
