/*
 * Lets the user repost a post from the home feed or the nearby list as a new post of their own,
 * showing a preview of it in the create-post screen. The intent gives the post type and list
 * position, and the "from" extra picks which fragment's list supplies the model. setData fills
 * only the preview block that matches postType, and a tick click builds the urlParameter field and
 * sends it through bindData as "make_share" with service id 32. The reply comes back through
 * getFinalLogger under that id, which shows the server message and finishes the activity on
 * success.
 */
package com.alriren.activity.Feed.ShareAsNewPost;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alriren.R;
import com.alriren.Utils.CommonUtility;
import com.alriren.adapter.FeedFriend.ShareAsNewPost.ShareImagePostRecyclerGridAdapter;
import com.alriren.bean.FeedFriends.FeedFriendsModel;
import com.alriren.fragment.home_screen.FeedFramgment;
import com.alriren.fragment.home_screen.NearByFragment;
import com.alriren.network.MainAsyncTask;
import com.alriren.network.SuperActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareAsNewPostActivity extends SuperActivity implements View.OnClickListener {
    EditText simple_txt_tv;
    ImageView cross_img, tick_img;
    Context context;
    LinearLayout option_layout;
    CardView cardview, video_card;
    ImageView video_thumbnail_iv, facebook_share_img, twitter_share_img;
    CardView web_card;
    RelativeLayout main_web_layout, url_layput;
    ImageView web_image_iv;
    ImageView send_iv;
    TextView url_discreption_tv;
    EditText url_et;
    TextView url_tv;
    /**
     * Set from the chosen model; onClick sends it as request_id for Activity and Partner posts and
     * as post_id for all others.
     */
    String postId = "";
    /**
     * Index into whichever feed list setData picks; it is 0 when the intent has no "position"
     * extra.
     */
    int position = 0;
    /**
     * Static, and reassigned on each onCreate, so it holds the grid of the latest instance.
     */
    public static RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    /**
     * Built only when postType is "Image", and null otherwise.
     */
    public ArrayList<String> mSelectPath;
    public static ShareImagePostRecyclerGridAdapter adapter;
    /**
     * Decides both the preview block that is shown and the id key sent on share; all comparisons
     * ignore case.
     */
    String postType = "";
    RelativeLayout share_txt;
    TextView name_tv, address_tv, distance_tv;
    LinearLayout sharing_layout;
    TextView workout_plan_name_tv;
    TextView day_tv;
    TextView time_tv;
    TextView gym_location_tv;
    TextView counts_tv;
    TextView edit_tv;
    TextView invited_tv;
    RelativeLayout gym_partner_request;
    RelativeLayout activity_request;
    TextView activity_name_tv;
    TextView activity_day_tv;
    TextView activity_time_tv;
    TextView activity_location_tv;
    TextView activity_count_tv;
    TextView edit_activity_tv;
    TextView activity_invited_tv;
    /**
     * Filled by onClick just before bindData reads it, so bindData must not be called before a
     * tick click.
     */
    HashMap<String, String> urlParameter;
    MainAsyncTask asyncTask;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_post);
        context = this;
        Intent i = getIntent();
        // Both setData and onClick branch on this value, so it is read before setData runs.
        postType = i.getStringExtra("postType");
        position = i.getIntExtra("position", 0);
        simple_txt_tv = (EditText) findViewById(R.id.simple_txt_tv);
        cross_img = (ImageView) findViewById(R.id.cross_img);
        tick_img = (ImageView) findViewById(R.id.tick_img);
        option_layout = (LinearLayout) findViewById(R.id.option_layout);
        // The attach options are hidden because the post content is fixed and only the text can
        // change.
        option_layout.setVisibility(View.GONE);
        cardview = (CardView) findViewById(R.id.cardview);
        video_card = (CardView) findViewById(R.id.video_card);
        video_thumbnail_iv = (ImageView) findViewById(R.id.video_thumbnail_iv);
        facebook_share_img = (ImageView) findViewById(R.id.facebook_share_img);
        twitter_share_img = (ImageView) findViewById(R.id.twitter_share_img);
        web_card = (CardView) findViewById(R.id.web_card);
        main_web_layout = (RelativeLayout) findViewById(R.id.main_web_layout);
        url_layput = (RelativeLayout) findViewById(R.id.url_layput);
        web_image_iv = (ImageView) findViewById(R.id.web_image_iv);
        send_iv = (ImageView) findViewById(R.id.send_iv);
        url_discreption_tv = (TextView) findViewById(R.id.url_discreption_tv);
        url_et = (EditText) findViewById(R.id.url_et);
        url_tv = (TextView) findViewById(R.id.url_tv);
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


        // The edit links on the request cards are hidden, so those cards only display the shared
        // request.
        edit_tv.setVisibility(View.GONE);
        edit_activity_tv.setVisibility(View.GONE);


        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_album);
        sharing_layout = (LinearLayout) findViewById(R.id.sharing_layout);
        // The sharing row is hidden on this screen; of the controls bound here, only the cross and
        // tick act in onClick.
        sharing_layout.setVisibility(View.GONE);
        share_txt = (RelativeLayout) findViewById(R.id.share_txt);
        // The share text block is hidden as well, leaving the editable post text and the preview.
        share_txt.setVisibility(View.GONE);
        // Three columns: for example, three images fill exactly one row.
        gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);


        // onClick handles only cross_img and tick_img; clicks from the other views registered here
        // match no case and are ignored.
        tick_img.setOnClickListener(this);
        cross_img.setOnClickListener(this);
        edit_tv.setOnClickListener(this);
        facebook_share_img.setOnClickListener(this);
        twitter_share_img.setOnClickListener(this);
        send_iv.setOnClickListener(this);


        // Called after all views are bound, because it writes to them.
        setData();
    }

    public void setData() {
        // This reads the static feed list of the fragment that started it (NearByFragment passes
        // "from"="NearBy"), so it must still hold the post at this index.
        FeedFriendsModel recycleModel = "NearBy".equals(getIntent().getStringExtra("from"))
                ? NearByFragment.feedFriendList.get(position) : FeedFramgment.feedFriendList.get(position);
        // If position is past the end of the chosen list, the lookup throws
        // IndexOutOfBoundsException before this line runs.
        postId = recycleModel.getPostId();
        simple_txt_tv.setText(recycleModel.getPostText());
        // The tick is shown for every post type, so each type can be shared.
        tick_img.setVisibility(View.VISIBLE);
        if (postType.equalsIgnoreCase("Video")) {
            video_card.setVisibility(View.VISIBLE);


            // The stored thumbnail path is appended to a fixed server base URL, ic_menupic appears
            // while loading and on error, and the image is resized to 200x200 pixels.
            Picasso.with(context).load("http://app-host.example/" + recycleModel.getVideoThumbPath()).placeholder(R.mipmap.ic_menupic).error(R.mipmap.ic_menupic).resize(200, 200).into(video_thumbnail_iv);

        } else if (postType.equalsIgnoreCase("Web")) {
            main_web_layout.setVisibility(View.VISIBLE);
            // The URL entry row is hidden and the stored link card is shown in its place.
            url_layput.setVisibility(View.GONE);
            web_card.setVisibility(View.VISIBLE);
            url_tv.setText(recycleModel.getUrl());
            url_discreption_tv.setText(recycleModel.getUrlDiscreption());
            // The image is loaded only when a link image was stored; with an empty value no
            // request is made.
            if (!recycleModel.getWebImage().equalsIgnoreCase("")) {
                Picasso.with(context).load(recycleModel.getWebImage()).placeholder(R.mipmap.bg3).error(R.mipmap.bg3).resize(200, 200).into(web_image_iv);
            }

        } else if (postType.equalsIgnoreCase("Text")) {
            // text posts only show the post text set above

        } else if (postType.equalsIgnoreCase("Map")) {
            cardview.setVisibility(View.VISIBLE);
            name_tv.setText(recycleModel.getMapLocationName());
            address_tv.setText(recycleModel.getLocationAddress());
            // The distance is hidden, so only the place name and address appear.
            distance_tv.setVisibility(View.GONE);
        } else if (postType.equalsIgnoreCase("Activity")) {
            activity_request.setVisibility(View.VISIBLE);
            // The invite label is hidden while the activity's name, day, time, place and
            // accepted/total count are filled in.
            activity_invited_tv.setVisibility(View.GONE);
            activity_name_tv.setText(recycleModel.getActivityName());
            activity_day_tv.setText(recycleModel.getPostCreationDay());
            activity_time_tv.setText(recycleModel.getPostRequestTime());
            activity_location_tv.setText(recycleModel.getLocationName());
            activity_count_tv.setText(recycleModel.getAcceptedAndTotalNo());
        } else if (postType.equalsIgnoreCase("Partner")) {
            gym_partner_request.setVisibility(View.VISIBLE);
            invited_tv.setVisibility(View.GONE);
            // Partner posts fill the gym-partner card from the same getters the activity card
            // uses.
            workout_plan_name_tv.setText(recycleModel.getActivityName());
            day_tv.setText(recycleModel.getPostCreationDay());
            time_tv.setText(recycleModel.getPostRequestTime());
            gym_location_tv.setText(recycleModel.getLocationName());
            counts_tv.setText(recycleModel.getAcceptedAndTotalNo());
        } else if (postType.equalsIgnoreCase("Image")) {
            recyclerView.setVisibility(View.VISIBLE);
            mSelectPath = new ArrayList<>();
            // Image 1 is always added; images 2 to 4 are added only when non-empty. For example,
            // only image1 and image4 set gives a two-item list in one grid row.
            mSelectPath.add(recycleModel.getImage1());
            if (!recycleModel.getImage2().equalsIgnoreCase("")) {
                mSelectPath.add(recycleModel.getImage2());
            }
            if (!recycleModel.getImage3().equalsIgnoreCase("")) {
                mSelectPath.add(recycleModel.getImage3());
            }
            if (!recycleModel.getImage4().equalsIgnoreCase("")) {
                mSelectPath.add(recycleModel.getImage4());
            }
            adapter = new ShareImagePostRecyclerGridAdapter(this, mSelectPath);
            recyclerView.setAdapter(adapter);
        }
    }


    public void bindData() {
        // "make_share" plus id 32 routes the reply to case 32 in getFinalLogger.
        asyncTask = new MainAsyncTask(this, urlParameter, "make_share", 32);
        asyncTask.executeNetworkCall();
    }


    @Override
    public void getFinalLogger(JSONObject jsonObject, int service_ID) {

        // Replies with any other service id fall to the empty default and are ignored.
        switch (service_ID) {
            case 32:
                try {
                    // A missing "data" object throws JSONException; the catch only prints it, so
                    // the user gets no toast and the screen stays open.
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");

                    // A status of "1" shows the message and finishes the activity; anything else,
                    // including a missing status, which optString turns into "", shows the message
                    // and keeps the screen open for another try.
                    if (jsonObject1.optString("status").equalsIgnoreCase("1")) {
                        Toast.makeText(this, jsonObject1.optString("msg"), Toast.LENGTH_SHORT).show();
                        this.finish();
                    } else {

                        Toast.makeText(this, jsonObject1.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.cross_img:
                this.finish();
                break;
            case R.id.tick_img:
                // Activity and Partner build the same map: request_id carries postId and post_id
                // is empty. For example, postId "12" gives request_id "12" and post_id "".
                if (postType.equalsIgnoreCase("Activity")) {
                    urlParameter = new HashMap<>();
                    urlParameter.put("user_id", CommonUtility.getGlobalString(context, "user_id"));
                    urlParameter.put("post_id", "");
                    urlParameter.put("request_id", postId);
                    urlParameter.put("share_type", "new");
                    urlParameter.put("post_text", simple_txt_tv.getText().toString().trim());
                } else if (postType.equalsIgnoreCase("Partner")) {
                    urlParameter = new HashMap<>();
                    urlParameter.put("user_id", CommonUtility.getGlobalString(context, "user_id"));
                    urlParameter.put("post_id", "");
                    urlParameter.put("request_id", postId);
                    urlParameter.put("share_type", "new");
                    urlParameter.put("post_text", simple_txt_tv.getText().toString().trim());

                } else {
                    // Every other type, including Text, Image, Video, Web and Map, sends postId as
                    // post_id with an empty request_id.
                    urlParameter = new HashMap<>();
                    urlParameter.put("user_id", CommonUtility.getGlobalString(context, "user_id"));
                    urlParameter.put("post_id", postId);
                    urlParameter.put("request_id", "");
                    urlParameter.put("share_type", "new");
                    // The edited text is trimmed, so leading and trailing spaces are dropped and
                    // blank text goes out as an empty string.
                    urlParameter.put("post_text", simple_txt_tv.getText().toString().trim());
                }

                // urlParameter has just been replaced in every branch above, so the request always
                // carries the current text and ids.
                bindData();

                break;
        }

    }
}
