/*
 * Finds gyms near the device and lets the user pick one for CreatePostActivity. onCreate wires the
 * views and hides the submit button, then either asks for fine-location permission or goes
 * straight to getLocation. getLocation reads the position from GPSTracker and only then calls
 * bindData, which sends user_id, lat and long to the get_gym_list service. getFinalLogger turns
 * the reply into models and attaches the adapter. Tapping a row replaces
 * CreatePostActivity.selected_gymLocation_id with that gym's id, stores its name in
 * CreatePostActivity.selected_gymLocation and closes the screen.
 */
package com.alriren.activity.Feed.CreatePosts;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alriren.R;
import com.alriren.Utils.CommonUtility;
import com.alriren.Utils.GPSTracker;
import com.alriren.Utils.RecyclerOnClickListener;
import com.alriren.adapter.FeedFriend.Create.GymLocationListAdapter;
import com.alriren.bean.FeedFriends.Create.GymLocationListModel;
import com.alriren.network.MainAsyncTask;
import com.alriren.network.SuperActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GymLocationListActivity extends SuperActivity {

    ImageView back_img;
    EditText search_et;
    RecyclerView gym_list_recycleview;

    HashMap<String, String> urlParameter;
    GymLocationListAdapter gymLocationListAdapter;
    MainAsyncTask asyncTask;
    /**
     * Static list that bindData replaces and getFinalLogger fills; row taps look up a gym in it by
     * position.
     */
    public static ArrayList<GymLocationListModel> editProfileGymArrayList;
    GPSTracker gpsTracker = new GPSTracker(GymLocationListActivity.this);
    /**
     * Both coordinates start at 0 and are overwritten in getLocation before bindData sends them.
     */
    double latitude_current = 0;
    double longitude_current = 0;
    private final String[] LOCATION_PERMS = { Manifest.permission.ACCESS_FINE_LOCATION };
    private final int INITIAL_REQUEST = 250;
    /**
     * Request code 253 (250 + 3); onRequestPermissionsResult acts only on this value.
     */
    private final int LOCATION_REQUEST = INITIAL_REQUEST + 3;
    Button submit_activities_list_btn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_profile_gym_list);
        back_img = (ImageView) findViewById(R.id.back_img);
        search_et = (EditText) findViewById(R.id.search_et);
        gym_list_recycleview = (RecyclerView) findViewById(R.id.gym_list_recycleview);

        LinearLayoutManager linearLayout = new LinearLayoutManager(this);
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        gym_list_recycleview.setLayoutManager(linearLayout);
        submit_activities_list_btn=findViewById(R.id.submit_activities_list_btn);
        // Hidden because a gym is chosen by tapping its row, which closes the screen at once.
        submit_activities_list_btn.setVisibility(View.GONE);


        search_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                try {
                    String text = search_et.getText().toString().toLowerCase(Locale.getDefault());
                    int textlength = search_et.getText().length();
                    // Before the gym reply arrives, gymLocationListAdapter is null, so this call
                    // throws and the empty catch drops the exception. Text typed during that time
                    // is not applied.
                    gymLocationListAdapter.filter(text, textlength);
                } catch (Exception e) {
                }

            }
        });
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(search_et.getWindowToken(), 0);
                finish();
            }
        });

        // From API 23 (M), location is a runtime permission. If it is not yet granted, the request
        // is made and loading waits for onRequestPermissionsResult. Below that level the location
        // is read at once.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (!canAccessLocation()) {
                requestPermissions(LOCATION_PERMS, LOCATION_REQUEST);
            } else {

                getLocation();
            }

        } else {
            getLocation();
        }
        // Row taps are handled by a touch listener attached to the recycler view, not by the
        // adapter.
        recycleOnClick();
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (search_et != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(search_et.getWindowToken(), 0);
        }
    }
    private void recycleOnClick() {
        gym_list_recycleview.addOnItemTouchListener(
                new RecyclerOnClickListener(this, gym_list_recycleview, new RecyclerOnClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(search_et.getWindowToken(), 0);
                        // position is used as an index into the static editProfileGymArrayList.
                        GymLocationListModel GymLocationListModel = editProfileGymArrayList.get(position);
                        // Clearing before adding leaves exactly one gym id in the shared
                        // collection after a tap, so each tap replaces the previous choice.
                        CreatePostActivity.selected_gymLocation_id.clear();
                        CreatePostActivity.selected_gymLocation_id.add(GymLocationListModel.getGymId());
                        CreatePostActivity.selected_gymLocation=GymLocationListModel.getGymName();

                        finish();
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {
                    }
                })
        );
    }

    public void getLocation() {

        // Each call builds a new GPSTracker for this activity and asks it whether a position is
        // available.
        gpsTracker = new GPSTracker(GymLocationListActivity.this);
        // If a position is available, the coordinates are stored and the gym list is requested.
        // Otherwise showSettingsAlert is shown and bindData is not called, so the list stays
        // empty.
        if (gpsTracker.canGetLocation()) {
            latitude_current = gpsTracker.getLatitude();
            longitude_current = gpsTracker.getLongitude();


            bindData();
        } else {
            gpsTracker = new GPSTracker(GymLocationListActivity.this);
            gpsTracker.showSettingsAlert();
        }
    }

    /**
     * Replaces editProfileGymArrayList with an empty list and then sends the request. The
     * coordinates go as text built by concatenation, so 12.5 becomes "12.5" and an unset
     * coordinate sends "0.0". The id 17 is the case getFinalLogger matches.
     */
    public void bindData() {
        editProfileGymArrayList = new ArrayList<GymLocationListModel>();
        urlParameter = new HashMap<String, String>();
        urlParameter.put("user_id", CommonUtility.getGlobalString(this, "user_id"));
        urlParameter.put("lat", ""+latitude_current);
        urlParameter.put("long", ""+longitude_current);
        asyncTask = new MainAsyncTask(this, urlParameter, "get_gym_list", 17);
        asyncTask.executeNetworkCall();
    }

    @Override
    public void getFinalLogger(JSONObject jsonObject, int service_ID) {
        switch (service_ID) {
            case 17: {
                try {
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    // Success is a status of "1" in the data object. Any other value shows its msg
                    // in a toast and leaves the list empty.
                    if (jsonObject1.optString("status").equalsIgnoreCase("1")) {
                        JSONArray jsonArray_details = jsonObject1.getJSONArray("details");
                        for (int workoutplan_int = 0; workoutplan_int < jsonArray_details.length(); workoutplan_int++) {
                            JSONObject jobj_workoutplan = jsonArray_details.getJSONObject(workoutplan_int);
                            GymLocationListModel gymLocationListModel = new GymLocationListModel();
                            gymLocationListModel.setGymName(jobj_workoutplan.optString("gym_name"));
                            gymLocationListModel.setGymId(jobj_workoutplan.optString("gym_id"));
                            gymLocationListModel.setGymAddress(jobj_workoutplan.optString("gym_address"));
                            // The distance is kept as the raw string from the reply, with no
                            // parsing or unit handling.
                            gymLocationListModel.setGymDistance(jobj_workoutplan.optString("distance"));
                            editProfileGymArrayList.add(gymLocationListModel);

                        }
                        gymLocationListAdapter = new GymLocationListAdapter(editProfileGymArrayList, this);
                        gym_list_recycleview.setAdapter(gymLocationListAdapter);
                    } else {

                        Toast.makeText(this, jsonObject1.optString("msg"), Toast.LENGTH_SHORT).show();                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    private boolean canAccessLocation() {
        return(hasPermission(Manifest.permission.ACCESS_FINE_LOCATION));
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean hasPermission(String perm) {
        // ContextCompat.checkSelfPermission can be called on any API level. The result is compared
        // against PERMISSION_GRANTED.
        return(PackageManager.PERMISSION_GRANTED== ContextCompat.checkSelfPermission(this, perm));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Runs with the result of requestPermissions. The permission is checked again instead of
        // reading grantResults, and if it is still denied nothing more happens, so no gyms load.
        switch (requestCode) {
            case LOCATION_REQUEST:
                if (canAccessLocation()) {
                    getLocation();
                }
                break;
        }

    }

}
