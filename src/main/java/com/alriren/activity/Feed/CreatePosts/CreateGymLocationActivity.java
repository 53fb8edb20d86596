/*
 * Lets the user search for a place by name and hands it back to the calling activity as a result.
 * A GoogleApiClient with the Places Geo Data API feeds a PlaceAutocompleteAdapter on the search
 * field. Picking a suggestion requests the place's details by id, and the callback
 * reverse-geocodes its coordinates with Geocoder into address parts, puts them with the place name
 * into a result Intent, and finishes. Separately, creation checks location permission and network
 * and reads the device position through GPSTracker into latitude_current/longitude_current, which
 * a selected place later overwrites.
 */
package com.alriren.activity.Feed.CreatePosts;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.alriren.R;
import com.alriren.Utils.Constant;
import com.alriren.Utils.GPSTracker;
import com.alriren.Utils.PlaceAutocompleteAdapter;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class CreateGymLocationActivity extends AppCompatActivity implements View.OnClickListener,GoogleApiClient.OnConnectionFailedListener{

    ImageView back_img;
    Button add_location_btn;
    AutoCompleteTextView location_search_et;
    /**
     * Chosen coordinates as decimal strings; they are filled from the selected place and emptied
     * when the search text is cleared.
     */
    String addressLat="",addressLong="";
    /**
     * Parts of the first Geocoder match; they start as empty strings but take whatever the Address
     * getters return, which is null for parts the match lacks.
     */
    String address1 = "", city = "", state = "", country = "", postalCode = "";
    String knownName = "";
    List<Address> addresses;

    /**
     * Device position from GPSTracker, later replaced by the selected place's coordinates; 0.0
     * means no reading has been taken.
     */
    public double latitude_current = 0.0;
    public double longitude_current = 0.0;

    /**
     * Built by the field initializer before onCreate runs; getLocation replaces it with a new
     * instance on each call.
     */
    private GPSTracker gpsTracker = new GPSTracker(this);
    private final String LOCATION_PERMS[] = {ACCESS_FINE_LOCATION};
    /**
     * Request code that marks the location permission prompt, matched again in
     * onRequestPermissionsResult.
     */
    private final int LOCATION_REQUEST = 253;

    /**
     * Rectangle given by its south-west and north-east corners, passed to the adapter to bias
     * autocomplete suggestions toward that area.
     */
    private static final LatLngBounds BOUNDS_GREATER_SYDNEY = new LatLngBounds(
            new LatLng(-34.041458, 150.790100), new LatLng(-33.682247, 151.383362));
    private PlaceAutocompleteAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_gym_location);
        intialize();
    }
    protected GoogleApiClient mGoogleApiClient;


    /**
     * Must run after setContentView because it looks up views, and the client is built before the
     * adapter because the adapter is given the client.
     */
    private void intialize() {


        try {
            // enableAutoManage ties connect and disconnect to this activity's lifecycle and sends
            // connection failures to onConnectionFailed; if building throws, the error is printed
            // and mGoogleApiClient stays null.
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .enableAutoManage(this, 0, this)
                    .addApi(Places.GEO_DATA_API)
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        back_img = (ImageView) findViewById(R.id.back_img);
        location_search_et = (AutoCompleteTextView) findViewById(R.id.location_search_et);
        add_location_btn = (Button) findViewById(R.id.add_location_btn);

        back_img.setOnClickListener(this);
        add_location_btn.setOnClickListener(this);

        location_search_et.setOnItemClickListener(mAutocompleteClickListener);
        location_search_et.setDropDownVerticalOffset(3);
        location_search_et.setDropDownHorizontalOffset(5);
        location_search_et.setSelectAllOnFocus(true);
        // The null last argument applies no place-type filter to the suggestions.
        mAdapter = new PlaceAutocompleteAdapter(this, mGoogleApiClient,
                BOUNDS_GREATER_SYDNEY, null);
        location_search_et.setAdapter(mAdapter);
        location_search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Clearing the field, or leaving only whitespace, drops the previous
                    // coordinates so stale values do not remain.
                    if (location_search_et.getText().toString().trim().equalsIgnoreCase("")) {
                        addressLat = "";
                        addressLong = "";
                    }
                } catch (Exception e) {

                }
            }
        });
        // Runs once at creation; onResume repeats only the permission prompt, not the location
        // read.
        checkConnection();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:

                finish();
                break;
            case R.id.add_location_btn:
                Toast.makeText(CreateGymLocationActivity.this, "The Gym name could not be empty.", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (!canAccessLocation()) {
                // Asked again on every resume while still denied, so dismissing the prompt brings
                // it back whenever the activity returns.
                requestPermissions(LOCATION_PERMS, LOCATION_REQUEST);
            }
        }
    }

    /**
     * From API 23 the location is read only once fine-location permission is held; on every level
     * it also needs a network connection, otherwise a toast is shown and the coordinates stay at
     * 0.0.
     */
    private void checkConnection() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (!canAccessLocation()) {
                requestPermissions(LOCATION_PERMS, LOCATION_REQUEST);
            } else {
                if (Constant.isNetworkAvailable(CreateGymLocationActivity.this)) {
                    getLocation();
                } else {
                    Toast.makeText(CreateGymLocationActivity.this, "Internet connection is not available.", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            if (Constant.isNetworkAvailable(CreateGymLocationActivity.this)) {
                getLocation();
            } else {
                Toast.makeText(CreateGymLocationActivity.this, "Internet connection is not available.", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * A new tracker is built for each call so each reading is fresh; if it cannot get a location,
     * another tracker shows its settings prompt and the coordinates are left unchanged.
     */
    public void getLocation() {
        gpsTracker = new GPSTracker(CreateGymLocationActivity.this);
        // check if GPS enabled
        if (gpsTracker.canGetLocation()) {
            latitude_current = gpsTracker.getLatitude();
            longitude_current = gpsTracker.getLongitude();
        } else {
            gpsTracker = new GPSTracker(CreateGymLocationActivity.this);
            gpsTracker.showSettingsAlert();
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }


    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case LOCATION_REQUEST:

                if (canAccessLocation()) {

                }
                break;
        }
    }

    private boolean canAccessLocation() {
        return (hasPermission(ACCESS_FINE_LOCATION));
    }

    private boolean hasPermission(String perm) {
        // ContextCompat makes the check work on levels before runtime permissions too, where a
        // manifest-granted permission reports PERMISSION_GRANTED.
        return (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
                CreateGymLocationActivity.this, perm));
    }

    /**
     * Listener that handles selections from suggestions from the AutoCompleteTextView that
     * displays Place suggestions.
     * Gets the place id of the selected item and issues a request to the Places Geo Data API
     * to retrieve more details about the place.
     *
     * @see com.google.android.gms.location.places.GeoDataApi#getPlaceById(com.google.android.gms.common.api.GoogleApiClient,
     * String...)
     */
    private AdapterView.OnItemClickListener mAutocompleteClickListener
            = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The adapter item at the tapped position supplies the place id; the detail lookup
            // runs asynchronously and its result arrives in mUpdatePlaceDetailsCallback.
            final AutocompletePrediction item = mAdapter.getItem(position);
            final String placeId = item.getPlaceId();
            final CharSequence primaryText = item.getPrimaryText(null);
            PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi
                    .getPlaceById(mGoogleApiClient, placeId);
            placeResult.setResultCallback(mUpdatePlaceDetailsCallback);
        }
    };

    /**
     * Callback for results from a Places Geo Data API query; returns the first place's
     * name and address to the calling activity.
     */
    private ResultCallback<PlaceBuffer> mUpdatePlaceDetailsCallback
            = new ResultCallback<PlaceBuffer>() {
        @Override
        public void onResult(PlaceBuffer places) {
            // On a failed lookup the buffer is released and the screen stays open, so the user can
            // pick another suggestion.
            if (!places.getStatus().isSuccess()) {

                // Request did not complete successfully
                places.release();
                return;
            }

            try {
                // Get the Place object from the buffer.
                final Place place = places.get(0);
                String gymName = place.getName().toString();
                LatLng queriedLocation = place.getLatLng();
                latitude_current = queriedLocation.latitude;
                longitude_current = queriedLocation.longitude;

                try {

                    Geocoder geocoder;

                    geocoder = new Geocoder(CreateGymLocationActivity.this, Locale.getDefault());
                    // Reverse geocoding asks for at most one match at the place's coordinates; it
                    // can block on the network and throws IOException when the service is
                    // unavailable.
                    addresses = geocoder.getFromLocation(latitude_current, longitude_current, 1); // at most one result

                    // With no match the address fields keep their earlier values and the result is
                    // still sent below.
                    if (addresses != null && addresses.size() > 0) {


                        address1 = addresses.get(0).getAddressLine(0);
                        city = addresses.get(0).getLocality();
                        state = addresses.get(0).getAdminArea();
                        country = addresses.get(0).getCountryName();
                        postalCode = addresses.get(0).getPostalCode();
                        knownName = addresses.get(0).getFeatureName(); // Only if available else return NULL


                        location_search_et.dismissDropDown();

                        try {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(location_search_et.getWindowToken(), 0);
                        } catch (Exception e) {

                        }
                        // Concatenation gives the double's decimal form, e.g. -33.86 becomes
                        // "-33.86".
                        addressLat = latitude_current + "";
                        addressLong = longitude_current + "";
                    }
                } catch (IOException e) {
                    // A geocoding failure is only printed; the result Intent is still built with
                    // the place name and whatever address fields were already set.
                    System.out.println(e);

                }
                // The caller receives address1, state, city, postalCode and gymName plus flag
                // "true"; country and knownName are not put into the Intent.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("address1", address1);
                returnIntent.putExtra("state", state);
                returnIntent.putExtra("city", city);
                returnIntent.putExtra("postalCode", postalCode);
                returnIntent.putExtra("gymName", gymName);
                returnIntent.putExtra("flag", "true");
                setResult(Activity.RESULT_OK, returnIntent);
                // finish() only schedules the close and returns, so the statements below still run
                // in this callback.
                finish();



                CharSequence attributions = places.getAttributions();
                location_search_et.dismissDropDown();

                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(location_search_et.getWindowToken(), 0);
                } catch (Exception e) {

                }
                LatLng lat = place.getLatLng();

                addressLat = lat.latitude + "";
                addressLong = lat.longitude + "";
                // Released only after the Place has been read, since Place data from a PlaceBuffer
                // is not to be used after release.
                places.release();

            } catch (Exception e) {

            }

        }

    };
}
