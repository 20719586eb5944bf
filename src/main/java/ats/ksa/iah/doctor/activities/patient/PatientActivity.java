/*
 * Shows the service tiles for one patient picked from a list. onCreate reads the patient id and
 * name from the launching intent, stores them as the selected account in Settings and requests the
 * patient's active services. The response callback builds tilesButtons in three parts: fixed tiles
 * first, then service-dependent tiles in server order, then two fixed tiles at the end. It then
 * calls fillListWithAnimation, which sizes the titles through getMinTextSize and lays the tiles
 * out in a grid. tilesButtons must be filled before either of those two methods runs.
 */
package ats.ksa.iah.doctor.activities.patient;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.GridLayoutAnimationController;

import androidx.recyclerview.widget.GridLayoutManager;

import ats.ksa.iah.core.activities.ParentActivity;
import ats.ksa.iah.core.net.ApiCaller;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.core.utils.Constants;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.activities.approvals.ApprovalsActivity;
import ats.ksa.iah.patient.activities.bills.BillsActivity;
import ats.ksa.iah.patient.activities.lab.LabResultsActivity;
import ats.ksa.iah.patient.activities.pharmacy.PharmacyActivity;
import ats.ksa.iah.patient.activities.preventive.PreventiveActivity;
import ats.ksa.iah.patient.activities.procedural_reports.ProceduresReportsActivity;
import ats.ksa.iah.patient.activities.rad.RadsActivity;
import ats.ksa.iah.patient.activities.timeline.TimeLineActivity;
import ats.ksa.iah.patient.activities.timeline.newMyVisits.MyVisits2;
import ats.ksa.iah.patient.activities.vaccination.VaccinationsActivity;
import ats.ksa.iah.patient.adapters.TilesAdapter;
import ats.ksa.iah.patient.entity.TileObject;
import ats.ksa.iah.patient.entity.patient.Patient;
import ats.ksa.iah.patient.views.GridRecyclerView;
import ats.ksa.iah.patient.views.TextViewCustom;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PatientActivity extends ParentActivity {

    GridRecyclerView rvTiles;
    TilesAdapter tilesAdapter;
    /**
     * Built only in the service callback and null until a response is parsed; getMinTextSize and
     * the adapter both read it.
     */
    List<TileObject> tilesButtons;
    public static final String SHOW_FOR_DOCTOR = "showForDoctor";
    /**
     * Intent key for the patient id, both read here and passed on to tile screens; PatientsAdapter
     * sends the same literal key.
     */
    public static final String PATIENT_ID = "patientId";
    public static final String COMPANY_ID = "companyId";
    private int patientId;
    private String patientName;
    public static String TAG = "activityTag";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Defaults to 0 when the launching intent carries no id extra.
        patientId = intent.getIntExtra(PATIENT_ID, 0 );
        patientName = intent.getStringExtra("patientName");

        // The patient becomes the selected account in Settings before the views are set up and the
        // services are requested. Only the id and name are known here, so the other fields are
        // left null, 0 or true.
        Patient patient = new Patient(patientId, patientName, null,null,null,0,true);
        Settings.getInstance(this).setSelectedAccount(patient);
        initialViews(R.layout.activity_patient, patientName);

        getAvailableServices();
    }

    private void getAvailableServices() {
        // The loading dialog opened here is dismissed on every path: after a successful build, on
        // a parse error and on a network failure.
        showLoadingDialog();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("patientId",patientId);
        // Sends {"patientId": id} with the stored JWT; the callback expects an array of service
        // entries, each with CATEGORY_CODE and STATUS.
        ApiCaller.getRequestApi().getActiveServices(Settings.getInstance(this).getJwtToken(), jsonObject).enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                try {
                    // A null body throws here, and a missing CATEGORY_CODE or STATUS throws in the
                    // loop below; either goes to the catch, which shows the service error and
                    // fills no tiles.
                    JSONArray resultArray = new JSONArray(response.body().toString());
                    tilesButtons = new ArrayList<>();
                    // These five tiles always come first, whatever the server returns; position 0
                    // (visits) later gets the full grid width.
                    tilesButtons.add(new TileObject(getString(R.string.patient_visits), R.drawable.ic_my_visits, MyVisits2.class));
                    tilesButtons.add(new TileObject(getString(R.string.medications), R.drawable.ic_pharmacy, PharmacyActivity.class));
                    tilesButtons.add(new TileObject(getString(R.string.lab_results), R.drawable.ic_lab_results, LabResultsActivity.class));
                    tilesButtons.add(new TileObject(getString(R.string.radiology), R.drawable.ic_radiology, RadsActivity.class));
                    tilesButtons.add(new TileObject(getString(R.string.approvals), R.drawable.ic_approvals, ApprovalsActivity.class));

                    // Optional tiles are appended in the server's order, one per matching entry
                    // with STATUS 1, so a repeated category adds its tile twice; entries with
                    // other codes are ignored.
                    for(int i = 0 ; i<resultArray.length() ; i++ ) {
                        JSONObject jsonObject = resultArray.getJSONObject(i);
                        if(jsonObject.getInt("CATEGORY_CODE") == Constants.CAT_BILLS  && jsonObject.getInt("STATUS") == 1){
                            tilesButtons.add(new TileObject(getString(R.string.bills), R.drawable.ic_invoice, BillsActivity.class));
                        } else if(jsonObject.getInt("CATEGORY_CODE") == Constants.CAT_APPOINTMENTS ){
                            // Appointments add no tile; the flag is set true for STATUS 1 and
                            // false for any other status.
                            Settings.getInstance(getContext()).setEnableAppointments( jsonObject.getInt("STATUS") == 1 );
                        } else if(jsonObject.getInt("CATEGORY_CODE") == Constants.CAT_VACCINATIONS && jsonObject.getInt("STATUS") == 1  ){
                            tilesButtons.add(new TileObject(getString(R.string.vaccinations), R.drawable.ic_vaccination_big, VaccinationsActivity.class));
                        } else if(jsonObject.getInt("CATEGORY_CODE") == Constants.CAT_PREVENTIVE_PROGRAMS && jsonObject.getInt("STATUS") == 1 ){
                            tilesButtons.add(new TileObject(getString(R.string.preventive_programs_label), R.drawable.ic_preventive, PreventiveActivity.class));
                        }
                    }
                    // These two tiles always close the list, so with no optional services there
                    // are seven tiles.
                    tilesButtons.add(new TileObject(getString(R.string.procedural_reports), R.drawable.ic_procedural_reports, ProceduresReportsActivity.class));
                    tilesButtons.add(new TileObject(getString(R.string.time_line), R.drawable.ic_timeline, TimeLineActivity.class));

                    dismissLoadingDialog();
                    // Runs only after tilesButtons is complete, because both the text size and the
                    // adapter are computed from it.
                    fillListWithAnimation();
                } catch (Exception ee){
                    dismissLoadingDialog();
                    showMessage(getString(R.string.service_problem));
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                dismissLoadingDialog();
                showMessage(getString(R.string.service_problem));
            }
        });

    }

    /**
     * Picks one text size for all tile titles. For each title it takes the largest size that fits
     * the tile's measured width, then returns the smallest of those across all titles.
     */
    public float getMinTextSize() {
        // measure(0, 0) passes UNSPECIFIED specs, so each view reports the size it wants rather
        // than one limited by a parent.
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View measureView = inflater.inflate(R.layout.mylayout, null);
        measureView.measure(0, 0);

        TextViewCustom tvMeasureView = (TextViewCustom) measureView.findViewById(R.id.tvMeasuredTitle);
        // Starting ceiling: any tile's fitted size below 100 replaces it, and an empty list would
        // return 100.
        float minSize = 100f;

        for( TileObject tile : tilesButtons) {

            tvMeasureView.setText(tile.getTitle());

            // The measured width of the title view holding this title is the width the text size
            // must fit into.
            tvMeasureView.measure(0, 0);
            float maxWidthTile = tvMeasureView.getMeasuredWidth();

            Paint textPaint = new Paint();
            Rect textBounds = new Rect();

            // grow the text size until the title no longer fits the measured tile width
            boolean done = true;
            int i = 1;
            while (done) {
                textPaint.setTextSize(i);
                textPaint.getTextBounds(tile.getTitle(), 0, tile.getTitle().length(), textBounds);
                int textWidth = textBounds.width();
                // i is incremented before the check, so the loop exits with i one above the size
                // that reached the width. If size 14 is the first to reach it, i ends at 15 and
                // this tile's value is 13.
                i++;

                if (maxWidthTile <= textWidth) done = false;
            }
            float tempSize = i - 2;
            // The smallest fitted size over all titles is kept, so the title that fits worst sets
            // the size used on every tile.
            if( tempSize < minSize) minSize = tempSize;
        }

        return minSize;
    }

    private void fillListWithAnimation(){
        rvTiles = findViewById(R.id.rvTiles);
        float minSize = getMinTextSize();

        // Six spans per row: the first tile takes all six, and every other tile takes two, so
        // later tiles sit three to a row. The seven fixed tiles therefore give one full-width row
        // and two rows of three.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,6);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                if(i == 0)   return 6;
                else         return 2;
            }
        });
        rvTiles.setLayoutManager(gridLayoutManager);

        // minSize goes to the adapter so every tile can use the same title size.
        tilesAdapter = new TilesAdapter(this, tilesButtons, minSize);
        rvTiles.setAdapter(tilesAdapter);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.item_animation_from_bottom);
        GridLayoutAnimationController controller = new GridLayoutAnimationController(animation);
        controller.setOrder(GridLayoutAnimationController.ORDER_NORMAL);
        // Each grid column starts its animation 5% of the animation's duration after the previous
        // column.
        controller.setColumnDelay(0.05f);
        rvTiles.setLayoutAnimation(controller);
    }

    private void goToActivityCustom(Class<?> cl) {

        // Target screens get SHOW_FOR_DOCTOR set to true and this activity's patient id, then open
        // with a fade instead of the default transition.
        Intent intent = new Intent(this,cl);
        intent.putExtra(SHOW_FOR_DOCTOR, true);
        intent.putExtra(PATIENT_ID, patientId);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onChangedAccount(Patient patient) {

    }

}
