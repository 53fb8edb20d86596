/*
 * Shows one check-in post with its location on an embedded map, its author, text, like and share
 * counts and its comments, and lets the user like the post, like a comment, add a comment or share
 * the post. onCreate reads the post id and coordinates from the launching Intent, wires the views,
 * starts the MapView and asks for the post details through bindData. Every server reply comes back
 * through getFinalLogger, which picks the handling by the service id given to MainAsyncTask: 28
 * details, 29 post like, 30 comment like, 31 new comment, 32 share. Replies write the post fields
 * and the shared comment list, and setData then repaints the header from those fields. Comment
 * rows report taps through itemDetails, and the "from" extra decides where back navigation goes.
 */
package com.alriren.activity.Feed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.alriren.Interface.Feed.DetailsInterface;
import com.alriren.R;
import com.alriren.Utils.CommonUtility;
import com.alriren.activity.Community.CommunityActivity;
import com.alriren.activity.EditProfile.EditProfileActivity;
import com.alriren.activity.Feed.ShareAsNewPost.DetailsShareAsNewPostActivity;
import com.alriren.activity.HomeActivity;
import com.alriren.adapter.FeedFriend.TextDetailsCommentsAdapter;
import com.alriren.bean.FeedFriends.TextDetailsModel;
import com.alriren.network.MainAsyncTask;
import com.alriren.network.SuperActivity;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts both the map callback and the DetailsInterface callback, so comment rows and the map both
 * call back into this one instance.
 */
public class MapDetailsActivity extends SuperActivity implements View.OnClickListener, OnMapReadyCallback ,DetailsInterface {
    /**
     * Assigned only in onMapReady, so it stays null until the map callback has fired.
     */
    private GoogleMap googleMap;
    MapView mapView;
    /**
     * Built in onCreate from the Intent coordinates and read by setMapLocation once the map is
     * ready.
     */
    LatLng latLngformarker;
    RelativeLayout root_layout,shared_by_layout;
    TextView share_tv,sharedby_name_tv;
    TextView user_name_tv,status_tv,time_tv,like_tv,comment_tv,address_tv;
    TextView user_goal_tv;
    CircleImageView user_img;
    ImageView back_img,send_iv;
    EditText comment_et;
    RecyclerView recycleview;
    TextDetailsCommentsAdapter textDetailsCommentsAdapter;
    // Feed Footer...
    TextView feed_txt,community_txt,message_txt,profile_txt;
    /**
     * A new map is made for every request, so keys from an earlier call are never sent again.
     */
    HashMap<String, String> urlParameter;
    /**
     * The int given to each MainAsyncTask comes back as service_ID in getFinalLogger, which is how
     * a reply is matched to its request.
     */
    MainAsyncTask asyncTask;
    /**
     * id is the post id from the Intent. from picks the back destination and is forced to "" when
     * absent, so the equalsIgnoreCase calls on it always have a value.
     */
    String id="",from="";
    /**
     * Index in arrayList of the comment whose like request is in flight. It is set in itemDetails
     * and read when reply 30 arrives.
     */
    int pos = 0 ;
    /**
     * Parsed from the "lat" and "long" string extras in onCreate and passed on when the full map
     * is opened.
     */
    double _Currentlatitude = 0,_Currentlongitude=0;
    /**
     * Static list that backs the comment adapter. bindData replaces it, reply 31 clears and
     * refills it, and reply 30 changes one row in place.
     */
    public static ArrayList<TextDetailsModel> arrayList;
    /**
     * Server values kept as strings. In postMeLike and postMeShare, "0" means not done and any
     * other value means done. postId comes from the details reply, while id comes from the Intent.
     */
    String postId,UserName,UserImage,UserGoal,postTime,postText,postLike,postComment,postShare,postMeLike,postMeShare,postAddress,postLocationName ,postShareBy;
    String postType = "";

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Inflates the layout first, so every findViewById below can resolve its view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_map_details);
        // The post fields start as empty strings, so the string comparisons in setData and the
        // like toggle always have a value to test.
        UserName = "";
        UserImage = "";
        postTime = "";
        postText = "";
        postLike = "";
        postComment = "";
        postShare = "";
        postMeLike = "";
        postMeShare = "";
        postShareBy = "";
        postAddress = "";
        postLocationName = "";

        Intent i = getIntent();
        id = i.getStringExtra("id");
        // The coordinates arrive as string extras. For example, "12.5" parses to 12.5, and a
        // missing or non-numeric extra makes parseDouble throw before any view is wired.
        _Currentlatitude = Double.parseDouble(i.getStringExtra("lat"));
        _Currentlongitude = Double.parseDouble(i.getStringExtra("long"));
        from = i.getStringExtra("from");
        // A launch without "from" is treated the same as an unknown origin: back goes to
        // HomeActivity with no extra.
        if(from == null){
            from = "";
        }

        message_txt = findViewById(R.id.message_txt);
        message_txt.setOnClickListener(this);
        community_txt = findViewById(R.id.community_txt);
        community_txt.setOnClickListener(this);
        profile_txt = findViewById(R.id.profile_txt);
        profile_txt.setOnClickListener(this);

        back_img = findViewById(R.id.back_img);
        back_img.setOnClickListener(this);
        recycleview = findViewById(R.id.recycleview);

        user_img =  findViewById(R.id.user_img);
        user_name_tv =  findViewById(R.id.user_name_tv);
        user_goal_tv = findViewById(R.id.user_goal_tv);
        status_tv =  findViewById(R.id.status_tv);
        time_tv =  findViewById(R.id.time_tv);
        like_tv =  findViewById(R.id.like_tv);
        comment_tv =  findViewById(R.id.comment_tv);
        share_tv =  findViewById(R.id.share_tv);
        root_layout = (RelativeLayout) findViewById(R.id.lay);
        shared_by_layout = findViewById(R.id.shared_by_layout);
        sharedby_name_tv = findViewById(R.id.sharedby_name_tv);
        address_tv =  findViewById(R.id.address_tv);

        comment_et = findViewById(R.id.comment_et);
        send_iv = (ImageView) findViewById(R.id.send_iv);
        send_iv.setOnClickListener(this);
        root_layout.setOnClickListener(this);
        like_tv.setOnClickListener(this);
        share_tv.setOnClickListener(this);
        // Lets long post text scroll inside its own TextView.
        status_tv.setMovementMethod(new ScrollingMovementMethod());
        status_tv.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the parent from taking over the drag, so vertical swipes scroll the status
                // text. Returning false lets the TextView still handle the event itself.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }

        });
        LinearLayoutManager linearLayout = new LinearLayoutManager(this);
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        recycleview.setLayoutManager(linearLayout);
        // With nested scrolling off, the comment list scrolls with the surrounding page instead of
        // on its own.
        recycleview.setNestedScrollingEnabled(false);
        mapView = (MapView) findViewById(R.id.map);
        // Registers this activity for onMapReady, which positions the camera and adds the marker.
        mapView.getMapAsync(this);

        latLngformarker = new LatLng(_Currentlatitude, _Currentlongitude);
        // Initializes the Maps classes, such as CameraUpdateFactory, before they are used.
        MapsInitializer.initialize(MapDetailsActivity.this);
        // MapView needs its host's lifecycle calls forwarded, starting with onCreate. It is driven
        // here and in onResume, onPause, onLowMemory and onDestroy.
        mapView.onCreate(savedInstanceState);

        // Only sends the details request. The views are filled later, when reply 28 reaches
        // getFinalLogger.
        bindData();

        // The send button starts disabled. The text watcher below turns it on once there is text.
        send_iv.setClickable(false);

        comment_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                try{
                    // Only text that is non-blank after trimming enables sending. For example, "
                    // " keeps the button off with the btn_send1 image, while " hi" turns it on
                    // with btn_send2.
                    if (!comment_et.getText().toString().trim().equalsIgnoreCase("")) {
                        send_iv.setClickable(true);
                        send_iv.setImageResource(R.mipmap.btn_send2);
                    } else {
                        send_iv.setClickable(false);
                        send_iv.setImageResource(R.mipmap.btn_send1);
                    }
                }catch(Exception e){

                }
            }
        });

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stores the ready map in the field that setMapLocation reads, then positions it.
        MapsInitializer.initialize(MapDetailsActivity.this);
        this.googleMap = googleMap;
        setMapLocation(googleMap);
    }
    private void setMapLocation(GoogleMap map) {
        // Centers on the post location at zoom 10 and drops a single marker there. Map type 1 is
        // the normal road map, and the compass and all gestures are turned on.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngformarker, 10));
        googleMap.addMarker(new MarkerOptions().position(latLngformarker));
        googleMap.setMapType(1);
        googleMap.getUiSettings().setCompassEnabled(true);
        googleMap.getUiSettings().setAllGesturesEnabled(true);
    }
    /**
     * Starts a fresh comment list and requests this post's details for the user id kept by
     * CommonUtility. The reply comes back as service 28.
     */
    public void bindData(){
        arrayList = new ArrayList<>();
        urlParameter = new HashMap<>();
        urlParameter.put("user_id", CommonUtility.getGlobalString(this, "user_id"));
        urlParameter.put("post_id",  id);

        asyncTask = new MainAsyncTask(this, urlParameter, "get_feed_single_detail", 28);
        asyncTask.executeNetworkCall();
    }
    /**
     * Copies the current post fields into the header views. It runs again after each like or share
     * reply, so the fields must be updated before it is called.
     */
    public void setData(){

        // Loads the author image from the image host using the path from the reply, resized to
        // 200x200. The menu picture is shown while loading and on error.
        Picasso.with(this)
                .load("http://images.example/"+UserImage)
                .placeholder(R.mipmap.ic_menupic)
                .error(R.mipmap.ic_menupic)
                .resize(200,200).into(user_img);
        user_name_tv.setText(UserName);
        user_goal_tv.setText(UserGoal);
        status_tv.setText(postText);
        time_tv.setText(postTime);
        like_tv.setText(postLike);
        share_tv.setText(postShare);
        address_tv.setText(postAddress);
        // "0" draws the gray btn_like1 state. Any other value, including "", draws the pink
        // btn_like2 state.
        if(postMeLike.equalsIgnoreCase("0")){
            like_tv.setTextColor(getResources().getColor(R.color.gray70));
            like_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_like1, 0, 0, 0);
        }else{
            like_tv.setTextColor(getResources().getColor(R.color.pink40));
            like_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_like2, 0, 0, 0);
        }
        // The share icon uses the same rule: "0" is gray btn_share1, and any other value is violet
        // btn_share2.
        if(postMeShare.equalsIgnoreCase("0")){
            share_tv.setTextColor(getResources().getColor(R.color.gray70));
            share_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_share1, 0, 0, 0);
        }else{
            share_tv.setTextColor(getResources().getColor(R.color.violet20));
            share_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_share2, 0, 0, 0);
        }
        sharedby_name_tv.setText(postShareBy);
        // An empty shared-by label hides the whole shared-by row. A non-empty label shows it.
        if(postShareBy.equalsIgnoreCase("")){
            shared_by_layout.setVisibility(View.GONE);
        }else{
            shared_by_layout.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void getFinalLogger(JSONObject jsonObject, int service_ID) {
        JSONObject data_jsonObject;
        JSONObject jobj;
        switch (service_ID) {
            case 28:
                try {
                    data_jsonObject = jsonObject.getJSONObject("data");
                    if (data_jsonObject.optString("status").equalsIgnoreCase("1")) {

                        // "details" holds the post itself plus its "comment" array.
                        jobj = data_jsonObject.getJSONObject("details");
                        // Read before any field is assigned, so a reply without a "comment" array
                        // throws here and leaves every post field unchanged.
                        JSONArray commentArray = jobj.getJSONArray("comment");
                        postId = jobj.optString("post_id");
                        UserName = jobj.optString("name");
                        UserImage = jobj.optString("prof_image_path");
                        UserGoal = jobj.optString("work_out_goal");
                        postText = jobj.optString("post_description");
                        postLike = jobj.optString("like_count");
                        postComment = jobj.optString("comment_count");
                        postShare = jobj.optString("share_count");
                        postMeLike = jobj.optString("me_like");
                        postMeShare = jobj.optString("me_share");
                        // Builds the shared-by label. For example, "X" becomes "X shared this",
                        // while an empty name stays empty so setData hides the row.
                        if(!jobj.optString("shared_with_user_name").equalsIgnoreCase("")) {

                            postShareBy = jobj.optString("shared_with_user_name") + " shared this";
                        }else{
                            postShareBy = jobj.optString("shared_with_user_name");
                        }
                        // Builds the address line as "<name> checked into <location_name>". The
                        // bare location name is kept separately for the share-as-new-post screen.
                        postAddress = jobj.optString("name")+" checked into "+jobj.optString("location_name");
                        postLocationName = jobj.optString("location_name");
                        // Time Difference Here
                        String date_time_api 	        = jobj.optString("creation_datetime");
                        // The server timestamp is split into a day string (dd/MMM/yyyy) and a
                        // clock string (HH:mm). The current time is split the same way, so the
                        // post's day can be compared with today's as text.
                        String date = CommonUtility.convertDateFormat(date_time_api,"yyyy-MM-dd HH:mm:ss","dd/MMM/yyyy");
                        String time = CommonUtility.convertDateFormat(date_time_api,"yyyy-MM-dd HH:mm:ss","HH:mm");

                        String currentDateTime = CommonUtility.getCurrentDateTime();
                        String current_date = CommonUtility.convertDateFormat(currentDateTime,"yyyy-MM-dd HH:mm:ss","dd/MMM/yyyy");
                        String current_time = CommonUtility.convertDateFormat(currentDateTime,"yyyy-MM-dd HH:mm:ss","HH:mm");


                        // A post from today gets a relative label. A post from any other day falls
                        // to the else branch and shows only its day and month.
                        if(current_date.equalsIgnoreCase(date)) {

                            // Both clock strings are parsed onto the same calendar day, so the gap
                            // is always under 24 hours, days is 0, and only the hour and minute
                            // parts matter.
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
                            // Diff
                            long difference = date2.getTime() - date1.getTime();
                            // The difference is post time minus now, so it is normally negative.
                            // For example, a post at 09:15 seen at 11:40 gives -8,700,000 ms:
                            // hours truncates to -2 and min to -25.
                            int days = (int) (difference / (1000 * 60 * 60 * 24));
                            int hours = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
                            int min = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);
                            // Removing Negative here...
                            if (hours < 0) {
                                // Only the hour sign is flipped here. In the example above, -2
                                // becomes 2 and the label reads "2 hrs ago"; the minutes are
                                // ignored once hours is non-zero.
                                hours = -hours;
                            }
                            // Under an hour, the label uses minutes. For example, a post at 11:20
                            // seen at 11:40 gives min -20, which becomes "20 Min ago". A post in
                            // the same minute reads "few Min ago".
                            if (hours == 0) {
                                if (min == 0) {
                                    postTime = ("few Min ago");
                                } else {

                                    String mint = "" + min;
                                    // The minute sign is removed as text, by dropping the "-" from
                                    // its string form, instead of being negated like the hours.
                                    if (mint.contains("-")) {
                                        mint = mint.replace("-", "");
                                    }

                                    postTime = (""+mint + " Min ago");
                                }
                            } else {

                                postTime = ("" + hours + " hrs ago");
                            }
                        }else{
                            // For a post from an earlier day, the label is just the post's day and
                            // month in "dd MMM" form, with no relative wording.
                            String fix_date = CommonUtility.convertDateFormat(date_time_api,"yyyy-MM-dd HH:mm:ss","dd MMM");
                            postTime = fix_date;
                        }


                        // Turns each comment into a TextDetailsModel with its id, like count, the
                        // user's own like flag, author details and text, and appends it to
                        // arrayList in server order.
                        for(int i =0 ;i<commentArray.length();i++) {
                            JSONObject commentObj = commentArray.getJSONObject(i);

                            TextDetailsModel recycleModel = new TextDetailsModel();
                            recycleModel.setCommnetId(commentObj.optString("comment_id"));
                            recycleModel.setCommentLikeCount(commentObj.optString("comment_like_count"));
                            recycleModel.setCommentMeLike(commentObj.optString("me_like"));
                            recycleModel.setUserName(commentObj.optString("name"));
                            recycleModel.setUserImage(commentObj.optString("prof_image_path"));
                            recycleModel.setUserGoal(commentObj.optString("work_out_goal"));
                            recycleModel.setPostText(commentObj.optString("comments"));

                            // Time Difference Here
                            String date_time_api_1 	        = commentObj.optString("creation_datetime");
                            // The current time is read again for every comment, so each label is
                            // measured against the moment that row is built.
                            String currentDateTime_1 = CommonUtility.getCurrentDateTime();

                            String date_1 = CommonUtility.convertDateFormat(date_time_api_1,"yyyy-MM-dd HH:mm:ss","dd/MMM/yyyy");
                            String time_1 = CommonUtility.convertDateFormat(date_time_api_1,"yyyy-MM-dd HH:mm:ss","HH:mm");


                            String current_time_1 = CommonUtility.convertDateFormat(currentDateTime_1,"yyyy-MM-dd HH:mm:ss","HH:mm");
                            String current_date_1 = CommonUtility.convertDateFormat(currentDateTime_1,"yyyy-MM-dd HH:mm:ss","dd/MMM/yyyy");


                            // Same labelling rule as the post: a comment from today gets "few Min
                            // ago", "N Min ago" or "N hrs ago", and older comments get "dd MMM".
                            if(current_date_1.equalsIgnoreCase(date_1)) {

                                SimpleDateFormat simpleDateFormat_1 = new SimpleDateFormat("HH:mm");
                                Date _date_1 = null;
                                Date _date2_1 = null;
                                try {
                                    _date_1 = simpleDateFormat_1.parse(current_time_1);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    _date2_1 = simpleDateFormat_1.parse(time_1);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // Diff
                                long difference = _date2_1.getTime() - _date_1.getTime();
                                int days = (int) (difference / (1000 * 60 * 60 * 24));
                                int hours = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
                                int min = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);
                                // Removing Negative here...
                                if (hours < 0) {
                                    hours = -hours;
                                }
                                if (hours == 0) {
                                    if (min == 0) {
                                        recycleModel.setCommentTime("few Min ago");
                                    } else {

                                        String mint_1 = "" + min;
                                        if (mint_1.contains("-")) {
                                            mint_1 = mint_1.replace("-", "");
                                        }

                                        recycleModel.setCommentTime(mint_1 + " Min ago");
                                    }
                                } else {
                                    recycleModel.setCommentTime("" + hours + " hrs ago");

                                }
                            }else{
                                String fix_date_1 = CommonUtility.convertDateFormat(date_time_api_1,"yyyy-MM-dd HH:mm:ss","dd MMM");
                                recycleModel.setCommentTime(fix_date_1);
                            }
                            arrayList.add(recycleModel);
                        }
                        // Repaints the header only after every field above has been assigned. A
                        // new adapter is then attached with this activity as its DetailsInterface,
                        // so row taps reach itemDetails.
                        setData();
                        textDetailsCommentsAdapter = new TextDetailsCommentsAdapter(arrayList,MapDetailsActivity.this,this);
                        recycleview.setAdapter(textDetailsCommentsAdapter);
                    } else {
                       Toast.makeText(MapDetailsActivity.this, data_jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            // Reply to a post like. The server sends only the new count in "details", so the
            // user's own like state is flipped locally: "0" becomes "1", and anything else becomes
            // "0".
            case 29:

                try {
                    data_jsonObject = jsonObject.getJSONObject("data");
                    if (data_jsonObject.optString("status").equalsIgnoreCase("1")) {

                        Toast.makeText(MapDetailsActivity.this, data_jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                        if(postMeLike.equalsIgnoreCase("0")){
                            postMeLike = "1";
                        }else{
                            postMeLike = "0";
                        }
                        // For example, "details" of "5" makes the like label read 5, and setData
                        // recolors the icon to match the flipped state.
                        postLike = data_jsonObject.optString("details");
                        setData();
                    } else {

                        Toast.makeText(MapDetailsActivity.this, data_jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            // Reply to a comment like. It relies on pos, set by itemDetails when the request was
            // sent, to find the row to update.
            case 30:
                try {
                    data_jsonObject = jsonObject.getJSONObject("data");
                    if (data_jsonObject.optString("status").equalsIgnoreCase("1")) {

                        Toast.makeText(MapDetailsActivity.this, data_jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                        TextDetailsModel recycleModel = arrayList.get(pos);

                        // Flips that row's own like flag locally and takes the new count from
                        // "details". The adapter is then refreshed and the list scrolled back to
                        // that row.
                        if(recycleModel.getCommentMeLike().equalsIgnoreCase("0")){
                            recycleModel.setCommentMeLike("1");
                        }else{
                            recycleModel.setCommentMeLike("0");
                        }
                        recycleModel.setCommentLikeCount(data_jsonObject.optString("details"));

                        textDetailsCommentsAdapter.notifyDataSetChanged();
                        recycleview.scrollToPosition(pos);
                    } else {

                        Toast.makeText(MapDetailsActivity.this, data_jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Reply to a new comment. It clears the input and rebuilds the comment list from the
            // full "details" array instead of appending one row.
            case 31:
                try {
                    data_jsonObject = jsonObject.getJSONObject("data");
                    if (data_jsonObject.optString("status").equalsIgnoreCase("1")) {

                        Toast.makeText(MapDetailsActivity.this, data_jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                        comment_et.setText("");
                        // Clearing the list first keeps earlier comments from showing up twice
                        // when the full list is added back.
                        arrayList.clear();
                        JSONArray commentArray = data_jsonObject.getJSONArray("details");
                        for (int i = 0; i < commentArray.length(); i++) {
                            JSONObject commentObj = commentArray.getJSONObject(i);

                            TextDetailsModel recycleModel = new TextDetailsModel();
                            recycleModel.setCommnetId(commentObj.optString("comment_id"));
                            recycleModel.setCommentLikeCount(commentObj.optString("comment_like_count"));
                            recycleModel.setCommentMeLike(commentObj.optString("me_like"));
                            recycleModel.setUserName(commentObj.optString("name"));
                            recycleModel.setUserImage(commentObj.optString("prof_image_path"));
                            recycleModel.setUserGoal(commentObj.optString("work_out_goal"));
                            recycleModel.setPostText(commentObj.optString("comments"));

                            // Time Difference Here
                            String date_time_api_1 	        = commentObj.optString("creation_datetime");
                            String currentDateTime = CommonUtility.getCurrentDateTime();

                            String date = CommonUtility.convertDateFormat(date_time_api_1,"yyyy-MM-dd HH:mm:ss","dd/MMM/yyyy");
                            String time = CommonUtility.convertDateFormat(date_time_api_1,"yyyy-MM-dd HH:mm:ss","HH:mm");


                            String current_time = CommonUtility.convertDateFormat(currentDateTime,"yyyy-MM-dd HH:mm:ss","HH:mm");
                            String current_date = CommonUtility.convertDateFormat(currentDateTime,"yyyy-MM-dd HH:mm:ss","dd/MMM/yyyy");


                            // Same labelling rule as in the details reply: a same-day comment gets
                            // a relative label, and an older one gets "dd MMM".
                            if(current_date.equalsIgnoreCase(date)) {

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
                                // Diff
                                long difference = date2.getTime() - date1.getTime();
                                int days = (int) (difference / (1000 * 60 * 60 * 24));
                                int hours = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
                                int min = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);
                                // Removing Negative here...
                                if (hours < 0) {
                                    hours = -hours;
                                }
                                if (hours == 0) {
                                    if (min == 0) {
                                        recycleModel.setCommentTime("few Min ago");
                                    } else {

                                        String mint = "" + min;
                                        if (mint.contains("-")) {
                                            mint = mint.replace("-", "");
                                        }

                                        recycleModel.setCommentTime(""+mint + " Min ago");
                                    }
                                } else {

                                    recycleModel.setCommentTime("" + hours + " hrs ago");
                                }
                            }else{
                                String fix_date = CommonUtility.convertDateFormat(date_time_api_1,"yyyy-MM-dd HH:mm:ss","dd MMM");
                                recycleModel.setCommentTime(fix_date);
                            }
                            arrayList.add(recycleModel);
                        }
                        // A new adapter is attached over the rebuilt list, and the header is
                        // repainted from the unchanged post fields.
                        setData();
                        textDetailsCommentsAdapter = new TextDetailsCommentsAdapter(arrayList,MapDetailsActivity.this,this);
                        recycleview.setAdapter(textDetailsCommentsAdapter);
                    } else {

                        Toast.makeText(MapDetailsActivity.this, data_jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Reply to a share. The new count comes from "details", and the user's share flag is
            // set to "1" rather than toggled, so the icon always shows the shared state
            // afterwards.
            case 32:
                try {
                    data_jsonObject = jsonObject.getJSONObject("data");
                    if (data_jsonObject.optString("status").equalsIgnoreCase("1")) {

                        Toast.makeText(MapDetailsActivity.this, data_jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                        postShare = data_jsonObject.optString("details");
                        postMeShare = "1";
                        setData();
                    } else {

                        Toast.makeText(MapDetailsActivity.this, data_jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
    @Override
    protected void onDestroy() {
        // The MapView is destroyed before the activity's own teardown runs.
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Forwards the pause to the MapView, which needs every lifecycle step of its host.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Passes low-memory signals to the MapView so it can release its caches.
        mapView.onLowMemory();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.message_txt:
                Toast.makeText(MapDetailsActivity.this,getResources().getString(R.string.toast_coming_soon), Toast.LENGTH_SHORT).show();
                break;
            case R.id.community_txt:
                intent = new Intent(MapDetailsActivity.this, CommunityActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.profile_txt:
                intent = new Intent(MapDetailsActivity.this,EditProfileActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.back_img:
                // The back button follows the "from" extra: "MyFeed" goes to EditProfileActivity
                // with no transition animation, "NearBy" goes to HomeActivity with from=NearBy,
                // and anything else goes to HomeActivity with no extra.
                if (from.equalsIgnoreCase("MyFeed")) {
                    intent = new Intent(MapDetailsActivity.this, EditProfileActivity.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(0, 0);
                } else if (from.equalsIgnoreCase("NearBy")) {
                    intent = new Intent(MapDetailsActivity.this, HomeActivity.class);
                    intent.putExtra("from","NearBy");
                    startActivity(intent);
                    finish();
                } else {
                    intent = new Intent(MapDetailsActivity.this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.map:
                // Opens the full map with the post id and the coordinates as double extras, and
                // keeps this screen open underneath.
                intent = new Intent(MapDetailsActivity.this,FullMapDetailsActivity.class);
                intent.putExtra("id",id);
                intent.putExtra("lat",_Currentlatitude);
                intent.putExtra("long",_Currentlongitude);
                startActivity(intent);
                break;
            case R.id.lay:
                // Opens the full map with the coordinates as strings, for example 12.5 becomes
                // "12.5", and keeps this screen open underneath.
                intent = new Intent(MapDetailsActivity.this,FullMapDetailsActivity.class);
                intent.putExtra("id",id);
                intent.putExtra("lat",""+_Currentlatitude);
                intent.putExtra("long",""+_Currentlongitude);
                startActivity(intent);
                break;
            case R.id.like_tv:

                // Sends a post like with the Intent's post id and an empty request_id. The reply
                // comes back as service 29.
                urlParameter = new HashMap<>();
                urlParameter.put("user_id", CommonUtility.getGlobalString(this, "user_id"));
                urlParameter.put("post_id",  id);
                urlParameter.put("request_id",  "");
                asyncTask = new MainAsyncTask(this, urlParameter, "make_like", 29);
                asyncTask.executeNetworkCall();

                break;
            case R.id.share_tv:
                // Opens the share options sheet instead of sharing right away.
                suspendFinishTripDialog();
                break;
            case R.id.send_iv:
                // Sends the comment text as typed, without trimming. The button only reaches this
                // point when the trimmed text is non-empty. The reply comes back as service 31.
                urlParameter = new HashMap<>();
                urlParameter.put("user_id", CommonUtility.getGlobalString(this, "user_id"));
                urlParameter.put("post_id",  id);
                urlParameter.put("request_id",  "");
                urlParameter.put("comment",  comment_et.getText().toString());
                asyncTask = new MainAsyncTask(this, urlParameter, "make_comment", 31);
                asyncTask.executeNetworkCall();
                break;
            default:
                break;
        }
    }


    /**
     * Shows the share options as a dialog pinned to the bottom of the screen. One button reshares
     * the existing post; the other opens the share-as-new-post screen.
     */
    public void suspendFinishTripDialog() {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_share_options, null);
        dialogBuilder.setView(dialogView);

        final AlertDialog alertDialog = dialogBuilder.create();
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // BOTTOM gravity places the dialog at the screen's lower edge. Clearing only the
        // FLAG_DIM_BEHIND bit leaves the content behind it undimmed and keeps the other window
        // flags as they were.
        wlp.gravity = Gravity.BOTTOM;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        FrameLayout complete_trip_btn = (FrameLayout) dialogView.findViewById(R.id.complete_trip_btn);
        complete_trip_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reshares the post as it is, then closes the dialog. The result arrives later as
                // reply 32.
                shareApiCalling();
                alertDialog.dismiss();
            }
        });
        FrameLayout suspend_trip_btn = (FrameLayout) dialogView.findViewById(R.id.suspend_trip_btn);
        suspend_trip_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast.makeText(MapDetailsActivity.this,"Under Development",Toast.LENGTH_SHORT).show();

                // Passes the post text, server post id and location name to the new-post screen
                // with postType "Map", then finishes this screen.
                Intent i = new Intent(MapDetailsActivity.this, DetailsShareAsNewPostActivity.class);
                i.putExtra("postType", "Map");
                i.putExtra("postText",postText);
                i.putExtra("postId",postId);
                i.putExtra("postLocationName",postLocationName);
                startActivity(i);
                finish();
                alertDialog.dismiss();
            }
        });

        alertDialog.setCancelable(true);
        // The window animation is set on the dialog's attributes before show, so opening and
        // closing use PauseDialogAnimation.
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        alertDialog.show();
    }
    /**
     * Shares with share_type "old" and the postId from the details reply. That field is only
     * assigned in reply 28, so the details must have loaded first.
     */
    public void shareApiCalling() {
        urlParameter = new HashMap<>();
        urlParameter.put("user_id", CommonUtility.getGlobalString(this, "user_id"));
        urlParameter.put("post_id",  postId);
        urlParameter.put("request_id",  "");
        urlParameter.put("share_type",  "old");
        asyncTask = new MainAsyncTask(this, urlParameter, "make_share", 32);
        asyncTask.executeNetworkCall();

    }
    @Override
    public void onBackPressed() {
        // Lets the default back handling run first, then opens the same destination the back
        // button would pick, each time with no transition animation.
        super.onBackPressed();
        Intent intent = null;

        if(from.equalsIgnoreCase("MyFeed")){
            intent = new Intent(MapDetailsActivity.this, EditProfileActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(0, 0);
        }else if(from.equalsIgnoreCase("NearBy")){
            intent = new Intent(MapDetailsActivity.this, HomeActivity.class);
            intent.putExtra("from","NearBy");
            startActivity(intent);
            finish();
            overridePendingTransition(0, 0);
        }else{
            intent = new Intent(MapDetailsActivity.this, HomeActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(0, 0);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The MapView resumes after the activity has resumed.
        mapView.onResume();
    }

    @Override
    public void itemDetails(int position, String id, String action, String postType) {
        if (!action.equalsIgnoreCase("Like")) return;
        // Records which row was tapped so that reply 30 knows which model to update.
        pos = position;
        urlParameter = new HashMap<>();
        urlParameter.put("user_id", CommonUtility.getGlobalString(this, "user_id"));
        urlParameter.put("post_id",  postId);
        urlParameter.put("request_id",  "");
        // The id parameter here shadows the field: it is the tapped comment's id, sent as
        // comment_id together with the post's server postId. The reply comes back as service 30.
        urlParameter.put("comment_id",  id);

        asyncTask = new MainAsyncTask(this, urlParameter, "make_like_on_comment", 30);
        asyncTask.executeNetworkCall();

    }
}
