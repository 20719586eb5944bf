/*
 * Lets a user browse doctors by choosing a hospital and then a clinic. onCreate starts a chain of
 * asynchronous Retrofit calls: getHospitals loads the companies and sets selectedCompanyId, it
 * then calls getClinics, which fills the clinic spinner, and choosing a clinic triggers
 * fillDoctors, which shows the doctors in a two-column grid. These steps share the hospitals and
 * clinics lists, and spinner indices are mapped back into them; the clinic spinner is offset by
 * one because its first entry means all clinics. Each request opens the loading dialog, and its
 * callbacks dismiss it on failure or on an exception.
 */
package ats.ksa.iah.patient.activities.discover;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.core.activities.ParentActivity;
import ats.ksa.iah.core.net.ApiCaller;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.core.views.spinners.OnSelectedItemListener;
import ats.ksa.iah.core.views.spinners.SearchableSpinner;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.adapters.discover.DiscoverDoctorsAdapter;
import ats.ksa.iah.patient.entity.Appointment2.Clinic;
import ats.ksa.iah.patient.entity.Appointment2.Hospital;
import ats.ksa.iah.patient.entity.discover.DiscoverDoctor;
import ats.ksa.iah.patient.entity.patient.Patient;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DiscoverActivity2 extends ParentActivity {
    private SearchableSpinner spinnerHospitals, spinnerClinics;
    private RecyclerView rvDoctors;
    private LinearLayout llNoDataFound;
    /**
     * Filled by getHospitals; a hospital spinner index is used to look up its entry here.
     */
    List<Hospital> hospitals;
    /**
     * Clinics as returned by the server. Spinner position p maps to clinics.get(p - 1) because
     * position 0 is the all-clinics entry.
     */
    List<Clinic> clinics;
    /**
     * Company number sent with the doctors request. It is -1 until getHospitals picks a hospital,
     * and a guest's later hospital choices update it.
     */
    private int selectedCompanyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialViews();
        getHospitals();
    }

    private void initialViews() {
        initialViews(R.layout.activity_discover2, getString(R.string.doctors));
        spinnerHospitals = (SearchableSpinner) findViewById(R.id.spinnerHospitals);
        spinnerHospitals.setTitle(getResources().getString(R.string.select_the_hspital));
        // Starts disabled and is enabled only in getHospitals, for a guest when several hospitals
        // are returned.
        spinnerHospitals.setDisabled(true);

        spinnerClinics = (SearchableSpinner) findViewById(R.id.spinnerClinics);
        spinnerClinics.setTitle(getResources().getString(R.string.select_the_clinic));

        llNoDataFound = (LinearLayout) findViewById(R.id.llNoDataFound);

        rvDoctors = (RecyclerView) findViewById(R.id.rvDoctors);
        rvDoctors.setLayoutManager(new GridLayoutManager(this, 2));
    }

    /**
     * Requests the companies for the stored language using the stored JWT. An empty list ends in a
     * message, an error shows the service-problem message, and every other result continues to
     * getClinics.
     */
    private void getHospitals() {
        showLoadingDialog();

        hospitals = new ArrayList<>();
        // Resets the choice so that a value from an earlier load is not sent with a new request.
        selectedCompanyId = -1;
        int langId = Settings.getInstance(getContext()).getLanguage();
        JsonObject params = new JsonObject();
        params.addProperty("langId", langId);
        ApiCaller.getRequestApi().getCompanies(Settings.getInstance(this).getJwtToken(), params)
                .enqueue(new Callback<List<Hospital>>() {
                    @Override
                    public void onResponse(Call<List<Hospital>> call, Response<List<Hospital>> response) {
                        try {
                            // A null body, which Retrofit returns for an unsuccessful HTTP
                            // response, throws here and lands in the catch, which shows the
                            // service-problem message.
                            if (response.body().size() == 0) {
                                dismissLoadingDialog();
                                showMessage(getString(R.string.no_data_to_show), "FINISH");
                                return;
                            } else if (response.body().size() == 1) {
                                Hospital hospital = response.body().get(0);
                                selectedCompanyId = hospital.getCompany_no();
                                hospitals.add(hospital);
                                List<String> companiesStr = new ArrayList<>();
                                for (int i = 0; i < response.body().size(); i++) {
                                    hospitals.add(hospital);
                                    companiesStr.add(hospital.getCompany_name());
                                }
                                spinnerHospitals.setsItems(companiesStr);
                                getClinics();
                                return;
                            }
                            List<String> companiesStr = new ArrayList<>();
                            for (int i = 0; i < response.body().size(); i++) {
                                Hospital hospital = response.body().get(i);
                                hospitals.add(hospital);
                                companiesStr.add(hospital.getCompany_name());
                            }

                            // With several hospitals the spinner is shown, and the preselection
                            // depends on whether a patient is logged in.
                            spinnerHospitals.setVisibility(View.VISIBLE);
                            spinnerHospitals.setsItems(companiesStr);
                            int index = 0;
                            // A logged-in patient is pinned to the hospital whose company number
                            // matches the selected account's company_id, and the spinner stays
                            // disabled. If nothing matches, the index stays 0. Example: hospitals
                            // with company numbers 5, 7 and 9 and an account company of 7 give
                            // index 1.
                            if (Settings.getInstance(getContext()).isPatientLoggedIn()) {
                                for (int i = 0; i < hospitals.size(); i++) {
                                    if (hospitals.get(i).getCompany_no() ==
                                            Settings.getInstance(getContext()).getSelectedAccount().getCompany_id()) {
                                        index = i;
                                        break;
                                    }
                                }
                                spinnerHospitals.setItemByIndex(index);
                                selectedCompanyId = hospitals.get(index).getCompany_no();
                            } else {
                                spinnerHospitals.setDisabled(false);
                                spinnerHospitals.setClickable(true);
                                spinnerHospitals.setItemByIndex(index);
                                selectedCompanyId = hospitals.get(0).getCompany_no();
                                spinnerHospitals.setSelectItemListener(new OnSelectedItemListener() {
                                    @Override
                                    public void onSelectedItem(int position) {
                                        selectedCompanyId = hospitals.get(position).getCompany_no();
                                        rvDoctors.setAdapter(null);
                                        getClinics();
                                    }
                                });
                            }

                            // Loads the clinics for whichever hospital was preselected above.
                            getClinics();
                            dismissLoadingDialog();
                        } catch (Exception ex) {
                            dismissLoadingDialog();
                            showMessage(getString(R.string.service_problem), "FINISH");
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Hospital>> call, Throwable t) {
                        dismissLoadingDialog();
                        showMessage(getString(R.string.service_problem));
                    }
                });
    }

    /**
     * Loads the clinics of the hospital currently selected in the spinner, for the logged-in
     * account's patient id or "-1" for a guest, and rebuilds the clinic spinner with a fresh
     * clinics list.
     */
    private void getClinics() {
        showLoadingDialog();

        clinics = new ArrayList<>();
        int langId = Settings.getInstance(getContext()).getLanguage();
        String strPatientId;
        if (Settings.getInstance(this).isPatientLoggedIn())
            strPatientId = Settings.getInstance(this).getSelectedAccount().getPatientId() + "";
        else
            strPatientId = "-1";

        // The companyId parameter here is the selected hospital's group number, not
        // selectedCompanyId, and it is sent as a string.
        int companyId = hospitals.get(spinnerHospitals.getSelectedIndex()).getGroup_no();
        JsonObject params = new JsonObject();
        params.addProperty("companyId", companyId + "");
        params.addProperty("patientId", strPatientId);
        params.addProperty("tempNo", "-1");
        params.addProperty("langId", langId);
        ApiCaller.getRequestApi().getAppointmentsClinics(Settings.getInstance(this).getJwtToken(), params)
                .enqueue(new Callback<List<Clinic>>() {
                    @Override
                    public void onResponse(Call<List<Clinic>> call, Response<List<Clinic>> response) {
                        try {
                            // With no clinics, the clinic spinner is emptied and no doctors are
                            // requested.
                            if (response.body().size() == 0) {
                                spinnerClinics.setsItems(null);
                                dismissLoadingDialog();
                                return;
                            }
                            List<String> clinicsStr = new ArrayList<>();
                            // Position 0 is an added all-clinics entry, so clinic i sits at
                            // spinner position i + 1. Example: clinics A and B give the items
                            // [all, A, B]; picking B at position 2 makes fillDoctors use
                            // clinics.get(1).
                            clinicsStr.add(getString(R.string.all_clinic));
                            clinics.addAll(response.body());
                            for (int i = 0; i < clinics.size(); i++) {
                                clinicsStr.add(clinics.get(i).getClinics_name());
                            }
                            spinnerClinics.setsItems(clinicsStr);
                            spinnerClinics.setSelectItemListener(new OnSelectedItemListener() {
                                @Override
                                public void onSelectedItem(int position) {
                                    // Choosing the all-clinics entry at position 0 sends no
                                    // request, which also keeps fillDoctors from reading clinics
                                    // at index -1.
                                    if (position > 0)
                                        fillDoctors();
                                }
                            });
                            dismissLoadingDialog();
                        } catch (Exception ex) {
                            dismissLoadingDialog();
                            showMessage(getString(R.string.service_problem));
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Clinic>> call, Throwable t) {
                        dismissLoadingDialog();
                        showMessage(getString(R.string.service_problem));
                    }
                });
    }

    /**
     * Requests the doctors of the selected clinic within the hospital in selectedCompanyId. It
     * must only run while the clinic spinner's selected index is at least 1.
     */
    private void fillDoctors() {
        showLoadingDialog();
        int langId = Settings.getInstance(this).getLanguage();
        int clinicId = clinics.get(spinnerClinics.getSelectedIndex() - 1).getClinics_no();
        // The patient id is sent as a number here, while getClinics sends it as a string; a guest
        // sends -1.
        int patiendIdId = (Settings.getInstance(this).isPatientLoggedIn()) ? Settings.getInstance(this).getSelectedAccount().getPatientId() : -1;
        JsonObject params = new JsonObject();
        params.addProperty("companyId", selectedCompanyId + "");
        params.addProperty("clinicNo", clinicId);
        params.addProperty("patientId", patiendIdId);
        params.addProperty("tempNo", -1);
        params.addProperty("langId", langId);
        ApiCaller.getRequestApi().getAllDoctors(Settings.getInstance(this).getJwtToken(), params).enqueue(new Callback<List<DiscoverDoctor>>() {
            @Override
            public void onResponse(Call<List<DiscoverDoctor>> call, Response<List<DiscoverDoctor>> response) {
                try {
                    // An empty result hides the grid and shows the no-data panel in its place, and
                    // the next non-empty result swaps them back.
                    if (response.body().size() == 0) {
                        rvDoctors.setAdapter(null);
                        rvDoctors.setVisibility(View.GONE);
                        llNoDataFound.setVisibility(View.VISIBLE);
                        dismissLoadingDialog();
                        return;
                    }
                    ArrayList<DiscoverDoctor> doctors = new ArrayList<>();
                    doctors.addAll(response.body());
                    llNoDataFound.setVisibility(View.GONE);
                    rvDoctors.setVisibility(View.VISIBLE);
                    // The adapter is rebuilt on every clinic choice, so an older doctor list never
                    // stays bound.
                    DiscoverDoctorsAdapter adapter = new DiscoverDoctorsAdapter(DiscoverActivity2.this, doctors);
                    rvDoctors.setAdapter(adapter);
                    dismissLoadingDialog();
                } catch (Exception ex) {
                    dismissLoadingDialog();
                    showMessage(getString(R.string.service_problem));
                }
            }

            @Override
            public void onFailure(Call<List<DiscoverDoctor>> call, Throwable t) {
                dismissLoadingDialog();
                showMessage(getString(R.string.service_problem));
            }
        });

    }

    @Override
    public void onChangedAccount(Patient patient) {
    }
}
