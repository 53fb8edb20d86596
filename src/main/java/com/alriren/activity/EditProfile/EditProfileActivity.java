/*
 * Shows the signed-in user's profile and fills app-wide static lists from one "get_profile"
 * request sent in onCreate. The reply arrives in getFinalLogger. It rebuilds the profile model,
 * the fourteen per-day name lists and the plan and activity lists, sets the header, and only then
 * builds the four-tab pager, so the tab fragments start after the shared data is in place. The
 * photos tab opens the image picker through this activity, and onActivityResult hands the picked
 * paths back to that tab. Leaving by back or by the bottom links always replaces this screen with
 * another activity.
 */
package com.alriren.activity.EditProfile;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alriren.R;
import com.alriren.Utils.CommonUtility;
import com.alriren.activity.Community.CommunityActivity;
import com.alriren.activity.HomeActivity;
import com.alriren.bean.ActivitiesModel;
import com.alriren.bean.EditProfileModel;
import com.alriren.bean.WorkOutShecduleModel;
import com.alriren.fragment.Edit_Profile.FeedProfileFramgment;
import com.alriren.fragment.Edit_Profile.FriendListProfileFramgment;
import com.alriren.fragment.Edit_Profile.PhotosProfileFragment;
import com.alriren.fragment.Edit_Profile.RequestProfileFramgment;
import com.alriren.network.MainAsyncTask;
import com.alriren.network.SuperActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's own profile: a header with picture, name and favourite gym, and the tabs profile,
 * photos, friends and requests. The profile is loaded once into the static lists that the tabs
 * and the edit screens share; the pager is set only after it has arrived.
 */
public class EditProfileActivity extends SuperActivity implements View.OnClickListener {

    /**
     * Holds at most one model, because the reply handler clears it before adding the new one.
     */
    public static ArrayList<EditProfileModel> editProfileArrayList = new ArrayList<>();
    /**
     * Refilled from the reply's activity_list on every successful load; being static, it outlives
     * this activity and is shared with the tabs and edit screens.
     */
    public static ArrayList<ActivitiesModel> activitiesModelsList = new ArrayList<>();
    /**
     * Same lifecycle, filled from the reply's work_out_plan array.
     */
    public static ArrayList<WorkOutShecduleModel> workOutShecduleList = new ArrayList<>();

    /**
     * One list of names per weekday, each replaced by fill from the matching "<day>_schedule"
     * array; the Thursday list is filled from the key "thursday_schedule".
     */
    public static ArrayList<String> sundayWorkoutScheduleArrayList = new ArrayList<>(), mondayWorkoutScheduleArrayList = new ArrayList<>(),
            tuesdayWorkoutScheduleArrayList = new ArrayList<>(), wednesdayWorkoutScheduleArrayList = new ArrayList<>(),
            thrusdayWorkoutScheduleArrayList = new ArrayList<>(), fridayWorkoutScheduleArrayList = new ArrayList<>(),
            saturdayWorkoutScheduleArrayList = new ArrayList<>();
    /**
     * Same per-day layout, filled from the "<day>_activity" arrays.
     */
    public static ArrayList<String> sundayActivityArrayList = new ArrayList<>(), mondayActivityArrayList = new ArrayList<>(),
            tuesdayActivityArrayList = new ArrayList<>(), wednesdayActivityArrayList = new ArrayList<>(),
            thrusdayActivityArrayList = new ArrayList<>(), fridayActivityArrayList = new ArrayList<>(),
            saturdayActivityArrayList = new ArrayList<>();

    /**
     * Set to "yes" by the profile feed once its first page has answered.
     */
    public String oneTimeApiCall = "";

    /**
     * Only picker results carrying this request code are forwarded to the photos tab in
     * onActivityResult.
     */
    private static final int REQUEST_IMAGE = 2;

    TabLayout tabLayout;
    ViewPager viewPager;
    ImageView user_img;
    TextView user_name_tv, fav_gym_tv, feed_txt, message_txt, community_txt;
    PhotosProfileFragment photosProfileFragment;
    /**
     * Request parameters for the single profile call, rebuilt in onCreate.
     */
    HashMap<String, String> urlParameter;
    MainAsyncTask asyncTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        user_img = (ImageView) findViewById(R.id.user_img);
        user_name_tv = (TextView) findViewById(R.id.user_name_tv);
        fav_gym_tv = (TextView) findViewById(R.id.fav_gym_tv);
        feed_txt = (TextView) findViewById(R.id.feed_txt);
        message_txt = (TextView) findViewById(R.id.message_txt);
        community_txt = (TextView) findViewById(R.id.community_txt);
        user_img.setOnClickListener(this);
        feed_txt.setOnClickListener(this);
        message_txt.setOnClickListener(this);
        community_txt.setOnClickListener(this);

        // The profile request is sent once per creation and its reply is handled under case 45 in
        // getFinalLogger. Nothing below the header appears until that reply succeeds, because the
        // pager is set up there.
        urlParameter = new HashMap<>();
        urlParameter.put("user_id", CommonUtility.getGlobalString(this, "user_id"));
        asyncTask = new MainAsyncTask(this, urlParameter, "get_profile", 45);
        asyncTask.executeNetworkCall();
    }

    /**
     * Called only from a successful profile reply; the photos fragment is kept in a field so
     * onActivityResult can reach it without a search.
     */
    private void setupViewPager() {
        photosProfileFragment = new PhotosProfileFragment();
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new FeedProfileFramgment(), "Profile");
        adapter.addFragment(photosProfileFragment, "Photos");
        adapter.addFragment(new FriendListProfileFramgment(), "Friends");
        adapter.addFragment(new RequestProfileFramgment(), "Requests");
        // All fragments must be added before setAdapter, since the pager reads getCount from then
        // on.
        viewPager.setAdapter(adapter);
        // Tab labels come from getPageTitle, so the titles given to addFragment become the tab
        // texts.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Keeps fragments and titles in two parallel lists, so index i of one always belongs to index
     * i of the other. getItem hands back the stored instance rather than creating a new one.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    @Override
    public void getFinalLogger(JSONObject response, int service_ID) {
        switch (service_ID) {
            case 45:
                try {
                    // A missing "data" object throws JSONException, which is caught below and
                    // leaves the screen without header or tabs.
                    JSONObject data = response.getJSONObject("data");
                    // Status is compared as text, so "1" passes; any other value, or a missing
                    // one, shows the server's msg instead.
                    if (data.optString("status").equalsIgnoreCase("1")) {
                        JSONObject details = data.getJSONObject("details");
                        EditProfileModel model = new EditProfileModel();
                        model.setUserName(details.optString("name"));
                        model.setUserImage(details.optString("prof_image_path"));
                        model.setFavGym(details.optString("favorite_gym_name"));
                        // Underscores in the goal become spaces, e.g. "lose_weight" becomes "lose
                        // weight".
                        model.setGoal(details.optString("work_out_goal").replace("_", " "));
                        model.setActiveDay(details.optString("active_day"));
                        model.setToday_shedule(details.optString("today_schedule"));
                        model.setToday_activity(details.optString("today_activity"));
                        model.setBench(details.optString("bench"));
                        model.setSquat(details.optString("squat"));
                        model.setRow(details.optString("row"));
                        model.setDeadLift(details.optString("deadlift"));
                        model.setOverHead(details.optString("overhead_press"));
                        model.setWeightUnit(details.optString("weight_meserment"));
                        // Clearing first keeps the list at one entry when the profile is loaded
                        // again.
                        editProfileArrayList.clear();
                        editProfileArrayList.add(model);

                        // Each fill empties its list first, so a day missing from the reply ends
                        // up empty rather than keeping old names.
                        fill(sundayWorkoutScheduleArrayList, details.optJSONArray("sunday_schedule"));
                        fill(mondayWorkoutScheduleArrayList, details.optJSONArray("monday_schedule"));
                        fill(tuesdayWorkoutScheduleArrayList, details.optJSONArray("tuesday_schedule"));
                        fill(wednesdayWorkoutScheduleArrayList, details.optJSONArray("wednesday_schedule"));
                        fill(thrusdayWorkoutScheduleArrayList, details.optJSONArray("thursday_schedule"));
                        fill(fridayWorkoutScheduleArrayList, details.optJSONArray("friday_schedule"));
                        fill(saturdayWorkoutScheduleArrayList, details.optJSONArray("saturday_schedule"));
                        fill(sundayActivityArrayList, details.optJSONArray("sunday_activity"));
                        fill(mondayActivityArrayList, details.optJSONArray("monday_activity"));
                        fill(tuesdayActivityArrayList, details.optJSONArray("tuesday_activity"));
                        fill(wednesdayActivityArrayList, details.optJSONArray("wednesday_activity"));
                        fill(thrusdayActivityArrayList, details.optJSONArray("thursday_activity"));
                        fill(fridayActivityArrayList, details.optJSONArray("friday_activity"));
                        fill(saturdayActivityArrayList, details.optJSONArray("saturday_activity"));

                        workOutShecduleList.clear();
                        // Unlike the optional day arrays, getJSONArray throws when work_out_plan
                        // is absent, which skips everything after it, including the header and the
                        // pager.
                        JSONArray plans = details.getJSONArray("work_out_plan");
                        for (int i = 0; i < plans.length(); i++) {
                            WorkOutShecduleModel plan = new WorkOutShecduleModel();
                            plan.setPlanId(plans.getJSONObject(i).optString("work_out_plan_id"));
                            plan.setPlanName(plans.getJSONObject(i).optString("plan_name"));
                            workOutShecduleList.add(plan);
                        }
                        activitiesModelsList.clear();
                        JSONArray activities = details.getJSONArray("activity_list");
                        for (int i = 0; i < activities.length(); i++) {
                            ActivitiesModel activitiesModel = new ActivitiesModel();
                            activitiesModel.setActivityId(activities.getJSONObject(i).optString("activity_id"));
                            activitiesModel.setActivityName(activities.getJSONObject(i).optString("activity_name"));
                            activitiesModelsList.add(activitiesModel);
                        }

                        user_name_tv.setText(model.getUserName());
                        fav_gym_tv.setText(model.getFavGym());
                        // The relative image path from the reply is appended to a fixed base. The
                        // same icon shows while loading and on failure, and the picture is scaled
                        // to 200 by 200 pixels.
                        Picasso.with(this).load("http://fitness-app.example/" + model.getUserImage()).placeholder(R.mipmap.ic_menupic)
                                .error(R.mipmap.ic_menupic).resize(200, 200).into(user_img);
                        // Each successful reply builds a fresh adapter with new fragment
                        // instances.
                        setupViewPager();
                    } else {
                        Toast.makeText(this, data.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Replaces the list's contents with the array's entries in order; a null array, as
     * optJSONArray gives for a missing key, leaves the list empty. Example: ["Bench","Squat"]
     * yields two entries, and a numeric entry is added as its text form by optString.
     */
    private void fill(ArrayList<String> list, JSONArray names) {
        list.clear();
        for (int i = 0; names != null && i < names.length(); i++) {
            list.add(names.optString(i));
        }
    }

    @Override
    public void onClick(View v) {
        // Every destination except messages finishes this activity, so coming back needs a new
        // instance, which loads the profile again.
        switch (v.getId()) {
            case R.id.user_img:
                startActivity(new Intent(this, EditUserImageActivity.class));
                finish();
                break;
            case R.id.feed_txt:
                startActivity(new Intent(this, HomeActivity.class));
                finish();
                break;
            case R.id.message_txt:
                Toast.makeText(this, getResources().getString(R.string.toast_coming_soon), Toast.LENGTH_SHORT).show();
                break;
            case R.id.community_txt:
                startActivity(new Intent(this, CommunityActivity.class));
                finish();
                break;
        }
    }

    /**
     * The photo picker is started on this activity by the photos tab; the chosen paths go back to
     * that tab, which uploads them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null) {
            // The paths are stored in the tab's static field before main runs, so they are in
            // place when it starts.
            PhotosProfileFragment.mSelectPath = data.getStringArrayListExtra(MultiImageSelector.EXTRA_RESULT);
            PhotosProfileFragment fragment = photosProfileFragment;
            // The field is still null when a recreated activity has not yet received its reply, so
            // the fragment manager's fragments are searched; if several match, the last one wins.
            if (fragment == null && getSupportFragmentManager().getFragments() != null) {
                for (Fragment f : getSupportFragmentManager().getFragments()) {
                    if (f instanceof PhotosProfileFragment) {
                        fragment = (PhotosProfileFragment) f;
                    }
                }
            }
            // When no photos fragment is found, the picked paths stay in the static field but main
            // is not called.
            if (fragment != null) {
                fragment.main();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes to the home screen, not to whatever was below this activity.
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }
}
