/*
 * Shows the About Us entries for the current language as a vertical list. onCreate builds the
 * screen, then sends the saved language id and JWT token to the about-us service, and the callback
 * fills the RecyclerView with an AboutUsAdapter over the returned entries. A loading dialog stays
 * up from the request until one of the callback paths dismisses it.
 */
package ats.ksa.iah.patient.activities.about_us;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.core.activities.ParentActivity;
import ats.ksa.iah.core.net.ApiCaller;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.adapters.about_us.AboutUsAdapter;
import ats.ksa.iah.patient.entity.about_us.AboutUsEntity;
import ats.ksa.iah.patient.entity.patient.Patient;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AboutUsActivity extends ParentActivity {

    private RecyclerView rvAboutUs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        initialViews(R.layout.activity_about_us, getString(R.string.about_us));
        rvAboutUs = findViewById(R.id.rvAboutUs);
        rvAboutUs.setLayoutManager(new LinearLayoutManager(this));
        getAboutUsInfo();
    }

    private void getAboutUsInfo() {
        showLoadingDialog();
        int language = Settings.getInstance(AboutUsActivity.this).getLanguage();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("langId", language);
        ApiCaller.getRequestApi().getAboutUs(Settings.getInstance(AboutUsActivity.this).getJwtToken(), jsonObject)
                .enqueue(new Callback<List<AboutUsEntity>>() {
                    @Override
                    public void onResponse(Call<List<AboutUsEntity>> call, Response<List<AboutUsEntity>> response) {
                        try {
                            // An empty list only hides the loading dialog, leaving the list blank
                            // with no message; a null body throws here and is handled by the catch
                            // below.
                            if (response.body().size() == 0) {
                                dismissLoadingDialog();
                                return;
                            }
                            // The entries are copied into a new list before the adapter receives
                            // them.
                            List<AboutUsEntity> list = new ArrayList<>();
                            list.addAll(response.body());

                            AboutUsAdapter adapter = new AboutUsAdapter(AboutUsActivity.this, list);

                            rvAboutUs.setAdapter(adapter);
                            dismissLoadingDialog();
                        } catch (Exception e) {
                            dismissLoadingDialog();
                            showMessage(getString(R.string.service_problem));
                        }

                    }

                    @Override
                    public void onFailure(Call<List<AboutUsEntity>> call, Throwable t) {
                        dismissLoadingDialog();
                        showMessage(getString(R.string.service_problem));
                    }
                });
    }

    /**
     * The request uses no patient data, so an account change leaves this screen as it is.
     */
    @Override
    public void onChangedAccount(Patient patient) {
        // not implemented
    }
}
