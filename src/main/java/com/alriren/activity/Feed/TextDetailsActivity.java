/*
 * Shows one text post with its comment list and lets the user like the post, like a comment, add a
 * comment or share the post. onCreate reads the post id and the "from" origin from the launching
 * intent, wires the views, then bindData requests the post details. Each request goes through a
 * MainAsyncTask tagged with a numeric id (28 details, 29 post like, 30 comment like, 31 new
 * comment, 32 share), and getFinalLogger switches on that same id to update the state. The shared
 * state is the post* string fields, which setData copies into the header views, and the static
 * arrayList of comment models, which the comments adapter displays. Navigation out of the screen,
 * both back paths, starts the next activity explicitly and picks it from "from".
 */
package com.alriren.activity.Feed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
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
 * <p>Screen showing a single text post with its comments, likes and shares.
 */

public class TextDetailsActivity extends SuperActivity implements View.OnClickListener,DetailsInterface {
    /**
     * Filled from "work_out_goal" in the details response and shown under the poster's name.
     */
    String UserGoal;
    TextView community_txt, message_txt,profile_txt ;
    ImageView back_img, send_iv;
    RecyclerView recycleview;

    /**
     * Comment models shown by the adapter; a new list is created in bindData, cases 28 and 31
     * clear and refill it, and case 30 edits the entry at pos in place.
     */
    public static ArrayList<TextDetailsModel> arrayList;
    TextDetailsCommentsAdapter textDetailsCommentsAdapter;
    CircleImageView user_img;
    TextView user_name_tv,user_goal_tv,status_tv,time_tv,like_tv,share_tv,sharedby_name_tv;
    RelativeLayout shared_by_layout;
    EditText comment_et;
    /**
     * Each request builds a fresh task and a fresh parameter map; neither is reused between calls.
     */
    MainAsyncTask asyncTask;
    HashMap<String, String> urlParameter;
    /**
     * id is the post id from the intent extra, sent as post_id for the details, post-like and
     * comment calls; from is the origin screen, set to "" in onCreate when absent so later
     * equalsIgnoreCase checks have a non-null receiver.
     */
    String id="",from="";
    /**
     * Adapter position of the comment whose like was last requested; itemDetails sets it and case
     * 30 reads it to find the model to update.
     */
    int pos=0;
    /**
     * Post state as strings, filled by case 28 and updated by cases 29 and 32; for postMeLike and
     * postMeShare, "0" means not liked or shared, and any other value is styled as done.
     */
    String postType="",UserName="",UserImage="",postTime="",postText="",postLike="",postComment="",postShare="",postMeLike="",postMeShare="";
    /**
     * Post id as returned by the server; the share and comment-like requests send this value
     * rather than the intent id.
     */
    String postId;
    /**
     * Either "" or "<name> shared this"; setData hides the shared-by row when it is empty.
     */
    String postShareBy="";
    TextView comment_tv;

    /**
     * Finds and wires the views, adjusts the share button for the origin screen, starts the
     * details request and sets up the send button's enabled state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_text_details);

        Intent i=getIntent();
        // getStringExtra returns null for a missing extra; from is normalised below, but id is
        // passed as is to the request.
        id=i.getStringExtra("id");
        from=i.getStringExtra("from");
        message_txt = (TextView) findViewById(R.id.message_txt);
        message_txt.setOnClickListener(this);
        community_txt = (TextView) findViewById(R.id.community_txt);
        community_txt.setOnClickListener(this);
        profile_txt = (TextView) findViewById(R.id.profile_txt);
        profile_txt.setOnClickListener(this);
        back_img = (ImageView) findViewById(R.id.back_img);
        back_img.setOnClickListener(this);


        recycleview =  findViewById(R.id.recycleview);
        user_img = findViewById(R.id.user_img);
        user_name_tv = findViewById(R.id.user_name_tv);
        user_goal_tv = findViewById(R.id.user_goal_tv);
        status_tv = findViewById(R.id.status_tv);
        time_tv = findViewById(R.id.time_tv);
        like_tv = findViewById(R.id.like_tv);
        comment_tv = findViewById(R.id.comment_tv);
        share_tv = findViewById(R.id.share_tv);
        shared_by_layout = findViewById(R.id.shared_by_layout);
        sharedby_name_tv = findViewById(R.id.sharedby_name_tv);
        comment_et = findViewById(R.id.comment_et);
        send_iv = findViewById(R.id.send_iv);
        send_iv.setOnClickListener(this);
        like_tv.setOnClickListener(this);
        share_tv.setOnClickListener(this);

        // The post text scrolls inside its own view; the touch listener asks the parent not to
        // intercept, so drags over the text scroll the text instead of the enclosing layout, and
        // returning false lets the TextView still handle the event.
        status_tv.setMovementMethod(new ScrollingMovementMethod());
        status_tv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });



        LinearLayoutManager linearLayout=new LinearLayoutManager(this);
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        recycleview.setLayoutManager(linearLayout);
        // The list does not take part in nested scrolling.
        recycleview.setNestedScrollingEnabled(false);

        // A post opened from "MyFeed" hides the share action; any other origin keeps it.
        if(from!=null){

            if(from.equalsIgnoreCase("MyFeed")){
                share_tv.setVisibility(View.GONE);
            }
        }else {
            from="";
        }



        // Runs after all views are found, because the response handler writes into them.
        bindData();

        // setOnClickListener above made the button clickable, so it is switched off here after
        // that call; the watcher below turns it back on once there is text.
        send_iv.setClickable(false);
        comment_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                try {
                    // Trimmed, so whitespace-only input keeps the button disabled: "  " trims to
                    // "", giving setClickable(false) and the btn_send1 icon, while "hi" enables it
                    // with btn_send2.
                    if (!comment_et.getText().toString().trim().equalsIgnoreCase("")) {
                        send_iv.setClickable(true);
                        send_iv.setImageResource(R.mipmap.btn_send2);

                    } else {
                        send_iv.setClickable(false);
                        send_iv.setImageResource(R.mipmap.btn_send1);

                    }
                } catch (Exception e) {
                }
            }
        });
    }
    /**
     * Starts the post details request (service 28) with the stored user id and the intent post id;
     * the list is recreated here so the response handler has an empty list to fill.
     */
    public void bindData(){
        arrayList=new ArrayList<>();
        urlParameter = new HashMap<>();
        urlParameter.put("user_id", CommonUtility.getGlobalString(TextDetailsActivity.this, "user_id"));
        urlParameter.put("post_id", id);
        asyncTask = new MainAsyncTask(TextDetailsActivity.this, urlParameter, "get_feed_single_detail", 28);
        asyncTask.executeNetworkCall();
    }
    /**
     * Copies the current post fields into the header views; it is called after the details,
     * post-like, comment and share responses, so it only reads fields and holds no state of its
     * own.
     */
    public void setData(){
        // Loads the poster's image by appending the returned path to a fixed base, falling back to
        // ic_menupic while loading or on error, and resizes it to 200x200.
        Picasso.with(TextDetailsActivity.this).load("http://app-images.example/" + UserImage)
                .placeholder(R.mipmap.ic_menupic)
                .error(R.mipmap.ic_menupic)
                .resize(200,200)
                .into(user_img);
        user_name_tv.setText(UserName);
        user_goal_tv.setText(UserGoal);
        status_tv.setText(postText);
        time_tv.setText(postTime);
        like_tv.setText(postLike);
        share_tv.setText(postShare);

        // Example: postMeLike "0" gives gray text and btn_like1; "1" gives pink text and
        // btn_like2. Share styling below follows the same rule with violet and btn_share2.
        if(postMeLike.equalsIgnoreCase("0")){
            like_tv.setTextColor(getResources().getColor(R.color.gray70));
            like_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_like1,0,0,0);
        }
        else {
            like_tv.setTextColor(getResources().getColor(R.color.pink40));
            like_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_like2,0,0,0);
        }

        if(postMeShare.equalsIgnoreCase("0")){
            share_tv.setTextColor(getResources().getColor(R.color.gray70));
            share_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_share1,0,0,0  );
        }
        else {
            share_tv.setTextColor(getResources().getColor(R.color.violet20));
            share_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_share2,0,0,0);
        }

        sharedby_name_tv.setText(postShareBy);
        if(postShareBy.equalsIgnoreCase("")){
            shared_by_layout.setVisibility(View.GONE);
        }else {
            shared_by_layout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Handles each response by the id its request was tagged with; every case reads the "data"
     * object and treats status "1" as success, otherwise it toasts the server's "msg". A
     * JSONException is printed and leaves the screen unchanged.
     */
    @Override
    public void getFinalLogger(JSONObject jsonObject, int service_ID) {

        switch (service_ID){

            case 28:

                try {

                    JSONObject data_jsonObject = jsonObject.getJSONObject("data");
                    if (data_jsonObject.optString("status").equalsIgnoreCase("1")) {

                        // getJSONObject and getJSONArray throw when the key is missing, so a
                        // response without "details" or "comment" aborts before any post field is
                        // set.
                        JSONObject jobj = data_jsonObject.getJSONObject("details");
                        JSONArray commentArray = jobj.getJSONArray("comment");

                        postId =jobj.optString("post_id");
                        UserName = jobj.optString("name");
                        UserImage = jobj.optString("prof_image_path");
                        UserGoal = jobj.optString("work_out_goal");
                        postText = jobj.optString("post_description");
                        postLike = jobj.optString("like_count");
                        postComment = jobj.optString("comment_count");
                        postShare = jobj.optString("share_count");
                        postMeLike = jobj.optString("me_like");
                        postMeShare = jobj.optString("me_share");

                        // A non-empty name "X" becomes "X shared this"; an empty name stays "",
                        // which hides the shared-by row.
                        if(!jobj.optString("shared_with_user_name").equalsIgnoreCase("")) {
                            postShareBy = jobj.optString("shared_with_user_name")+" shared this";
                        }else {
                            postShareBy = jobj.optString("shared_with_user_name");
                        }

                        // Relative time: both timestamps are reduced to a dd/MMM/yyyy date; only
                        // same-day posts get an "ago" label, and others get a plain date.
                        String s = jobj.optString("creation_datetime");
                        String date = CommonUtility.convertDateFormat(s, "yyyy-MM-dd HH:mm:ss",
                                "dd/MMM/yyyy");
                        String time = CommonUtility.convertDateFormat(s, "yyyy-MM-dd HH:mm:ss",
                                "HH:mm");
                        String current_Date_time = CommonUtility.getCurrentDateTime();
                        String current_date = CommonUtility.convertDateFormat(current_Date_time, "yyyy-MM-dd HH:mm:ss",
                                "dd/MMM/yyyy");
                        String current_time = CommonUtility.convertDateFormat(current_Date_time, "yyyy-MM-dd HH:mm:ss",
                                "HH:mm");
                        if (current_date.equalsIgnoreCase(date)) {


                            // Only the HH:mm parts are parsed, so both Dates fall on the same base
                            // day and their difference stays within one day.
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

                            // The difference is creation minus now, so it is usually negative;
                            // Java integer division truncates toward zero. Example: posted 09:15,
                            // now 11:40 gives -8,700,000 ms, days 0, hours -2 and min -25; hours
                            // becomes 2 and the label is "2 hrs ago", with minutes ignored.
                            long difference = date2.getTime() - date1.getTime();
                            int days = (int) (difference / (1000 * 60 * 60 * 24));
                            int hours = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
                            int min = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);
                            if (hours < 0)
                                hours = -hours;

                            // Within the hour only the minutes show: posted 11:32 at 11:40 gives
                            // min -8, the "-" is stripped and the label is "8 Min ago"; within the
                            // same minute the label is "few Min ago".
                            if (hours == 0) {
                                if (min == 0) {
                                    postTime = "few Min ago";
                                } else {
                                    String mint = "" + min;
                                    if (mint.contains("-")) {
                                        mint = mint.replace("-", "");
                                    }
                                    postTime = "" + mint + " Min ago";
                                }
                            } else {
                                postTime = "" + hours + " hrs ago";
                            }
                        } else {
                            // Posts from another day show only the day and abbreviated month, with
                            // no time or year.
                            String fix_date = CommonUtility.convertDateFormat(s, "yyyy-MM-dd HH:mm:ss","dd MMM");
                            postTime = fix_date;
                        }

                        // Cleared before refilling, so a repeated details response replaces the
                        // comments instead of appending to them.
                        arrayList.clear();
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

                            // Each comment gets the same relative-time rules as the post, with the
                            // current time read again for every comment.
                            String s1 = commentObj.optString("creation_datetime");
                            String current_Date_time1 = CommonUtility.getCurrentDateTime();
                            String date1 = CommonUtility.convertDateFormat(s1, "yyyy-MM-dd HH:mm:ss",
                                    "dd/MMM/yyyy");
                            String time1 = CommonUtility.convertDateFormat(s1, "yyyy-MM-dd HH:mm:ss",
                                    "HH:mm");
                            String current_time1 = CommonUtility.convertDateFormat(current_Date_time1, "yyyy-MM-dd HH:mm:ss",
                                    "HH:mm");
                            String current_date1 = CommonUtility.convertDateFormat(current_Date_time1, "yyyy-MM-dd HH:mm:ss",
                                    "dd/MMM/yyyy");
                            if (current_date1.equalsIgnoreCase(date1)) {


                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                                Date date11 = null;
                                Date date21 = null;

                                try {
                                    date11 = simpleDateFormat.parse(current_time1);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    date21 = simpleDateFormat.parse(time1);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                long difference = date21.getTime() - date11.getTime();
                                int days = (int) (difference / (1000 * 60 * 60 * 24));
                                int hours = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
                                int min = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);
                                if (hours < 0)
                                    hours = -hours;

                                if (hours == 0) {
                                    if (min == 0) {
                                        recycleModel.setCommentTime("few Min ago");
                                    } else {
                                        String mint = "" + min;
                                        if (mint.contains("-")) {
                                            mint = mint.replace("-", "");
                                        }
                                        recycleModel.setCommentTime("" + mint + " Min ago");
                                    }
                                } else {
                                    recycleModel.setCommentTime("" + hours + " hrs ago");
                                }
                            } else {
                                String fix_date = CommonUtility.convertDateFormat(s1, "yyyy-MM-dd HH:mm:ss","dd MMM");
                                recycleModel.setCommentTime(fix_date);
                            }


                            arrayList.add(recycleModel);
                        }

                        // The header is refreshed first, then a new adapter is built over the
                        // filled list, with the activity passed in both trailing arguments; as a
                        // DetailsInterface it receives the itemDetails callbacks.
                        setData();
                        textDetailsCommentsAdapter = new TextDetailsCommentsAdapter(arrayList, TextDetailsActivity.this, TextDetailsActivity.this);
                        recycleview.setAdapter(textDetailsCommentsAdapter);



                    } else {
                        // status other than "1" leaves the screen as it was and only shows the
                        // server message.
                        Toast.makeText(TextDetailsActivity.this, data_jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            // Post like response: the server's like state is not read, so the local flag is
            // flipped ("0" to "1" or back), and the new count comes from "details".
            case 29:

                try {

                    JSONObject data_jsonObject1 = jsonObject.getJSONObject("data");
                    if (data_jsonObject1.optString("status").equalsIgnoreCase("1")) {

                        Toast.makeText(TextDetailsActivity.this, data_jsonObject1.optString("msg"), Toast.LENGTH_SHORT).show();


                        if(postMeLike.equalsIgnoreCase("0")){
                            postMeLike="1";
                        }else {
                            postMeLike = "0";
                        }
                        postLike = data_jsonObject1.optString("details");
                        setData();


                    } else {
                        Toast.makeText(TextDetailsActivity.this, data_jsonObject1.optString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            // Comment like response: it updates the model at pos, which itemDetails set before
            // sending, so pos must still point at the same comment when the reply arrives.
            case 30:

                try {

                    JSONObject data_jsonObject1 = jsonObject.getJSONObject("data");
                    if (data_jsonObject1.optString("status").equalsIgnoreCase("1")) {

                        Toast.makeText(TextDetailsActivity.this, data_jsonObject1.optString("msg"), Toast.LENGTH_SHORT).show();

                        TextDetailsModel recycleModel = arrayList.get(pos);

                        // As with the post, the comment's own like flag is flipped locally, and
                        // only the count comes from the server.
                        if(recycleModel.getCommentMeLike().equalsIgnoreCase("0")){
                            recycleModel.setCommentMeLike("1");
                        }else {
                            recycleModel.setCommentMeLike("0");
                        }

                        recycleModel.setCommentLikeCount(data_jsonObject1.optString("details"));

                        // The whole list is refreshed, then scrolled so the liked comment stays in
                        // view.
                        textDetailsCommentsAdapter.notifyDataSetChanged();
                        recycleview.scrollToPosition(pos);

                    } else {
                        Toast.makeText(TextDetailsActivity.this, data_jsonObject1.optString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            // New comment response: "details" holds the full comment list, which replaces
            // arrayList and is converted with the same relative-time rules as case 28.
            case 31:

                try {

                    JSONObject data_jsonObject1 = jsonObject.getJSONObject("data");
                    if (data_jsonObject1.optString("status").equalsIgnoreCase("1")) {

                        Toast.makeText(TextDetailsActivity.this, data_jsonObject1.optString("msg"), Toast.LENGTH_SHORT).show();
                        // Clearing the field fires the text watcher, which makes the send button
                        // unclickable again.
                        comment_et.setText("");
                        arrayList.clear();
                        JSONArray commentArray = data_jsonObject1.getJSONArray("details");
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

                            String s1 = commentObj.optString("creation_datetime");
                            String current_Date_time1 = CommonUtility.getCurrentDateTime();
                            String date1 = CommonUtility.convertDateFormat(s1, "yyyy-MM-dd HH:mm:ss",
                                    "dd/MMM/yyyy");
                            String time1 = CommonUtility.convertDateFormat(s1, "yyyy-MM-dd HH:mm:ss",
                                    "HH:mm");
                            String current_time1 = CommonUtility.convertDateFormat(current_Date_time1, "yyyy-MM-dd HH:mm:ss",
                                    "HH:mm");
                            String current_date1 = CommonUtility.convertDateFormat(current_Date_time1, "yyyy-MM-dd HH:mm:ss",
                                    "dd/MMM/yyyy");
                            if (current_date1.equalsIgnoreCase(date1)) {


                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                                Date date11 = null;
                                Date date21 = null;

                                try {
                                    date11 = simpleDateFormat.parse(current_time1);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    date21 = simpleDateFormat.parse(time1);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                long difference = date21.getTime() - date11.getTime();
                                int days = (int) (difference / (1000 * 60 * 60 * 24));
                                int hours = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
                                int min = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);
                                if (hours < 0)
                                    hours = -hours;

                                if (hours == 0) {
                                    if (min == 0) {
                                        recycleModel.setCommentTime("few Min ago");
                                    } else {
                                        String mint = "" + min;
                                        if (mint.contains("-")) {
                                            mint = mint.replace("-", "");
                                        }
                                        recycleModel.setCommentTime("" + mint + " Min ago");
                                    }
                                } else {
                                    recycleModel.setCommentTime("" + hours + " hrs ago");
                                }
                            } else {
                                String fix_date = CommonUtility.convertDateFormat(s1, "yyyy-MM-dd HH:mm:ss","dd MMM");
                                recycleModel.setCommentTime(fix_date);
                            }

                            arrayList.add(recycleModel);
                        }

                        // setData runs again with the post fields unchanged; the adapter is
                        // rebuilt over the refilled list.
                        setData();
                        textDetailsCommentsAdapter = new TextDetailsCommentsAdapter(arrayList, TextDetailsActivity.this, TextDetailsActivity.this);
                        recycleview.setAdapter(textDetailsCommentsAdapter);



                    } else {
                        Toast.makeText(TextDetailsActivity.this, data_jsonObject1.optString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            // Share response: postMeShare is set to "1" rather than flipped, and the share count
            // comes from "details".
            case 32:

                try {

                    JSONObject data_jsonObject = jsonObject.getJSONObject("data");
                    if (data_jsonObject.optString("status").equalsIgnoreCase("1")) {


                        Toast.makeText(TextDetailsActivity.this, data_jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                        postShare = data_jsonObject.optString("details");
                        postMeShare="1";
                        setData();


                    } else {
                        Toast.makeText(TextDetailsActivity.this, data_jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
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
     * Dispatches taps by view id; ids with no case, such as user_img, do nothing here.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.message_txt:
                Toast.makeText(this, getResources().getString(R.string.toast_coming_soon), Toast.LENGTH_SHORT).show();
                break;


            // The next screen is started and this one is finished, so back from there does not
            // return here.
            case R.id.community_txt:
                Intent intent1 = new Intent(this, CommunityActivity.class);
                startActivity(intent1);
                finish();
                break;

            case R.id.profile_txt:
                Intent intent = new Intent(this, EditProfileActivity.class);
                startActivity(intent);
                finish();
                break;


            // Sharing first asks, in a dialog, whether to re-share the post or to share it as a
            // new post.
            case R.id.share_tv:
                suspendFinishTripDialog();
                break;

            // Same routing as onBackPressed: "MyFeed" returns to the profile screen with no
            // transition animation, "NearBy" returns home with that origin passed on, and anything
            // else returns home.
            case R.id.back_img:

                if(from.equalsIgnoreCase("MyFeed")){
                    Intent i=new Intent(TextDetailsActivity.this, EditProfileActivity.class);
                    startActivity(i);
                    finish();
                    overridePendingTransition(0,0);
                }
                else if(from.equalsIgnoreCase("NearBy")){
                    Intent i=new Intent(TextDetailsActivity.this, HomeActivity.class);
                    i.putExtra("from","NearBy");
                    startActivity(i);
                    finish();
                }
                else {
                    Intent i = new Intent(TextDetailsActivity.this, HomeActivity.class);
                    startActivity(i);
                    finish();
                }
                break;

            // Post like uses the intent id as post_id with an empty request_id; case 29 handles
            // the reply.
            case R.id.like_tv:

                urlParameter = new HashMap<>();
                urlParameter.put("user_id", CommonUtility.getGlobalString(TextDetailsActivity.this, "user_id"));
                urlParameter.put("post_id", id);
                urlParameter.put("request_id", "");
                asyncTask = new MainAsyncTask(TextDetailsActivity.this, urlParameter, "make_like", 29);
                asyncTask.executeNetworkCall();

                break;



            // Taps only reach here while the trimmed text is non-empty, because the watcher keeps
            // the button unclickable otherwise; the text itself is sent untrimmed, and case 31
            // handles the reply.
            case R.id.send_iv:

                urlParameter = new HashMap<>();
                urlParameter.put("user_id", CommonUtility.getGlobalString(TextDetailsActivity.this, "user_id"));
                urlParameter.put("post_id", id);
                urlParameter.put("request_id", "");
                urlParameter.put("comment", comment_et.getText().toString());

                asyncTask = new MainAsyncTask(TextDetailsActivity.this, urlParameter, "make_comment", 31);
                asyncTask.executeNetworkCall();

                break;
        }
    }


    /**
     * Shows the share-options dialog: complete_trip_btn re-shares the existing post through
     * shareApiCalling, and suspend_trip_btn opens DetailsShareAsNewPostActivity with the post text
     * and id, then finishes this screen.
     */
    public void suspendFinishTripDialog() {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(TextDetailsActivity.this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_share_options, null);
        dialogBuilder.setView(dialogView);

        final AlertDialog alertDialog = dialogBuilder.create();

        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // The dialog sits at the bottom of the screen, and FLAG_DIM_BEHIND is cleared so the
        // content behind it is not dimmed.
        wlp.gravity = Gravity.BOTTOM;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);

        FrameLayout complete_trip_btn = (FrameLayout) dialogView.findViewById(R.id.complete_trip_btn);
        complete_trip_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is started before dismissing, so case 32 still gets the reply once
                // the dialog is gone.
                shareApiCalling();
                alertDialog.dismiss();
            }
        });
        FrameLayout suspend_trip_btn = (FrameLayout) dialogView.findViewById(R.id.suspend_trip_btn);
        suspend_trip_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the post text and the server postId with postType "Text" so the next
                // screen can build a new post from them.
                Intent i=new Intent(TextDetailsActivity.this, DetailsShareAsNewPostActivity.class);
                i.putExtra("postType","Text");
                i.putExtra("postText",postText);
                i.putExtra("postId",postId);
                startActivity(i);
                finish();
                alertDialog.dismiss();
            }
        });


        alertDialog.setCancelable(true);
        // The enter and exit animation style is set on the window attributes before show.
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        alertDialog.show();
    }


    /**
     * Re-shares the existing post (share_type "old") using the server postId, so it relies on a
     * details response having filled postId first; case 32 handles the reply.
     */
    public void shareApiCalling(){
        urlParameter = new HashMap<>();
        urlParameter.put("user_id", CommonUtility.getGlobalString(TextDetailsActivity.this, "user_id"));
        urlParameter.put("post_id", postId);
        urlParameter.put("request_id", "");
        urlParameter.put("share_type", "old");
        asyncTask = new MainAsyncTask(TextDetailsActivity.this, urlParameter, "make_share", 32);
        asyncTask.executeNetworkCall();
    }

    /**
     * Runs the superclass back handling, then opens the screen chosen by from, with transition
     * animations suppressed on every branch.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(from.equalsIgnoreCase("MyFeed")){
            Intent i=new Intent(TextDetailsActivity.this, EditProfileActivity.class);
            startActivity(i);
            finish();
            overridePendingTransition(0,0);
        }
        else if (from.equalsIgnoreCase("NearBy")){
            Intent i=new Intent(TextDetailsActivity.this, HomeActivity.class);
            i.putExtra("from","NearBy");
            startActivity(i);
            finish();
            overridePendingTransition(0,0);
        }
        else {
            Intent i = new Intent(TextDetailsActivity.this, HomeActivity.class);
            startActivity(i);
            finish();
            overridePendingTransition(0,0);
        }
    }


    /**
     * Called by the comments adapter; only "Like" actions are handled and all others return at
     * once. The position is stored before the request so case 30 can find the model, and the call
     * sends the server postId together with the comment id.
     */
    @Override
    public void itemDetails(int position, String id, String action, String postType) {
        if (!action.equalsIgnoreCase("Like")) return;
        pos=position;
        urlParameter = new HashMap<>();
        urlParameter.put("user_id", CommonUtility.getGlobalString(TextDetailsActivity.this, "user_id"));
        urlParameter.put("post_id", postId);
        urlParameter.put("request_id", "");
        urlParameter.put("comment_id",id);
        asyncTask = new MainAsyncTask(TextDetailsActivity.this, urlParameter, "make_like_on_comment", 30);
        asyncTask.executeNetworkCall();
    }
}
