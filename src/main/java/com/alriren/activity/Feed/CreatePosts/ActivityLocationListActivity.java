/*
 * Shows a searchable list of activity locations near the user's position and lets the user pick
 * one for a post being created. onCreate sets up the views. Once the fine-location permission is
 * held (asked for at runtime on API 23 and up), getLocation reads the coordinates and bindData
 * sends them, with the stored user id, as the get_activity_location_list request. getFinalLogger
 * handles the reply under service ID 38: it fills the static editProfileGymArrayList and attaches
 * a new adapter. Typing in the search box filters that adapter, and tapping a row writes the
 * chosen id and name into CreatePostActivity's static fields and closes the screen.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alriren.R;
import com.alriren.Utils.CommonUtility;
import com.alriren.Utils.GPSTracker;
import com.alriren.Utils.RecyclerOnClickListener;
import com.alriren.adapter.FeedFriend.Create.ActivityLocationListAdapter;
import com.alriren.bean.FeedFriends.Create.GymLocationListModel;
import com.alriren.network.MainAsyncTask;
import com.alriren.network.SuperActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityLocationListActivity extends SuperActivity {
    RecyclerView gym_list_recycleview;
    Button submit_activities_list_btn;
    ActivityLocationListAdapter gymLocationListAdapter;
    /**
     * Public and static, so the list stays reachable after this screen closes. bindData replaces
     * it with a new empty list before each request, and row taps index into it by position.
     */
    public static ArrayList<GymLocationListModel> editProfileGymArrayList;
    ImageView back_img;
    EditText search_et;
    MainAsyncTask asyncTask;
    HashMap<String, String> urlParameter;
    /**
     * Created when the field is initialised, then replaced by a fresh tracker each time
     * getLocation runs.
     */
    GPSTracker gpsTracker = new GPSTracker(this);
    /**
     * Both stay 0.0 until getLocation copies them from the tracker, and bindData sends them as
     * text.
     */
    double latitude_current = 0.0;
    double longitude_current = 0.0;
    /**
     * The only permission asked for at runtime; its result arrives in onRequestPermissionsResult
     * under LOCATION_REQUEST.
     */
    private final String[] LOCATION_PERMS = {Manifest.permission.ACCESS_FINE_LOCATION};
    private final int INITIAL_REQUEST = 250;
    private final int LOCATION_REQUEST = 253;
    RelativeLayout toolbar_layout;
    TextView toolbar_name_tv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_profile_gym_list);
        toolbar_layout = (RelativeLayout) findViewById(R.id.toolbar_layout);
        toolbar_layout.setBackgroundColor(getResources().getColor(R.color.red20));
        toolbar_name_tv = (TextView) findViewById(R.id.toolbar_name_tv);
        toolbar_name_tv.setText("CHOOSE LOCATION");

        back_img = (ImageView) findViewById(R.id.back_img);
        gym_list_recycleview = (RecyclerView) findViewById(R.id.gym_list_recycleview);
        search_et = (EditText) findViewById(R.id.search_et);
        LinearLayoutManager linearLayout = new LinearLayoutManager(this);
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        gym_list_recycleview.setLayoutManager(linearLayout);
        submit_activities_list_btn = (Button) findViewById(R.id.submit_activities_list_btn);
        // This screen picks a single location by tap, so the layout's submit button is hidden.
        submit_activities_list_btn.setVisibility(View.GONE);
        search_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
                try {
                    // Lower-cases the query with the device locale and passes it, with its length,
                    // to the adapter's filter. Until the first reply arrives the adapter is null,
                    // and the empty catch swallows the resulting exception, so typing before the
                    // list loads has no effect.
                    String text = search_et.getText().toString().toLowerCase(Locale.getDefault());
                    int textlength = search_et.getText().length();
                    gymLocationListAdapter.filter(text, textlength);
                } catch (Exception e) {
                }


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hides the keyboard first so it is not left showing once the screen finishes.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(search_et.getWindowToken(), 0);
                finish();
            }
        });
        // Runtime permissions exist only from API 23 (M); below that the permission is granted at
        // install, so the location is read at once. On 23 and up without the permission, nothing
        // loads until the user answers the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!canAccessLocation()) {
                requestPermissions(LOCATION_PERMS, LOCATION_REQUEST);
            } else {
                getLocation();
            }
        } else {
            getLocation();
        }
        // The tap listener is attached once and reads editProfileGymArrayList at tap time, so it
        // uses whichever list the latest reply built.
        recycleOnClick();
    }

    private void recycleOnClick() {
        //Add item listener
        gym_list_recycleview.addOnItemTouchListener(new RecyclerOnClickListener(ActivityLocationListActivity.this, gym_list_recycleview, new RecyclerOnClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(search_et.getWindowToken(), 0);

                // The position from RecyclerOnClickListener is used directly as an index into the
                // static list.
                GymLocationListModel selectedGym = editProfileGymArrayList.get(position);
                // Clearing before adding leaves exactly one id in CreatePostActivity's shared
                // list, so a new pick replaces an earlier one instead of adding to it.
                CreatePostActivity.selected_gymLocation_id.clear();
                CreatePostActivity.selected_gymLocation_id.add(selectedGym.getGymId());
                CreatePostActivity.selected_gymLocation = selectedGym.getGymName();
                finish();
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

    }

    /**
     * Builds a new tracker so the coordinates are read fresh on each call. When a location is
     * available it stores the coordinates and starts the request; otherwise it calls
     * showSettingsAlert and sends no request.
     */
    public void getLocation() {
        gpsTracker = new GPSTracker(this);
        if (gpsTracker.canGetLocation()) {
            latitude_current = gpsTracker.getLatitude();
            longitude_current = gpsTracker.getLongitude();

            bindData();
        } else {
            gpsTracker = new GPSTracker(this);
            gpsTracker.showSettingsAlert();
        }
    }

    public void bindData() {
        // A new list is made on each call, so the next reply fills this one while any earlier
        // adapter keeps the old list.
        editProfileGymArrayList = new ArrayList<GymLocationListModel>();
        urlParameter = new HashMap<String, String>();
        urlParameter.put("user_id", CommonUtility.getGlobalString(this, "user_id"));
        urlParameter.put("lat", "" + latitude_current);
        urlParameter.put("long", "" + longitude_current);
        // 38 is the service ID that getFinalLogger switches on to recognise this reply.
        asyncTask = new MainAsyncTask(ActivityLocationListActivity.this, urlParameter, "get_activity_location_list", 38);
        asyncTask.executeNetworkCall();
    }


    @Override
    public void getFinalLogger(JSONObject jsonObject, int service_ID) {
        switch (service_ID) {
            case 38:
                try {
                    JSONObject jsonObject_details = jsonObject.getJSONObject("data");
                    // Only a status of "1", compared ignoring case, counts as success. optString
                    // yields "" for an absent key, so a reply without status takes the toast
                    // branch and shows msg, or an empty toast if msg is missing too.
                    if (jsonObject_details.optString("status").equalsIgnoreCase("1")) {
                        JSONArray jsonArray_details = jsonObject_details.getJSONArray("details");

                        // Each details entry becomes one model, and missing fields become ""
                        // through optString. For example, a details array of two entries yields
                        // two rows, in reply order.
                        for (int workoutplan_int = 0; workoutplan_int < jsonArray_details.length(); workoutplan_int++) {
                            JSONObject jobj_workoutplan = jsonArray_details.getJSONObject(workoutplan_int);
                            GymLocationListModel gymLocationListModel = new GymLocationListModel();
                            gymLocationListModel.setGymName(jobj_workoutplan.optString("location_name"));
                            gymLocationListModel.setGymId(jobj_workoutplan.optString("location_id"));
                            gymLocationListModel.setGymAddress(jobj_workoutplan.optString("location_address"));
                            gymLocationListModel.setGymDistance(jobj_workoutplan.optString("distance"));
                            editProfileGymArrayList.add(gymLocationListModel);
                        }
                        // A new adapter is built for each reply, so the search filter always works
                        // on the current list.
                        gymLocationListAdapter = new ActivityLocationListAdapter(editProfileGymArrayList, ActivityLocationListActivity.this);
                        gym_list_recycleview.setAdapter(gymLocationListAdapter);
                    } else {
                        Toast.makeText(this, jsonObject_details.optString("msg"), Toast.LENGTH_SHORT).show();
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

    /**
     * The annotation only quiets the API-level lint check; ContextCompat.checkSelfPermission also
     * works below API 23.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean canAccessLocation() {
        return (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION));
    }


    @TargetApi(Build.VERSION_CODES.M)
    private boolean hasPermission(String perm) {
        return (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(this, perm));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Rechecks the permission instead of reading grantResults; if the user denied it, nothing
        // is sent and the list stays empty.
        switch (requestCode) {
            case LOCATION_REQUEST:
                if (canAccessLocation()) {
                    getLocation();
                }
                break;
        }
    }
}
