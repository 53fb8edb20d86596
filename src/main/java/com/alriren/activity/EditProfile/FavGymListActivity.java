/*
 * Shows gyms near the device's current location so the user can pick favourites. On create it gets
 * location permission (API 23+), reads latitude and longitude through GPSTracker, and requests
 * "get_gym_list" with service id 17. getFinalLogger turns the "details" array into
 * EditProfileGymListModel items and binds them to a GymListAdapter, which the search box filters.
 * Submit joins the static list1 into one " & "-separated string, stores it in
 * EditUserImageActivity.selected_gym, and closes the screen.
 */
package com.alriren.activity.EditProfile;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alriren.R;
import com.alriren.Utils.CommonUtility;
import com.alriren.Utils.GPSTracker;
import com.alriren.adapter.GymListAdapter;
import com.alriren.bean.EditProfileGymListModel;
import com.alriren.network.MainAsyncTask;
import com.alriren.network.SuperActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavGymListActivity extends SuperActivity {
    ImageView back_img;
    RecyclerView gym_list_recycleview;
    /**
     * Public static, so code outside this class can add to it; it is replaced with an empty list
     * on every onCreate.
     */
    public static ArrayList<String> list1;
    /**
     * Public static, replaced by a new empty list in bindData before each request.
     */
    public static ArrayList<EditProfileGymListModel> editProfileGymArrayList;
    HashMap<String, String> urlParameter;
    MainAsyncTask asyncTask;
    GymListAdapter gymListAdapter;
    EditText search_et;
    Button submit_activities_list_btn;
    /**
     * Built when the activity object is constructed, before onCreate; getLocation replaces it with
     * a new tracker before it is used.
     */
    GPSTracker gpsTracker = new GPSTracker(this);
    /**
     * Stays 0.0 until getLocation reads a fix, and bindData runs only after that read.
     */
    double latitude_current = 0.0, longitude_current = 0.0;

    private final String[] LOCATION_PERMS = {
            android.Manifest.permission.ACCESS_FINE_LOCATION
    };
    private final int INITIAL_REQUEST = 248 + 2;
    /**
     * Request code sent with the permission request and matched in onRequestPermissionsResult.
     */
    private final int LOCATION_REQUEST = 249 + 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_profile_gym_list);

        list1 = new ArrayList<String>();
        back_img = (ImageView) findViewById(R.id.back_img);
        gym_list_recycleview = (RecyclerView) findViewById(R.id.gym_list_recycleview);
        search_et = (EditText) findViewById(R.id.search_et);

        LinearLayoutManager linearLayout = new LinearLayoutManager(this);
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);

        gym_list_recycleview.setLayoutManager(linearLayout);

        search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // The filter gets the query lower-cased in the device locale along with its
                    // length; for example, "Gold" becomes "gold" with length 4.
                    String text = search_et.getText().toString().toLowerCase(Locale.getDefault());
                    int textlength = search_et.getText().length();
                    // gymListAdapter is null until the list has loaded, so typing early throws;
                    // the empty catch swallows that and any other error from filter.
                    gymListAdapter.filter(text, textlength);
                } catch (Exception e) {
                }
            }
        });

        submit_activities_list_btn = (Button) findViewById(R.id.submit_activities_list_btn);
        submit_activities_list_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String data = "";
                // Joins names with " & " only between entries: ["A","B","C"] gives "A & B & C",
                // one entry gives just that entry, and an empty list leaves the result empty.
                for (String olds : list1) {
                    if (!data.equalsIgnoreCase("")) {
                        data = data + " " + "&" + " ";
                    }
                    data = data + olds;
                }
                EditUserImageActivity.selected_gym = data;
                finish();
            }
        });

        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Before API 23, location permission is granted at install, so the location is read
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!canAccessLocation()) {
                requestPermissions(LOCATION_PERMS, LOCATION_REQUEST);
            } else {
                getLocation();
            }
        } else {
            getLocation();
        }
    }

    public void getLocation() {
        gpsTracker = new GPSTracker(this);
        // Only when a fix is available does the gym request run. Otherwise the settings alert is
        // shown, and nothing here retries, so the list stays empty.
        if (gpsTracker.canGetLocation()) {
            latitude_current = gpsTracker.getLatitude();
            longitude_current = gpsTracker.getLongitude();

            bindData();
        } else {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            gpsTracker = new GPSTracker(this);
            gpsTracker.showSettingsAlert();
        }
    }

    public void bindData() {
        // The list is reset before each request, so getFinalLogger appends to a fresh list instead
        // of adding duplicates from an earlier load.
        editProfileGymArrayList = new ArrayList<>();
        urlParameter = new HashMap<>();
        urlParameter.put("user_id", CommonUtility.getGlobalString(FavGymListActivity.this, "user_id"));
        // Coordinates are sent as plain decimal strings, for example 12.5 becomes "12.5".
        urlParameter.put("lat", latitude_current + "");
        urlParameter.put("long", longitude_current + "");
        // Service id 17 ties the response to the matching case in getFinalLogger.
        asyncTask = new MainAsyncTask(FavGymListActivity.this, urlParameter, "get_gym_list", 17);
        asyncTask.executeNetworkCall();
    }

    @Override
    public void getFinalLogger(JSONObject jsonObject, int service_ID) {
        JSONObject jsonObject_main;
        switch (service_ID) {
            case 17:
                try {
                    jsonObject_main = jsonObject.getJSONObject("data");
                    // optString yields "" for a missing status, so only a "1" (matched
                    // case-insensitively) builds the list; any other value shows the server's msg.
                    if (jsonObject_main.optString("status").equalsIgnoreCase("1")) {
                        JSONArray jsonArray_details = jsonObject_main.getJSONArray("details");
                        for (int workoutplan_int = 0; workoutplan_int < jsonArray_details.length(); workoutplan_int++) {
                            JSONObject jobj_workoutplan = jsonArray_details.getJSONObject(workoutplan_int);
                            EditProfileGymListModel editProfileGymListModel = new EditProfileGymListModel();
                            editProfileGymListModel.setGymName(jobj_workoutplan.optString("gym_name"));
                            // optString gives "" for a missing name or id, so an incomplete gym
                            // entry is still added.
                            editProfileGymListModel.setGymId(jobj_workoutplan.optString("gym_id"));

                            editProfileGymArrayList.add(editProfileGymListModel);
                        }

                        // A new adapter is built for every successful response, which replaces any
                        // earlier one and the filter state it held.
                        gymListAdapter = new GymListAdapter(editProfileGymArrayList, this);
                        gym_list_recycleview.setAdapter(gymListAdapter);
                    } else {
                        Toast.makeText(FavGymListActivity.this, jsonObject_main.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private boolean canAccessLocation() {
        return (hasPermission(android.Manifest.permission.ACCESS_FINE_LOCATION));
    }

    private boolean hasPermission(String perm) {
        return (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(this, perm));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case LOCATION_REQUEST:
                // This checks the permission again rather than reading grantResults; if it was
                // denied, no location is read and no list loads.
                if (canAccessLocation()) {
                    getLocation();
                }
                break;
        }
    }

}
