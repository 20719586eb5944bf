/*
 * Shows the doctor profiles passed in the launching Intent as a single horizontally scrolling row.
 * Each card snaps into place, and the row opens at the position the caller supplied. Any change of
 * account leaves this screen for MainActivity2 through goToActivityWithoutReturns.
 */
package ats.ksa.iah.patient.activities.discover;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.core.activities.ParentActivity;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.activities.MainActivity2;
import ats.ksa.iah.patient.adapters.discover.DiscoverDoctorsDetailsAdapter;
import ats.ksa.iah.patient.entity.patient.Patient;

import java.util.ArrayList;

public class DoctorsDetailsActivity extends ParentActivity {
    private RecyclerView gvDoctorsDetails;
    public static final String DOCTORS_INFO_KEY = "doctorsInfoKey";

    @Override
    public void onChangedAccount(Patient patient) {
        goToActivityWithoutReturns(MainActivity2.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialViews();
        fillDoctorsProfiles();
    }

    private void initialViews() {
        initialViews(R.layout.activity_doctors_details, getString(R.string.doctors_profiles));

        gvDoctorsDetails = (RecyclerView) findViewById(R.id.gvDoctorsDetails);
    }

    /**
     * Reads the "doctors" parcelable list and the "position" int, which defaults to 0, from the
     * intent extras. If the extras bundle is missing, getExtras returns null and the call throws;
     * the catch then only dismisses the dialog, so no adapter is set.
     */
    private void fillDoctorsProfiles() {
        try {
            showLoadingDialog();
            ArrayList doctors = getIntent().getExtras().getParcelableArrayList("doctors");
            DiscoverDoctorsDetailsAdapter adapter = new DiscoverDoctorsDetailsAdapter(this, doctors);
            // A span count of 1 with HORIZONTAL orientation gives a single scrolling row with one
            // card per column.
            GridLayoutManager manager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
            // Set before the manager is attached; the pending position is applied at the first
            // layout, so the row opens on the requested index.
            manager.scrollToPosition(getIntent().getIntExtra("position", 0));
            gvDoctorsDetails.setAdapter(adapter);
            gvDoctorsDetails.setLayoutManager(manager);
            // LinearSnapHelper ends each scroll or fling with the nearest card centred in the row.
            LinearSnapHelper snapHelper = new LinearSnapHelper();
            snapHelper.attachToRecyclerView(gvDoctorsDetails);
            dismissLoadingDialog();
        } catch (Exception ex) {
            dismissLoadingDialog();
        }
    }
}
