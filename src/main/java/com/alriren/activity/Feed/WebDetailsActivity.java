/*
 * Shows one shared web-link post in full: its author, text, link preview and comments. It also
 * lets the user like the post, like comments, add a comment and share. onCreate binds the views
 * and calls bindData, which requests the post by the intent's id. Each server reply comes back
 * through getFinalLogger, where a switch on the service number given to MainAsyncTask picks the
 * handler. Handlers copy reply values into the post fields or the static arrayList, then call
 * setData or build a new adapter to redraw. Fetching, liking the post and commenting send the
 * intent's id as post_id, while sharing and comment likes send postId, which only case 28 fills
 * in.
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
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DetailsInterface so the comments adapter can report taps back through itemDetails.
 * The adapter receives this activity twice in its constructor.
 */
public class WebDetailsActivity extends SuperActivity implements View.OnClickListener,DetailsInterface{
    TextView message_txt, community_txt, profile_txt;
    RecyclerView recycleview;
    ImageView back_img;
    /**
     * A new task is created for every request, and only the most recent one is kept in this field.
     */
    MainAsyncTask asyncTask;
    /**
     * Post id from the intent extra, sent as post_id when fetching the post, liking it and
     * commenting on it.
     */
    String id ="";
    HashMap<String, String> urlParameter;
    /**
     * Static, so it is shared by every instance of this class. bindData replaces it with a new
     * list, case 31 clears and refills it in place, and each new adapter is handed this same list.
     */
    public static ArrayList<TextDetailsModel> arrayList;
    TextDetailsCommentsAdapter textDetailsCommentsAdapter;
    CircleImageView user_img;
    TextView user_name_tv, user_goal_tv, status_tv, time_tv, like_tv, comment_tv, share_tv, url_discreption_tv;
    /**
     * root_layout is the view with id lay; a tap on it opens the linked page.
     */
    RelativeLayout root_layout, shared_by_layout;
    TextView sharedby_name_tv,url_tv;
    EditText comment_et;
    ImageView send_iv;
    ImageView web_image_iv;
    /**
     * Adapter position of the comment whose like was last tapped, set by itemDetails and read by
     * case 30. Only one position is held, so every comment-like reply applies to the most recent
     * tap.
     */
    int pos=0;
    /**
     * Never null after onCreate. The value NearBy makes both back paths pass the same marker on to
     * HomeActivity.
     */
    String from = "";
    /**
     * Post state filled by case 28 and drawn by setData. postMeLike and postMeShare hold 0 when
     * the user has not liked or shared, and postShareBy is empty when the post was not shared.
     */
    String postId,postType,UserName,UserImage,
            UserGoal,postTime,postText,postLike,postComment,postShare,postMeLike,postMeShare,postShareBy,webImage,webUrl,webText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_web_details);
        // Display fields start empty rather than null so the equalsIgnoreCase checks on them do
        // not throw. postId and UserGoal are not reset here, so they stay null until case 28 fills
        // them.
        postType = "";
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
        webImage = "";
        webUrl = "";
        webText = "";
        Intent i = getIntent();
        // Null if the extra is absent; it is passed on as post_id unchanged.
        id = i.getStringExtra("id");
        from = i.getStringExtra("from");
        // Normalised to empty so the later equalsIgnoreCase calls on from do not throw.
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
        shared_by_layout = (RelativeLayout) findViewById(R.id.shared_by_layout);
        sharedby_name_tv = (TextView) findViewById(R.id.sharedby_name_tv);
        comment_et = (EditText) findViewById(R.id.comment_et);
        web_image_iv = (ImageView) findViewById(R.id.web_image_iv);
        url_tv = (TextView) findViewById(R.id.url_tv);
        url_discreption_tv = (TextView) findViewById(R.id.url_discreption_tv);
        send_iv = (ImageView) findViewById(R.id.send_iv);
        // The send, card, like and share views all route through this activity's onClick, which
        // tells them apart by view id.
        send_iv.setOnClickListener(this);
        root_layout.setOnClickListener(this);
        like_tv.setOnClickListener(this);
        share_tv.setOnClickListener(this);

        // Lets the status text scroll its own content when it is longer than its box.
        status_tv.setMovementMethod(new ScrollingMovementMethod());
        status_tv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the enclosing scroll container from taking over the gesture, so the drag
                // scrolls the status text. Returning false leaves the touch to the view's movement
                // method.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        LinearLayoutManager linearLayout = new LinearLayoutManager(this);
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        recycleview.setLayoutManager(linearLayout);
        // With nested scrolling off, the comment list moves with its enclosing layout instead of
        // scrolling on its own.
        recycleview.setNestedScrollingEnabled(false);

        // Only starts the request; the views stay empty until case 28 handles the reply.
        bindData();

        // Must come after setOnClickListener above, which makes the view clickable again. Send
        // stays disabled until the box holds non-blank text.
        send_iv.setClickable(false);
        comment_et.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    // Text that is only spaces counts as empty, so it keeps send disabled with the
                    // btn_send1 icon. The text sent in onClick is not trimmed.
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

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
    }

    /**
     * Requests the single post with the stored user_id and this screen's id; the reply is handled
     * as case 28. A new arrayList is made first, so the comments parsed from that reply start from
     * an empty list.
     */
    public void bindData() {
        arrayList = new ArrayList<TextDetailsModel>();
        urlParameter = new HashMap<>();
        urlParameter.put("user_id", CommonUtility.getGlobalString(WebDetailsActivity.this, "user_id"));
        urlParameter.put("post_id", id);
        asyncTask = new MainAsyncTask(WebDetailsActivity.this, urlParameter, "get_feed_single_detail", 28);
        asyncTask.executeNetworkCall();
    }

    // Set Data here
    public void setData() {
        // Loads the author's avatar resized to 200 by 200, with ic_menupic shown while loading and
        // on error. UserImage is a path appended to a fixed base address.
        Picasso.with(WebDetailsActivity.this).load("http://media-server.example/" + UserImage).placeholder(R.mipmap.ic_menupic).error(R.mipmap.ic_menupic).resize(200, 200).into(user_img);
        user_name_tv.setText(UserName);
        user_goal_tv.setText(UserGoal);
        status_tv.setText(postText);
        time_tv.setText(postTime);
        like_tv.setText(postLike);
        share_tv.setText(postShare);
        // browser_image is loaded as given, with bg2 shown while loading and on error.
        Picasso.with(WebDetailsActivity.this).load(webImage).placeholder(R.mipmap.bg2).error(R.mipmap.bg2).into(web_image_iv);
        url_discreption_tv.setText(webText);

        if (webUrl != null) {
            url_tv.setText(webUrl);
        }
        // Any value other than 0, including empty, draws the liked state in pink with btn_like2.
        if (postMeLike.equalsIgnoreCase("0")) {
            like_tv.setTextColor(getResources().getColor(R.color.gray70));
            like_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_like1, 0, 0, 0);
        } else {
            like_tv.setTextColor(getResources().getColor(R.color.pink40));
            like_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_like2, 0, 0, 0);
        }
        // As with likes, any value other than 0 draws the shared state in violet.
        if (postMeShare.equalsIgnoreCase("0")) {
            share_tv.setTextColor(getResources().getColor(R.color.gray70));
            share_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_share1, 0, 0, 0);
        } else {
            share_tv.setTextColor(getResources().getColor(R.color.violet20));
            share_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_share2, 0, 0, 0);
        }
        sharedby_name_tv.setText(postShareBy);
        // An empty postShareBy hides the shared-by row; case 28 leaves it empty when no sharer
        // name was sent.
        if (postShareBy.equalsIgnoreCase("")) {
            shared_by_layout.setVisibility(View.GONE);
        } else {
            shared_by_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles replies by the number each MainAsyncTask was created with: 28 post details, 29 post
     * like, 30 comment like, 31 new comment, 32 share. Every case reads the data object and acts
     * only when its status is 1; otherwise the msg is shown as a toast. A JSONException is printed
     * and the reply dropped.
     */
    @Override
    public void getFinalLogger(JSONObject jsonObject, int service_ID) {
        switch (service_ID) {
            case 28:
                try {
                    JSONObject data_jsonObject = jsonObject.getJSONObject("data");
                    String status = data_jsonObject.optString("status");
                    if (status.equalsIgnoreCase("1")) {
                        // getJSONObject and getJSONArray throw when a key is missing. So a reply
                        // without details or comment ends the case before any field or view is
                        // updated.
                        JSONObject jobj = data_jsonObject.getJSONObject("details");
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
                        // A sharer's name is shown as that name followed by shared this. Otherwise
                        // postShareBy stays empty, which setData uses to hide the row.
                        if (!jobj.optString("shared_with_user_name").equalsIgnoreCase("")) {
                            postShareBy = jobj.optString("shared_with_user_name") + " shared this";
                        } else {
                            postShareBy = jobj.optString("shared_with_user_name");
                        }
                        String date_with_time = jobj.optString("creation_datetime");
                        // The post's date and HH:mm time, and the same two for now, come from
                        // CommonUtility in matching patterns, so the two dates can be compared as
                        // plain strings.
                        String post_appear_time = CommonUtility.convertDateFormat(date_with_time, "yyyy-MM-dd HH:mm:ss", "dd/MMM/yyyy");
                        String post_appear_time1 = CommonUtility.convertDateFormat(date_with_time, "yyyy-MM-dd HH:mm:ss", "HH:mm");
                        String current_post_date_time = CommonUtility.getCurrentDateTime();
                        String current_date_time = CommonUtility.convertDateFormat(current_post_date_time, "yyyy-MM-dd HH:mm:ss", "dd/MMM/yyyy");
                        String current_date_time1 = CommonUtility.convertDateFormat(current_post_date_time, "yyyy-MM-dd HH:mm:ss", "HH:mm");
                        // On the same calendar day the label is a relative time from the HH:mm
                        // difference. On any other day it is day and month in the dd MMM pattern.
                        if (current_date_time.equalsIgnoreCase(post_appear_time)) {
                            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                            java.util.Date date1 = null;
                            java.util.Date date2 = null;
                            try {
                                date1 = format.parse(current_date_time1);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            try {
                                date2 = format.parse(post_appear_time1);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // Both times parse onto the same base day, so mills is post minus now
                            // and is negative for past posts. Example: now 14:30, post 14:05 gives
                            // mills -1,500,000, Hours 0 (integer division truncates toward zero)
                            // and Minutes -25, shown as 25 Min ago. Now 16:40, post 14:05 gives
                            // Hours -2, which becomes 2 hrs ago with the minutes dropped.
                            long mills = date2.getTime() - date1.getTime();
                            // Always 0 here, since both times fall on one base day and differ by
                            // less than 24 hours.
                            int Days = (int) (mills / (1000 * 60 * 60 * 24));
                            int Hours = (int) ((mills - (1000 * 60 * 60 * 24 * Days)) / (1000 * 60 * 60));
                            int Minutes = (int) (mills - (1000 * 60 * 60 * 24 * Days) - (1000 * 60 * 60 * Hours)) / (1000 * 60);
                            if (Hours < 0) {
                                Hours = -Hours;
                            }
                            if (Hours == 0) {
                                if (Minutes == 0) {
                                    postTime = "few Min ago";
                                } else {
                                    String g = "" + Minutes;
                                    // The minus sign is stripped from the text because the
                                    // difference is negative for times earlier than now.
                                    if (g.contains("-")) {
                                        g = g.replace("-", "");
                                    }
                                    postTime = "" + g + " Min ago";
                                }
                            } else {
                                postTime = "" + Hours + " hrs ago";
                            }
                        } else {
                            String sdfdate = CommonUtility.convertDateFormat(date_with_time, "yyyy-MM-dd HH:mm:ss", "dd MMM");
                            postTime = sdfdate;
                        }

                        // The preview image and description come straight from the reply; webUrl
                        // comes from post_item below.
                        webImage = jobj.optString("browser_image");
                        webText = jobj.optString("browser_text");
                        // Only the first post_item's item_path becomes webUrl; with no items,
                        // webUrl keeps its earlier value. getJSONArray throws if post_item is
                        // absent, which drops the whole reply.
                        if (jobj.getJSONArray("post_item").length() > 0) {
                            JSONArray jsonArray = jobj.getJSONArray("post_item");
                            if (jsonArray.length() > 0) {
                                webUrl = jsonArray.getJSONObject(0).optString("item_path");
                            }
                        }

                        // Each comment becomes a TextDetailsModel appended to arrayList in reply
                        // order. Its time label follows the same rule as the post, and the current
                        // time is read again for every comment.
                        for (int j = 0; j < commentArray.length(); j++) {
                            JSONObject commentObj = commentArray.getJSONObject(j);
                            String comment_id = commentObj.optString("comment_id");
                            String comment_like_count = commentObj.optString("comment_like_count");
                            String comment_me_like = commentObj.optString("me_like");
                            String comment_user_name = commentObj.optString("name");
                            String comment_user_image = commentObj.optString("prof_image_path");
                            String comment_user_goal = commentObj.optString("work_out_goal");
                            String comment_text = commentObj.optString("comments");
                            String comment_text_time = "";
                            String date_with_time1 = commentObj.optString("creation_datetime");

                            String post_appear_time2 = CommonUtility.convertDateFormat(date_with_time1, "yyyy-MM-dd HH:mm:ss", "dd/MMM/yyyy");
                            String post_appear_time3 = CommonUtility.convertDateFormat(date_with_time1, "yyyy-MM-dd HH:mm:ss", "HH:mm");
                            String current_post_date_time1 = CommonUtility.getCurrentDateTime();
                            String current_date_time2 = CommonUtility.convertDateFormat(current_post_date_time1, "yyyy-MM-dd HH:mm:ss", "dd/MMM/yyyy");
                            String current_date_time3 = CommonUtility.convertDateFormat(current_post_date_time1, "yyyy-MM-dd HH:mm:ss", "HH:mm");
                            if (current_date_time2.equalsIgnoreCase(post_appear_time2)) {
                                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                                java.util.Date date1 = null;
                                java.util.Date date2 = null;
                                try {
                                    date1 = format.parse(current_date_time3);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    date2 = format.parse(post_appear_time3);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                long mills = date2.getTime() - date1.getTime();
                                int Days = (int) (mills / (1000 * 60 * 60 * 24));
                                int Hours = (int) ((mills - (1000 * 60 * 60 * 24 * Days)) / (1000 * 60 * 60));
                                int Minutes = (int) (mills - (1000 * 60 * 60 * 24 * Days) - (1000 * 60 * 60 * Hours)) / (1000 * 60);
                                if (Hours < 0) {
                                    Hours = -Hours;
                                }
                                if (Hours == 0) {
                                    if (Minutes == 0) {
                                        comment_text_time = "few Min ago";
                                    } else {
                                        String g = "" + Minutes;
                                        if (g.contains("-")) {
                                            g = g.replace("-", "");
                                        }
                                        comment_text_time = "" + g + " Min ago";
                                    }
                                } else {
                                    comment_text_time = "" + Hours + " hrs ago";
                                }
                            } else {
                                String sdfdate5 = CommonUtility.convertDateFormat(date_with_time1, "yyyy-MM-dd HH:mm:ss", "dd MMM");
                                comment_text_time = sdfdate5;
                            }
                            TextDetailsModel recycleModel1 = new TextDetailsModel();
                            recycleModel1.setCommnetId(comment_id);
                            recycleModel1.setCommentLikeCount(comment_like_count);
                            recycleModel1.setCommentMeLike(comment_me_like);
                            recycleModel1.setUserName(comment_user_name);
                            recycleModel1.setUserImage(comment_user_image);
                            recycleModel1.setUserGoal(comment_user_goal);
                            recycleModel1.setPostText(comment_text);
                            recycleModel1.setCommentTime(comment_text_time);
                            arrayList.add(recycleModel1);
                        }
                        // Fields are drawn first, then a new adapter over arrayList replaces any
                        // earlier one.
                        setData();
                        textDetailsCommentsAdapter = new TextDetailsCommentsAdapter(arrayList, WebDetailsActivity.this, WebDetailsActivity.this);
                        recycleview.setAdapter(textDetailsCommentsAdapter);
                    } else {
                        Toast.makeText(WebDetailsActivity.this, data_jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 29:
                try {
                    JSONObject data_jsonObject1 = jsonObject.getJSONObject("data");
                    String status = data_jsonObject1.optString("status");
                    if (status.equalsIgnoreCase("1")) {
                        Toast.makeText(WebDetailsActivity.this, data_jsonObject1.optString("msg"), Toast.LENGTH_SHORT).show();
                        // The like flag is flipped locally rather than read from the reply; only
                        // the new count comes from details.
                        if (postMeLike.equalsIgnoreCase("0")) {
                            postMeLike = "1";
                        } else {
                            postMeLike = "0";
                        }
                        // details holds the post's new like count as a string, drawn as is by
                        // setData.
                        postLike = data_jsonObject1.optString("details");
                        setData();
                    } else {
                        Toast.makeText(WebDetailsActivity.this, data_jsonObject1.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 30:
                try {
                    JSONObject data_jsonObject2 = jsonObject.getJSONObject("data");
                    String status = data_jsonObject2.optString("status");
                    if (status.equalsIgnoreCase("1")) {
                        Toast.makeText(WebDetailsActivity.this, data_jsonObject2.optString("msg"), Toast.LENGTH_SHORT).show();
                        // Uses the position saved by itemDetails to find the tapped comment. Its
                        // flag is flipped and its count replaced from details, then the list is
                        // redrawn and scrolled back to that comment.
                        TextDetailsModel textDetailsModel = arrayList.get(pos);
                        String like = textDetailsModel.getCommentMeLike();
                        if (like.equalsIgnoreCase("0")) {
                            textDetailsModel.setCommentMeLike("1");
                        } else {
                            textDetailsModel.setCommentMeLike("0");
                        }
                        textDetailsModel.setCommentLikeCount(data_jsonObject2.optString("details"));
                        textDetailsCommentsAdapter.notifyDataSetChanged();
                        recycleview.scrollToPosition(pos);
                    } else {
                        Toast.makeText(WebDetailsActivity.this, data_jsonObject2.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 31:
                try {
                    JSONObject data_jsonObject1 = jsonObject.getJSONObject("data");
                    String status = data_jsonObject1.optString("status");
                    if (status.equalsIgnoreCase("1")) {
                        Toast.makeText(WebDetailsActivity.this, data_jsonObject1.optString("msg"), Toast.LENGTH_SHORT).show();
                        // Clearing the box fires the TextWatcher, which disables send and restores
                        // the btn_send1 icon.
                        comment_et.setText("");
                        // The reply's details array holds the full comment list, so the list is
                        // rebuilt in place rather than appended to. Each entry is converted with
                        // the same time rule as in case 28.
                        arrayList.clear();
                        JSONArray commentArray = data_jsonObject1.getJSONArray("details");
                        for (int j = 0; j < commentArray.length(); j++) {
                            JSONObject commentObj = commentArray.getJSONObject(j);
                            String comment_id = commentObj.optString("comment_id");
                            String comment_like_count = commentObj.optString("comment_like_count");
                            String comment_me_like = commentObj.optString("me_like");
                            String comment_user_name = commentObj.optString("name");
                            String comment_user_image = commentObj.optString("prof_image_path");
                            String comment_user_goal = commentObj.optString("work_out_goal");
                            String comment_text = commentObj.optString("comments");
                            String comment_text_time = "";
                            String date_with_time1 = commentObj.optString("creation_datetime");

                            String post_appear_time2 = CommonUtility.convertDateFormat(date_with_time1, "yyyy-MM-dd HH:mm:ss", "dd/MMM/yyyy");
                            String post_appear_time3 = CommonUtility.convertDateFormat(date_with_time1, "yyyy-MM-dd HH:mm:ss", "HH:mm");
                            String current_post_date_time1 = CommonUtility.getCurrentDateTime();
                            String current_date_time2 = CommonUtility.convertDateFormat(current_post_date_time1, "yyyy-MM-dd HH:mm:ss", "dd/MMM/yyyy");
                            String current_date_time3 = CommonUtility.convertDateFormat(current_post_date_time1, "yyyy-MM-dd HH:mm:ss", "HH:mm");
                            if (current_date_time2.equalsIgnoreCase(post_appear_time2)) {
                                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                                java.util.Date date1 = null;
                                java.util.Date date2 = null;
                                try {
                                    date1 = format.parse(current_date_time3);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    date2 = format.parse(post_appear_time3);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                long mills = date2.getTime() - date1.getTime();
                                int Days = (int) (mills / (1000 * 60 * 60 * 24));
                                int Hours = (int) ((mills - (1000 * 60 * 60 * 24 * Days)) / (1000 * 60 * 60));
                                int Minutes = (int) (mills - (1000 * 60 * 60 * 24 * Days) - (1000 * 60 * 60 * Hours)) / (1000 * 60);
                                if (Hours < 0) {
                                    Hours = -Hours;
                                }
                                if (Hours == 0) {
                                    if (Minutes == 0) {
                                        comment_text_time = "few Min ago";
                                    } else {
                                        String g = "" + Minutes;
                                        if (g.contains("-")) {
                                            g = g.replace("-", "");
                                        }
                                        comment_text_time = "" + g + " Min ago";
                                    }
                                } else {
                                    comment_text_time = "" + Hours + " hrs ago";
                                }
                            } else {
                                String sdfdate5 = CommonUtility.convertDateFormat(date_with_time1, "yyyy-MM-dd HH:mm:ss", "dd MMM");
                                comment_text_time = sdfdate5;
                            }
                            TextDetailsModel recycleModel1 = new TextDetailsModel();
                            recycleModel1.setCommnetId(comment_id);
                            recycleModel1.setCommentLikeCount(comment_like_count);
                            recycleModel1.setCommentMeLike(comment_me_like);
                            recycleModel1.setUserName(comment_user_name);
                            recycleModel1.setUserImage(comment_user_image);
                            recycleModel1.setUserGoal(comment_user_goal);
                            recycleModel1.setPostText(comment_text);
                            recycleModel1.setCommentTime(comment_text_time);
                            arrayList.add(recycleModel1);
                        }
                        // The post fields are redrawn unchanged, and a new adapter over the
                        // refilled list replaces the old one.
                        setData();
                        textDetailsCommentsAdapter = new TextDetailsCommentsAdapter(arrayList, WebDetailsActivity.this, WebDetailsActivity.this);
                        recycleview.setAdapter(textDetailsCommentsAdapter);
                    } else {
                        Toast.makeText(WebDetailsActivity.this, data_jsonObject1.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 32:
                try {
                    JSONObject data_jsonObject = jsonObject.getJSONObject("data");
                    String status = data_jsonObject.optString("status");
                    if (status.equalsIgnoreCase("1")) {
                        Toast.makeText(WebDetailsActivity.this, data_jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                        // Sharing only ever sets postMeShare to 1, never back to 0; the new share
                        // count comes from details.
                        postShare = data_jsonObject.optString("details");
                        postMeShare = "1";
                        setData();
                    } else {
                        Toast.makeText(WebDetailsActivity.this, data_jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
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
     * Dispatches taps by view id. The community, profile and both back paths finish this screen
     * after starting the next one, while the card tap keeps this screen open.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_txt:
                Toast.makeText(WebDetailsActivity.this, getResources().getString(R.string.toast_coming_soon), Toast.LENGTH_SHORT).show();
                break;
            case R.id.community_txt:
                Intent intent1 = new Intent(WebDetailsActivity.this, CommunityActivity.class);
                startActivity(intent1);
                finish();
                break;
            case R.id.profile_txt:
                Intent intent = new Intent(WebDetailsActivity.this, EditProfileActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.back_img:
                // Returning to the NearBy origin forwards the same marker and removes the
                // transition animation; the other back path keeps the default animation.
                if (from.equalsIgnoreCase("NearBy")) {
                    Intent i = new Intent(WebDetailsActivity.this, HomeActivity.class);
                    i.putExtra("from", "NearBy");
                    startActivity(i);
                    finish();
                    overridePendingTransition(0, 0);
                } else {
                    Intent i = new Intent(WebDetailsActivity.this, HomeActivity.class);
                    startActivity(i);
                    finish();
                }
                break;
            case R.id.lay:
                // Opens webUrl in WebViewScreenActivity without finishing, so going back from the
                // page returns here.
                Intent i = new Intent(WebDetailsActivity.this, WebViewScreenActivity.class);
                i.putExtra("weburl", webUrl);
                startActivity(i);
                break;
            case R.id.like_tv:

                // Likes the post by the intent's id. The reply, case 29, flips postMeLike and
                // takes the new count.
                urlParameter = new HashMap<>();
                urlParameter.put("user_id", CommonUtility.getGlobalString(WebDetailsActivity.this, "user_id"));
                urlParameter.put("post_id", id);
                urlParameter.put("request_id", "");
                asyncTask = new MainAsyncTask(WebDetailsActivity.this, urlParameter, "make_like", 29);
                asyncTask.executeNetworkCall();

                break;

            case R.id.send_iv:
                // Sends the box's text untrimmed as comment; case 31 clears the box and rebuilds
                // the list from the reply.
                urlParameter = new HashMap<>();
                urlParameter.put("user_id", CommonUtility.getGlobalString(WebDetailsActivity.this, "user_id"));
                urlParameter.put("post_id", id);
                urlParameter.put("request_id", "");
                urlParameter.put("comment", comment_et.getText().toString());
                asyncTask = new MainAsyncTask(WebDetailsActivity.this, urlParameter, "make_comment", 31);
                asyncTask.executeNetworkCall();
                break;
            case R.id.share_tv:
                // Share taps open a choice dialog instead of sending a request directly.
                suspendFinishTripDialog();
                break;
        }
    }

    /**
     * Builds a share dialog at the bottom of the screen, with no dimming behind it and two
     * choices. complete_trip_btn re-shares the post through shareApiCalling. suspend_trip_btn
     * opens DetailsShareAsNewPostActivity with this web post's text, id, image, url and
     * description, and finishes this screen.
     */
    public void suspendFinishTripDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(WebDetailsActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_share_options, null);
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
                // The dialog closes as soon as the request starts; the result arrives later as
                // case 32.
                alertDialog.dismiss();
            }
        });
        FrameLayout suspend_trip_btn = (FrameLayout) dialogView.findViewById(R.id.suspend_trip_btn);
        suspend_trip_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(WebDetailsActivity.this, DetailsShareAsNewPostActivity.class);
                i.putExtra("postType", "Web");
                i.putExtra("postText", postText);
                i.putExtra("postId", postId);
                i.putExtra("webImage", webImage);
                i.putExtra("webUrl", webUrl);
                i.putExtra("webText", webText);
                startActivity(i);
                finish();
                alertDialog.dismiss();
            }
        });
        alertDialog.setCancelable(true);
        // The animation style is set on the window attributes before show, so it applies to this
        // showing.
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        alertDialog.show();
    }

    /**
     * Re-shares the existing post with share_type old, using postId from case 28; the reply is
     * handled as case 32.
     */
    public void shareApiCalling() {
        urlParameter = new HashMap<>();
        urlParameter.put("user_id", CommonUtility.getGlobalString(WebDetailsActivity.this, "user_id"));
        urlParameter.put("post_id", postId);
        urlParameter.put("request_id", "");
        urlParameter.put("share_type", "old");
        asyncTask = new MainAsyncTask(WebDetailsActivity.this, urlParameter, "make_share", 32);
        asyncTask.executeNetworkCall();
    }

    /**
     * super runs first, then HomeActivity is started. The NearBy marker is forwarded when this
     * screen was opened with it, and both paths remove the transition animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (from.equalsIgnoreCase("NearBy")) {
            Intent i = new Intent(WebDetailsActivity.this, HomeActivity.class);
            i.putExtra("from", "NearBy");
            startActivity(i);
            finish();
            overridePendingTransition(0, 0);
        } else {
            Intent i = new Intent(WebDetailsActivity.this, HomeActivity.class);
            startActivity(i);
            finish();
            overridePendingTransition(0, 0);
        }
    }

    /**
     * The comments adapter calls this when a comment's like is tapped. The position is saved for
     * case 30, and the comment is identified by the id argument together with the post's postId.
     * The postType argument is not used here.
     */
    @Override
    public void itemDetails(int position, String id, String action, String postType) {
        // Any action other than Like, compared case-insensitively, returns before pos changes, so
        // case 30 still refers to the last comment like.
        if (!action.equalsIgnoreCase("Like")) return;
        pos = position;
        urlParameter = new HashMap<>();
        urlParameter.put("user_id", CommonUtility.getGlobalString(WebDetailsActivity.this, "user_id"));
        urlParameter.put("post_id", postId);
        urlParameter.put("request_id", "");
        urlParameter.put("comment_id", id);
        asyncTask = new MainAsyncTask(WebDetailsActivity.this, urlParameter, "make_like_on_comment", 30);
        asyncTask.executeNetworkCall();
    }
}
