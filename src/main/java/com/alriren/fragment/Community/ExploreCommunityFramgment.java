/*
 * Shows a preview of what is near the user: it reads the device location, asks the
 * explore_near_you service for users, locations, activities and workouts within a chosen radius,
 * and fills up to four preview rows per category. Control runs from onCreateView to init, which
 * binds the views and checks the location permission, then to getLocation and OnBindData, which
 * sends the request. The reply comes back through getFinalLogger under service id 24, is parsed
 * into the four public static lists, and setData redraws the rows from them. Changing the radius
 * spinner calls OnBindData again with the stored coordinates, and each "see all" label opens a
 * full list screen only when its list has entries.
 */
package com.alriren.fragment.Community;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alriren.R;
import com.alriren.Utils.CommonUtility;
import com.alriren.Utils.GPSTracker;
import com.alriren.activity.Community.explore.ActivitiesListActivity;
import com.alriren.activity.Community.explore.LocationListActivity;
import com.alriren.activity.Community.explore.UsersListActivity;
import com.alriren.activity.Community.explore.WorkoutsListActivity;
import com.alriren.bean.CommunityExplore.ActivityExploreListModel;
import com.alriren.bean.CommunityExplore.LocationExploreListModel;
import com.alriren.bean.CommunityExplore.UsersExploreListModel;
import com.alriren.bean.CommunityExplore.WorkOutExploreListModel;
import com.alriren.network.AsyncTaskForFragment;
import com.alriren.network.JsonResponce;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

/**
 * Implements JsonResponce so the request helper can hand replies back through getFinalLogger, and
 * View.OnClickListener for the four "see all" labels, which init registers with this as their
 * listener.
 */
public class ExploreCommunityFramgment extends Fragment implements JsonResponce, View.OnClickListener {


     /**
      * Results of the last successful explore reply, one list per category; being public static
      * they outlive a single fragment instance and can be read from other classes, and init
      * replaces all four with empty lists each time the view is built.
      */
     public static ArrayList<UsersExploreListModel> userExploreList;
     public static ArrayList<LocationExploreListModel> locationExploreList;
     public static ArrayList<ActivityExploreListModel> activityExploreList;
     public static ArrayList<WorkOutExploreListModel> workOutExploreList;
    /**
     * Shown when the service reports a status other than "1", and hidden again by the next
     * successful reply.
     */
    ImageView error_iv;
    /**
     * Holds only the most recent request helper; each OnBindData call overwrites it.
     */
    AsyncTaskForFragment asyncTask;
    Context context;

    //users
    CircleImageView user_img1, user_img2, user_img3, user_img4;
    /**
     * Each category has four fixed preview slots numbered 1 to 4, matched to list indexes 0 to 3;
     * a slot's layout is the row that setData hides when the list is too short to fill it.
     */
    TextView user_name_tv1, user_name_tv2, user_name_tv3, user_name_tv4;
    TextView user_goal_tv1, user_goal_tv2, user_goal_tv3, user_goal_tv4;
    TextView exp_user_seeall_tv;
    LinearLayout user_layout1, user_layout2, user_layout3, user_layout4;
    TextView user_no_data_tv;
    ArrayAdapter<String> filterArrayAdapter;
    Spinner filter_sp;
    /**
     * Rebuilt on every request with user_id, lat, long and distance, so no value carries over from
     * an earlier call.
     */
    HashMap<String, String> urlParameter;
    //location
    CircleImageView location_img1, location_img2, location_img3, location_img4;
    /**
     * Location slots have goal text views bound in init, but setData only sets names and images
     * for this category.
     */
    TextView location_name_tv1, location_name_tv2, location_name_tv3, location_name_tv4;
    TextView location_goal_tv1, location_goal_tv2, location_goal_tv3, location_goal_tv4;
    TextView exp_location_seeall_tv;
    LinearLayout location_layout1, location_layout2, location_layout3, location_layout4;
    TextView location_no_data_tv;

    //activity
    CircleImageView activity_img1, activity_img2, activity_img3, activity_img4;
    /**
     * For activities and workouts the goal text views show the "accepted/how_many" string built in
     * getFinalLogger; their image views are bound, but setData loads no pictures into them.
     */
    TextView activity_name_tv1, activity_name_tv2, activity_name_tv3, activity_name_tv4;
    TextView activity_goal_tv1, activity_goal_tv2, activity_goal_tv3, activity_goal_tv4;
    TextView exp_activity_seeall_tv;
    LinearLayout activity_layout1, activity_layout2, activity_layout3, activity_layout4;
    TextView activity_no_data_tv;

    //workout
    CircleImageView workout_img1, workout_img2, workout_img3, workout_img4;
    TextView workout_name_tv1, workout_name_tv2, workout_name_tv3, workout_name_tv4;
    TextView workout_goal_tv1, workout_goal_tv2, workout_goal_tv3, workout_goal_tv4;
    TextView exp_workout_seeall_tv;
    LinearLayout workout_layout1, workout_layout2, workout_layout3, workout_layout4;
    TextView workout_no_data_tv;
    /**
     * Only fine location is requested, and canAccessLocation checks this same permission.
     */
    private final String[] LOCATION_PERMS = {
            ACCESS_FINE_LOCATION
    };
    /**
     * getLocation replaces this tracker each time it runs, and that is where coordinates are
     * actually read.
     */
    GPSTracker gpsTracker = new GPSTracker(getActivity());
    /**
     * Stay 0.0 until getLocation gets a fix; OnBindData sends them by string concatenation, so 0.0
     * goes out as "0.0".
     */
    double latitude_current = 0.0;
    double longitude_current = 0.0;
    private final int INITIAL_REQUEST = 250;
    /**
     * Evaluates to 250 + 3 = 253; onRequestPermissionsResult matches this same code to tell that a
     * result belongs to the request made in init.
     */
    private final int LOCATION_REQUEST = INITIAL_REQUEST + 3;

    public ExploreCommunityFramgment() {

    }

    /**
     * Spinner entries: index 0 is a hint, and indexes 1 to 3 hold the radius values sent as the
     * distance parameter.
     */
    ArrayList<String> filterArray = new ArrayList<>();
    /**
     * Stays empty until a radius is picked, so the first request, sent from getLocation, carries
     * an empty distance; the spinner listener also compares against it to skip a refetch when the
     * same radius is picked again.
     */
    String distanceValue = "";

    /**
     * The context must be set before init, because init builds the spinner adapter with it and the
     * location flow can reach OnBindData, which passes it to the request helper.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.explore_fragment, container, false);
        context = getActivity();
        init(view);
        return view;
    }

    /**
     * Builds a new tracker on each call so a fresh fix is read. When the tracker reports a usable
     * location, the coordinates are stored and a request is sent. Otherwise another tracker shows
     * its settings alert, no request goes out, and the screen keeps whatever it showed before.
     */
    public void getLocation() {
        gpsTracker = new GPSTracker(getActivity());

        if (gpsTracker.canGetLocation() == true) {
            latitude_current = gpsTracker.getLatitude();
            longitude_current = gpsTracker.getLongitude();

            // Runs only after both coordinates are stored, so the request carries this fix.
            OnBindData();
        } else {
            gpsTracker = new GPSTracker(getActivity());
            gpsTracker.showSettingsAlert();
        }
    }


    /**
     * Resets the shared lists, fills the spinner and binds every slot view and listener before
     * starting the location flow, since setData later relies on all of those views being bound.
     */
    private void init(View view) {

        userExploreList = new ArrayList<>();
        locationExploreList = new ArrayList<>();
        activityExploreList = new ArrayList<>();
        workOutExploreList = new ArrayList<>();

        // Cleared first because the field lives on the fragment instance and survives when the
        // view is rebuilt; without this the four entries would be appended again.
        filterArray.clear();
        filterArray.add("Select Radius in miles");
        filterArray.add("1");
        filterArray.add("5");
        filterArray.add("10");


        filter_sp = (Spinner) view.findViewById(R.id.filter_sp);
        filterArrayAdapter = new ArrayAdapter<String>(context, R.layout.spinner_textview, filterArray);
        filterArrayAdapter.setDropDownViewResource(R.layout.spinner_textview);
        filter_sp.setAdapter(filterArrayAdapter);
        // The listener is set after the adapter, so any selection the spinner reports goes to
        // filter_listener.
        filter_sp.setOnItemSelectedListener(filter_listener);

        user_img1 = (CircleImageView) view.findViewById(R.id.user_img1);
        user_img2 = (CircleImageView) view.findViewById(R.id.user_img2);
        user_img3 = (CircleImageView) view.findViewById(R.id.user_img3);
        user_img4 = (CircleImageView) view.findViewById(R.id.user_img4);
        user_name_tv1 = (TextView) view.findViewById(R.id.user_name_tv1);
        user_name_tv2 = (TextView) view.findViewById(R.id.user_name_tv2);
        user_name_tv3 = (TextView) view.findViewById(R.id.user_name_tv3);
        user_name_tv4 = (TextView) view.findViewById(R.id.user_name_tv4);
        user_goal_tv1 = (TextView) view.findViewById(R.id.user_goal_tv1);
        user_goal_tv2 = (TextView) view.findViewById(R.id.user_goal_tv2);
        user_goal_tv3 = (TextView) view.findViewById(R.id.user_goal_tv3);
        user_goal_tv4 = (TextView) view.findViewById(R.id.user_goal_tv4);
        user_layout1 = (LinearLayout) view.findViewById(R.id.user_layout1);
        user_layout2 = (LinearLayout) view.findViewById(R.id.user_layout2);
        user_layout3 = (LinearLayout) view.findViewById(R.id.user_layout3);
        user_layout4 = (LinearLayout) view.findViewById(R.id.user_layout4);
        user_no_data_tv = (TextView) view.findViewById(R.id.user_no_data_tv);
        exp_user_seeall_tv = (TextView) view.findViewById(R.id.exp_user_seeall_tv);
        exp_user_seeall_tv.setOnClickListener(this);

        location_img1 = (CircleImageView) view.findViewById(R.id.location_img1);
        location_img2 = (CircleImageView) view.findViewById(R.id.location_img2);
        location_img3 = (CircleImageView) view.findViewById(R.id.location_img3);
        location_img4 = (CircleImageView) view.findViewById(R.id.location_img4);
        location_name_tv1 = (TextView) view.findViewById(R.id.location_name_tv1);
        location_name_tv2 = (TextView) view.findViewById(R.id.location_name_tv2);
        location_name_tv3 = (TextView) view.findViewById(R.id.location_name_tv3);
        location_name_tv4 = (TextView) view.findViewById(R.id.location_name_tv4);
        location_goal_tv1 = (TextView) view.findViewById(R.id.location_goal_tv1);
        location_goal_tv2 = (TextView) view.findViewById(R.id.location_goal_tv2);
        location_goal_tv3 = (TextView) view.findViewById(R.id.location_goal_tv3);
        location_goal_tv4 = (TextView) view.findViewById(R.id.location_goal_tv4);
        location_layout1 = (LinearLayout) view.findViewById(R.id.location_layout1);
        location_layout2 = (LinearLayout) view.findViewById(R.id.location_layout2);
        location_layout3 = (LinearLayout) view.findViewById(R.id.location_layout3);
        location_layout4 = (LinearLayout) view.findViewById(R.id.location_layout4);
        location_no_data_tv = (TextView) view.findViewById(R.id.location_no_data_tv);
        exp_location_seeall_tv = (TextView) view.findViewById(R.id.exp_location_seeall_tv);
        exp_location_seeall_tv.setOnClickListener(this);

        activity_img1 = (CircleImageView) view.findViewById(R.id.activity_img1);
        activity_img2 = (CircleImageView) view.findViewById(R.id.activity_img2);
        activity_img3 = (CircleImageView) view.findViewById(R.id.activity_img3);
        activity_img4 = (CircleImageView) view.findViewById(R.id.activity_img4);
        activity_name_tv1 = (TextView) view.findViewById(R.id.activity_name_tv1);
        activity_name_tv2 = (TextView) view.findViewById(R.id.activity_name_tv2);
        activity_name_tv3 = (TextView) view.findViewById(R.id.activity_name_tv3);
        activity_name_tv4 = (TextView) view.findViewById(R.id.activity_name_tv4);
        activity_goal_tv1 = (TextView) view.findViewById(R.id.activity_goal_tv1);
        activity_goal_tv2 = (TextView) view.findViewById(R.id.activity_goal_tv2);
        activity_goal_tv3 = (TextView) view.findViewById(R.id.activity_goal_tv3);
        activity_goal_tv4 = (TextView) view.findViewById(R.id.activity_goal_tv4);
        activity_layout1 = (LinearLayout) view.findViewById(R.id.activity_layout1);
        activity_layout2 = (LinearLayout) view.findViewById(R.id.activity_layout2);
        activity_layout3 = (LinearLayout) view.findViewById(R.id.activity_layout3);
        activity_layout4 = (LinearLayout) view.findViewById(R.id.activity_layout4);
        activity_no_data_tv = (TextView) view.findViewById(R.id.activity_no_data_tv);
        exp_activity_seeall_tv = (TextView) view.findViewById(R.id.exp_activity_seeall_tv);
        exp_activity_seeall_tv.setOnClickListener(this);

        workout_img1 = (CircleImageView) view.findViewById(R.id.workout_img1);
        workout_img2 = (CircleImageView) view.findViewById(R.id.workout_img2);
        workout_img3 = (CircleImageView) view.findViewById(R.id.workout_img3);
        workout_img4 = (CircleImageView) view.findViewById(R.id.workout_img4);
        workout_name_tv1 = (TextView) view.findViewById(R.id.workout_name_tv1);
        workout_name_tv2 = (TextView) view.findViewById(R.id.workout_name_tv2);
        workout_name_tv3 = (TextView) view.findViewById(R.id.workout_name_tv3);
        workout_name_tv4 = (TextView) view.findViewById(R.id.workout_name_tv4);
        workout_goal_tv1 = (TextView) view.findViewById(R.id.workout_goal_tv1);
        workout_goal_tv2 = (TextView) view.findViewById(R.id.workout_goal_tv2);
        workout_goal_tv3 = (TextView) view.findViewById(R.id.workout_goal_tv3);
        workout_goal_tv4 = (TextView) view.findViewById(R.id.workout_goal_tv4);
        workout_layout1 = (LinearLayout) view.findViewById(R.id.workout_layout1);
        workout_layout2 = (LinearLayout) view.findViewById(R.id.workout_layout2);
        workout_layout3 = (LinearLayout) view.findViewById(R.id.workout_layout3);
        workout_layout4 = (LinearLayout) view.findViewById(R.id.workout_layout4);
        workout_no_data_tv = (TextView) view.findViewById(R.id.workout_no_data_tv);
        exp_workout_seeall_tv = (TextView) view.findViewById(R.id.exp_workout_seeall_tv);
        exp_workout_seeall_tv.setOnClickListener(this);

        error_iv = (ImageView) view.findViewById(R.id.friend_list_error_img);


        // From API 23 on, location is a runtime permission: if it is missing, the request is made
        // here and the flow resumes in onRequestPermissionsResult. Below 23 the permission is
        // granted at install, so location is read at once.
        if (Build.VERSION.SDK_INT >= 23) {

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
     * Fills up to four slots per category from the parsed lists. Each size check at k hides the
     * rows from k upward, so every row past the list length ends up GONE. With 2 users, slots 1
     * and 2 are filled, the size >= 3 branch hides rows 3 and 4, and the size >= 4 branch hides
     * row 4 again.
     */
    private void setData() {

        // A new radius may bring more entries than the last one, so every row starts shown.
        for (View row : new View[]{user_layout1, user_layout2, user_layout3, user_layout4, location_layout1, location_layout2,
                location_layout3, location_layout4, activity_layout1, activity_layout2, activity_layout3, activity_layout4,
                workout_layout1, workout_layout2, workout_layout3, workout_layout4}) {
            row.setVisibility(View.VISIBLE);
        }
        for (View noData : new View[]{user_no_data_tv, location_no_data_tv, activity_no_data_tv, workout_no_data_tv}) {
            noData.setVisibility(View.GONE);
        }

        // An empty list shows the no-data label and hides all four rows instead.
        if (userExploreList.size() >= 1) {

            user_name_tv1.setText(userExploreList.get(0).getUserName());
            user_goal_tv1.setText(userExploreList.get(0).getUserGoal());
            // The image path from the reply is appended to a fixed base URL; Picasso shows the
            // menu icon while loading and on failure, and scales the picture to 50 by 50.
            Picasso.with(getActivity()).load("http://images.example/" + userExploreList.get(0).getUserImage()).placeholder(R.mipmap.ic_menupic).error(R.mipmap.ic_menupic).resize(50, 50).into(user_img1);

            if(userExploreList.size() >=2) {
                user_name_tv2.setText(userExploreList.get(1).getUserName());
                user_goal_tv2.setText(userExploreList.get(1).getUserGoal());
                Picasso.with(getActivity()).load("http://images.example/" + userExploreList.get(1).getUserImage()).placeholder(R.mipmap.ic_menupic).error(R.mipmap.ic_menupic).resize(50, 50).into(user_img2);
            }else{
                // Rows 3 and 4 are also hidden by the later branches; both set the same GONE, so
                // the repeat changes nothing.
                user_layout2.setVisibility(View.GONE);
                user_layout3.setVisibility(View.GONE);
                user_layout4.setVisibility(View.GONE);
            }

            if(userExploreList.size() >=3) {
                user_name_tv3.setText(userExploreList.get(2).getUserName());
                user_goal_tv3.setText(userExploreList.get(2).getUserGoal());
                Picasso.with(getActivity()).load("http://images.example/" + userExploreList.get(2).getUserImage()).placeholder(R.mipmap.ic_menupic).error(R.mipmap.ic_menupic).resize(50, 50).into(user_img3);
            }else{
                user_layout3.setVisibility(View.GONE);
                user_layout4.setVisibility(View.GONE);
            }

            if(userExploreList.size() >=4) {
                user_name_tv4.setText(userExploreList.get(3).getUserName());
                user_goal_tv4.setText(userExploreList.get(3).getUserGoal());
                Picasso.with(getActivity()).load("http://images.example/" + userExploreList.get(3).getUserImage()).placeholder(R.mipmap.ic_menupic).error(R.mipmap.ic_menupic).resize(50, 50).into(user_img4);
            }else{
                user_layout4.setVisibility(View.GONE);
            }

        } else {

            user_no_data_tv.setVisibility(View.VISIBLE);
            user_layout1.setVisibility(View.GONE);
            user_layout2.setVisibility(View.GONE);
            user_layout3.setVisibility(View.GONE);
            user_layout4.setVisibility(View.GONE);
        }

        // Same cascade as the users block, but only names and images are set for locations.
        if (locationExploreList.size() >= 1) {

            location_name_tv1.setText(locationExploreList.get(0).getLocationName());
            Picasso.with(getActivity()).load("http://images.example/" + locationExploreList.get(0).getLocationImage()).placeholder(R.mipmap.ic_menupic).error(R.mipmap.ic_menupic).resize(50, 50).into(location_img1);

            if(locationExploreList.size() >=2) {
                location_name_tv2.setText(locationExploreList.get(1).getLocationName());
                Picasso.with(getActivity()).load("http://images.example/" + locationExploreList.get(1).getLocationImage()).placeholder(R.mipmap.ic_menupic).error(R.mipmap.ic_menupic).resize(50, 50).into(location_img2);
            }else{
                location_layout2.setVisibility(View.GONE);
                location_layout3.setVisibility(View.GONE);
                location_layout4.setVisibility(View.GONE);
            }

            if(locationExploreList.size() >=3) {
                location_name_tv3.setText(locationExploreList.get(2).getLocationName());
                Picasso.with(getActivity()).load("http://images.example/" + locationExploreList.get(2).getLocationImage()).placeholder(R.mipmap.ic_menupic).error(R.mipmap.ic_menupic).resize(50, 50).into(location_img3);
            }else{
                location_layout3.setVisibility(View.GONE);
                location_layout4.setVisibility(View.GONE);
            }

            if(locationExploreList.size() >=4) {
                location_name_tv4.setText(locationExploreList.get(3).getLocationName());
                Picasso.with(getActivity()).load("http://images.example/" + locationExploreList.get(3).getLocationImage()).placeholder(R.mipmap.ic_menupic).error(R.mipmap.ic_menupic).resize(50, 50).into(location_img4);
            }else{
                location_layout4.setVisibility(View.GONE);
            }


        } else {

            location_no_data_tv.setVisibility(View.VISIBLE);
            location_layout1.setVisibility(View.GONE);
            location_layout2.setVisibility(View.GONE);
            location_layout3.setVisibility(View.GONE);
            location_layout4.setVisibility(View.GONE);

        }

        if (activityExploreList.size() >= 1) {

            activity_name_tv1.setText(activityExploreList.get(0).getActivityName());
            // The count is the "accepted/how_many" string, e.g. "3/10" for accepted_count 3 and
            // how_many 10.
            activity_goal_tv1.setText(activityExploreList.get(0).getActivityCount());

            if(activityExploreList.size() >=2) {
                activity_name_tv2.setText(activityExploreList.get(1).getActivityName());
                activity_goal_tv2.setText(activityExploreList.get(1).getActivityCount());
            }else{
                activity_layout2.setVisibility(View.GONE);
                activity_layout3.setVisibility(View.GONE);
                activity_layout4.setVisibility(View.GONE);
            }

            if(activityExploreList.size() >=3) {
                activity_name_tv3.setText(activityExploreList.get(2).getActivityName());
                activity_goal_tv3.setText(activityExploreList.get(2).getActivityCount());
            }else{
                activity_layout3.setVisibility(View.GONE);
                activity_layout4.setVisibility(View.GONE);
            }

            if(activityExploreList.size() >=4) {
                activity_name_tv4.setText(activityExploreList.get(3).getActivityName());
                activity_goal_tv4.setText(activityExploreList.get(3).getActivityCount());
            }else{
                activity_layout4.setVisibility(View.GONE);
            }



        } else {

            activity_no_data_tv.setVisibility(View.VISIBLE);
            activity_layout1.setVisibility(View.GONE);
            activity_layout2.setVisibility(View.GONE);
            activity_layout3.setVisibility(View.GONE);
            activity_layout4.setVisibility(View.GONE);

        }

        // Workout slots follow the same cascade, showing the muscle group name and the count
        // string.
        if (workOutExploreList.size() >= 1) {

            workout_name_tv1.setText(workOutExploreList.get(0).getWorkoutMuscleName());
            workout_goal_tv1.setText(workOutExploreList.get(0).getWorkoutCount());

            if(workOutExploreList.size() >=2) {
                workout_name_tv2.setText(workOutExploreList.get(1).getWorkoutMuscleName());
                workout_goal_tv2.setText(workOutExploreList.get(1).getWorkoutCount());
            }else{
                workout_layout2.setVisibility(View.GONE);
                workout_layout3.setVisibility(View.GONE);
                workout_layout4.setVisibility(View.GONE);
            }

            if(workOutExploreList.size() >=3) {
                workout_name_tv3.setText(workOutExploreList.get(2).getWorkoutMuscleName());
                workout_goal_tv3.setText(workOutExploreList.get(2).getWorkoutCount());
            }else{
                workout_layout3.setVisibility(View.GONE);
                workout_layout4.setVisibility(View.GONE);
            }

            if(workOutExploreList.size() >=4) {
                workout_name_tv4.setText(workOutExploreList.get(3).getWorkoutMuscleName());
                workout_goal_tv4.setText(workOutExploreList.get(3).getWorkoutCount());
            }else{
                workout_layout4.setVisibility(View.GONE);
            }



        } else {

            workout_no_data_tv.setVisibility(View.VISIBLE);
            workout_layout1.setVisibility(View.GONE);
            workout_layout2.setVisibility(View.GONE);
            workout_layout3.setVisibility(View.GONE);
            workout_layout4.setVisibility(View.GONE);

        }

    }

    /**
     * Each "see all" label opens its list screen only when the matching list has entries, and
     * shows a short toast otherwise; no extras are put on the intent.
     */
    @Override
    public void onClick(View v) {

        Intent intent;

        switch (v.getId()) {
            case R.id.exp_user_seeall_tv:

                if (userExploreList.size() > 0) {
                    intent = new Intent(getActivity(), UsersListActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "No User found near you", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.exp_location_seeall_tv:

                if (locationExploreList.size() > 0) {
                    intent = new Intent(getActivity(), LocationListActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "No Location found near you", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.exp_activity_seeall_tv:

                if (activityExploreList.size() > 0) {
                    intent = new Intent(getActivity(), ActivitiesListActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "No Activity found near you", Toast.LENGTH_SHORT).show();
                }


                break;

            case R.id.exp_workout_seeall_tv:
                if (workOutExploreList.size() > 0) {

                    intent = new Intent(getActivity(), WorkoutsListActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "No Workout found near you", Toast.LENGTH_SHORT).show();
                }


                break;


        }
    }

    /**
     * Sends the current coordinates, the stored user id and the chosen radius to the
     * explore_near_you service. The id 24 passed here is the one getFinalLogger switches on, so
     * the two must change together. It is called from getLocation and from the spinner listener;
     * the spinner path reuses the last stored coordinates without reading a new fix.
     */
    private void OnBindData() {

        urlParameter = new HashMap<String, String>();
        urlParameter.put("user_id", CommonUtility.getGlobalString(getActivity(), "user_id"));
        urlParameter.put("lat", latitude_current + "");
        urlParameter.put("long", longitude_current + "");
        urlParameter.put("distance", distanceValue);


        asyncTask = new AsyncTaskForFragment(context, this, urlParameter, "explore_near_you", 24);
        asyncTask.executeNetworkCall();
    }

    /**
     * Handles replies from the request helper; only service id 24 is handled, and any other id
     * falls through the switch and does nothing.
     */
    @Override
    public void getFinalLogger(JSONObject jsonobj, int service_ID) {

        switch (service_ID) {

            case 24:


                try {
                    // getJSONObject and getJSONArray throw when a key is missing, which jumps to
                    // the catch; all four arrays are read before the lists are cleared, so a
                    // missing array leaves the earlier results and the screen untouched.
                    JSONObject jsonObject1 = jsonobj.getJSONObject("data");

                    // optString gives "" for a missing status, so a reply without one takes the
                    // failure branch.
                    if (jsonObject1.optString("status").equalsIgnoreCase("1")) {

                        error_iv.setVisibility(View.GONE);


                        JSONObject detailsJobj = jsonObject1.getJSONObject("details");

                        JSONArray usersJarray = detailsJobj.getJSONArray("users");
                        JSONArray locationsJarray = detailsJobj.getJSONArray("user_near_locations");
                        JSONArray activityJarray = detailsJobj.getJSONArray("get_near_activity");
                        JSONArray workoutJarray = detailsJobj.getJSONArray("get_near_workout");

                        // Cleared only after all four arrays are found. An entry that is not an
                        // object can still throw inside a loop after this point, leaving the lists
                        // partly filled and setData not called.
                        userExploreList.clear();
                        locationExploreList.clear();
                        activityExploreList.clear();
                        workOutExploreList.clear();


                        for (int i = 0; i < usersJarray.length(); i++) {

                            JSONObject jobj = usersJarray.getJSONObject(i);

                            UsersExploreListModel usersExploreListModel = new UsersExploreListModel();

                            // optString returns "" for a missing field, so a model can hold empty
                            // strings, but a missing field never aborts the parse.
                            usersExploreListModel.setUserId(jobj.optString("user_id"));
                            usersExploreListModel.setUserName(jobj.optString("name"));
                            usersExploreListModel.setUserGoal(jobj.optString("work_out_goal"));
                            usersExploreListModel.setUserGender(jobj.optString("gender"));
                            usersExploreListModel.setUserImage(jobj.optString("prof_image_path"));
                            usersExploreListModel.setUserIsFriend(jobj.optString("is_friend"));

                            userExploreList.add(usersExploreListModel);

                        }

                        for (int i = 0; i < locationsJarray.length(); i++) {

                            JSONObject jobj = locationsJarray.getJSONObject(i);

                            LocationExploreListModel locationExploreListModel = new LocationExploreListModel();

                            locationExploreListModel.setLocationID(jobj.optString("location_id"));
                            locationExploreListModel.setLocationName(jobj.optString("location_name"));
                            locationExploreListModel.setLocationAddress(jobj.optString("location_address"));
                            locationExploreListModel.setLocationDistance(jobj.optString("distance"));
                            locationExploreListModel.setLocationImage(jobj.optString("location_icon_path"));

                            locationExploreList.add(locationExploreListModel);

                        }

                        for (int i = 0; i < activityJarray.length(); i++) {

                            JSONObject jobj = activityJarray.getJSONObject(i);

                            ActivityExploreListModel activityExploreListModel = new ActivityExploreListModel();

                            activityExploreListModel.setActivityName(jobj.optString("activity_name"));
                            activityExploreListModel.setActivityAddress(jobj.optString("location_address"));
                            activityExploreListModel.setActivityDistance(jobj.optString("distance"));
                            activityExploreListModel.setActivityImage(jobj.optString("location_icon_path"));
                            activityExploreListModel.setActivityLocationName(jobj.optString("location_name"));
                            // Joins the two values with a slash, e.g. accepted_count 2 and
                            // how_many 5 give "2/5"; a missing one leaves that side empty, as in
                            // "2/".
                            activityExploreListModel.setActivityCount(jobj.optString("accepted_count")+"/"+jobj.optString("how_many"));

                            activityExploreList.add(activityExploreListModel);

                        }

                        for (int i = 0; i < workoutJarray.length(); i++) {

                            JSONObject jobj = workoutJarray.getJSONObject(i);

                            WorkOutExploreListModel workOutExploreListModel = new WorkOutExploreListModel();

                            workOutExploreListModel.setWorkoutMuscleName(jobj.optString("muscle_group_name"));
                            workOutExploreListModel.setWorkoutAddress(jobj.optString("gym_address"));
                            workOutExploreListModel.setWorkoutDistance(jobj.optString("distance"));
                            workOutExploreListModel.setWorkoutGymName(jobj.optString("gym_name"));
                            workOutExploreListModel.setWorkoutImage(jobj.optString("gym_icon_path"));
                            // Built the same way as the activity count, so both categories show
                            // their counts in one format.
                            workOutExploreListModel.setWorkoutCount(jobj.optString("accepted_count")+"/"+jobj.optString("how_many"));

                            workOutExploreList.add(workOutExploreListModel);
                        }

                        // Runs only after all four loops finish, so the rows are redrawn from a
                        // fully parsed reply.
                        setData();


                    } else {
                        // On failure the lists keep their earlier contents and the preview rows
                        // stay as they were; only the toast with the server's msg and the error
                        // image change.
                        Toast.makeText(context, jsonObject1.optString("msg"), Toast.LENGTH_SHORT).show();
                        error_iv.setVisibility(View.VISIBLE);

                    }
                } catch (JSONException e) {
                    // Parse errors are only printed, and the user sees no message.
                    e.printStackTrace();
                }

                break;

        }
    }

    /**
     * Checks the single location permission listed in LOCATION_PERMS.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean canAccessLocation() {
        return (hasPermission(ACCESS_FINE_LOCATION));
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean hasPermission(String perm) {
        // Compares ContextCompat.checkSelfPermission with PERMISSION_GRANTED; it passes
        // getActivity(), so the fragment must be attached when this runs.
        return (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(getActivity(), perm));
    }

    /**
     * Re-checks the permission instead of reading grantResults. If the permission was refused,
     * nothing further happens: no request is sent and no message is shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {

            case LOCATION_REQUEST:
                if (canAccessLocation()) {
                    getLocation();
                }
        }
    }

    /**
     * Picking a radius different from the stored one saves it and refetches with the stored
     * coordinates; picking the same radius again sends nothing.
     */
    private AdapterView.OnItemSelectedListener filter_listener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {
            // For example, position 2 gives "5", so the next request sends distance "5".
            if (position > 0) {

                if (!distanceValue.equalsIgnoreCase(filterArray.get(position))) {

                    distanceValue = filterArray.get(position);
                    OnBindData();
                }


            } else {

                // Position 0 is the hint entry, shown greyed out
                if (view != null) {
                    ((TextView) view).setTextColor(Color.GRAY);

                }
            }
        }

        // Nothing happens when the selection is cleared; the last radius stays in distanceValue.
        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };


}
