/*
 * Shows a preview of an existing post so the user can share it again as a new post with their own
 * text. onCreate reads the post's type and its type-specific fields from the launching Intent and
 * binds the views. setData then shows the one section for that type: activity request, map
 * location, partner request, image grid, video thumbnail or web link. Tapping the tick builds
 * urlParameter, and bindData sends it as the "make_share" call; the reply comes back through
 * getFinalLogger, which opens HomeActivity on success. The cross button and the back key both go
 * to HomeActivity without sending anything.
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
import com.alriren.activity.HomeActivity;
import com.alriren.adapter.FeedFriend.ShareAsNewPost.ShareImagePostRecyclerGridAdapter;
import com.alriren.network.MainAsyncTask;
import com.alriren.network.SuperActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailsShareAsNewPostActivity extends SuperActivity implements View.OnClickListener {
    ImageView cross_img,tick_img;
    Context context;
    /**
     * Static, so one RecyclerView and one adapter reference are shared by every instance of this
     * activity; each Image-type setData replaces the adapter.
     */
    public static RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    public static ShareImagePostRecyclerGridAdapter adapter;
    MainAsyncTask asyncTask;
    /**
     * Null until a tick tap fills it; bindData reads it, so it must be built before bindData runs.
     */
    HashMap<String, String> urlParameter;
    EditText simple_txt_tv;
    LinearLayout option_layout;
    /**
     * postType decides both which extras onCreate reads and which section setData reveals, and it
     * is always compared case-insensitively.
     */
    String postId,postType,postText;
    String activityName,activityTime,activityLocation,activityCount,postLocationName,activityDay,partnerDay;
    TextView workout_plan_name_tv,day_tv,time_tv,gym_location_tv,counts_tv,edit_tv,invited_tv;
    RelativeLayout gym_partner_request;
    RelativeLayout activity_request;
    TextView activity_name_tv,activity_day_tv,activity_time_tv,activity_location_tv,activity_count_tv,edit_activity_tv,activity_invited_tv;
    String partnerSchedule,partnerTime,partnerLocation,partnerCount,image1,image2,image3,image4,image5,videoThumbImage,webImage,webUrl,webText;
    CardView cardview;// set location
    TextView name_tv,address_tv,distance_tv; // set location data
    public ArrayList<String> mSelectPath;
    CardView video_card;
    ImageView video_thumbnail_iv; // set video iv

    ImageView facebook_share_img,twitter_share_img;

    //set_web_url

    CardView web_card;
    TextView url_tv,url_discreption_tv;
    EditText url_et;
    ImageView web_image_iv,send_iv;

    RelativeLayout url_layput,main_web_layout;//for put url

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_post);
        context = this;
        // Every extra-backed field starts as "" so fields belonging to other post types stay empty
        // strings; setData compares image2 to image5 and webImage against "". activityDay and
        // partnerDay are not set here and stay null unless their type's branch assigns them.
        postId="";
        postType="";
        postText="";
        activityName="";
        activityTime="";
        activityLocation="";
        activityCount="";
        postLocationName="";
        partnerSchedule="";
        partnerTime="";
        partnerLocation="";
        partnerCount="";
        image1="";
        image2="";
        image3="";
        image4="";
        image5="";
        videoThumbImage="";
        webImage="";
        webUrl="";
        webText="";

        Intent i = getIntent();
        postId = i.getStringExtra("postId");
        postType = i.getStringExtra("postType");
        postText = i.getStringExtra("postText");
        // Only the branch matching postType reads extras; for example, a postType of "video" in
        // any case reads just videoThumbImage and leaves the rest as "".
        if(postType.equalsIgnoreCase("Activity")){
            activityName = i.getStringExtra("activityName");
         activityTime = i.getStringExtra("activityTime");
         activityLocation = i.getStringExtra("activityLocation");
         activityCount = i.getStringExtra("activityCount");
         activityDay = i.getStringExtra("activityDay");
        }else if(postType.equalsIgnoreCase("Map")){
            postLocationName = i.getStringExtra("postLocationName");
        }
        else if(postType.equalsIgnoreCase("Partner")){
            partnerSchedule = i.getStringExtra("partnerSchedule");
            partnerDay = i.getStringExtra("partnerDay");
            partnerTime = i.getStringExtra("partnerTime");
            partnerLocation = i.getStringExtra("partnerLocation");
            partnerCount = i.getStringExtra("partnerCount");
        }
        else if(postType.equalsIgnoreCase("Image")){
            image1 = i.getStringExtra("image1");
            image2 = i.getStringExtra("image2");
            image3 = i.getStringExtra("image3");
            image4 = i.getStringExtra("image4");
            image5 = i.getStringExtra("image5");
        }
        else if(postType.equalsIgnoreCase("Video")){
            videoThumbImage = i.getStringExtra("videoThumbImage");
        }
        else if(postType.equalsIgnoreCase("Web")){
            webImage = i.getStringExtra("webImage");
            webUrl = i.getStringExtra("webUrl");
            webText = i.getStringExtra("webText");
        }

        simple_txt_tv = (EditText)findViewById(R.id.simple_txt_tv);
        cross_img = (ImageView)findViewById(R.id.cross_img);
        tick_img = (ImageView)findViewById(R.id.tick_img);
        option_layout = (LinearLayout)findViewById(R.id.option_layout);
        // option_layout is hidden here and nothing in this class shows it again.
        option_layout.setVisibility(View.GONE);

        cardview = (CardView)findViewById(R.id.cardview);
        video_card = (CardView)findViewById(R.id.video_card);
        video_thumbnail_iv = (ImageView)findViewById(R.id.video_thumbnail_iv);
        facebook_share_img = (ImageView)findViewById(R.id.facebook_share_img);
        twitter_share_img = (ImageView)findViewById(R.id.twitter_share_img);

        web_card=(CardView)findViewById(R.id.web_card);
        main_web_layout=(RelativeLayout)findViewById(R.id.main_web_layout);
        url_layput=(RelativeLayout)findViewById(R.id.url_layput);
        web_image_iv=(ImageView)findViewById(R.id.web_image_iv);
        send_iv=(ImageView)findViewById(R.id.send_iv);
        url_discreption_tv=(TextView)findViewById(R.id.url_discreption_tv);
        url_et=(EditText) findViewById(R.id.url_et);
        url_tv=(TextView)findViewById(R.id.url_tv);


        name_tv = (TextView)findViewById(R.id.name_tv);
        address_tv = (TextView)findViewById(R.id.address_tv);
        distance_tv = (TextView)findViewById(R.id.distance_tv);

       gym_partner_request = (RelativeLayout)findViewById(R.id.gym_partner_request);
        workout_plan_name_tv = (TextView)findViewById(R.id.workout_plan_name_tv);
        day_tv = (TextView)findViewById(R.id.day_tv);
        time_tv = (TextView)findViewById(R.id.time_tv);
       gym_location_tv = (TextView)findViewById(R.id.gym_location_tv);
       counts_tv = (TextView)findViewById(R.id.counts_tv);
        edit_tv = (TextView)findViewById(R.id.edit_tv);
        invited_tv = (TextView)findViewById(R.id.invited_tv);

         activity_request = (RelativeLayout)findViewById(R.id.activity_request);
        activity_name_tv = (TextView)findViewById(R.id.activity_name_tv);
        activity_day_tv = (TextView)findViewById(R.id.activity_day_tv);
         activity_time_tv = (TextView)findViewById(R.id.activity_time_tv);
         activity_location_tv = (TextView)findViewById(R.id.activity_location_tv);
         activity_count_tv = (TextView)findViewById(R.id.activity_count_tv);
         edit_activity_tv = (TextView)findViewById(R.id.edit_activity_tv);
         activity_invited_tv = (TextView)findViewById(R.id.activity_invited_tv);

        // Both edit links are hidden, and nothing in this class makes them visible again.
        edit_tv.setVisibility(View.GONE);
        edit_activity_tv.setVisibility(View.GONE);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_album);
        // Three columns, so five images lay out as a row of three followed by a row of two.
        gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself.
        recyclerView.setHasFixedSize(true);

        // Every registered view routes its click to onClick, which switches on the view id.
        tick_img.setOnClickListener(this);
        cross_img.setOnClickListener(this);
        edit_tv.setOnClickListener(this);
        facebook_share_img.setOnClickListener(this);
        twitter_share_img.setOnClickListener(this);
        send_iv.setOnClickListener(this);

        // Must run last, after the fields are read and the views are bound, because it writes
        // those fields into those views.
        setData();
    }
    public void setData(){
      simple_txt_tv.setText(postText);
        tick_img.setVisibility(View.VISIBLE);
        if(postType.equalsIgnoreCase("Activity")) {
            activity_request.setVisibility(View.VISIBLE);
            activity_invited_tv.setVisibility(View.GONE);
            activity_name_tv.setText(activityName);
            activity_day_tv.setText(activityDay);
            activity_time_tv.setText(activityTime);
            activity_location_tv.setText(activityLocation);
            activity_count_tv.setText(activityCount);
        }else if(postType.equalsIgnoreCase("Map")) {
            cardview.setVisibility(View.VISIBLE);
            name_tv.setText(postLocationName);
            // Only the location name is passed in, so both lines show it; the distance row is
            // hidden because no distance is available.
            address_tv.setText(postLocationName);
            distance_tv.setVisibility(View.GONE);
        }
        else if(postType.equalsIgnoreCase("Partner")) {

            gym_partner_request.setVisibility(View.VISIBLE);
            invited_tv.setVisibility(View.GONE);
            workout_plan_name_tv.setText(partnerSchedule);
            day_tv.setText(partnerDay);
            time_tv.setText(partnerTime);
            gym_location_tv.setText(partnerLocation);
            counts_tv.setText(partnerCount);

        }
        else if(postType.equalsIgnoreCase("Image")) {
            recyclerView.setVisibility(View.VISIBLE);
            // A fresh list is built on each call. Gaps are skipped while order is kept; for
            // example, image1 "a", image2 "", image3 "c" gives ["a", "c"].
            mSelectPath = new ArrayList<String>();
            // image1 is always added, even when empty; image2 to image5 are added only when not
            // "".
            mSelectPath.add(image1);
            if(!image2.equalsIgnoreCase(""))
                mSelectPath.add(image2);
            if(!image3.equalsIgnoreCase(""))
                mSelectPath.add(image3);
            if(!image4.equalsIgnoreCase(""))
                mSelectPath.add(image4);
            if(!image5.equalsIgnoreCase(""))
                mSelectPath.add(image5);


            // The adapter receives mSelectPath itself, so the grid shows exactly the collected
            // paths.
            adapter = new ShareImagePostRecyclerGridAdapter(DetailsShareAsNewPostActivity.this,mSelectPath);
            recyclerView.setAdapter(adapter);
        }
        else if(postType.equalsIgnoreCase("Video")) {
            video_card.setVisibility(View.VISIBLE);


            // videoThumbImage is appended to a fixed base address. bg2 shows while loading and
            // also on failure, and the image is resized to 200 by 200 pixels.
            Picasso.with(context)
                    .load("http://media-host.example/"+videoThumbImage).placeholder(R.mipmap.bg2)
                    .error(R.mipmap.bg2).resize(200,200)
                    .into(video_thumbnail_iv);
        }
        else if(postType.equalsIgnoreCase("Web")) {
            main_web_layout.setVisibility(View.VISIBLE);
            // The URL entry row is hidden so that only the finished link card shows.
            url_layput.setVisibility(View.GONE);
            web_card.setVisibility(View.VISIBLE);
            url_tv.setText(webUrl);
            url_discreption_tv.setText(webText);
            // webImage is loaded as a full address, unlike the video thumbnail. It is loaded only
            // when non-empty; otherwise web_image_iv keeps whatever the layout gives it.
            if(!webImage.equalsIgnoreCase(""))
            Picasso.with(context)
                    .load(webImage).placeholder(R.mipmap.bg3)
                    .error(R.mipmap.bg3).resize(200,200)
                    .into(web_image_iv);
        }
    }
    public void bindData() {
        // Service ID 32 is the value getFinalLogger switches on to recognise this reply.
        asyncTask = new MainAsyncTask(DetailsShareAsNewPostActivity.this, urlParameter, "make_share", 32);
        asyncTask.executeNetworkCall();
    }

    @Override
    public void getFinalLogger(JSONObject jsonObject, int service_ID) {
        // Only service 32 is handled; any other ID is ignored.
        switch (service_ID) {
            case 32:
                try {
                    // getJSONObject throws if "data" is absent. The catch below then only prints
                    // the trace, so no toast appears and the user stays on this screen.
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    // The status is compared as the string "1"; optString gives "" for a missing
                    // key, so a reply without a status takes the else branch.
                    if (jsonObject1.optString("status").equalsIgnoreCase("1")) {
                        Toast.makeText(this, jsonObject1.optString("msg"), Toast.LENGTH_SHORT).show();

                        // On success, HomeActivity is started and this screen finished, so
                        // pressing back will not return to the sent preview.
                        Intent i = new Intent(this, HomeActivity.class);
                        startActivity(i);
                        finish();
                    }
                    else {
                        Toast.makeText(this, jsonObject1.optString("msg"), Toast.LENGTH_SHORT).show();

                    }

                } catch (JSONException e) {

                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity. HomeActivity is then started
        // explicitly, and overridePendingTransition(0, 0) suppresses the transition animation.
        super.onBackPressed();
        Intent i = new Intent(this, HomeActivity.class);
        startActivity(i);
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.cross_img:

                // Discards the share: nothing is sent, and the app returns to HomeActivity without
                // an animation.
                Intent i = new Intent(this, HomeActivity.class);
                startActivity(i);
                finish();
                overridePendingTransition(0, 0);
                break;


            case R.id.tick_img:

                // Activity and Partner posts carry postId as request_id with an empty post_id.
                // Every other type sends postId as post_id with an empty request_id. share_type is
                // "new" in all three branches.
                if (postType.equalsIgnoreCase("Activity")) {
                    // A new map is built on each tap, so no keys from an earlier tap carry over.
                    urlParameter = new HashMap<>();
                    urlParameter.put("user_id", CommonUtility.getGlobalString(context, "user_id"));
                    urlParameter.put("post_id", "");
                    urlParameter.put("request_id", postId);
                    urlParameter.put("share_type", "new");
                    // The user's text is trimmed before sending; for example, "  Join me  "
                    // becomes "Join me".
                    urlParameter.put("post_text", simple_txt_tv.getText().toString().trim());
                } else if (postType.equalsIgnoreCase("Partner")) {
                    urlParameter = new HashMap<>();
                    urlParameter.put("user_id", CommonUtility.getGlobalString(context, "user_id"));
                    urlParameter.put("post_id", "");
                    urlParameter.put("request_id", postId);
                    urlParameter.put("share_type", "new");
                    urlParameter.put("post_text", simple_txt_tv.getText().toString().trim());
                }
                else{
                    urlParameter = new HashMap<>();
                    urlParameter.put("user_id", CommonUtility.getGlobalString(context, "user_id"));
                    urlParameter.put("post_id", postId);
                    urlParameter.put("request_id", "");
                    urlParameter.put("share_type", "new");
                    urlParameter.put("post_text", simple_txt_tv.getText().toString().trim());
                }
                // Each tap sends a new request, so tapping twice sends the share twice.
                bindData();
                break;
        }

    }


}
