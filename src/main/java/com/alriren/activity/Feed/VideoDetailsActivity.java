/*
 * Shows one video post with its comments and lets the user like the post, like a comment, add a
 * comment, share the post or open the video player. onCreate wires the views and calls bindData,
 * which requests the post details. Every server reply comes back through getFinalLogger, which
 * picks a branch by the service ID given to MainAsyncTask: 28 details, 29 post like, 30 comment
 * like, 31 new comment, 32 share. The post fields filled by reply 28 are shared state: setData
 * copies them into views, and later branches change a few of them and call setData again. Comments
 * live in the static arrayList, which replies 28 and 31 rebuild and reply 30 edits at the index
 * saved in pos.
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
 * Acts as the click listener for every view wired in onCreate and as the DetailsInterface handed
 * to the comment adapter, so button taps and comment-row actions both arrive here.
 */
public class VideoDetailsActivity extends SuperActivity implements View.OnClickListener, DetailsInterface {
    TextView message_txt, community_txt, profile_txt, time_tv, user_goal_tv, user_name_tv, status_tv, like_tv, comment_tv, share_tv,sharedby_name_tv;
    ImageView back_img, video_thumbnail_iv, send_iv;
    RecyclerView recycleview;
    CircleImageView user_img;
    RelativeLayout root_layout,shared_by_layout;
    EditText comment_et;
    MainAsyncTask asyncTask;
    HashMap<String, String> urlParameter;

    /**
     * id is the post ID from the launching Intent and goes into the details, post-like and comment
     * requests. from names the calling screen and is forced to empty when absent, so its
     * equalsIgnoreCase checks never run on null.
     */
    String id = "", from = "";
    /**
     * Static, so one list is shared by every instance of this screen; bindData replaces it with a
     * new empty list on each details request.
     */
    public static ArrayList<TextDetailsModel> arrayList;
    TextDetailsCommentsAdapter textDetailsCommentsAdapter;
    /**
     * Index of the comment whose like request is in flight, set by itemDetails and read when reply
     * 30 arrives. Only one value is kept, so a second tap before the reply overwrites it.
     */
    int pos = 0;
    /**
     * Post values filled by reply 28 and rendered by setData. UserGoal, videoPath and postId start
     * as null, the rest as empty strings. postMeLike and postMeShare hold the server's flags,
     * where "0" means this user has not liked or shared the post.
     */
    String postType = "", UserName = "", UserImage = "", UserGoal, postTime = "", postText = "", postLike = "", postComment = "", postShare = "",
            videoPath, videoThumbImage = "",postId,postMeLike="",postMeShare="",postShareBy ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_video_details);
        Intent i = getIntent();
        id = i.getStringExtra("id");
        from = i.getStringExtra("from");
        if (from == null) {
            from = "";
        }
        message_txt = (TextView) findViewById(R.id.message_txt);
        message_txt.setOnClickListener(this);
        community_txt = (TextView) findViewById(R.id.community_txt);
        community_txt.setOnClickListener(this);
        profile_txt = (TextView) findViewById(R.id.profile_txt);
        profile_txt.setOnClickListener(this);
        back_img = (ImageView) findViewById(R.id.back_img);
        back_img.setOnClickListener(this);
        video_thumbnail_iv = (ImageView) findViewById(R.id.video_thumbnail_iv);
        recycleview = (RecyclerView) findViewById(R.id.recycleview);
        user_img = (CircleImageView) findViewById(R.id.user_img);
        user_name_tv = (TextView) findViewById(R.id.user_name_tv);
        user_goal_tv = (TextView) findViewById(R.id.user_goal_tv);
        status_tv = (TextView) findViewById(R.id.status_tv);
        time_tv = (TextView) findViewById(R.id.time_tv);
        like_tv = (TextView) findViewById(R.id.like_tv);
        comment_tv = (TextView) findViewById(R.id.comment_tv);
        share_tv = (TextView) findViewById(R.id.share_tv);
        root_layout = (RelativeLayout) findViewById(R.id.lay);
        shared_by_layout = (RelativeLayout)findViewById(R.id.shared_by_layout);
        sharedby_name_tv = (TextView)findViewById(R.id.sharedby_name_tv);
        comment_et = (EditText) findViewById(R.id.comment_et);
        send_iv = (ImageView) findViewById(R.id.send_iv);
        send_iv.setOnClickListener(this);
        root_layout.setOnClickListener(this);
        like_tv.setOnClickListener(this);
        share_tv.setOnClickListener(this);
        // Lets a long description scroll inside its own box instead of stretching the layout.
        status_tv.setMovementMethod(new ScrollingMovementMethod());
        status_tv.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Returning false leaves the event to the TextView itself, so its own scrolling
                // still runs.
                return false;
            }
        });
        LinearLayoutManager linearLayout = new LinearLayoutManager(this);
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        recycleview.setLayoutManager(linearLayout);
        // Nested scrolling is turned off so the comment list does not scroll separately from its
        // parent.
        recycleview.setNestedScrollingEnabled(false);
        // Posts opened from the user's own feed cannot be shared from here, so the share control
        // is removed.
        if (from.equalsIgnoreCase("MyFeed")) {
            share_tv.setVisibility(View.GONE);
        }
        // The data arrives asynchronously, and the views keep their layout defaults until reply 28
        // is handled.
        bindData();
        // This must follow setOnClickListener above, which on Android marks the view clickable.
        // The send icon stays inert until the TextWatcher sees non-blank text.
        send_iv.setClickable(false);


        comment_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {

                try {
                    // Blank or whitespace-only text disables sending and shows the inactive icon;
                    // any other text enables it. For example, "  " trims to empty, so send stays
                    // off.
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

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

            }
        });
    }

    /**
     * Starts over with an empty comment list and asks the server for this post, sending the stored
     * user ID and the Intent's post ID. Service ID 28 routes the reply to the first branch of
     * getFinalLogger.
     */
    public void bindData() {
        arrayList = new ArrayList<>();
        urlParameter = new HashMap<>();
        urlParameter.put("user_id", CommonUtility.getGlobalString(this, "user_id"));
        urlParameter.put("post_id", id);
        asyncTask = new MainAsyncTask(this, urlParameter, "get_feed_single_detail", 28);
        asyncTask.executeNetworkCall();
    }

    /**
     * Only reads fields and writes views, which is why the like, comment and share branches can
     * call it again after changing a few fields. Both images are loaded by appending
     * server-relative paths to the media host prefix, with placeholders shown while loading and on
     * error.
     */
    public void setData() {
        Picasso.with(this).load("http://media.example/" + UserImage).placeholder(R.mipmap.ic_menupic)
                .error(R.mipmap.ic_menupic).resize(200, 200).into(user_img);
        user_name_tv.setText(UserName);
        user_goal_tv.setText(UserGoal);
        status_tv.setText(postText);
        time_tv.setText(postTime);
        like_tv.setText(postLike);
        share_tv.setText(postShare);
        Picasso.with(this).load("http://media.example/" + videoThumbImage).placeholder(R.mipmap.bg2).error(R.mipmap.bg2).into(video_thumbnail_iv);
        // Any value other than "0", including an empty flag, shows the liked state.
        if (postMeLike.equalsIgnoreCase("0")) {
            like_tv.setTextColor(getResources().getColor(R.color.gray70));
            like_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_like1, 0, 0, 0);
        } else {
            like_tv.setTextColor(getResources().getColor(R.color.pink40));
            like_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_like2, 0, 0, 0);
        }

        if (postMeShare.equalsIgnoreCase("0")) {
            share_tv.setTextColor(getResources().getColor(R.color.gray70));
            share_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_share1, 0, 0, 0);
        } else {
            share_tv.setTextColor(getResources().getColor(R.color.violet20));
            share_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_share2, 0, 0, 0);
        }
        sharedby_name_tv.setText(postShareBy);
        // An empty sharer label hides the whole shared-by row. Reply 28 builds the label.
        if(postShareBy.equalsIgnoreCase("")){
            shared_by_layout.setVisibility(View.GONE);
        }else{
            shared_by_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getFinalLogger(JSONObject jsonObject, int service_ID) {
        switch (service_ID) {

            case 28:
                try {
                    JSONObject data_jsonObject = jsonObject.getJSONObject("data");
                    // optString returns an empty string when status is absent, so such a reply
                    // falls through to the error toast.
                    String status = data_jsonObject.optString("status").toString();
                    if (status.equalsIgnoreCase("1")) {
                        JSONObject jobj = data_jsonObject.getJSONObject("details");
                        // This is read before any field is set, so a reply without a comment array
                        // aborts the branch before anything changes.
                        JSONArray commentArray = jobj.getJSONArray("comment");
                        postId = jobj.optString("post_id");
                        UserName = jobj.optString("name");
                        UserImage = jobj.optString("prof_image_path");
                        UserGoal = jobj.optString("work_out_goal");
                        // Holds the raw timestamp only until the relative label below replaces it.
                        postTime = jobj.optString("creation_datetime");
                        postText = jobj.optString("post_description");
                        postLike = jobj.optString("like_count");
                        postComment = jobj.optString("comment_count");
                        postShare = jobj.optString("share_count");
                        postMeLike = jobj.optString("me_like");
                        postMeShare = jobj.optString("me_share");
                        // A non-empty sharer name becomes "<name> shared this". An empty one stays
                        // empty, which hides the row in setData.
                        if(!jobj.optString("shared_with_user_name").equalsIgnoreCase("")){
                            postShareBy = jobj.optString("shared_with_user_name")+" shared this";
                        }else{
                            postShareBy = jobj.optString("shared_with_user_name") ;
                        }
                        String s = jobj.optString("creation_datetime");
                        // The post timestamp and the current time are each split into a day string
                        // and an HH:mm string, and "today" is decided by comparing the two day
                        // strings.
                        String date = CommonUtility.convertDateFormat(s, "yyyy-MM-dd HH:mm:ss", "dd/MMM/yyyy");
                        String time = CommonUtility.convertDateFormat(s, "yyyy-MM-dd HH:mm:ss", "HH:mm");
                        String current_Date_time = CommonUtility.getCurrentDateTime();
                        String current_date = CommonUtility.convertDateFormat(current_Date_time, "yyyy-MM-dd HH:mm:ss", "dd/MMM/yyyy");
                        String current_time = CommonUtility.convertDateFormat(current_Date_time, "yyyy-MM-dd HH:mm:ss", "HH:mm");

                        // Same-day posts get a relative label. Both HH:mm strings parse onto the
                        // same base day, so the gap is under one day and days comes out 0. For a
                        // post at 10:15 viewed at 12:40, difference is -8,700,000 ms, hours
                        // truncates to -2 and min to -25. hours then becomes 2, and the label
                        // reads "2 hrs ago".
                        if (current_date.equalsIgnoreCase(date)) {
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                            Date date1 = null, date2 = null;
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
                            long difference = date2.getTime() - date1.getTime();
                            int days = (int) (difference / (1000 * 60 * 60 * 24));
                            int hours = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
                            int min = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);
                            if (hours < 0) {
                                hours = -hours;
                            }
                            // Minutes are shown only when the gap is under an hour. For a post at
                            // 12:15 viewed at 12:40, hours is 0 and min is -25; the minus sign is
                            // stripped and the label reads "25 Min ago". A post in the same minute
                            // gets "few Min ago".
                            if (hours == 0) {
                                if (min == 0) {
                                    postTime = "few Min ago";
                                } else {
                                    String mint = min + "";
                                    if (mint.contains("-")) {
                                        mint = mint.replace("-", "");
                                    }
                                    postTime = mint + " Min ago";
                                }
                            } else {
                                postTime = hours + " hrs ago";
                            }
                        } else {
                            // Posts from other days show the day and short month from the dd MMM
                            // pattern instead.
                            String fix_date = CommonUtility.convertDateFormat(s, "yyyy-MM-dd HH:mm:ss", "dd MMM");
                            postTime = fix_date;
                        }
                        // A missing post_item key throws here and skips the rest of the branch. An
                        // empty array leaves videoPath and videoThumbImage unchanged, and only the
                        // first item supplies the video and its thumbnail.
                        if (jobj.getJSONArray("post_item").length() > 0) {
                            JSONArray jsonArray = jobj.getJSONArray("post_item");
                            if (jsonArray.length() > 0) {
                                videoPath = jsonArray.getJSONObject(0).optString("item_path");
                                videoThumbImage = jsonArray.getJSONObject(0).optString("video_image");
                            }
                        }
                        // Each comment gets the same today-or-dd MMM label rules as the post, with
                        // the current time read again for each comment.
                        for (int i = 0; i < commentArray.length(); i++) {
                            JSONObject commentObj = commentArray.getJSONObject(i);
                            TextDetailsModel textDetailsModel = new TextDetailsModel();
                            textDetailsModel.setCommnetId(commentObj.optString("comment_id"));
                            textDetailsModel.setCommentLikeCount(commentObj.optString("comment_like_count"));
                            textDetailsModel.setCommentMeLike(commentObj.optString("me_like"));
                            textDetailsModel.setUserName(commentObj.optString("name"));
                            textDetailsModel.setUserImage(commentObj.optString("prof_image_path"));
                            textDetailsModel.setUserGoal(commentObj.optString("work_out_goal"));
                            textDetailsModel.setPostText(commentObj.optString("comments"));
                            String s1 = commentObj.optString("creation_datetime");
                            current_Date_time = CommonUtility.getCurrentDateTime();
                            date = CommonUtility.convertDateFormat(s1, "yyyy-MM-dd HH:mm:ss", "dd/MMM/yyyy");
                            time = CommonUtility.convertDateFormat(s1, "yyyy-MM-dd HH:mm:ss", "HH:mm");
                            current_time = CommonUtility.convertDateFormat(current_Date_time, "yyyy-MM-dd HH:mm:ss", "HH:mm");
                            current_date = CommonUtility.convertDateFormat(current_Date_time, "yyyy-MM-dd HH:mm:ss", "dd/MMM/yyyy");
                            if (current_date.equalsIgnoreCase(date)) {
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                                Date date1 = null, date2 = null;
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
                                long difference = date2.getTime() - date1.getTime();
                                int days = (int) (difference / (1000 * 60 * 60 * 24));
                                int hours = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
                                int min = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);
                                if (hours < 0) {
                                    hours = -hours;
                                }
                                if (hours == 0) {
                                    if (min == 0) {
                                        textDetailsModel.setCommentTime("few Min ago");
                                    } else {
                                        String mint = min + "";
                                        if (mint.contains("-")) {
                                            mint = mint.replace("-", "");
                                        }
                                        textDetailsModel.setCommentTime(mint + " Min ago");
                                    }
                                } else {
                                    textDetailsModel.setCommentTime(hours + " hrs ago");
                                }
                            } else {
                                String fix_date = CommonUtility.convertDateFormat(s1, "yyyy-MM-dd HH:mm:ss", "dd MMM");
                                textDetailsModel.setCommentTime(fix_date);
                            }
                            arrayList.add(textDetailsModel);
                        }
                        // Views are filled only after every comment has parsed. A fresh adapter
                        // then takes the static list and this activity as its callback.
                        setData();
                        textDetailsCommentsAdapter = new TextDetailsCommentsAdapter(arrayList, this, this);
                        recycleview.setAdapter(textDetailsCommentsAdapter);

                    } else {
                        Toast.makeText(this, data_jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 29:
                try {
                    JSONObject data_jsonObject1 = jsonObject.getJSONObject("data");
                    String status = data_jsonObject1.optString("status").toString();
                    if (status.equalsIgnoreCase("1")) {
                        Toast.makeText(this, data_jsonObject1.optString("msg"), Toast.LENGTH_SHORT).show();
                        // Only the new count is read from details; the liked flag is flipped
                        // locally from its previous value, so "0" becomes "1" and anything else
                        // becomes "0".
                        if(postMeLike.equalsIgnoreCase("0")){
                            postMeLike="1";
                        }else{
                            postMeLike="0";
                        }
                        postLike = data_jsonObject1.optString("details");
                        setData();

                    } else {
                        Toast.makeText(this, data_jsonObject1.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 30:
                try {
                    JSONObject data_jsonObject1 = jsonObject.getJSONObject("data");
                    String status = data_jsonObject1.optString("status").toString();
                    if (status.equalsIgnoreCase("1")) {
                        Toast.makeText(this, data_jsonObject1.optString("msg"), Toast.LENGTH_SHORT).show();
                        // Edits the comment at pos, the index saved by itemDetails when the
                        // request was sent. The flag flips locally, and the count comes from
                        // details.
                        TextDetailsModel textDetailsModel = arrayList.get(pos);
                        if (textDetailsModel.getCommentMeLike().equalsIgnoreCase("0")) {
                            textDetailsModel.setCommentMeLike("1");
                        } else {
                            textDetailsModel.setCommentMeLike("0");
                        }
                        textDetailsModel.setCommentLikeCount(data_jsonObject1.optString("details"));
                        textDetailsCommentsAdapter.notifyDataSetChanged();
                        // Keeps the edited row in view after the list refresh.
                        recycleview.scrollToPosition(pos);

                    } else {
                        Toast.makeText(this, data_jsonObject1.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 31:
                try {
                    JSONObject data_jsonObject1 = jsonObject.getJSONObject("data");
                    String status = data_jsonObject1.optString("status").toString();
                    if (status.equalsIgnoreCase("1")) {
                        Toast.makeText(this, data_jsonObject1.optString("msg"), Toast.LENGTH_SHORT).show();
                        // Clearing the input also fires the TextWatcher, which disables the send
                        // icon again.
                        comment_et.setText("");
                        // The reply's details array is taken as the full comment list, so the list
                        // is rebuilt rather than appended to.
                        arrayList.clear();
                        JSONArray commentArray = data_jsonObject1.getJSONArray("details");
                        for (int i = 0; i < commentArray.length(); i++) {
                            JSONObject commentObj = commentArray.getJSONObject(i);
                            TextDetailsModel textDetailsModel = new TextDetailsModel();
                            textDetailsModel.setCommnetId(commentObj.optString("comment_id"));
                            textDetailsModel.setCommentLikeCount(commentObj.optString("comment_like_count"));
                            textDetailsModel.setCommentMeLike(commentObj.optString("me_like"));
                            textDetailsModel.setUserName(commentObj.optString("name"));
                            textDetailsModel.setUserImage(commentObj.optString("prof_image_path"));
                            textDetailsModel.setUserGoal(commentObj.optString("work_out_goal"));
                            textDetailsModel.setPostText(commentObj.optString("comments"));
                            // The same time-label rules as for the post in branch 28.
                            String s = commentObj.optString("creation_datetime");
                            String current_Date_time = CommonUtility.getCurrentDateTime();
                            String date = CommonUtility.convertDateFormat(s, "yyyy-MM-dd HH:mm:ss", "dd/MMM/yyyy");
                            String time = CommonUtility.convertDateFormat(s, "yyyy-MM-dd HH:mm:ss", "HH:mm");
                            String current_time = CommonUtility.convertDateFormat(current_Date_time, "yyyy-MM-dd HH:mm:ss", "HH:mm");
                            String current_date = CommonUtility.convertDateFormat(current_Date_time, "yyyy-MM-dd HH:mm:ss", "dd/MMM/yyyy");
                            if (current_date.equalsIgnoreCase(date)) {
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                                Date date1 = null, date2 = null;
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
                                long difference = date2.getTime() - date1.getTime();
                                int days = (int) (difference / (1000 * 60 * 60 * 24));
                                int hours = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
                                int min = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);
                                if (hours < 0) {
                                    hours = -hours;
                                }
                                if (hours == 0) {
                                    if (min == 0) {
                                        textDetailsModel.setCommentTime("few Min ago");
                                    } else {
                                        String mint = min + "";
                                        if (mint.contains("-")) {
                                            mint = mint.replace("-", "");
                                        }
                                        textDetailsModel.setCommentTime(mint + " Min ago");
                                    }
                                } else {
                                    textDetailsModel.setCommentTime(hours + " hrs ago");
                                }
                            } else {
                                String fix_date = CommonUtility.convertDateFormat(s, "yyyy-MM-dd HH:mm:ss", "dd MMM");
                                textDetailsModel.setCommentTime(fix_date);
                            }

                            arrayList.add(textDetailsModel);
                        }
                        // setData runs again even though the post fields are unchanged here, and a
                        // new adapter replaces the old one.
                        setData();
                        textDetailsCommentsAdapter = new TextDetailsCommentsAdapter(arrayList, this, this);
                        recycleview.setAdapter(textDetailsCommentsAdapter);

                    } else {
                        Toast.makeText(this, data_jsonObject1.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 32:
                try {
                    JSONObject data_jsonObject = jsonObject.getJSONObject("data");
                    String status = data_jsonObject.optString("status").toString();
                    if (status.equalsIgnoreCase("1")) {
                        Toast.makeText(this, data_jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                        // Sharing is not toggled: success always sets the shared flag to "1", and
                        // details holds the new share count.
                        postShare = data_jsonObject.optString("details");
                        postMeShare = "1";
                        setData();
                    } else {
                        Toast.makeText(this, data_jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_txt:
                Toast.makeText(this, getResources().getString(R.string.toast_coming_soon), Toast.LENGTH_SHORT).show();
                break;
            // The community and profile links each start their activity and finish this one, so
            // back does not return here.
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
            // Back goes to the screen named by from. MyFeed returns to EditProfileActivity, NearBy
            // goes to HomeActivity with from set to NearBy, and anything else goes to
            // HomeActivity. Only the first two suppress the transition animation.
            case R.id.back_img:
                if (from.equalsIgnoreCase("MyFeed")) {
                    Intent i = new Intent(this, EditProfileActivity.class);
                    startActivity(i);
                    finish();
                    overridePendingTransition(0, 0);

                } else if (from.equalsIgnoreCase("NearBy")) {
                    Intent i = new Intent(this, HomeActivity.class);
                    i.putExtra("from", "NearBy");
                    startActivity(i);
                    finish();
                    overridePendingTransition(0, 0);

                } else {
                    Intent i = new Intent(this, HomeActivity.class);
                    startActivity(i);
                    finish();
                }

                break;
            // Reached only when the TextWatcher has made the icon clickable. It sends the
            // untrimmed text, and the reply goes to branch 31.
            case R.id.send_iv:
                urlParameter = new HashMap<>();
                urlParameter.put("user_id", CommonUtility.getGlobalString(this, "user_id"));
                urlParameter.put("post_id", id);
                urlParameter.put("request_id", "");
                urlParameter.put("comment", comment_et.getText().toString());
                asyncTask = new MainAsyncTask(this, urlParameter, "make_comment", 31);
                asyncTask.executeNetworkCall();
                break;
            // The root layout acts as the play control. videoPath stays null until a details reply
            // with a post item has been handled.
            case R.id.lay:
                Intent i = new Intent(this, VideoPlayerActivity.class);
                i.putExtra("videopath", videoPath);
                i.putExtra("thumbimage", videoThumbImage);
                startActivity(i);
                break;
            // Uses the Intent's post ID. Reply 29 flips the local liked flag, so on this screen
            // repeated taps alternate between liked and unliked.
            case R.id.like_tv:
                urlParameter = new HashMap<>();
                urlParameter.put("user_id", CommonUtility.getGlobalString(this, "user_id"));
                urlParameter.put("post_id", id);
                urlParameter.put("request_id", "");
                asyncTask = new MainAsyncTask(this, urlParameter, "make_like", 29);
                asyncTask.executeNetworkCall();
                break;
            case R.id.share_tv:
                suspendFinishTripDialog();
                break;

        }
    }

    /**
     * Builds a bottom-anchored dialog with no background dimming that offers two ways to share.
     * complete_trip_btn reshares the existing post through shareApiCalling and stays on this
     * screen. suspend_trip_btn passes the post text, ID and thumbnail to
     * DetailsShareAsNewPostActivity as a Video post and finishes this screen. Either choice
     * dismisses the dialog.
     */
    public void suspendFinishTripDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(VideoDetailsActivity.this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_share_options, null);
        dialogBuilder.setView(dialogView);

        final AlertDialog alertDialog = dialogBuilder.create();
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        // Clears only the dim flag and keeps the window's other flags.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);

        FrameLayout complete_trip_btn = (FrameLayout) dialogView.findViewById(R.id.complete_trip_btn);
        complete_trip_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApiCalling();
                alertDialog.dismiss();
            }
        });


        FrameLayout suspend_trip_btn = (FrameLayout) dialogView.findViewById(R.id.suspend_trip_btn);
        suspend_trip_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(VideoDetailsActivity.this, DetailsShareAsNewPostActivity.class);
                i.putExtra("postType", "Video");
                i.putExtra("postText", postText);
                i.putExtra("postId", postId);
                i.putExtra("videoThumbImage", videoThumbImage);
                startActivity(i);
                finish();
                alertDialog.dismiss();
            }
        });
        alertDialog.setCancelable(true);
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        alertDialog.show();
    }
    /**
     * Reshares with share_type old. It uses postId from reply 28 rather than the Intent's id, so
     * it depends on that reply having been handled. The answer goes to branch 32.
     */
    public void shareApiCalling(){
        urlParameter = new HashMap<>();
        urlParameter.put("user_id", CommonUtility.getGlobalString(this, "user_id"));
        urlParameter.put("post_id",postId);
        urlParameter.put("request_id","");
        urlParameter.put("share_type","old");
        asyncTask = new MainAsyncTask(this, urlParameter, "make_share", 32);
        asyncTask.executeNetworkCall();
    }


    @Override
    public void onBackPressed() {
        // By default super.onBackPressed finishes the activity. The code then starts the same
        // targets as the back icon, but here every path skips the transition animation.
        super.onBackPressed();
        if (from.equalsIgnoreCase("MyFeed")) {
            Intent i = new Intent(this, EditProfileActivity.class);
            startActivity(i);
            finish();
            overridePendingTransition(0, 0);

        } else if (from.equalsIgnoreCase("NearBy")) {
            Intent i = new Intent(this, HomeActivity.class);
            i.putExtra("from", "NearBy");
            startActivity(i);
            finish();
            overridePendingTransition(0, 0);

        } else {
            Intent i = new Intent(this, HomeActivity.class);
            startActivity(i);
            finish();
            overridePendingTransition(0, 0);

        }
    }

    @Override
    public void itemDetails(int position, String id, String action, String postType) {
        if (!action.equalsIgnoreCase("Like")) return;
        pos = position;
        urlParameter = new HashMap<>();
        urlParameter.put("user_id", CommonUtility.getGlobalString(this, "user_id"));
        urlParameter.put("post_id", postId);
        urlParameter.put("request_id", "");
        urlParameter.put("comment_id", id);
        asyncTask = new MainAsyncTask(this, urlParameter, "make_like_on_comment", 30);
        asyncTask.executeNetworkCall();
    }
}
