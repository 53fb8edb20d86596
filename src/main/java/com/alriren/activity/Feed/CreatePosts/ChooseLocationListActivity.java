/*
 * Lists nearby gyms and activity locations together, fetched for the user's current coordinates,
 * and hands the tapped row's index to CreatePostActivity. The location permission gates
 * getLocation, which reads the coordinates and calls bindData to send the
 * get_gym_activity_combination request. getFinalLogger handles the reply under service ID 35: it
 * maps each entry to a ChooseLocationListModel according to its type and attaches a new adapter.
 * The list is held in a public static field and is fetched again in onResume. The floating button
 * opens CreateLocationActivity, and both the back button and a row tap start CreatePostActivity
 * and then finish.
 */
package com.alriren.activity.Feed.CreatePosts;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alriren.R;
import com.alriren.Utils.CommonUtility;
import com.alriren.Utils.GPSTracker;
import com.alriren.Utils.RecyclerOnClickListener;
import com.alriren.adapter.FeedFriend.Create.ChooseLocationListAdapter;
import com.alriren.bean.FeedFriends.Create.ChooseLocationListModel;
import com.alriren.network.MainAsyncTask;
import com.alriren.network.SuperActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseLocationListActivity extends SuperActivity {
    RecyclerView recycleview;
    FloatingActionButton fab;
    /**
     * Public and static, so the list stays reachable after this screen finishes. bindData swaps in
     * a new list before each request, and each reply refills it.
     */
    public static ArrayList<ChooseLocationListModel> chooseLocationListModelArrayList;
    ChooseLocationListAdapter chooseLocationListAdapter;
    ImageView back_img;
    EditText search_et;
    MainAsyncTask asyncTask;
    HashMap<String, String> urlParameter;
    /**
     * Replaced by a fresh tracker on every getLocation call.
     */
    GPSTracker gpsTracker = new GPSTracker(this);
    double latitude_current = 0.0;
    double longitude_current = 0.0;
    private LocationManager locManager;
    private static final String[] LOCATION_PERMS = {Manifest.permission.ACCESS_FINE_LOCATION};
    private static final int INITIAL_REQUEST = 250;
    private static final int LOCATION_REQUEST = 253;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choose_location_list);

        fab = (FloatingActionButton) findViewById(R.id.fab);
        search_et = (EditText) findViewById(R.id.search_et);
        back_img = (ImageView) findViewById(R.id.back_img);
        recycleview = (RecyclerView) findViewById(R.id.frnd_list_recycleview);

        LinearLayoutManager linearLayout = new LinearLayoutManager(this);
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        recycleview.setLayoutManager(linearLayout);

        search_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
                try {
                    String text = search_et.getText().toString().toLowerCase(Locale.getDefault());
                    int textlength = search_et.getText().length();
                    // The adapter is null until the first reply, and the empty catch swallows the
                    // resulting exception, so typing before then filters nothing.
                    chooseLocationListAdapter.filter(text, textlength);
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


        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hides the keyboard and opens CreateLocationActivity without finishing, so the
                // user returns to this screen, where onResume loads the list again.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(search_et.getWindowToken(), 0);
                Intent i = new Intent(ChooseLocationListActivity.this, CreateLocationActivity.class);
                startActivity(i);

            }
        });

        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(search_et.getWindowToken(), 0);
                // Back starts a new CreatePostActivity instead of only finishing, then finishes
                // this screen. That intent carries no position extra.
                Intent i = new Intent(ChooseLocationListActivity.this, CreatePostActivity.class);
                startActivity(i);
                finish();

            }
        });


        // Registered before the location is known; the listener needs only the tapped position,
        // not the loaded list.
        recycleOnClick();

        // Below API 23 the permission is granted at install, so getLocation runs at once. On 23
        // and up it waits for the user's answer when the permission is not yet granted.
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

    /**
     * Reads fresh coordinates through a new tracker and starts the request. Without a location it
     * calls showSettingsAlert and sends nothing, so the list keeps its current contents.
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

    private void recycleOnClick() {
        //Add item listener
        recycleview.addOnItemTouchListener(new RecyclerOnClickListener(ChooseLocationListActivity.this, recycleview, new RecyclerOnClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {


                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(search_et.getWindowToken(), 0);
                Intent i = new Intent(ChooseLocationListActivity.this, CreatePostActivity.class);
                // Only the row index is passed, under the key "position", not the row's id or
                // name.
                i.putExtra("position", position);
                startActivity(i);
                finish();
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

    }


    public void bindData() {
        // A fresh list for each request, so an adapter from an earlier reply keeps its own old
        // list until a new adapter replaces it.
        chooseLocationListModelArrayList = new ArrayList<ChooseLocationListModel>();
        chooseLocationListModelArrayList.clear();
        urlParameter = new HashMap<String, String>();
        urlParameter.put("user_id", CommonUtility.getGlobalString(this, "user_id"));
        // Coordinates are sent as decimal text; for example, 12.5 becomes "12.5".
        urlParameter.put("lat", "" + latitude_current);
        urlParameter.put("long", "" + longitude_current);
        // 35 is the service ID that getFinalLogger matches to recognise this reply.
        asyncTask = new MainAsyncTask(ChooseLocationListActivity.this, urlParameter, "get_gym_activity_combination", 35);
        asyncTask.executeNetworkCall();
    }

    @Override
    public void getFinalLogger(JSONObject jsonObject, int service_ID) {
        switch (service_ID) {
            case 35:
                try {
                    JSONObject jsonObjectSendssss = jsonObject.getJSONObject("data");

                    // A status of "1", compared ignoring case, means success. Any other or missing
                    // status shows msg in a toast and leaves the previous adapter in place.
                    if (jsonObjectSendssss.optString("status").equalsIgnoreCase("1")) {

                        // Throws JSONException when details is missing, so control reaches the
                        // catch before the list is cleared.
                        jsonObjectSendssss.getJSONArray("details");
                        chooseLocationListModelArrayList.clear();

                        for (int i = 0; i < jsonObjectSendssss.getJSONArray("details").length(); i++) {
                            JSONObject jobj = jsonObjectSendssss.getJSONArray("details").getJSONObject(i);
                            ChooseLocationListModel friendsListModel = new ChooseLocationListModel();
                            // Rows typed "gym" (in any case) read the gym_ keys. Every other type,
                            // including an absent one read as "", reads the location_ keys. Both
                            // branches store the raw type and distance strings.
                            if (jobj.optString("type").equalsIgnoreCase("gym")) {

                                friendsListModel.setId(jobj.optString("gym_id"));
                                friendsListModel.setName(jobj.optString("gym_name"));
                                friendsListModel.setAddress(jobj.optString("gym_address"));
                                friendsListModel.setType(jobj.optString("type"));
                                friendsListModel.setDistance(jobj.optString("distance"));
                            } else {

                                friendsListModel.setId(jobj.optString("location_id"));
                                friendsListModel.setName(jobj.optString("location_name"));
                                friendsListModel.setAddress(jobj.optString("location_address"));
                                friendsListModel.setType(jobj.optString("type"));
                                friendsListModel.setDistance(jobj.optString("distance"));

                            }
                            // Rows are added in reply order; for example, a reply holding one gym
                            // and then one location gives two rows, gym first.
                            chooseLocationListModelArrayList.add(friendsListModel);
                        }
                        // A new adapter is built for each reply, so the search filter and row
                        // positions follow the freshly built list.
                        chooseLocationListAdapter = new ChooseLocationListAdapter(chooseLocationListModelArrayList, ChooseLocationListActivity.this);
                        recycleview.setAdapter(chooseLocationListAdapter);
                    } else {
                        Toast.makeText(this, jsonObjectSendssss.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;


        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is fetched again on each resume, so a location made in CreateLocationActivity
        // shows on return; with onCreate this loads twice on first start, and each reply
        // clears the list before it fills it.
        getLocation();
        // Redraws the adapter from the earlier load, if there is one. The fresh data comes later
        // through getFinalLogger, which sets a new adapter.
        if(chooseLocationListAdapter != null)
            chooseLocationListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

    }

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
        // Only LOCATION_REQUEST is handled. The permission is rechecked instead of read from
        // grantResults, and after a denial nothing is sent from here.
        switch (requestCode) {
            case LOCATION_REQUEST:
                if (canAccessLocation()) {
                    getLocation();
                }
                break;
        }
    }
}
