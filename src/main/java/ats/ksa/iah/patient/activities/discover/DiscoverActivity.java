/*
 * Screen that inflates activity_discover with the doctors title and holds a ListView into which a
 * DiscoverClinicsAdapter built from the clinics list can be bound.
 */
package ats.ksa.iah.patient.activities.discover;

import android.os.Bundle;
import android.widget.ListView;

import ats.ksa.iah.core.activities.ParentActivity;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.adapters.discover.DiscoverClinicsAdapter;
import ats.ksa.iah.patient.entity.discover.DiscoverClinic;
import ats.ksa.iah.patient.entity.patient.Patient;

import java.util.List;

public class DiscoverActivity extends ParentActivity {
    private ListView lvAllSections;
    /**
     * Clinic data handed to the adapter as it stands when fillListView runs.
     */
    List<DiscoverClinic> clinics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialViews();
        fillDoctors();
    }

    private void initialViews() {
        initialViews(R.layout.activity_discover, getString(R.string.doctors));

        lvAllSections = (ListView) findViewById(R.id.lvAllSections);
    }

    /**
     * Wraps clinics in an adapter and binds it to the list. The loading dialog is dismissed
     * whether the binding succeeds or throws, so a failed bind does not leave the dialog on
     * screen.
     */
    private void fillListView() {
        try {
            DiscoverClinicsAdapter adapter = new DiscoverClinicsAdapter(this, clinics);
            lvAllSections.setAdapter(adapter);
            dismissLoadingDialog();
        } catch (Exception ex) {
            dismissLoadingDialog();
        }
    }

    private void fillDoctors() {
    }

    @Override
    public void onChangedAccount(Patient patient) {

    }
}
