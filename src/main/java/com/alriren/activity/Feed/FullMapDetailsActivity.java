/*
 * Shows a single marker titled Gym at coordinates passed as the lat and long intent extras.
 * onCreate parses them and prepares the MapView once Google Play services are found; each onResume
 * asks for the map again, and onMapReady sets map type and controls and then places the marker and
 * camera through updateUI. The activity's lifecycle calls are forwarded to the MapView, as that
 * view requires.
 */
package com.alriren.activity.Feed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.alriren.R;
import com.alriren.network.SuperActivity;

import org.json.JSONObject;

public class FullMapDetailsActivity extends SuperActivity implements OnMapReadyCallback {

    ImageView back_img;

    private GoogleMap googleMap;

    /**
     * Start at 0 and are overwritten in onCreate; updateUI treats a zero in either one as having
     * no position to move the camera to.
     */
    double _Currentlatitude = 0, _Currentlongitude = 0;
    MapView mapView;

    String id = "";

    private GoogleApiClient client;
    private static final String TAG = "BroadcastTest";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_full_map_details);
        Intent i = getIntent();
        id = i.getStringExtra("id");

        String lat = i.getStringExtra("lat");
        String longi = i.getStringExtra("long");

         // Double.parseDouble throws NullPointerException for a missing extra and
         // NumberFormatException for non-numeric text, so both extras must be present as decimal
         // strings.
         _Currentlatitude = Double.parseDouble(lat);
         _Currentlongitude = Double.parseDouble(longi);
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

        mapView = (MapView) findViewById(R.id.map);
        back_img = (ImageView)findViewById(R.id.back_img);
        initializeActiviy(savedInstanceState);


        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });
    }

    /**
     * INITILIZE ACTIVITY
     **/
    private void initializeActiviy(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.map);
        // MapsInitializer and mapView.onCreate run only when the services check returns SUCCESS;
        // otherwise just a toast is shown. Exceptions from initialize are swallowed, and the view
        // is created with null rather than the saved state.
        int resultCode = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(this);
        if (resultCode == ConnectionResult.SUCCESS) {
            try{
                MapsInitializer.initialize(this);
            }catch(Exception e){}
            if (mapView != null) {
                mapView.onCreate(null);
            }
        } else {
            Toast.makeText(this, "sGooglePlayServices Not Available", Toast.LENGTH_LONG).show();
        }
    }

    private void initializeMap() {
        mapView.getMapAsync(this);
    }

    /**
     * Called from onResume, so getMapAsync is requested on every resume and onMapReady, with
     * updateUI, runs again each time.
     */
    public void permissionCheck4Loc() {
        initializeMap();
    }

    private void updateUI() {
        // The marker is added for any coordinates, zero included, but the camera moves only when
        // both are nonzero: lat 12.5 with long 0 adds a marker and leaves the camera where it is.
        // Zoom level 10 is used for the move.
        googleMap.addMarker(new MarkerOptions().position(new LatLng(_Currentlatitude, _Currentlongitude)).title("Gym"));
        if (_Currentlatitude !=0 && _Currentlongitude!=0) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(_Currentlatitude,_Currentlongitude), 10);
            googleMap.animateCamera(cameraUpdate);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        permissionCheck4Loc();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void getFinalLogger(JSONObject response, int serviceID) {

    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.getUiSettings().setCompassEnabled(true);
        googleMap.getUiSettings().setAllGesturesEnabled(true);
        googleMap.getUiSettings().setZoomControlsEnabled(true);


        // Returning false keeps the map's default marker-click handling, which shows the marker's
        // info window and centres the camera on it.
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(final Marker marker) {
                return false;
            }
        });
        updateUI();
    }

}
