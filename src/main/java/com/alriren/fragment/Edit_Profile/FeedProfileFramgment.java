/*
 * Shows a profile screen inside an EditProfileActivity host: the goal, a per-day workout schedule
 * and activity list, max lift values, and a paged list of feed posts the server returns for the
 * stored user_id. Profile values come from static lists on the host. initialize fills fixed text
 * once, and onResume rebuilds the day rows each time the fragment resumes, writing the joined text
 * back into the first profile model. Requests go through AsyncTaskForFragment, and every reply
 * comes back to getFinalLogger keyed by a service id: 46 for a feed page, 29 for a like, 32 for a
 * share. Row taps come back from FeedFriendsAdapter through itemDetails, which opens a detail
 * screen, sends a like, or offers share choices in a bottom dialog.
 */
package com.alriren.fragment.Edit_Profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alriren.Interface.Feed.DetailsInterface;
import com.alriren.R;
import com.alriren.Utils.CommonUtility;
import com.alriren.activity.EditProfile.EditActivitiesActivity;
import com.alriren.activity.EditProfile.EditGoalActivity;
import com.alriren.activity.EditProfile.EditMaxLiftsActivity;
import com.alriren.activity.EditProfile.EditProfileActivity;
import com.alriren.activity.EditProfile.EditWorkScheduleActivity;
import com.alriren.activity.Feed.ActivityRequestDetailsActivity;
import com.alriren.activity.Feed.ImageDetailsActivity;
import com.alriren.activity.Feed.MapDetailsActivity;
import com.alriren.activity.Feed.PartnerRequestDetailsActivity;
import com.alriren.activity.Feed.TextDetailsActivity;
import com.alriren.activity.Feed.VideoDetailsActivity;
import com.alriren.activity.Feed.WebDetailsActivity;
import com.alriren.activity.Feed.ShareAsNewPost.ProfileShareAsNewPostActivity;
import com.alriren.adapter.FeedFriend.FeedFriendsAdapter;
import com.alriren.bean.FeedFriends.FeedFriendsModel;
import com.alriren.bean.WorkOutShecduleModel;
import com.alriren.network.AsyncTaskForFragment;
import com.alriren.network.JsonResponce;
import com.alriren.network.RequestAcceptRejectBtnInterface;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance handles several kinds of events. It is the click listener for its own views and the
 * JsonResponce for every request it starts. It is also passed to FeedFriendsAdapter as both the
 * DetailsInterface and the RequestAcceptRejectBtnInterface, so UI taps, network replies and row
 * events all arrive here.
 */
public class FeedProfileFramgment extends Fragment implements View.OnClickListener, JsonResponce, DetailsInterface, RequestAcceptRejectBtnInterface {

    /**
     * Collapsible bodies of the schedule and activity sections, shown or hidden by the two
     * drop-down images.
     */
    LinearLayout workout_plan_layout, activity_layout;
    TextView edit_activity_tv;
    /**
     * Per-day schedule views; onResume fills each with that day's comma-joined list from the host.
     */
    TextView goal_tv, today_workout_tv, sunday_schedule_tv, monday_schedule_tv, tuesday_schedule_tv, wednesday_schedule_tv, thrusday_schedule_tv, friday_schedule_tv, saturday_schedule_tv;
    TextView today_activity, sunday_activity_tv, monday_activity_tv, tuesday_activity_tv, wednesday_activity_tv, thrusday_activity_tv, friday_activity_tv, saturday_activity_tv;
    /**
     * Day labels of the schedule and activity sections; onResume colours the pair for the active
     * day orange30.
     */
    TextView sunday_static_tv, monday_static_tv, tuesday_static_tv, wednesday_static_tv, thrusday_static_tv, friday_static_tv, saturday_static_tv;
    TextView sunday_act_static_tv, monday_act_static_tv, tuesday_act_static_tv, wednesday_act_static_tv, thrusday_act_static_tv, friday_act_static_tv, saturday_act_static_tv;
    TextView bench_tv, squat_tv, row_tv, deadlift_tv, overhead_tv;
    TextView edit_goal_tv, edit_schedule_tv, edit_max_lifts_tv;

    public ArrayList<WorkOutShecduleModel> workOutShecduleList;
    ImageView schedule_drop_down_img, activity_drop_down_img;
    EditProfileActivity editProfileActivity;
    /**
     * Expanded state of each section; both start false, so the first tap on a drop-down image sets
     * its layout VISIBLE whatever the layout showed before.
     */
    Boolean workoutSchedule = false, activityBoolean = false;
    /**
     * Row index from the latest itemDetails call; the like reply (service 29) updates the row at
     * this index, so a second tap before the first reply arrives changes which row that reply
     * updates.
     */
    int pos = 0;

    Context context;
    /**
     * Models for the feed rows, in display order. It is static, so it belongs to the class rather
     * than to this fragment, and each OnBindData call replaces it with a new empty list.
     */
    public static ArrayList<FeedFriendsModel> feedFriendList;
    /**
     * Row view types kept parallel to feedFriendList: each parsed post adds exactly one entry here
     * and one model there, so index i in both lists describes the same row.
     */
    public ArrayList<Integer> mDatasetTypes = new ArrayList<>();
    AsyncTaskForFragment asyncTask;
    /**
     * Request parameters; each request builds a fresh map and stores it here before starting the
     * call.
     */
    HashMap<String, String> urlParameter;
    Activity activity;
    /**
     * Last requested feed page, counted from 1; OnBindData resets it and apiCallforMoreData raises
     * it.
     */
    public int pageNo = 1;
    private FeedFriendsAdapter mAdapter;
    RecyclerView recycleview;
    /**
     * Load-more row; tapping it requests the next page, and it is hidden once a feed reply has a
     * status other than 1.
     */
    RelativeLayout lodmore_layout;
    /**
     * View type codes stored in mDatasetTypes; the adapter receives them with the list to choose a
     * layout for each row.
     */
    public final int IMAGE_CELL = 0;
    public final int PATNER_CELL = 1;
    public final int ACTIVITY_CELL = 2;
    public final int STATUS_CELL = 3;
    public final int MAP_CELL = 4;
    public final int VIDEO_CELL = 5;
    public final int WEB_URL_CELL = 6;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_edit_profile, container, false);

        // getActivity() is cast to EditProfileActivity, so this fragment must be hosted by that
        // activity or the cast throws ClassCastException; the same object then serves as both
        // activity and context.
        editProfileActivity = (EditProfileActivity) getActivity();
        activity = editProfileActivity;
        context = editProfileActivity;
        // Views are looked up before OnBindData starts the request, because the reply handler
        // writes to recycleview and lodmore_layout.
        initialize(rootView);
        OnBindData();

        return rootView;
    }


    /**
     * Looks up every view, routes the edit, load-more and drop-down taps to onClick, and gives the
     * feed list a vertical LinearLayoutManager. It then copies the goal, today's schedule and
     * activity, and the five lift values from the first profile model.
     */
    private void initialize(final View rootView) {

        recycleview = (RecyclerView) rootView.findViewById(R.id.recycleview);
        goal_tv = (TextView) rootView.findViewById(R.id.goal_tv);
        edit_goal_tv = (TextView) rootView.findViewById(R.id.edit_goal_tv);
        edit_goal_tv.setOnClickListener(this);
        lodmore_layout = (RelativeLayout) rootView.findViewById(R.id.lodmore_layout);
        lodmore_layout.setOnClickListener(this);
        today_workout_tv = (TextView) rootView.findViewById(R.id.today_workout_tv);
        sunday_schedule_tv = (TextView) rootView.findViewById(R.id.sunday_schedule_tv);
        monday_schedule_tv = (TextView) rootView.findViewById(R.id.monday_schedule_tv);
        tuesday_schedule_tv = (TextView) rootView.findViewById(R.id.tuesday_schedule_tv);
        wednesday_schedule_tv = (TextView) rootView.findViewById(R.id.wednesday_schedule_tv);
        thrusday_schedule_tv = (TextView) rootView.findViewById(R.id.thrusday_schedule_tv);
        friday_schedule_tv = (TextView) rootView.findViewById(R.id.friday_schedule_tv);
        saturday_schedule_tv = (TextView) rootView.findViewById(R.id.saturday_schedule_tv);
        edit_schedule_tv = (TextView) rootView.findViewById(R.id.edit_schedule_tv);
        edit_schedule_tv.setOnClickListener(this);

        sunday_static_tv = (TextView) rootView.findViewById(R.id.sunday_static_tv);
        monday_static_tv = (TextView) rootView.findViewById(R.id.monday_static_tv);
        tuesday_static_tv = (TextView) rootView.findViewById(R.id.tuesday_static_tv);
        wednesday_static_tv = (TextView) rootView.findViewById(R.id.wednesday_static_tv);
        thrusday_static_tv = (TextView) rootView.findViewById(R.id.thrusday_static_tv);
        friday_static_tv = (TextView) rootView.findViewById(R.id.friday_static_tv);
        saturday_static_tv = (TextView) rootView.findViewById(R.id.saturday_static_tv);

        today_activity = (TextView) rootView.findViewById(R.id.today_activity);
        sunday_activity_tv = (TextView) rootView.findViewById(R.id.sunday_activity_tv);
        monday_activity_tv = (TextView) rootView.findViewById(R.id.monday_activity_tv);
        tuesday_activity_tv = (TextView) rootView.findViewById(R.id.tuesday_activity_tv);
        wednesday_activity_tv = (TextView) rootView.findViewById(R.id.wednesday_activity_tv);
        thrusday_activity_tv = (TextView) rootView.findViewById(R.id.thrusday_activity_tv);
        friday_activity_tv = (TextView) rootView.findViewById(R.id.friday_activity_tv);
        saturday_activity_tv = (TextView) rootView.findViewById(R.id.saturday_activity_tv);
        edit_activity_tv = (TextView) rootView.findViewById(R.id.edit_activity_tv);
        edit_activity_tv.setOnClickListener(this);

        sunday_act_static_tv = (TextView) rootView.findViewById(R.id.sunday_act_static_tv);
        monday_act_static_tv = (TextView) rootView.findViewById(R.id.monday_act_static_tv);
        tuesday_act_static_tv = (TextView) rootView.findViewById(R.id.tuesday_act_static_tv);
        wednesday_act_static_tv = (TextView) rootView.findViewById(R.id.wednesday_act_static_tv);
        thrusday_act_static_tv = (TextView) rootView.findViewById(R.id.thrusday_act_static_tv);
        friday_act_static_tv = (TextView) rootView.findViewById(R.id.friday_act_static_tv);
        saturday_act_static_tv = (TextView) rootView.findViewById(R.id.saturday_act_static_tv);

        bench_tv = (TextView) rootView.findViewById(R.id.bench_tv);
        squat_tv = (TextView) rootView.findViewById(R.id.squat_tv);
        row_tv = (TextView) rootView.findViewById(R.id.row_tv);
        deadlift_tv = (TextView) rootView.findViewById(R.id.deadlift_tv);
        overhead_tv = (TextView) rootView.findViewById(R.id.overhead_tv);
        edit_max_lifts_tv = (TextView) rootView.findViewById(R.id.edit_max_lifts_tv);
        edit_max_lifts_tv.setOnClickListener(this);

        schedule_drop_down_img = (ImageView) rootView.findViewById(R.id.schedule_drop_down_img);
        activity_drop_down_img = (ImageView) rootView.findViewById(R.id.activity_drop_down_img);

        workout_plan_layout = (LinearLayout) rootView.findViewById(R.id.workout_plan_layout);
        activity_layout = (LinearLayout) rootView.findViewById(R.id.activity_layout);


        schedule_drop_down_img.setOnClickListener(this);
        activity_drop_down_img.setOnClickListener(this);

        workOutShecduleList = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            WorkOutShecduleModel workOutShecduleModel = new WorkOutShecduleModel();
            workOutShecduleModel.setPlanName("plan_name " + i);
            workOutShecduleList.add(workOutShecduleModel);
        }
        // The RecyclerView needs a layout manager before it can lay out the rows from the adapter
        // that getFinalLogger sets later.
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycleview.setLayoutManager(layoutManager);
        // Reads index 0 of the host's static list, so that list must already hold a model; an
        // empty list throws IndexOutOfBoundsException here.
        goal_tv.setText(EditProfileActivity.editProfileArrayList.get(0).getGoal());


        today_workout_tv.setText(EditProfileActivity.editProfileArrayList.get(0).getToday_shedule());

        today_activity.setText(EditProfileActivity.editProfileArrayList.get(0).getToday_activity());


        bench_tv.setText(EditProfileActivity.editProfileArrayList.get(0).getBench());
        squat_tv.setText(EditProfileActivity.editProfileArrayList.get(0).getSquat());
        row_tv.setText(EditProfileActivity.editProfileArrayList.get(0).getRow());
        deadlift_tv.setText(EditProfileActivity.editProfileArrayList.get(0).getDeadLift());
        overhead_tv.setText(EditProfileActivity.editProfileArrayList.get(0).getOverHead());
    }

    /**
     * Starts the feed over from page 1. It puts in a new empty feedFriendList and clears
     * mDatasetTypes, keeping the two lists the same length, then requests get_my_feeds for the
     * stored user_id. The reply reaches getFinalLogger as service 46 and is appended to the lists
     * just reset.
     */
    private void OnBindData() {
        feedFriendList = new ArrayList<>();
        mDatasetTypes.clear();
        pageNo = 1;
        urlParameter = new HashMap<>();
        urlParameter.put("user_id", CommonUtility.getGlobalString(getActivity(), "user_id"));
        urlParameter.put("page", "" + pageNo);
        // Service id 46 is what getFinalLogger switches on for feed pages; apiCallforMoreData uses
        // the same id, so every page fills the same two lists.
        asyncTask = new AsyncTaskForFragment(context, this, urlParameter, "get_my_feeds", 46);
        asyncTask.executeNetworkCall();
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        // Hides the soft keyboard using this fragment's window token; getView() is available here
        // because onCreateView has already returned the root view.
        super.onActivityCreated(savedInstanceState);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public void onResume() {
        // Refreshes the goal and rebuilds each day's schedule and activity text from the host's
        // fourteen per-day lists, storing each joined string back into the first profile model. It
        // also highlights the active day and rereads the lift values. Because this runs on every
        // resume, the screen picks up changes made to the host's lists while another screen was on
        // top.
        super.onResume();

        goal_tv.setText(EditProfileActivity.editProfileArrayList.get(0).getGoal());


        // Each day's text is built by one join: the first element is taken as is and later ones
        // are appended after a comma. For example, Chest, Back, Arms gives Chest,Back,Arms, and an
        // empty list leaves the string empty. The test checks the accumulated text, so an empty
        // first element lets the next one start the string with no leading comma.
        String sunday_text = "", monday_text = "", tuesday_text = "", wednesday_text = "", thrusday_text = "", friday_text = "", saturday_text = "";
        for (int i = 0; i < EditProfileActivity.sundayWorkoutScheduleArrayList.size(); i++) {
            if (sunday_text.equalsIgnoreCase("")) {
                sunday_text = EditProfileActivity.sundayWorkoutScheduleArrayList.get(i);
            } else {
                sunday_text = sunday_text + "," + EditProfileActivity.sundayWorkoutScheduleArrayList.get(i);
            }
        }

        // The joined text is stored on the model as well as shown, so the model matches what the
        // screen displays.
        EditProfileActivity.editProfileArrayList.get(0).setSundayWorkOutPlan(sunday_text);
        sunday_schedule_tv.setText(sunday_text);

        for (int i = 0; i < EditProfileActivity.mondayWorkoutScheduleArrayList.size(); i++) {
            if (monday_text.equalsIgnoreCase("")) {
                monday_text = EditProfileActivity.mondayWorkoutScheduleArrayList.get(i);
            } else {
                monday_text = monday_text + "," + EditProfileActivity.mondayWorkoutScheduleArrayList.get(i);
            }
        }

        EditProfileActivity.editProfileArrayList.get(0).setMondayWorkOutPlan(monday_text);
        monday_schedule_tv.setText(monday_text);

        for (int i = 0; i < EditProfileActivity.tuesdayWorkoutScheduleArrayList.size(); i++) {
            if (tuesday_text.equalsIgnoreCase("")) {
                tuesday_text = EditProfileActivity.tuesdayWorkoutScheduleArrayList.get(i);
            } else {
                tuesday_text = tuesday_text + "," + EditProfileActivity.tuesdayWorkoutScheduleArrayList.get(i);
            }
        }

        EditProfileActivity.editProfileArrayList.get(0).setTuesdayWorkOutPlan(tuesday_text);
        tuesday_schedule_tv.setText(tuesday_text);

        for (int i = 0; i < EditProfileActivity.wednesdayWorkoutScheduleArrayList.size(); i++) {
            if (wednesday_text.equalsIgnoreCase("")) {
                wednesday_text = EditProfileActivity.wednesdayWorkoutScheduleArrayList.get(i);
            } else {
                wednesday_text = wednesday_text + "," + EditProfileActivity.wednesdayWorkoutScheduleArrayList.get(i);
            }
        }

        EditProfileActivity.editProfileArrayList.get(0).setWednesdayWorkOutPlan(wednesday_text);
        wednesday_schedule_tv.setText(wednesday_text);

        for (int i = 0; i < EditProfileActivity.thrusdayWorkoutScheduleArrayList.size(); i++) {
            if (thrusday_text.equalsIgnoreCase("")) {
                thrusday_text = EditProfileActivity.thrusdayWorkoutScheduleArrayList.get(i);
            } else {
                thrusday_text = thrusday_text + "," + EditProfileActivity.thrusdayWorkoutScheduleArrayList.get(i);
            }
        }

        EditProfileActivity.editProfileArrayList.get(0).setThrusdayWorkOutPlan(thrusday_text);
        thrusday_schedule_tv.setText(thrusday_text);

        for (int i = 0; i < EditProfileActivity.fridayWorkoutScheduleArrayList.size(); i++) {
            if (friday_text.equalsIgnoreCase("")) {
                friday_text = EditProfileActivity.fridayWorkoutScheduleArrayList.get(i);
            } else {
                friday_text = friday_text + "," + EditProfileActivity.fridayWorkoutScheduleArrayList.get(i);
            }
        }

        EditProfileActivity.editProfileArrayList.get(0).setFridayWorkOutPlan(friday_text);
        friday_schedule_tv.setText(friday_text);

        for (int i = 0; i < EditProfileActivity.saturdayWorkoutScheduleArrayList.size(); i++) {
            if (saturday_text.equalsIgnoreCase("")) {
                saturday_text = EditProfileActivity.saturdayWorkoutScheduleArrayList.get(i);
            } else {
                saturday_text = saturday_text + "," + EditProfileActivity.saturdayWorkoutScheduleArrayList.get(i);
            }
        }
        EditProfileActivity.editProfileArrayList.get(0).setSaturdayWorkOutPlan(saturday_text);
        // Only Saturday's text is trimmed for display; the value stored on the model keeps any
        // surrounding spaces.
        saturday_schedule_tv.setText(saturday_text.trim());


        // getActiveDay() is matched case-insensitively against the seven day names, and at most
        // one label pair is coloured. A value matching none leaves every label as it was. Colours
        // are only set here, never reset, so a label coloured on an earlier resume keeps that
        // colour.
        if (EditProfileActivity.editProfileArrayList.get(0).getActiveDay().equalsIgnoreCase("sunday")) {
            sunday_static_tv.setTextColor(getResources().getColor(R.color.orange30));
            sunday_act_static_tv.setTextColor(getResources().getColor(R.color.orange30));
        } else if (EditProfileActivity.editProfileArrayList.get(0).getActiveDay().equalsIgnoreCase("monday")) {
            monday_static_tv.setTextColor(getResources().getColor(R.color.orange30));
            monday_act_static_tv.setTextColor(getResources().getColor(R.color.orange30));
        } else if (EditProfileActivity.editProfileArrayList.get(0).getActiveDay().equalsIgnoreCase("tuesday")) {
            tuesday_static_tv.setTextColor(getResources().getColor(R.color.orange30));
            tuesday_act_static_tv.setTextColor(getResources().getColor(R.color.orange30));
        } else if (EditProfileActivity.editProfileArrayList.get(0).getActiveDay().equalsIgnoreCase("wednesday")) {
            wednesday_static_tv.setTextColor(getResources().getColor(R.color.orange30));
            wednesday_act_static_tv.setTextColor(getResources().getColor(R.color.orange30));
        } else if (EditProfileActivity.editProfileArrayList.get(0).getActiveDay().equalsIgnoreCase("thursday")) {
            thrusday_static_tv.setTextColor(getResources().getColor(R.color.orange30));
            thrusday_act_static_tv.setTextColor(getResources().getColor(R.color.orange30));
        } else if (EditProfileActivity.editProfileArrayList.get(0).getActiveDay().equalsIgnoreCase("friday")) {
            friday_static_tv.setTextColor(getResources().getColor(R.color.orange30));
            friday_act_static_tv.setTextColor(getResources().getColor(R.color.orange30));
        } else if (EditProfileActivity.editProfileArrayList.get(0).getActiveDay().equalsIgnoreCase("saturday")) {
            saturday_static_tv.setTextColor(getResources().getColor(R.color.orange30));
            saturday_act_static_tv.setTextColor(getResources().getColor(R.color.orange30));
        }

        // Activity rows use the same comma join as the schedule rows, reading from the host's
        // per-day activity lists.
        String sunday_text_act = "", monday_text_act = "", tuesday_text_act = "", wednesday_text_act = "", thrusday_text_act = "", friday_text_act = "", saturday_text_act = "";

        for (int i = 0; i < EditProfileActivity.sundayActivityArrayList.size(); i++) {
            if (sunday_text_act.equalsIgnoreCase("")) {
                sunday_text_act = EditProfileActivity.sundayActivityArrayList.get(i);
            } else {
                sunday_text_act = sunday_text_act + "," + EditProfileActivity.sundayActivityArrayList.get(i);
            }
        }
        EditProfileActivity.editProfileArrayList.get(0).setSundayActivity(sunday_text_act);
        sunday_activity_tv.setText(sunday_text_act);

        for (int i = 0; i < EditProfileActivity.mondayActivityArrayList.size(); i++) {
            if (monday_text_act.equalsIgnoreCase("")) {
                monday_text_act = EditProfileActivity.mondayActivityArrayList.get(i);
            } else {
                monday_text_act = monday_text_act + "," + EditProfileActivity.mondayActivityArrayList.get(i);
            }
        }
        EditProfileActivity.editProfileArrayList.get(0).setMondayActivity(monday_text_act);
        monday_activity_tv.setText(monday_text_act);

        for (int i = 0; i < EditProfileActivity.tuesdayActivityArrayList.size(); i++) {
            if (tuesday_text_act.equalsIgnoreCase("")) {
                tuesday_text_act = EditProfileActivity.tuesdayActivityArrayList.get(i);
            } else {
                tuesday_text_act = tuesday_text_act + "," + EditProfileActivity.tuesdayActivityArrayList.get(i);
            }
        }
        EditProfileActivity.editProfileArrayList.get(0).setTuesdayActivity(tuesday_text_act);
        tuesday_activity_tv.setText(tuesday_text_act);

        for (int i = 0; i < EditProfileActivity.wednesdayActivityArrayList.size(); i++) {
            if (wednesday_text_act.equalsIgnoreCase("")) {
                wednesday_text_act = EditProfileActivity.wednesdayActivityArrayList.get(i);
            } else {
                wednesday_text_act = wednesday_text_act + "," + EditProfileActivity.wednesdayActivityArrayList.get(i);
            }
        }
        EditProfileActivity.editProfileArrayList.get(0).setWednesdayActivity(wednesday_text_act);
        wednesday_activity_tv.setText(wednesday_text_act);

        for (int i = 0; i < EditProfileActivity.thrusdayActivityArrayList.size(); i++) {
            if (thrusday_text_act.equalsIgnoreCase("")) {
                thrusday_text_act = EditProfileActivity.thrusdayActivityArrayList.get(i);
            } else {
                thrusday_text_act = thrusday_text_act + "," + EditProfileActivity.thrusdayActivityArrayList.get(i);
            }
        }
        EditProfileActivity.editProfileArrayList.get(0).setThrusdayActivity(thrusday_text_act);
        thrusday_activity_tv.setText(thrusday_text_act);

        for (int i = 0; i < EditProfileActivity.fridayActivityArrayList.size(); i++) {
            if (friday_text_act.equalsIgnoreCase("")) {
                friday_text_act = EditProfileActivity.fridayActivityArrayList.get(i);
            } else {
                friday_text_act = friday_text_act + "," + EditProfileActivity.fridayActivityArrayList.get(i);
            }
        }
        EditProfileActivity.editProfileArrayList.get(0).setFridayActivity(friday_text_act);
        friday_activity_tv.setText(friday_text_act);

        for (int i = 0; i < EditProfileActivity.saturdayActivityArrayList.size(); i++) {
            if (saturday_text_act.equalsIgnoreCase("")) {
                saturday_text_act = EditProfileActivity.saturdayActivityArrayList.get(i);
            } else {
                saturday_text_act = saturday_text_act + "," + EditProfileActivity.saturdayActivityArrayList.get(i);
            }
        }
        EditProfileActivity.editProfileArrayList.get(0).setSaturdayActivity(saturday_text_act);
        saturday_activity_tv.setText(saturday_text_act);


        // Lift values are reread from the model on every resume, so a change made to it while
        // another screen was in front shows here.
        bench_tv.setText(EditProfileActivity.editProfileArrayList.get(0).getBench());
        squat_tv.setText(EditProfileActivity.editProfileArrayList.get(0).getSquat());
        row_tv.setText(EditProfileActivity.editProfileArrayList.get(0).getRow());
        deadlift_tv.setText(EditProfileActivity.editProfileArrayList.get(0).getDeadLift());
        overhead_tv.setText(EditProfileActivity.editProfileArrayList.get(0).getOverHead());
    }

    @Override
    public void onClick(View view) {

        // Dispatches on the id of the tapped view; only the views wired in initialize reach this
        // method.
        int i = view.getId();
        if (i == R.id.edit_activity_tv) {
            // The activities and schedule editors finish the host after starting, so Back does not
            // return to this screen. The goal and max lifts editors leave the host on the stack,
            // and onResume refreshes it when they close.
            Intent edit_activity_intent = new Intent(getActivity(), EditActivitiesActivity.class);
            startActivity(edit_activity_intent);
            getActivity().finish();
            // overridePendingTransition applies to the transition just requested, so it has to
            // follow startActivity and finish.
            getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);

        } else if (i == R.id.edit_max_lifts_tv) {
            Intent edit_maxLifts_intent = new Intent(getActivity(), EditMaxLiftsActivity.class);
            startActivity(edit_maxLifts_intent);
            getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);

        } else if (i == R.id.edit_schedule_tv) {
            Intent edit_schedule_intent = new Intent(getActivity(), EditWorkScheduleActivity.class);
            startActivity(edit_schedule_intent);
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);

        } else if (i == R.id.edit_goal_tv) {
            Intent intent = new Intent(getActivity(), EditGoalActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);

        } else if (i == R.id.lodmore_layout) {
            // Requests the next feed page; its rows are appended after the ones already shown.
            apiCallforMoreData();

        } else if (i == R.id.schedule_drop_down_img) {
            // The flag and the visibility change together, so the next tap undoes this one.
            if (workoutSchedule) {
                workoutSchedule = false;
                workout_plan_layout.setVisibility(View.GONE);
            } else {
                workoutSchedule = true;
                workout_plan_layout.setVisibility(View.VISIBLE);

            }

        } else if (i == R.id.activity_drop_down_img) {
            if (activityBoolean) {
                activityBoolean = false;
                activity_layout.setVisibility(View.GONE);

            } else {
                activityBoolean = true;
                activity_layout.setVisibility(View.VISIBLE);

            }
        }
    }


    @Override
    public void getFinalLogger(JSONObject jsonobj, int service_ID) {
        switch (service_ID) {
            case 46:

                try {
                    // The host flag is set before parsing, so it is set even if the body then
                    // fails to parse.
                    editProfileActivity.oneTimeApiCall = "yes";

                    JSONObject data_jsonObject = jsonobj.getJSONObject("data");
                    // Any status other than 1 hides the load-more row, so no further pages can be
                    // requested from this screen; the rows already shown stay.
                    if (data_jsonObject.optString("status").equalsIgnoreCase("1")) {

                        // Each element of details becomes one FeedFriendsModel plus one view type,
                        // which keeps feedFriendList and mDatasetTypes aligned.
                        for (int i = 0; i < data_jsonObject.getJSONArray("details").length(); i++) {
                            JSONObject jobj = data_jsonObject.getJSONArray("details").getJSONObject(i);
                            FeedFriendsModel recycleModel = new FeedFriendsModel();
                            // optString returns an empty string for a missing key, so absent
                            // fields become empty text rather than throwing.
                            recycleModel.setUserName(jobj.optString("name"));
                            recycleModel.setUserImage(jobj.optString("prof_image_path"));
                            recycleModel.setUserGoal(jobj.optString("work_out_goal"));
                            recycleModel.setPostText(jobj.optString("post_description"));
                            recycleModel.setPostLike(jobj.optString("like_count"));
                            recycleModel.setPostComment(jobj.optString("comment_count"));
                            recycleModel.setPostShare(jobj.optString("share_count"));
                            recycleModel.setPostMeLike(jobj.optString("me_like"));
                            recycleModel.setPostMeComment(jobj.optString("me_comment"));
                            recycleModel.setPostMeShare(jobj.optString("me_share"));

                            // A non-empty sharer name is stored as name shared this; otherwise the
                            // empty string is stored as it is.
                            if (!jobj.optString("shared_with_user_name").equalsIgnoreCase("")) {
                                recycleModel.setPostShareBy(jobj.optString("shared_with_user_name") + " shared this");
                            } else {
                                recycleModel.setPostShareBy(jobj.optString("shared_with_user_name"));
                            }

                            String s = jobj.optString("creation_datetime");


                            // Post and current times are both parsed as yyyy-MM-dd HH:mm:ss. The
                            // dates are compared as dd/MMM/yyyy strings, so only the calendar day
                            // decides which branch runs.
                            String date = CommonUtility.convertDateFormat(s, "yyyy-MM-dd HH:mm:ss", "dd/MMM/yyyy");
                            String time = CommonUtility.convertDateFormat(s, "yyyy-MM-dd HH:mm:ss", "HH:mm");
                            String current_Date_time = CommonUtility.getCurrentDateTime();
                            String current_date = CommonUtility.convertDateFormat(current_Date_time, "yyyy-MM-dd HH:mm:ss", "dd/MMM/yyyy");
                            String current_time = CommonUtility.convertDateFormat(current_Date_time, "yyyy-MM-dd HH:mm:ss", "HH:mm");
                            // Posts from today get a relative time built only from their HH:mm
                            // parts; older posts show their dd MMM form instead.
                            if (current_date.equalsIgnoreCase(date)) {
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                                Date date1 = null;
                                Date date2 = null;
                                try {
                                    date1 = simpleDateFormat.parse(current_time);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    date2 = simpleDateFormat.parse(time);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // difference is post time minus now, in milliseconds, so it is
                                // normally zero or negative. For example, a post at 10:15 seen at
                                // 10:40 gives -1,500,000. hours then truncates toward zero to 0,
                                // and min works out to -25, shown as 25 Min ago.
                                long difference = date2.getTime() - date1.getTime();
                                // 24*60*60*1000 is 86,400,000, which fits in an int. Both times
                                // are parsed from HH:mm alone, so their gap is under a day and
                                // days comes out 0.
                                int daysInMilli = (int) (24 * 60 * 60 * 1000);
                                int hoursInMilli = (int) (60 * 60 * 1000);
                                int minutesInMilli = 60 * 1000;
                                int days = (int) (difference / daysInMilli);

                                // min is derived from the signed hours before hours is made
                                // positive below, and swapping those steps would change min. For
                                // example, a post at 08:10 seen at 10:40 gives -9,000,000 ms, so
                                // hours is -2 and min is -30; the row shows 2 hrs ago.
                                int hours = (int) ((difference - days * daysInMilli) / hoursInMilli);
                                int min = (int) (difference - days * daysInMilli - hours * hoursInMilli);
                                min = min / minutesInMilli;
                                if (hours < 0) {
                                    hours = -hours;
                                }
                                // Under an hour the row shows minutes with the minus sign stripped
                                // from the text, and exactly zero minutes shows few Min ago.
                                if (hours == 0) {
                                    if (min == 0) {
                                        recycleModel.setPostTime("few Min ago");
                                    } else {
                                        String mint = "" + min;
                                        if (mint.contains("-")) {
                                            mint = mint.replace("-", "");
                                        }
                                        recycleModel.setPostTime(mint + " Min ago");
                                    }
                                } else {
                                    recycleModel.setPostTime(hours + " hrs ago");
                                }
                            } else {
                                String fix_date = CommonUtility.convertDateFormat(s, "yyyy-MM-dd HH:mm:ss", "dd MMM");
                                recycleModel.setPostTime(fix_date);
                            }

                            // post_type chooses the row kind and which extra fields are copied.
                            // The comparisons ignore case, and any type not listed falls back to
                            // STATUS_CELL with only the common fields set.
                            if (jobj.optString("post_type").equalsIgnoreCase("Text")) {
                                recycleModel.setPostId(jobj.optString("post_id"));
                                mDatasetTypes.add(STATUS_CELL);

                            } else if (jobj.optString("post_type").equalsIgnoreCase("Image")) {
                                recycleModel.setPostId(jobj.optString("post_id"));
                                // All four image slots start empty, so a post with fewer items
                                // leaves the remaining slots blank.
                                recycleModel.setImage1("");
                                recycleModel.setImage2("");
                                recycleModel.setImage3("");
                                recycleModel.setImage4("");

                                // getJSONArray throws JSONException if post_item is missing. The
                                // catch below then ends parsing of the whole page, so the adapter
                                // is not replaced for that reply.
                                if (jobj.getJSONArray("post_item").length() > 0) {

                                    JSONArray jsonArray = jobj.getJSONArray("post_item");
                                    if (jsonArray.length() > 0) {
                                        recycleModel.setImage1(jsonArray.getJSONObject(0).optString("item_path"));
                                    }
                                    if (jsonArray.length() > 1) {
                                        recycleModel.setImage2(jsonArray.getJSONObject(1).optString("item_path"));
                                    }
                                    if (jsonArray.length() > 2) {
                                        recycleModel.setImage3(jsonArray.getJSONObject(2).optString("item_path"));
                                    }
                                    if (jsonArray.length() > 3) {
                                        recycleModel.setImage4(jsonArray.getJSONObject(3).optString("item_path"));
                                    }
                                    // With more than four items, the count text holds the full
                                    // item count: six items fill image1 to image4 and give +6.
                                    // With four or fewer items it is not set here.
                                    if (jsonArray.length() > 4) {
                                        if (jsonArray.length() - 4 > 0) {
                                            recycleModel.setImageCountText("+" + jsonArray.length());
                                        } else {
                                            recycleModel.setImageCountText("");
                                        }
                                    }
                                    // Produces text such as name added 3 photos, using the full
                                    // item count.
                                    recycleModel.setImageText(jobj.optString("name") + " added " + jsonArray.length() + " photos");
                                }
                                mDatasetTypes.add(IMAGE_CELL);

                            } else if (jobj.optString("post_type").equalsIgnoreCase("location")) {
                                recycleModel.setPostId(jobj.optString("post_id"));
                                recycleModel.setLocationLatitude(jobj.optString("lat"));
                                recycleModel.setLocationLongitude(jobj.optString("longitude"));
                                recycleModel.setMapLocationName(jobj.optString("location_name"));
                                recycleModel.setLocationAddress(jobj.optString("location_address"));
                                recycleModel.setLocationText(jobj.optString("name") + " checked into " + jobj.optString("location_name"));
                                mDatasetTypes.add(MAP_CELL);

                            } else if (jobj.optString("post_type").equalsIgnoreCase("Activity")) {
                                // Activity and partner request posts use request_id as their id
                                // and request_description as their text, replacing the
                                // post_description set above. The count reads accepted/how_many,
                                // for example 2/5.
                                recycleModel.setPostRequestTime(jobj.optString("event_time"));
                                recycleModel.setPostText(jobj.optString("request_description"));
                                recycleModel.setPostCreationDay(jobj.optString("creation_day"));
                                recycleModel.setPostId(jobj.optString("request_id"));
                                recycleModel.setActivityName(jobj.optString("activity_name"));
                                recycleModel.setLocationName(jobj.optString("location_name"));
                                recycleModel.setAcceptedAndTotalNo(jobj.optString("accepted_count") + "/" + jobj.optString("how_many"));
                                mDatasetTypes.add(ACTIVITY_CELL);


                            } else if (jobj.optString("post_type").equalsIgnoreCase("partner_request")) {
                                recycleModel.setPostRequestTime(jobj.optString("event_time"));
                                recycleModel.setPostText(jobj.optString("request_description"));
                                recycleModel.setPostCreationDay(jobj.optString("creation_day"));
                                recycleModel.setPostId(jobj.optString("request_id"));
                                // Partner requests put muscle_group_name where activity posts put
                                // activity_name.
                                recycleModel.setActivityName(jobj.optString("muscle_group_name"));
                                recycleModel.setLocationName(jobj.optString("location_name"));
                                recycleModel.setAcceptedAndTotalNo(jobj.optString("accepted_count") + "/" + jobj.optString("how_many"));
                                mDatasetTypes.add(PATNER_CELL);

                            } else if (jobj.optString("post_type").equalsIgnoreCase("Video")) {
                                recycleModel.setPostId(jobj.optString("post_id"));
                                // Only the first post_item is read, giving the video path and its
                                // thumbnail.
                                if (jobj.getJSONArray("post_item").length() > 0) {
                                    JSONArray jsonArray = jobj.getJSONArray("post_item");
                                    if (jsonArray.length() > 0) {
                                        recycleModel.setVideoPath(jsonArray.getJSONObject(0).optString("item_path"));
                                        recycleModel.setVideoThumbPath(jsonArray.getJSONObject(0).optString("video_image"));
                                    }
                                }
                                mDatasetTypes.add(VIDEO_CELL);

                            } else if (jobj.optString("post_type").equalsIgnoreCase("browser")) {
                                // Browser posts take their image and text from the post itself and
                                // their URL from the first post_item.
                                recycleModel.setPostId(jobj.optString("post_id"));
                                recycleModel.setWebImage(jobj.optString("browser_image"));
                                recycleModel.setUrlDiscreption(jobj.optString("browser_text"));
                                if (jobj.getJSONArray("post_item").length() > 0) {
                                    JSONArray jsonArray = jobj.getJSONArray("post_item");
                                    if (jsonArray.length() > 0) {
                                        recycleModel.setUrl(jsonArray.getJSONObject(0).optString("item_path"));
                                    }
                                }
                                mDatasetTypes.add(WEB_URL_CELL);
                            } else {
                                mDatasetTypes.add(STATUS_CELL);
                            }
                            feedFriendList.add(recycleModel);

                        }
                        // A new adapter over the whole list is set after every page, so appended
                        // pages appear below the earlier rows. Nested scrolling is turned off for
                        // the RecyclerView.
                        mAdapter = new FeedFriendsAdapter(context, feedFriendList, mDatasetTypes, this, this);
                        recycleview.setAdapter(mAdapter);
                        recycleview.setNestedScrollingEnabled(false);

                    } else {
                        lodmore_layout.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {

                    // A JSON error is only logged, and the lists keep whatever rows were added
                    // before it.
                    e.printStackTrace();
                    Log.v("", "Ex : " + e);

                }
                break;

            // Like reply. On success the row at pos flips me_like: 0 becomes 1, and any other
            // value becomes 0. The row also takes its new like count from details.
            case 29:
                try {
                    JSONObject data_jsonObject = jsonobj.getJSONObject("data");
                    if (data_jsonObject.optString("status").equalsIgnoreCase("1")) {
                        Toast.makeText(context, data_jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();

                        FeedFriendsModel recycleModel = feedFriendList.get(pos);
                        if (recycleModel.getPostMeLike().equalsIgnoreCase("0")) {
                            recycleModel.setPostMeLike("1");
                        } else {
                            recycleModel.setPostMeLike("0");
                        }

                        recycleModel.setPostLike(data_jsonObject.optString("details"));
                        // Redraws every row, then scrolls back to the liked row.
                        mAdapter.notifyDataSetChanged();
                        recycleview.scrollToPosition(pos);

                    } else {
                        Toast.makeText(context, data_jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.v("", "Ex : " + e);
                }
                break;

            case 32:
                try {
                    JSONObject data_jsonObject = jsonobj.getJSONObject("data");
                    // Share reply. The server message is shown whatever the status, and on status
                    // 1 the feed reloads from page 1.
                    Toast.makeText(context, data_jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                    if (data_jsonObject.optString("status").equalsIgnoreCase("1")) {
                        // The feed is loaded again from page 1, so the new share count shows.
                        mDatasetTypes.clear();
                        OnBindData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void itemDetails(int position, String requestId, String action, String requestType) {
        pos = position;
        if (action.equalsIgnoreCase("details") || action.equalsIgnoreCase("Comment")) {
            // The post's detail screen, told by "from"=MyFeed to hide share and to go back to the
            // profile.
            Intent i;
            // requestType values Text, Map, Video, Activity, Partner and Image each choose a
            // screen, and any other value opens WebDetailsActivity. Only the map screen also
            // receives coordinates, read from the row model at position.
            if (requestType.equalsIgnoreCase("Text")) {
                i = new Intent(getActivity(), TextDetailsActivity.class);
            } else if (requestType.equalsIgnoreCase("Map")) {
                i = new Intent(getActivity(), MapDetailsActivity.class);
                i.putExtra("lat", feedFriendList.get(position).getLocationLatitude());
                i.putExtra("long", feedFriendList.get(position).getLocationLongitude());
            } else if (requestType.equalsIgnoreCase("Video")) {
                i = new Intent(getActivity(), VideoDetailsActivity.class);
            } else if (requestType.equalsIgnoreCase("Activity")) {
                i = new Intent(getActivity(), ActivityRequestDetailsActivity.class);
            } else if (requestType.equalsIgnoreCase("Partner")) {
                i = new Intent(getActivity(), PartnerRequestDetailsActivity.class);
            } else if (requestType.equalsIgnoreCase("Image")) {
                i = new Intent(getActivity(), ImageDetailsActivity.class);
            } else {
                i = new Intent(getActivity(), WebDetailsActivity.class);
            }
            i.putExtra("id", requestId);
            i.putExtra("from", "MyFeed");
            startActivity(i);
            getActivity().finish();
        } else if (action.equalsIgnoreCase("Like")) {
            // Activity and Partner rows are requests, so their id goes in request_id with post_id
            // empty; every other row sends its id as post_id. All three branches call make_like
            // with service id 29.
            if (requestType.equalsIgnoreCase("Activity")) {

                urlParameter = new HashMap<>();
                urlParameter.put("user_id", CommonUtility.getGlobalString(getActivity(), "user_id"));
                urlParameter.put("post_id", "");
                urlParameter.put("request_id", requestId);
                asyncTask = new AsyncTaskForFragment(context, this, urlParameter, "make_like", 29);
                asyncTask.executeNetworkCall();

            } else if (requestType.equalsIgnoreCase("Partner")) {
                urlParameter = new HashMap<>();
                urlParameter.put("user_id", CommonUtility.getGlobalString(getActivity(), "user_id"));
                urlParameter.put("post_id", "");
                urlParameter.put("request_id", requestId);
                asyncTask = new AsyncTaskForFragment(context, this, urlParameter, "make_like", 29);
                asyncTask.executeNetworkCall();
            } else {

                urlParameter = new HashMap<>();
                urlParameter.put("user_id", CommonUtility.getGlobalString(getActivity(), "user_id"));
                urlParameter.put("post_id", requestId);
                urlParameter.put("request_id", "");
                asyncTask = new AsyncTaskForFragment(context, this, urlParameter, "make_like", 29);
                asyncTask.executeNetworkCall();

            }

        } else if (action.equalsIgnoreCase("Share")) {
            // Share uses the same split, passing the id to the share dialog as either post_id or
            // request_id.
            if (requestType.equalsIgnoreCase("Activity")) {
                suspendFinishTripDialog("", requestId, requestType, position);


            } else if (requestType.equalsIgnoreCase("Partner")) {
                suspendFinishTripDialog("", requestId, requestType, position);
            } else {
                suspendFinishTripDialog(requestId, "", requestType, position);
            }

        }
    }

    /**
     * Shows a share dialog anchored to the bottom of the screen with two choices. The first
     * reshares the existing item through shareApiCalling; the second opens
     * ProfileShareAsNewPostActivity with the row's type and position. When called from
     * itemDetails, exactly one of post_id and request_id is non-empty.
     */
    public void suspendFinishTripDialog(final String post_id, final String request_id, final String postType, final int position) {

        final android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_share_options, null);
        dialogBuilder.setView(dialogView);

        final android.support.v7.app.AlertDialog alertDialog = dialogBuilder.create();
        final Window window = alertDialog.getWindow();
        final WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        // Clearing FLAG_DIM_BEHIND keeps the screen behind the dialog undimmed.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);

        FrameLayout complete_trip_btn = (FrameLayout) dialogView.findViewById(R.id.complete_trip_btn);//share as old post
        complete_trip_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The share request is sent before the dialog closes; its reply arrives later
                // through service id 32.
                shareApiCalling(post_id, request_id);
                alertDialog.dismiss();
            }
        });

        FrameLayout suspend_trip_btn = (FrameLayout) dialogView.findViewById(R.id.suspend_trip_btn);//share as new post
        suspend_trip_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ProfileShareAsNewPostActivity.class);
                intent.putExtra("postType", postType);
                // Only postType and the row position are passed on, and the host activity is not
                // finished.
                intent.putExtra("position", position);
                startActivity(intent);
                alertDialog.dismiss();
            }
        });

        alertDialog.setCancelable(true);
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;


        alertDialog.show();
    }

    /**
     * Sends make_share with share_type old. An empty post_id marks a request, so request_id is
     * sent and post_id is left empty; otherwise post_id is sent and request_id is left empty. The
     * reply comes back as service 32.
     */
    public void shareApiCalling(String post_id, String request_id) {
        if (post_id.equalsIgnoreCase("")) {
            urlParameter = new HashMap<>();
            urlParameter.put("user_id", CommonUtility.getGlobalString(getActivity(), "user_id"));
            urlParameter.put("post_id", "");
            urlParameter.put("request_id", request_id);
            urlParameter.put("share_type", "old");
            asyncTask = new AsyncTaskForFragment(context, this, urlParameter, "make_share", 32);
            asyncTask.executeNetworkCall();
        } else {
            urlParameter = new HashMap<>();
            urlParameter.put("user_id", CommonUtility.getGlobalString(getActivity(), "user_id"));
            urlParameter.put("post_id", post_id);
            urlParameter.put("request_id", "");
            urlParameter.put("share_type", "old");
            asyncTask = new AsyncTaskForFragment(context, this, urlParameter, "make_share", 32);
            asyncTask.executeNetworkCall();
        }
    }

    private void apiCallforMoreData() {

        // pageNo is raised before the request, so the first tap after OnBindData asks for page 2.
        // The reply is handled as service 46 and appended to the existing lists.
        pageNo = pageNo + 1;
        urlParameter = new HashMap<>();
        urlParameter.put("user_id", CommonUtility.getGlobalString(getActivity(), "user_id"));
        urlParameter.put("page", "" + pageNo);
        asyncTask = new AsyncTaskForFragment(context, this, urlParameter, "get_my_feeds", 46);
        asyncTask.executeNetworkCall();

    }

    @Override
    public void accepRejectRequest(int position, String activityID, String status) {

    }
}
