/*
 * Builds one post and sends it as a multipart "create_post" request, with the post type chosen by
 * postType from whatever has been gathered. Photos live in this instance and are shown in a grid
 * with an extra cell. The check-in arrives as an index into ChooseLocationListActivity's list, and
 * the partner and activity requests come from the static fields set by their forms. onResume
 * redraws all of this state each time the screen returns, and the upload task reads the same state
 * when submitting. Leaving, or a successful post, clears the statics so the next composer starts
 * empty.
 */
package com.alriren.activity.Feed.CreatePosts;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alriren.Interface.AdapterItemClickInterface;
import com.alriren.Interface.RecycleClickInterface;
import com.alriren.R;
import com.alriren.Utils.CommonUtility;
import com.alriren.Utils.Constant;
import com.alriren.Utils.GPSTracker;
import com.alriren.Utils.MultipartUtility;
import com.alriren.adapter.FeedFriend.Create.CreateImagePostRecyclerGridAdapter;
import com.alriren.bean.FeedFriends.Create.ChooseLocationListModel;
import com.alriren.network.SoapServicePath;
import com.alriren.network.SuperActivity;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The post composer behind the feed's button: a text with photos, a check-in, a gym partner
 * request or an activity request. The request forms and pickers (CreateGymPartnerRequestActivity,
 * CreateActivityRequestActivity, ChooseLocationListActivity and the lists they open) keep their
 * choices in the static fields below and start this screen again when they are done.
 */
public class CreatePostActivity extends SuperActivity implements View.OnClickListener, AdapterItemClickInterface, RecycleClickInterface {

    /**
     * Cleared with the other shared fields when the composer is left; nothing else here reads
     * them.
     */
    public static ArrayList<String> list1 = new ArrayList<>();
    public static ArrayList<String> list12 = new ArrayList<>();
    public static ArrayList<String> list13 = new ArrayList<>();
    /**
     * A non-empty list makes the post an activity request and shows its card; these ids are sent
     * as plan_id[].
     */
    public static ArrayList<String> activitySelectedPlansIds = new ArrayList<>();
    /**
     * Checked first by postType, so a non-empty list makes the post a partner request whatever
     * else is set.
     */
    public static ArrayList<String> workoutSelectedPlansIds = new ArrayList<>();
    /**
     * Sent as friend_id[] entries for either request type.
     */
    public static ArrayList<String> selected_friends_id = new ArrayList<>();
    /**
     * Comma-joined into one location_id value.
     */
    public static ArrayList<String> selected_gymLocation_id = new ArrayList<>();
    public static String selected_gymLocation = "", selected_friends = "", workoutSelectedPlansNames = "";
    /**
     * Shared by both request cards. isPrivate sends "1" only when it equals "1"; anything else,
     * including empty, sends "0".
     */
    public static String gymDate = "", gymTime = "", howMany = "", isPrivate = "";

    private static final int REQUEST_IMAGE = 2;
    /**
     * Upper bound for the picker and for showing the extra grid cell.
     */
    private static final int MAX_IMAGES = 5;

    ImageView cross_img, tick_img;
    EditText simple_txt_tv;
    LinearLayout option_layout;
    RecyclerView recyclerView;
    CardView cardview;
    TextView name_tv, address_tv, distance_tv;
    RelativeLayout gym_partner_request, activity_request;
    TextView workout_plan_name_tv, day_tv, time_tv, gym_location_tv, counts_tv, edit_tv, invited_tv;
    TextView activity_name_tv, activity_day_tv, activity_time_tv, activity_location_tv, activity_count_tv, edit_activity_tv, activity_invited_tv;

    /**
     * Selected photo paths; replaced whole by the picker result and shortened by itemClick.
     */
    ArrayList<String> mSelectPath = new ArrayList<>();
    /**
     * What the grid shows: the paths, followed by one empty-string cell when there is room for
     * more.
     */
    ArrayList<String> gridList = new ArrayList<>();
    CreateImagePostRecyclerGridAdapter adapter;
    /**
     * Set only from the "position" extra; when it is non-null the post becomes a check-in and the
     * card is shown.
     */
    ChooseLocationListModel checkIn;
    /**
     * Created just before the upload, whose background thread reads its coordinates.
     */
    GPSTracker gpsTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_post);
        simple_txt_tv = (EditText) findViewById(R.id.simple_txt_tv);
        cross_img = (ImageView) findViewById(R.id.cross_img);
        tick_img = (ImageView) findViewById(R.id.tick_img);
        option_layout = (LinearLayout) findViewById(R.id.option_layout);
        // Attached to option_layout, so its views are found by the findViewById calls that follow.
        getLayoutInflater().inflate(R.layout.create_post_options, option_layout, true);
        cardview = (CardView) findViewById(R.id.cardview);
        name_tv = (TextView) findViewById(R.id.name_tv);
        address_tv = (TextView) findViewById(R.id.address_tv);
        distance_tv = (TextView) findViewById(R.id.distance_tv);
        gym_partner_request = (RelativeLayout) findViewById(R.id.gym_partner_request);
        workout_plan_name_tv = (TextView) findViewById(R.id.workout_plan_name_tv);
        day_tv = (TextView) findViewById(R.id.day_tv);
        time_tv = (TextView) findViewById(R.id.time_tv);
        gym_location_tv = (TextView) findViewById(R.id.gym_location_tv);
        counts_tv = (TextView) findViewById(R.id.counts_tv);
        edit_tv = (TextView) findViewById(R.id.edit_tv);
        invited_tv = (TextView) findViewById(R.id.invited_tv);
        activity_request = (RelativeLayout) findViewById(R.id.activity_request);
        activity_name_tv = (TextView) findViewById(R.id.activity_name_tv);
        activity_day_tv = (TextView) findViewById(R.id.activity_day_tv);
        activity_time_tv = (TextView) findViewById(R.id.activity_time_tv);
        activity_location_tv = (TextView) findViewById(R.id.activity_location_tv);
        activity_count_tv = (TextView) findViewById(R.id.activity_count_tv);
        edit_activity_tv = (TextView) findViewById(R.id.edit_activity_tv);
        activity_invited_tv = (TextView) findViewById(R.id.activity_invited_tv);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_album);
        // Three photos per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new CreateImagePostRecyclerGridAdapter(this, gridList, this, this);
        recyclerView.setAdapter(adapter);

        cross_img.setOnClickListener(this);
        tick_img.setOnClickListener(this);
        edit_tv.setOnClickListener(this);
        edit_activity_tv.setOnClickListener(this);
        findViewById(R.id.photo_option_tv).setOnClickListener(this);
        findViewById(R.id.checkin_option_tv).setOnClickListener(this);
        findViewById(R.id.partner_option_tv).setOnClickListener(this);
        findViewById(R.id.activity_option_tv).setOnClickListener(this);

        // ChooseLocationListActivity comes back with the index of the picked place.
        int position = getIntent().getIntExtra("position", -1);
        // The default of -1 means no check-in was chosen. Any other value indexes the static list,
        // which must still hold the same entries.
        if (position >= 0) {
            checkIn = ChooseLocationListActivity.chooseLocationListModelArrayList.get(position);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        tick_img.setVisibility(View.VISIBLE);
        cardview.setVisibility(checkIn != null ? View.VISIBLE : View.GONE);
        if (checkIn != null) {
            name_tv.setText(checkIn.getName());
            address_tv.setText(checkIn.getAddress());
            distance_tv.setText(checkIn.getDistance());
        }
        // Each request card is visible only while its id list is non-empty, so clearing the list
        // hides the card.
        gym_partner_request.setVisibility(workoutSelectedPlansIds.isEmpty() ? View.GONE : View.VISIBLE);
        workout_plan_name_tv.setText(workoutSelectedPlansNames);
        day_tv.setText(gymDate);
        time_tv.setText(gymTime);
        gym_location_tv.setText(selected_gymLocation);
        counts_tv.setText(howMany);
        invited_tv.setText(selected_friends);
        activity_request.setVisibility(activitySelectedPlansIds.isEmpty() ? View.GONE : View.VISIBLE);
        // The activity card shows the same shared name, day, time, place, count and friends as the
        // partner card.
        activity_name_tv.setText(workoutSelectedPlansNames);
        activity_day_tv.setText(gymDate);
        activity_time_tv.setText(gymTime);
        activity_location_tv.setText(selected_gymLocation);
        activity_count_tv.setText(howMany);
        activity_invited_tv.setText(selected_friends);
        showImages();
    }

    /**
     * Rebuilds the grid from mSelectPath. With 0 paths the grid is empty and hidden; 3 paths give
     * 4 cells, the last an empty string; 5 paths give 5 cells and no extra one. Because photos
     * come first, a photo cell's position equals its index in mSelectPath.
     */
    private void showImages() {
        gridList.clear();
        gridList.addAll(mSelectPath);
        if (!mSelectPath.isEmpty() && mSelectPath.size() < MAX_IMAGES) {
            gridList.add("");
        }
        recyclerView.setVisibility(gridList.isEmpty() ? View.GONE : View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    private void pickImages() {
        // origin passes the current selection, so the picker opens with it ticked and returns the
        // full new set, up to five.
        MultiImageSelector.create(this).showCamera(true).count(MAX_IMAGES).multi().origin(mSelectPath).start(this, REQUEST_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null) {
            // The result replaces the whole selection rather than adding to it.
            mSelectPath = data.getStringArrayListExtra(MultiImageSelector.EXTRA_RESULT);
            showImages();
        }
    }

    @Override
    public void itemClick(int position) {
        // Positions match mSelectPath because the extra cell is always last.
        mSelectPath.remove(position);
        showImages();
    }

    @Override
    public void recycleCellClick(int position) {
        // Any cell click reopens the picker with the current selection.
        pickImages();
    }

    @Override
    public void onClick(View v) {
        Intent i;
        switch (v.getId()) {
            case R.id.photo_option_tv:
                pickImages();
                break;
            case R.id.checkin_option_tv:
                startActivity(new Intent(this, ChooseLocationListActivity.class));
                // Finishing drops this instance's photos and check-in, since neither is kept in a
                // static field.
                finish();
                break;
            case R.id.partner_option_tv:
                startActivity(new Intent(this, CreateGymPartnerRequestActivity.class));
                finish();
                break;
            case R.id.activity_option_tv:
                startActivity(new Intent(this, CreateActivityRequestActivity.class));
                finish();
                break;
            case R.id.edit_tv:
                // Edit keeps this instance open and marks the form with back=edit.
                i = new Intent(this, CreateGymPartnerRequestActivity.class);
                i.putExtra("back", "edit");
                startActivity(i);
                break;
            case R.id.edit_activity_tv:
                i = new Intent(this, CreateActivityRequestActivity.class);
                i.putExtra("back", "edit");
                startActivity(i);
                break;
            case R.id.cross_img:
                onBackPressed();
                break;
            case R.id.tick_img:
                // Text is required only for a plain text post. For example, a post with one photo
                // and no text is sent as type "Image" with an empty description.
                if (simple_txt_tv.getText().toString().trim().length() == 0 && postType().equalsIgnoreCase("Text")) {
                    Toast.makeText(this, "Please write something", Toast.LENGTH_SHORT).show();
                } else if (Constant.isNetworkAvailable(this)) {
                    gpsTracker = new GPSTracker(this);
                    gpsTracker.canGetLocation();
                    // The text is read here on the UI thread and passed in, so the background
                    // thread never touches the EditText.
                    new PostTask(simple_txt_tv.getText().toString().trim()).execute();
                } else {
                    Toast.makeText(this, "Internet connection is not available.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * The feed's post_type for what has been gathered.
     */
    private String postType() {
        // Priority when several are set: partner request, activity request, check-in, photos, then
        // text. For example, a check-in with two photos goes as "location" and the photos are not
        // uploaded.
        if (!workoutSelectedPlansIds.isEmpty()) {
            return "partner_request";
        } else if (!activitySelectedPlansIds.isEmpty()) {
            return "Activity";
        } else if (checkIn != null) {
            return "location";
        } else if (!mSelectPath.isEmpty()) {
            return "Image";
        }
        return "Text";
    }

    class PostTask extends AsyncTask<Void, Void, String> {
        String text;

        PostTask(String text) {
            this.text = text;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // Worked out again on the background thread from the same shared state that the
                // tap check used.
                String type = postType();
                MultipartUtility mu = new MultipartUtility(SoapServicePath.serviceUrl + "create_post", "UTF-8");
                mu.addFormField("user_id", CommonUtility.getGlobalString(CreatePostActivity.this, "user_id"));
                mu.addFormField("post_type", type);
                mu.addFormField("post_description", text);
                mu.addFormField("lat", "" + gpsTracker.getLatitude());
                mu.addFormField("long", "" + gpsTracker.getLongitude());
                // Compared ignoring case against the exact strings postType returns.
                if (type.equalsIgnoreCase("location")) {
                    mu.addFormField("location_type", checkIn.getType());
                    mu.addFormField("location_id", checkIn.getId());
                } else if (type.equalsIgnoreCase("Image")) {
                    for (String path : mSelectPath) {
                        mu.addFilePart("post_item[]", path);
                    }
                } else if (!type.equalsIgnoreCase("Text")) {
                    // Both request types share this branch; only the list of plan ids differs.
                    for (String id : type.equalsIgnoreCase("Activity") ? activitySelectedPlansIds : workoutSelectedPlansIds) {
                        mu.addFormField("plan_id[]", id);
                    }
                    for (String id : selected_friends_id) {
                        mu.addFormField("friend_id[]", id);
                    }
                    mu.addFormField("creation_day", gymDate);
                    mu.addFormField("event_time", gymTime);
                    mu.addFormField("how_many", howMany);
                    mu.addFormField("location_id", TextUtils.join(",", selected_gymLocation_id));
                    mu.addFormField("is_private", isPrivate.equalsIgnoreCase("1") ? "1" : "0");
                }
                // Its result is the reply text that onPostExecute parses; any exception returns
                // null, which leads to the server error toast there.
                return mu.finish();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String reply) {
            try {
                // Hands the reply to the same handler used for other services, under id 21.
                getFinalLogger(new JSONObject(reply), 21);
            } catch (Exception e) {
                Toast.makeText(CreatePostActivity.this, "Server Error", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void getFinalLogger(JSONObject response, int service_ID) {
        switch (service_ID) {
            case 21:
                try {
                    JSONObject data = response.getJSONObject("data");
                    Toast.makeText(this, data.optString("msg"), Toast.LENGTH_SHORT).show();
                    // On success, onBackPressed clears the shared fields and finishes; on failure
                    // everything stays for another try.
                    if (data.optString("status").equalsIgnoreCase("1")) {
                        onBackPressed();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Leaving the composer drops everything gathered for the post; the feed it was opened from is
     * below it.
     */
    @Override
    public void onBackPressed() {
        // The statics outlive this activity; without clearing, the next composer would show the
        // old request cards and send the old ids.
        list1.clear();
        list12.clear();
        list13.clear();
        activitySelectedPlansIds.clear();
        workoutSelectedPlansIds.clear();
        selected_friends_id.clear();
        selected_gymLocation_id.clear();
        selected_gymLocation = "";
        selected_friends = "";
        workoutSelectedPlansNames = "";
        gymDate = "";
        gymTime = "";
        howMany = "";
        isPrivate = "";
        finish();
    }
}
