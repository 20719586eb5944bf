/*
 * Shows hospital locations as markers on a Google map. onCreate inflates the layout and asks the
 * map fragment for its map asynchronously. onMapReady stores the map and only then requests the
 * locations, so map is already set when the response handler uses it. Each returned entry becomes
 * a GeoLoc, and those with positive coordinates become titled markers and widen a bounds builder.
 * The camera is then fitted to those bounds. A network failure or any exception while parsing
 * dismisses the loading dialog and shows the service-problem message.
 */
package ats.ksa.iah.patient.activities.locations;

import android.os.Bundle;

import ats.ksa.iah.core.activities.ParentActivity;
import ats.ksa.iah.core.net.ApiCaller;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.entity.patient.Patient;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LocationsActivity extends ParentActivity implements OnMapReadyCallback {

    /**
     * Set in onMapReady, the only caller of getLocations, so the response callback can use it
     * without a null check.
     */
    private GoogleMap map;

    @Override
    public void onChangedAccount(Patient account) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialViews(R.layout.activity_locations, getString(R.string.hospital_locations));


        // Assumes the layout holds a SupportMapFragment with id map; getMapAsync hands the ready
        // map to onMapReady.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }



    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        getLocations();

    }

    private void getLocations() {
        showLoadingDialog();
        int languageId = Settings.getInstance(this).getLanguage();

        JsonObject body = new JsonObject();
        body.addProperty("langId", languageId);

        ApiCaller.getRequestApi().getGeoLocations(Settings.getInstance(this).getJwtToken(), body).enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                dismissLoadingDialog();
                try {
                    // The Gson JsonArray is re-serialised and parsed with org.json so each element
                    // can be passed to GeoLoc as a JSONObject; a null body throws here and ends in
                    // the catch.
                    String jsonResponse = response.body().toString();
                    JSONArray array = new JSONArray(jsonResponse);
                    LatLngBounds.Builder b = new LatLngBounds.Builder();
                    for (int index = 0; index < array.length(); index++) {
                        GeoLoc geoLoc = new GeoLoc(array.getJSONObject(index));
                        // Entries with a latitude or longitude of zero or below are skipped, which
                        // also drops GeoLocs left at 0,0; e.g. 24.7, 46.6 is kept while 24.7, -0.1
                        // is not.
                        if (geoLoc.getCoordinate().latitude <= 0 || geoLoc.getCoordinate().longitude <= 0)
                            continue;
                        b.include(geoLoc.getCoordinate());
                        map.addMarker(new MarkerOptions().position(geoLoc.getCoordinate()).anchor(0.5f, 0.5f)
                                .title(geoLoc.getName()));
                    }
                    // Padding in pixels kept between the fitted bounds and the map edges.
                    int latPadding = 400;
                    // build() throws IllegalStateException when no point was included, so an empty
                    // or fully filtered list ends in the catch with the service-problem message.
                    LatLngBounds bounds = b.build();
                    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, latPadding);

                    map.moveCamera(cu);
                } catch (Exception e) {
                    dismissLoadingDialog();
                    showMessage(getString(R.string.service_problem), "FINISH");
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                dismissLoadingDialog();
                showMessage(getString(R.string.service_problem), "FINISH");
            }
        });
    }

    private void drawMarkers(GeoLoc loc) {
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(loc.getCoordinate(), 17f));

    }


    /**
     * Wraps one JSON entry: COMPANY_NAME becomes the marker title, MAP_X_POSITION is read as
     * latitude and MAP_Y_POSITION as longitude.
     */
    class GeoLoc {
        private String name;
        private LatLng coordinate;

        public GeoLoc(JSONObject obj) {
            double latitude, longitude;
            latitude = 0;
            longitude = 0;
            // A missing or non-numeric position makes parseDouble throw, and the catch keeps what
            // was set so far, so a parsed latitude can pair with a longitude of 0, which the
            // caller then filters out.
            try {
                name = obj.optString("COMPANY_NAME");
                latitude = Double.parseDouble(obj.optString("MAP_X_POSITION"));
                longitude = Double.parseDouble(obj.optString("MAP_Y_POSITION"));
            } catch (Exception e) {
                // unparsable coordinates leave the location at 0,0
            }

            coordinate = new LatLng(latitude, longitude);
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public LatLng getCoordinate() {
            return coordinate;
        }

        public void setCoordinate(LatLng coordinate) {
            this.coordinate = coordinate;
        }
    }
}
