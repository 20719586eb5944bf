/*
 * Builds the patient home screen: a header with the selected account's name and logo, a two-column
 * grid of service tiles, a side drawer, a notifications badge, and a plus button that opens a
 * small action menu. On creation it reads the language and selected account from Settings, wires
 * the views, and then requests the patient's active services. The response callback builds the
 * tile list, attaches notification counts to matching tiles, and records which tele and
 * appointment services are active. Only after that does it fill the grid and the plus menu. Unread
 * notifications are fetched again on every resume, and a cancelled return from the notifications
 * screen reloads the services; switching language or account relaunches this activity so every
 * view is rebuilt from Settings.
 */
package ats.ksa.iah.patient.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.core.activities.BaseActivity;
import ats.ksa.iah.core.activities.IndoorNavigationActivity;
import ats.ksa.iah.core.net.ApiCaller;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.core.utils.Constants;
import ats.ksa.iah.core.utils.Utils;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.activities.about_us.AboutUsActivity;
import ats.ksa.iah.patient.activities.appointment.my_appointment.MyAppointmentActivity;
import ats.ksa.iah.patient.activities.approvals.ApprovalsActivity;
import ats.ksa.iah.patient.activities.bills.BillsActivity;
import ats.ksa.iah.patient.activities.calculator.HealthTrackerActivity;
import ats.ksa.iah.patient.activities.discover.DiscoverActivity2;
import ats.ksa.iah.patient.activities.feedback.FeedbackActivity;
import ats.ksa.iah.patient.activities.lab.LabResultsActivity;
import ats.ksa.iah.patient.activities.locations.LocationsActivity;
import ats.ksa.iah.patient.activities.notifications.NotificationActivity;
import ats.ksa.iah.patient.activities.pharmacy.PharmacyActivity;
import ats.ksa.iah.patient.activities.preventive.PreventiveActivity;
import ats.ksa.iah.patient.activities.procedural_reports.ProceduresReportsActivity;
import ats.ksa.iah.patient.activities.rad.RadsActivity;
import ats.ksa.iah.patient.activities.tele2.home.TeleHome2;
import ats.ksa.iah.patient.activities.timeline.TimeLineActivity;
import ats.ksa.iah.patient.activities.timeline.newMyVisits.MyVisits2;
import ats.ksa.iah.patient.activities.user.Login2;
import ats.ksa.iah.patient.activities.user.profile.ProfileActivity;
import ats.ksa.iah.patient.activities.vaccination.VaccinationsActivity;
import ats.ksa.iah.patient.adapters.MenuMainAdapter;
import ats.ksa.iah.patient.adapters.PatientsAdapter;
import ats.ksa.iah.patient.adapters.TilesMainAdapter;
import ats.ksa.iah.patient.entity.MenuObject;
import ats.ksa.iah.patient.entity.TileObject;
import ats.ksa.iah.patient.entity.patient.Patient;
import ats.ksa.iah.patient.views.GridRecyclerView;
import ats.ksa.iah.patient.views.TextViewCustom;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity2 extends BaseActivity {


    /**
     * Language code read once in onCreate and compared with Settings.LANG_ENGLISH to choose
     * between English and Arabic names. Switching language relaunches the activity, so it is never
     * refreshed in place.
     */
    int lang;
    TextView tvPatientName, tvUpdateProfile, tvAppointments, tvStatus;
    RecyclerView rvMenu;
    GridRecyclerView rvTiles;
    ImageView ivMenu, ivTimeline, ivAppointments, ivDiscoverDoctor, ivPlus;
    /**
     * Selected patient id cached in onCreate; both network requests read the id from Settings
     * again instead of from this field.
     */
    int patientId;
    /**
     * All thirteen tiles from the latest services response, in fixed order; getMinTextSize
     * measures every one of them.
     */
    List<TileObject> tilesButtons;
    /**
     * Subset of tilesButtons whose isAllow() is true, kept in the same order; this is the list the
     * grid adapter shows.
     */
    List<TileObject> tilesButtonsModified;
    MenuMainAdapter menuMainAdapter;
    Animation animation;
    /**
     * Whether the plus menu is open. It starts false, the plus button sets it true when showing
     * the menu, and the overlay click sets it back to false when hiding it.
     */
    boolean isPlusClicked;
    public Button overlayButton;
    /**
     * Each holds -1 until the services response reports the matching category with STATUS 1, and
     * then holds that category code. setupPlusButton copies all three into Settings and uses the
     * first two to enable the online consultation entry.
     */
    int teleConsultation, teleAppt, teleBookAppoinment;
    TilesMainAdapter tilesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        // The -1 sentinels mean "not active" until a services response arrives. They are reset
        // again at the start of each response, so a reload never keeps values from an earlier one.
        teleConsultation = -1;
        teleAppt = -1;
        teleBookAppoinment = -1;

        // Requires a selected account in Settings, because getPatientId is called on it with no
        // null check, as are later reads in initViews and in both requests.
        lang = Settings.getInstance(this).getLanguage();
        patientId = Settings.getInstance(this).getSelectedAccount().getPatientId();

        // Views are wired before the request because the callback fills rvTiles and rvMenu. The
        // services call is asynchronous and returns here at once.
        initViews();

        getAvailableServices();

    }

    /**
     * Also runs on first start, right after onCreate, and again on each return to this screen, so
     * the badge count refreshes after notifications are read elsewhere.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initialNotificationsButton();
    }

    /**
     * Sets the layout direction, inflates the layout and attaches the click handlers. It must run
     * before initialSideMenu and before the network callbacks, since those look up views in this
     * layout.
     */
    private void initViews() {
        setLayoutDirections();
        setContentView(R.layout.activity_main2);
        ivPlus = findViewById(R.id.ivPlus);
        overlayButton = findViewById(R.id.btnOverlay);
        rvMenu = findViewById(R.id.rvMenu);
        ivPlus.setOnClickListener(v -> {

            // The first tap shows the dimming overlay and the menu with a fade-in. A second tap
            // while the menu is open delegates to the overlay's click handler, so the closing
            // steps live in one place.
            if (!isPlusClicked) {
                overlayButton.setVisibility(View.VISIBLE);
                rvMenu.setVisibility(View.VISIBLE);
                isPlusClicked = true;
                animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in_menu);
                rvMenu.setAnimation(animation);
            } else {
                overlayButton.performClick();
            }
        });

        // Tapping the overlay, or tapping the plus button while the menu is open, hides both
        // views, clears the flag and applies the fade-out animation.
        overlayButton.setOnClickListener(v -> {
            overlayButton.setVisibility(View.GONE);
            rvMenu.setVisibility(View.GONE);
            isPlusClicked = false;
            animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out_menu);
            rvMenu.setAnimation(animation);
        });

        ivMenu = findViewById(R.id.ivMenu);

        ivDiscoverDoctor = findViewById(R.id.ivDiscoverDoctor);
        ivDiscoverDoctor.setOnClickListener(v -> goToActivity(DiscoverActivity2.class));

        ivTimeline = findViewById(R.id.ivTimeline);
        ivTimeline.setOnClickListener(v -> goToActivity(TimeLineActivity.class));

        ImageView ivHeader = findViewById(R.id.ivHeader);
        tvPatientName = findViewById(R.id.tvPatientName);
        tvUpdateProfile = findViewById(R.id.tvUpdateProfile);
        tvStatus = findViewById(R.id.tvStatus);

        // Any language value other than LANG_ENGLISH shows the Arabic name.
        if (lang == Settings.LANG_ENGLISH) {
            tvPatientName.setText(Settings.getInstance(this).getSelectedAccount().getName());
        } else {
            tvPatientName.setText(Settings.getInstance(this).getSelectedAccount().getNameAr());
        }

        tvUpdateProfile.setOnClickListener(v -> goToActivity(ProfileActivity.class));
        ConstraintLayout clNotifications = findViewById(R.id.notificationsButton);

        clNotifications.setOnClickListener(v -> {
            Utils.animateClickingButton(v);
            Intent i = new Intent(MainActivity2.this, NotificationActivity.class);
            // Request code 1 is matched in onActivityResult, which reloads the services after this
            // screen closes.
            startActivityForResult(i, 1);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        });

        initialNotificationsButton();
        initialSideMenu();

        // For the non-English language the menu icon is turned 180 degrees and the profile arrow
        // moves to the left side, mirroring the header for right-to-left text.
        if (Settings.getInstance(this).getLanguage() == Settings.LANG_ENGLISH) {
            ivHeader.setImageResource(R.drawable.logo_header_en);
        } else {
            ivHeader.setImageResource(R.drawable.logo_header);
            ivMenu.setRotation(180);
            tvUpdateProfile.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.ic_left_go_arrow), null, null, null);
        }

    }

    /**
     * Drawer that holds the side menu. initialSideMenu assigns it, and the listeners use it to
     * open and close the menu from the start edge.
     */
    private DrawerLayout drawer;
    /**
     * Wires the side drawer. The menu button opens it and any navigation item closes it; the
     * drawer header shows the selected patient's image, name and code; its rows handle profile,
     * language, logout and account switching. It depends on initViews having already found ivMenu.
     */
    public void initialSideMenu(){
        drawer = findViewById(R.id.drawer_layout);

        // Setup Drawer Menu code.
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(item -> {
            // Close drawer (i.e. the left side menu).
            drawer.closeDrawer(GravityCompat.START);
            return true;
        });

        ivMenu.setOnClickListener(v -> {
            Utils.animateClickingButton(v);
            drawer.openDrawer(GravityCompat.START);
        });

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Close drawer (i.e. the left side menu).
                drawer.closeDrawer(GravityCompat.START);
                return true;
            }
        });

        // The drawer header and the main image are filled only when a selected account exists;
        // otherwise they keep their layout defaults.
        Patient patient = Settings.getInstance(this).getSelectedAccount();
        if(patient != null) {

            ImageView ivPersonalImage = navigationView.findViewById(R.id.ivPersonalImage);
            ImageView ivPersonalImageMain = findViewById(R.id.ivPersonalImageMain);
            TextViewCustom tvPatientName = navigationView.findViewById(R.id.tv_patient_name);
            TextViewCustom tvPatientCode = navigationView.findViewById(R.id.tv_patient_code);

            /**
             * Set the patient default image depending on gender.
             * 1 for male and 2 for female.
             */
            int defImgDrawable = R.drawable.ic_no_image;
            // Gender id 2 picks the woman image and 1 picks the man image. Any other value, or any
            // exception while reading it, keeps ic_no_image. The chosen image goes to both the
            // drawer and the main header.
            try {
                if (patient.getGender_id() == 2) {
                    defImgDrawable = R.drawable.ic_woman;
                } else if (patient.getGender_id() == 1) {
                    defImgDrawable = R.drawable.ic_man;
                }
            }catch (Exception e){}
            ivPersonalImage.setImageResource(defImgDrawable);
            ivPersonalImageMain.setImageResource(defImgDrawable);
            // getNameByLang receives the current language code to pick which name to show.
            tvPatientName.setText(patient.getNameByLang(Settings.getInstance(this).getLanguage()));
            tvPatientCode.setText(patient.getPatient_code());
        }

        LinearLayout llProfile = navigationView.findViewById(R.id.llProfile);
        llProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.animateClickingButton(v);
                goToActivity(ProfileActivity.class);
            }
        });

        LinearLayout llAccounts = navigationView.findViewById(R.id.llAccounts);
        llAccounts.setOnClickListener(v -> {

        });

        // Calls switchLanguage, finishes this instance, then starts a new MainActivity2, which
        // inflates its views under the new language.
        LinearLayout llSwitchLanguage = navigationView.findViewById(R.id.llSwitchLanguage);
        llSwitchLanguage.setOnClickListener(v -> {
            switchLanguage();
            finish();
            goToActivity(MainActivity2.class);
        });

        LinearLayout llLogout = navigationView.findViewById(R.id.llLogout);
        // Logout clears the logged-in flag and resets the launcher badge to zero before opening
        // Login2 through goToActivityWithoutReturns.
        llLogout.setOnClickListener(v -> {
            Settings.getInstance(getContext()).setPatientLoggedIn(false);
            Utils.setBadgeCounter(this, 0);
            goToActivityWithoutReturns(Login2.class);
        });


        TextViewCustom tvSideMenuLanguage = navigationView.findViewById(R.id.tvSideMenuLanguage);
        tvSideMenuLanguage.invertFontType();
        //set company adapter.
        ListView lvCompanies = navigationView.findViewById(R.id.lvCompanies);
        // The account list is set up only when Settings holds accounts. The adapter also receives
        // the selected patient's id.
        List<Patient> patients = Settings.getInstance(this).getAccounts();
        if(patients != null){
            lvCompanies.setAdapter(new PatientsAdapter(this,patients, Settings.getInstance(this).getSelectedAccount().getPatientId()));
            lvCompanies.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Utils.animateClickingButton(view);
                    drawer.closeDrawer(GravityCompat.START);
                    // position indexes the same list that was given to the adapter, so the tapped
                    // row maps directly to that Patient.
                    Patient accountdHolder = patients.get(position);
                    /**
                     * Set This account as selected account to be shown everywhere until user change it.
                     */
                    Settings.getInstance(getContext()).setSelectedAccount(accountdHolder);
                    // Relaunching this activity makes onCreate read the newly selected account, so
                    // the name, drawer, tiles and badge are all rebuilt for it.
                    goToActivityWithoutReturns(MainActivity2.class);
                }
            });
        }
    }

    /**
     * Handles the return from NotificationActivity, which was started with request code 1. An
     * activity that finishes without setting a result reports RESULT_CANCELED, and that case
     * reloads the services so tile notification counts are current. Any other code or result does
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_CANCELED){
            showLoadingDialog();
            getAvailableServices();
        }
    }

    /**
     * Shortens a name to its first and last space-separated words, so "one two three" gives "one
     * three". A single word is repeated, so "one" gives "one one". An empty string gives a single
     * space, and null throws.
     */
    public String nameSplit(String name){
        String [] arr = name.split(" ");
        String s = arr[0] + " " + arr[arr.length - 1];
        return s;
    }

    /**
     * Posts the patient id and language id, with the JWT, to the active-services endpoint. The
     * callback runs later, and every path through it dismisses the loading dialog shown here.
     */
    private void getAvailableServices() {
        showLoadingDialog();
        String patientId = "" + Settings.getInstance(this).getSelectedAccount().getPatientId();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("patientId", Settings.getInstance(this).getSelectedAccount().getPatientId());
        jsonObject.addProperty("langId", Settings.getInstance(this).getLanguage());
        Call<JsonArray> call = ApiCaller.getRequestApi().getActiveServicesNewDesign(Settings.getInstance(this).getJwtToken(), jsonObject);
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                try {
                    // A null body throws here and lands in the catch, which shows the
                    // service-problem message instead of building tiles.
                    JSONArray array = new JSONArray(response.body().toString());
                    tilesButtons = new ArrayList<>();
                    teleConsultation = -1;
                    teleAppt = -1;
                    teleBookAppoinment = -1;

                    // The thirteen tiles are added in this fixed order, and the category loop
                    // below writes counts by index: 0 visits, 1 medications, 2 lab, 3 radiology, 4
                    // bills, 5 approvals, 6 preventive, 7 vaccinations, 8 procedural reports.
                    // Reordering these lines means changing those indexes too.
                    tilesButtons.add(new TileObject(getString(R.string.my_visits), R.drawable.ic_my_visits, MyVisits2.class));
                    tilesButtons.add(new TileObject(getString(R.string.medications), R.drawable.ic_pharmacy, PharmacyActivity.class));
                    tilesButtons.add(new TileObject(getString(R.string.lab_results), R.drawable.ic_lab_results, LabResultsActivity.class));
                    tilesButtons.add(new TileObject(getString(R.string.radiology), R.drawable.ic_radiology, RadsActivity.class));
                    tilesButtons.add(new TileObject(getString(R.string.bills), R.drawable.ic_invoice, BillsActivity.class));
                    tilesButtons.add(new TileObject(getString(R.string.approvals), R.drawable.ic_approvals, ApprovalsActivity.class));
                    tilesButtons.add(new TileObject(getString(R.string.preventive_programs_label), R.drawable.ic_preventive, PreventiveActivity.class));
                    tilesButtons.add(new TileObject(getString(R.string.vaccinations), R.drawable.ic_vaccination_big, VaccinationsActivity.class));
                    tilesButtons.add(new TileObject(getString(R.string.procedural_reports), R.drawable.ic_procedural_reports, ProceduresReportsActivity.class));
                    // The last four tiles use the constructor with an extra true argument, and no
                    // response category writes counts to them.
                    tilesButtons.add(new TileObject(getString(R.string.feedback), R.drawable.ic_complaint, FeedbackActivity.class, true));
                    tilesButtons.add(new TileObject(getString(R.string.health_tracker), R.drawable.ic_health_tracker, HealthTrackerActivity.class, true));
                    tilesButtons.add(new TileObject(getString(R.string.hospital_locations), R.drawable.ic_hospital_locations, LocationsActivity.class, true));
                    tilesButtons.add(new TileObject(getString(R.string.about_us), R.drawable.ic_hospital_info, AboutUsActivity.class, true));

                    // Each entry is matched on CATEGORY_CODE and must have STATUS 1. optInt
                    // returns 0 for a missing key, so an entry without STATUS is ignored. The
                    // first matching branch ends the chain for that entry.
                    for (int i = 0; i < array.length(); i++) {

                        JSONObject jsonObject = array.getJSONObject(i);

                        // The first four category constants are strings and are parsed on each
                        // comparison; a non-numeric value would throw and end in the catch.
                        if (jsonObject.optInt("CATEGORY_CODE") == Integer.parseInt(Constants.CAT_VISIT_CODE) && jsonObject.optInt("STATUS") == 1) {
                            tilesButtons.get(0).setNotificationsData(jsonObject.optInt("notification_count"), jsonObject.optString("notification_lable"));
                        } else if (jsonObject.optInt("CATEGORY_CODE") == Integer.parseInt(Constants.CAT_PHARMACY_CODE) && jsonObject.optInt("STATUS") == 1) {
                            tilesButtons.get(1).setNotificationsData(jsonObject.optInt("notification_count"), jsonObject.optString("notification_lable"));
                        } else if (jsonObject.optInt("CATEGORY_CODE") == Integer.parseInt(Constants.CAT_LAB_CODE) && jsonObject.optInt("STATUS") == 1) {
                            tilesButtons.get(2).setNotificationsData(jsonObject.optInt("notification_count"), jsonObject.optString("notification_lable"));
                        } else if (jsonObject.optInt("CATEGORY_CODE") == Integer.parseInt(Constants.CAT_RAD_CODE) && jsonObject.optInt("STATUS") == 1) {
                            tilesButtons.get(3).setNotificationsData(jsonObject.optInt("notification_count"), jsonObject.optString("notification_lable"));
                        } else if (jsonObject.optInt("CATEGORY_CODE") == Constants.CAT_BILLS && jsonObject.optInt("STATUS") == 1) {
                            tilesButtons.get(4).setNotificationsData(jsonObject.optInt("notification_count"), jsonObject.optString("notification_lable"));
                        } else if (jsonObject.optInt("CATEGORY_CODE") == Constants.CAT_VACCINATIONS && jsonObject.optInt("STATUS") == 1) {
                            // Vaccinations, preventive and approvals are checked in a different
                            // order from their list positions, so each branch names its index
                            // explicitly. For example, a vaccinations entry updates index 7, not
                            // 5.
                            tilesButtons.get(7).setNotificationsData(jsonObject.optInt("notification_count"), jsonObject.optString("notification_lable"));
                        } else if (jsonObject.optInt("CATEGORY_CODE") == Constants.CAT_PREVENTIVE_PROGRAMS && jsonObject.optInt("STATUS") == 1) {
                            tilesButtons.get(6).setNotificationsData(jsonObject.optInt("notification_count"), jsonObject.optString("notification_lable"));
                        } else if (jsonObject.optInt("CATEGORY_CODE") == Constants.CAT_APPROVAL_CODE && jsonObject.optInt("STATUS") == 1) {
                            tilesButtons.get(5).setNotificationsData(jsonObject.optInt("notification_count"), jsonObject.optString("notification_lable"));
                        } else if (jsonObject.optInt("CATEGORY_CODE") == Constants.PROCEDURAL_REPORTS && jsonObject.optInt("STATUS") == 1) {
                            tilesButtons.get(8).setNotificationsData(jsonObject.optInt("notification_count"), jsonObject.optString("notification_lable"));
                        } else if (jsonObject.optInt("CATEGORY_CODE") == Constants.CAT_TELE_MEETING_Consultation && jsonObject.optInt("STATUS") == 1) {
                            // Tele and appointment categories have no tiles; they only record that
                            // the service is active, for setupPlusButton to read.
                            teleConsultation = Constants.CAT_TELE_MEETING_Consultation;
                        } else if (jsonObject.optInt("CATEGORY_CODE") == Constants.CAT_TELE_MEETING_Appt && jsonObject.optInt("STATUS") == 1) {
                            teleAppt = Constants.CAT_TELE_MEETING_Appt;
                        } else if (jsonObject.optInt("CATEGORY_CODE") == Constants.CAT_APPOINTMENTS && jsonObject.optInt("STATUS") == 1) {
                            teleBookAppoinment = Constants.CAT_APPOINTMENTS;
                        }
                    }

                    // Only tiles whose isAllow() is true reach the grid, while tilesButtons keeps
                    // all thirteen.
                    tilesButtonsModified = new ArrayList<>();

                    for (int i = 0; i < tilesButtons.size(); i++) {
                        if (tilesButtons.get(i).isAllow())
                            tilesButtonsModified.add(tilesButtons.get(i));
                    }

                    // Order matters here: fillListWithAnimation reads tilesButtonsModified and
                    // setupPlusButton reads the tele fields, and both are set above.
                    dismissLoadingDialog();
                    fillListWithAnimation();
                    setupPlusButton();

                } catch (Exception e) {
                    // Any parsing or indexing failure leaves the grid adapter as it was, or empty
                    // on a first load, and shows the service-problem message.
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
     * Count-and-label holder passed to TilesMainAdapter; fillListWithAnimation always passes count
     * 1 and an empty label. As a non-static inner class, each instance keeps a reference to this
     * activity.
     */
    public class AppointmentsCardInfo {
        private int count;
        private String label;

        public AppointmentsCardInfo(int count, String label) {
            this.count = count;
            this.label = label;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }

    /**
     * Finds one text size for all tile titles. For each title it measures how wide a
     * TextViewCustom from mylayout lays it out, then grows a plain Paint's size from 1 until the
     * title's bounds reach that width. It returns the smallest size found, capped at 100, and
     * needs tilesButtons already set by the services response.
     */
    public float getMinTextSize() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.mylayout, null);
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        TextViewCustom tv = (TextViewCustom) view.findViewById(R.id.tvMeasuredTitle); // find TextView with id tvMeasuredTitle
        // Starting at 100 caps the result: if every title needs more than 100, min stays at 100.
        float min = 100;
        for (TileObject tile : tilesButtons) {
            tv.setText(tile.getTitle());
            // Unspecified specs let the view take the title's natural single-line width, which
            // becomes the target width for the loop below.
            tv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            float textWidthInDp = tv.getMeasuredWidth();

            Paint paint = new Paint();

            Rect tvTextBoundRect = new Rect();

            // fontSize is incremented before the check, so the value kept is one above the size
            // whose bounds first reached the width. For example, if a 14 px paint first makes the
            // bounds as wide as the view, fontSize ends at 15.
            int fontSize = 1;
            boolean keepLoop = true;

            // Grow the font size until the title's bounds reach the measured view width.
            while (keepLoop) {
                paint.setTextSize(fontSize);
                String dummyWord = tile.getTitle();
                paint.getTextBounds(dummyWord, 0, dummyWord.length(), tvTextBoundRect);
                int textBoundWidth = tvTextBoundRect.width();

                fontSize++;
                if (textWidthInDp <= textBoundWidth) {
                    keepLoop = false;
                }
            }
            // Across all tiles the smallest such size wins, so the title that needs the smallest
            // size sets the size for every tile.
            if (fontSize < min) {
                min = fontSize;
            }
        }
        return min;
    }

    /**
     * Builds a two-column vertical grid where every tile spans one column, and passes the shared
     * minimum text size to the adapter so all titles render at the same size. Each reload creates
     * a new adapter with the latest filtered list.
     */
    private void fillListWithAnimation() {
        float tilesMinSize = getMinTextSize();
        rvTiles = findViewById(R.id.rvTiles);
        GridLayoutManager manager = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        rvTiles.setLayoutManager(manager);
        tilesAdapter = new TilesMainAdapter(this, tilesButtonsModified, tilesMinSize, new AppointmentsCardInfo(1, ""));
        rvTiles.setAdapter(tilesAdapter);
    }

    @Override
    public void onChangedAccount(Patient account) {

    }

    public void onIndoorNavigationClickHandler() {
        goToActivity(IndoorNavigationActivity.class);
    }

    /**
     * Fetches the unread notification count for the selected patient, stores it in Settings, and
     * shows it on the screen badge and the launcher icon. A null body or a missing key shows the
     * generic error message.
     */
    protected void initialNotificationsButton(){
        TextViewCustom tvUnreadNotificationsCount = findViewById(R.id.tvUnreadNotificationsCount);
        int id = Settings.getInstance(this).getSelectedAccount().getPatientId();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("patientId", id);
        Call<JsonObject> call = ApiCaller.getRequestApi().getUnreadNotificationsCount(Settings.getInstance(this).getJwtToken(), jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    JSONObject responseObject = new JSONObject(response.body().toString());
                    // The count comes from the response's integer "key"; a missing or non-integer
                    // value throws into the catch before anything is saved.
                    Settings.getInstance(MainActivity2.this).setUnreadNotificationsCount(responseObject.getInt("key"));
                    int count = responseObject.getInt("key");
                    // A count of zero hides the badge view, and the launcher badge is set only for
                    // non-zero counts; logout is what resets it to zero.
                    if (count == 0) {
                        tvUnreadNotificationsCount.setVisibility(View.GONE);
                    } else {
                        tvUnreadNotificationsCount.setVisibility(View.VISIBLE);
                        tvUnreadNotificationsCount.setText("" + count);
                        Utils.setBadgeCounter(MainActivity2.this , count);
                    }
                } catch (Exception e) {
                    showMessage(getString(R.string.error_occurred));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                showMessage(getString(R.string.error_occurred));
            }
        });
    }

    /**
     * Spins the image about its centre from one angle to another over 200 ms at constant speed.
     * fillAfter keeps the final angle, so rotate(iv, 0, 45) leaves the icon turned 45 degrees.
     */
    private void rotate(ImageView iv, int from, int to) {
        RotateAnimation rotate = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(200);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setFillAfter(true);
        iv.startAnimation(rotate);
    }


    /**
     * Saves the three service codes to Settings, then builds the plus menu entries. It must run
     * after the services loop has set those fields, and it needs rvMenu, which initViews finds.
     */
    private void setupPlusButton() {
        Settings.getInstance(this).setTeleConsultation(teleConsultation);
        Settings.getInstance(this).setTeleAppt(teleAppt);
        Settings.getInstance(this).setTeleBookAppoinment(teleBookAppoinment);

        List<MenuObject> objects = new ArrayList<>();
        // Online consultation is enabled when either the consultation category or the tele
        // appointment category was active. Book appointment is always passed true.
        boolean teleExist = (teleConsultation != -1 || teleAppt != -1);
        objects.add(new MenuObject(getResources().getString(R.string.online_consultation), R.drawable.ic_consulting, TeleHome2.class, teleExist));
        objects.add(new MenuObject(getResources().getString(R.string.book_appointment_new), R.drawable.ic_appointments, MyAppointmentActivity.class, true));

        menuMainAdapter = new MenuMainAdapter(this, objects);
        rvMenu.setLayoutManager(new LinearLayoutManager(this));
        rvMenu.setAdapter(menuMainAdapter);
    }
}
