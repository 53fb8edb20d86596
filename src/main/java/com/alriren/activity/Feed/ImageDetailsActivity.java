/*
 * Shows one image post in the feed: its author, text, up to five photos, counts and comments. The
 * user can like it, comment on it and share it. onCreate wires the views and calls bindData, which
 * asks the server for the post. Each network call carries a service ID from 28 to 32, and
 * getFinalLogger switches on that ID to parse the reply into the post fields or the comment list,
 * then repaints through setData and a new or notified adapter. The "from" extra decides where back
 * navigation leads and whether the share button is shown.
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
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every tappable view on this screen. Through DetailsInterface,
 * the comments adapter reports comment-like taps back via itemDetails.
 */
public class ImageDetailsActivity extends SuperActivity implements View.OnClickListener, DetailsInterface {

    /**
     * Both are rebuilt for every request, so each one carries only its own parameters and the
     * service ID its reply is dispatched on.
     */
    MainAsyncTask asyncTask;
    HashMap<String, String> urlParameter;

    /**
     * Post ID taken from the launching intent, used for the detail, like and comment requests. The
     * share and comment-like requests use postId from the reply instead.
     */
    String id = "";
    /**
     * Set to "" when the extra is absent. "MyFeed" and "NearBy" change back navigation, and
     * "MyFeed" also hides sharing.
     */
    String from = "";
    /**
     * Index of the comment whose like request is in flight. itemDetails sets it and case 30 reads
     * it to find the model to update.
     */
    int pos = 0;

    /**
     * Static, so the list belongs to the class rather than to one screen. bindData replaces it,
     * and cases 28 and 31 clear and refill it.
     */
    public static ArrayList<TextDetailsModel> arrayList;
    TextDetailsCommentsAdapter textDetailsCommentsAdapter;

    ImageView back_img, image1_iv, image2_iv, image3_iv, image4_iv, image5_iv, send_iv;
    TextView user_name_tv, user_goal_tv, status_tv, time_tv, like_tv, comment_tv, share_tv, sharedby_name_tv, number_of_images_tv;
    EditText comment_et;
    TextView message_txt, community_txt, profile_txt;
    CircleImageView user_img;
    RecyclerView recycleview;
    RelativeLayout shared_by_layout;

    /**
     * Post state filled by case 28 and read by setData. Cases 29 and 32 patch the like and share
     * values in place. UserGoal and postId stay null until the detail reply arrives.
     */
    String postType = "";
    String UserName = "";
    String UserImage = "";
    String UserGoal;
    String postTime = "";
    String postText = "";
    String postLike = "";
    String postComment = "";
    String postShare = "";
    String postMeLike = "";
    String postMeShare = "";
    String postShareBy = "";
    /**
     * item_path of the first five post items. An empty string means no photo, and setData stops
     * showing slots at the first empty one.
     */
    String image1 = "";
    String image2 = "";
    String image3 = "";
    String image4 = "";
    String image5 = "";
    String numberOfimages = "";
    String postId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_image_details);

        Intent i = getIntent();
        // Either extra may be null if the caller did not supply it. id is sent to the server as it
        // is.
        id = i.getStringExtra("id");
        from = i.getStringExtra("from");

        // Normalising null to "" lets every later from.equalsIgnoreCase call run without a null
        // check.
        if (from == null) {
            from = "";
        }

        message_txt = (TextView) findViewById(R.id.message_txt);
        message_txt.setOnClickListener(this);

        community_txt = (TextView) findViewById(R.id.community_txt);
        community_txt.setOnClickListener(this);

        profile_txt = (TextView) findViewById(R.id.profile_txt);
        profile_txt.setOnClickListener(this);

        back_img = (ImageView)findViewById(R.id.back_img);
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
        shared_by_layout = (RelativeLayout) findViewById(R.id.shared_by_layout);
        sharedby_name_tv = (TextView) findViewById(R.id.sharedby_name_tv);
        image1_iv = (ImageView) findViewById(R.id.image1_iv);
        image2_iv = (ImageView) findViewById(R.id.image2_iv);
        image3_iv = (ImageView) findViewById(R.id.image3_iv);
        image4_iv = (ImageView) findViewById(R.id.image4_iv);
        image5_iv = (ImageView) findViewById(R.id.image5_iv);
        number_of_images_tv = (TextView) findViewById(R.id.number_of_images_tv);

        comment_et = (EditText) findViewById(R.id.comment_et);
        send_iv = (ImageView) findViewById(R.id.send_iv);
        send_iv.setOnClickListener(this);
        like_tv.setOnClickListener(this);
        share_tv.setOnClickListener(this);
        image1_iv.setOnClickListener(this);
        image2_iv.setOnClickListener(this);
        image3_iv.setOnClickListener(this);
        image4_iv.setOnClickListener(this);
        image5_iv.setOnClickListener(this);

        // Lets long post text scroll inside status_tv itself instead of being cut off.
        status_tv.setMovementMethod(new ScrollingMovementMethod());

        status_tv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Returning false leaves the event unconsumed, so the TextView's scrolling
                // movement method still handles the drag.
                return false;
            }
        });

        LinearLayoutManager linearLayout = new LinearLayoutManager(this);
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        recycleview.setLayoutManager(linearLayout);
        // The list does not run its own nested scrolling, so the comment rows move with the rest
        // of the page content.
        recycleview.setNestedScrollingEnabled(false);

        // Posts opened from the user's own feed get no share action, which also keeps the share
        // dialog unreachable there.
        if (from.equalsIgnoreCase("MyFeed")) {
            share_tv.setVisibility(View.GONE);
        }

        // Only starts the request. The views stay empty until case 28 in getFinalLogger parses the
        // reply and calls setData.
        bindData();

        // Must come after setOnClickListener, because Android marks a view clickable when a click
        // listener is attached. Send stays disabled until the text watcher sees real text.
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
                try {
                    // Trimming means whitespace-only input such as "   " counts as empty: send
                    // stays disabled and shows btn_send1. Any non-blank text enables it and shows
                    // btn_send2.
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
     * Sends get_feed_single_detail with the stored user_id and the intent's post id. The reply is
     * handled by case 28.
     */
    public void bindData() {
        // The comment list is replaced before the request goes out, so it is empty, not stale,
        // until the reply fills it.
        arrayList = new ArrayList<TextDetailsModel>();
        urlParameter = new HashMap<>();
        urlParameter.put("user_id", CommonUtility.getGlobalString(ImageDetailsActivity.this, "user_id"));
        urlParameter.put("post_id", id);
        asyncTask = new MainAsyncTask(ImageDetailsActivity.this, urlParameter, "get_feed_single_detail", 28);
        asyncTask.executeNetworkCall();
    }

    public void setData() {
        // The author avatar is resized to 200 by 200 pixels. ic_menupic shows while loading and if
        // loading fails.
        Picasso.with(this)
                .load("http://media-host.example/" + UserImage)
                .placeholder(R.mipmap.ic_menupic)
                .error(R.mipmap.ic_menupic)
                .resize(200,200).into(user_img);
        user_name_tv.setText(UserName);
        user_goal_tv.setText(UserGoal);
        status_tv.setText(postText);
        time_tv.setText(postTime);
        like_tv.setText(postLike);
        share_tv.setText(postShare);

        // Exactly "0" (case-insensitive) picks the grey btn_like1 look. Any other value, not only
        // "1", picks the pink btn_like2 look. The share block below follows the same rule.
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

        // postShareBy is empty exactly when the reply had no shared_with_user_name, so the "shared
        // this" row appears only for shared posts.
        if (postShareBy.equalsIgnoreCase("")) {
            shared_by_layout.setVisibility(View.GONE);
        } else {
            shared_by_layout.setVisibility(View.VISIBLE);
        }

        // Set even when the post had no items, in which case numberOfimages keeps its previous
        // value ("" on first load).
        number_of_images_tv.setText(numberOfimages);

        // The slots nest so that a photo shows only if every earlier one is present. With two
        // items, slots 1 and 2 load and slots 3 to 5 are hidden. An empty image1 hides all five.
        if (!image1.equalsIgnoreCase("")) {
            image1_iv.setVisibility(View.VISIBLE);
            Picasso.with(this)
                    .load("http://media-host.example/" + image1)
                    .placeholder(R.mipmap.bg2)
                    .error(R.mipmap.bg2)
                    .into(image1_iv);

            if (!image2.equalsIgnoreCase("")) {
                image2_iv.setVisibility(View.VISIBLE);
                Picasso.with(this)
                        .load("http://media-host.example/" + image2)
                        .placeholder(R.mipmap.bg2)
                        .error(R.mipmap.bg2)
                        .into(image2_iv);

                if (!image3.equalsIgnoreCase("")) {
                    image3_iv.setVisibility(View.VISIBLE);
                    Picasso.with(this)
                            .load("http://media-host.example/" + image3)
                            .placeholder(R.mipmap.bg2)
                            .error(R.mipmap.bg2)
                            .into(image3_iv);

                    if (!image4.equalsIgnoreCase("")) {
                        image4_iv.setVisibility(View.VISIBLE);
                        Picasso.with(this)
                                .load("http://media-host.example/" + image4)
                                .placeholder(R.mipmap.bg2)
                                .error(R.mipmap.bg2)
                                .into(image4_iv);

                        if (!image5.equalsIgnoreCase("")) {
                            image5_iv.setVisibility(View.VISIBLE);
                            Picasso.with(this)
                                    .load("http://media-host.example/" + image5)
                                    .placeholder(R.mipmap.bg2)
                                    .error(R.mipmap.bg2)
                                    .into(image5_iv);
                        } else {
                            image5_iv.setVisibility(View.GONE);
                        }
                    } else {
                        image4_iv.setVisibility(View.GONE);
                        image5_iv.setVisibility(View.GONE);
                    }
                } else {
                    image3_iv.setVisibility(View.GONE);
                    image4_iv.setVisibility(View.GONE);
                    image5_iv.setVisibility(View.GONE);
                }
            } else {
                image2_iv.setVisibility(View.GONE);
                image3_iv.setVisibility(View.GONE);
                image4_iv.setVisibility(View.GONE);
                image5_iv.setVisibility(View.GONE);
            }
        } else {
            image1_iv.setVisibility(View.GONE);
            image2_iv.setVisibility(View.GONE);
            image3_iv.setVisibility(View.GONE);
            image4_iv.setVisibility(View.GONE);
            image5_iv.setVisibility(View.GONE);
        }
    }

    @Override
    public void getFinalLogger(JSONObject jsonObject, int service_ID) {
        JSONObject data_jsonObject = null, obj = null;
        try {
            switch (service_ID) {
                case 28:
                    // Case 28 is the full post load started by bindData. It fills every post
                    // field, builds the relative time label, collects up to five photo paths and
                    // rebuilds the comment list.
                    data_jsonObject = jsonObject.getJSONObject("data");
                    if (data_jsonObject.optString("status").equalsIgnoreCase("1")) {
                        obj = data_jsonObject.getJSONObject("details");

                        // Read before any field is assigned. If "comment" is missing, the
                        // exception leaves all post fields untouched.
                        JSONArray commentArray = obj.getJSONArray("comment");

                        postId = obj.optString("post_id");
                        UserName = obj.optString("name");
                        UserImage = obj.optString("prof_image_path");
                        UserGoal = obj.optString("work_out_goal");
                        postText = obj.optString("post_description");
                        postLike = obj.optString("like_count");
                        postComment = obj.optString("comment_count");
                        postShare = obj.optString("share_count");
                        postMeLike = obj.optString("me_like");
                        postMeShare = obj.optString("me_share");
                        // The suffix is added only to a non-empty name, so postShareBy is either
                        // "" or "<name> shared this". setData relies on that empty check.
                        if (!obj.optString("shared_with_user_name").equalsIgnoreCase("")) {
                            postShareBy = obj.optString("shared_with_user_name") + " shared this";
                        } else {
                            postShareBy = obj.optString("shared_with_user_name");
                        }

                        // The post's creation time and the current time are each split into a
                        // dd/MMM/yyyy date string and an HH:mm time string, so the two can be
                        // compared by calendar day and then by clock time.
                        String s = obj.optString("creation_datetime");
                        String date = CommonUtility.convertDateFormat(s, "yyyy-MM-dd HH:mm:ss", "dd/MMM/yyyy");
                        String time = CommonUtility.convertDateFormat(s, "yyyy-MM-dd HH:mm:ss", "HH:mm");
                        String current_Date_time = CommonUtility.getCurrentDateTime();
                        String current_date = CommonUtility.convertDateFormat(current_Date_time, "yyyy-MM-dd HH:mm:ss", "dd/MMM/yyyy");
                        String current_time = CommonUtility.convertDateFormat(current_Date_time, "yyyy-MM-dd HH:mm:ss", "HH:mm");

                        // A relative label is built only for posts made earlier the same calendar
                        // day, judged by comparing the formatted date strings. Older posts get a
                        // plain date.
                        if (current_date.equalsIgnoreCase(date)) {
                            // Both HH:mm strings are parsed with the same format, so they land on
                            // the same reference day and their difference holds only the
                            // time-of-day gap.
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

                            // Post time minus now, so a past post gives a negative value. Example:
                            // post at 10:15 and now 12:40 gives -145 minutes, or -8,700,000 ms.
                            long difference = date2.getTime() - date1.getTime();
                            // Both times fall inside a single day, so the gap is under 24 hours
                            // and days is always 0 here.
                            int days = (int) (difference / (1000 * 60 * 60 * 24));
                            // Integer division truncates toward zero. -8,700,000 / 3,600,000 gives
                            // -2.
                            int hours = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
                            // The cast applies to the remainder before the integer division.
                            // -8,700,000 + 7,200,000 = -1,500,000, and divided by 60,000 that
                            // gives -25.
                            int min = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);
                            // Only the size of the gap is kept, so a post timestamp later than the
                            // device clock reads the same as one that far in the past.
                            if (hours < 0) {
                                hours = -hours;
                            }
                            // Minutes show only when the gap is under an hour. The 10:15 and 12:40
                            // example reads "2 hrs ago", and its 25 leftover minutes are dropped.
                            if (hours == 0) {
                                if (min == 0) {
                                    postTime = "few Min ago";
                                } else {
                                    String mint = min + "";
                                    // The sign is stripped as text. A post at 12:30 seen at 12:40
                                    // gives min -10 and reads "10 Min ago". The same minute gives
                                    // "few Min ago".
                                    if (mint.contains("-")) {
                                        mint = mint.replace("-", "");
                                    }
                                    postTime = mint + " Min ago";
                                }
                            } else {
                                postTime = hours + " hrs ago";
                            }
                        } else {
                            // Posts from any other day show day and month only, without the year.
                            String fix_date = CommonUtility.convertDateFormat(s, "yyyy-MM-dd HH:mm:ss", "dd MMM");
                            postTime = fix_date;
                        }

                        // If "post_item" is absent, getJSONArray throws before the comment list is
                        // rebuilt. Items past the fifth are not stored.
                        if (obj.getJSONArray("post_item").length() > 0) {
                            JSONArray jsonArray = obj.getJSONArray("post_item");
                            if (jsonArray.length() > 0) {
                                image1 = jsonArray.getJSONObject(0).optString("item_path");
                            }
                            if (jsonArray.length() > 1) {
                                image2 = jsonArray.getJSONObject(1).optString("item_path");
                            }
                            if (jsonArray.length() > 2) {
                                image3 = jsonArray.getJSONObject(2).optString("item_path");
                            }
                            if (jsonArray.length() > 3) {
                                image4 = jsonArray.getJSONObject(3).optString("item_path");
                            }
                            if (jsonArray.length() > 4) {
                                image5 = jsonArray.getJSONObject(4).optString("item_path");
                            }
                            // The count uses the full array length. A post with seven items reads
                            // "... added 7 photos" even though only five slots exist.
                            numberOfimages = obj.optString("name") +" added " + jsonArray.length() + " photos";
                        }

                        // Comments are mapped field by field into TextDetailsModel. Case 31
                        // repeats this mapping for the list returned after posting a comment.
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

                            String s1 = commentObj.optString("creation_datetime");
                            // The current time is read again for each comment, so every label is
                            // measured against the moment that row is built.
                            current_Date_time = CommonUtility.getCurrentDateTime();
                            String date1 = CommonUtility.convertDateFormat(s1, "yyyy-MM-dd HH:mm:ss", "dd/MMM/yyyy");
                            String time1 = CommonUtility.convertDateFormat(s1, "yyyy-MM-dd HH:mm:ss", "HH:mm");
                            String current_date1 = CommonUtility.convertDateFormat(current_Date_time, "yyyy-MM-dd HH:mm:ss", "dd/MMM/yyyy");
                            String current_time1 = CommonUtility.convertDateFormat(current_Date_time, "yyyy-MM-dd HH:mm:ss", "HH:mm");

                            // Same same-day test, HH:mm difference, truncation and sign stripping
                            // as the post label above, written into the comment model.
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
                                if (hours < 0) {
                                    hours = -hours;
                                }
                                if (hours == 0) {
                                    if (min == 0) {
                                        recycleModel.setCommentTime("few Min ago");
                                    } else {
                                        String mint = min + "";
                                        if (mint.contains("-")) {
                                            mint = mint.replace("-", "");
                                        }
                                        recycleModel.setCommentTime(mint + " Min ago");
                                    }
                                } else {
                                    recycleModel.setCommentTime(hours + " hrs ago");
                                }
                            } else {
                                String fix_date = CommonUtility.convertDateFormat(s1, "yyyy-MM-dd HH:mm:ss", "dd MMM");
                                recycleModel.setCommentTime(fix_date);
                            }
                            arrayList.add(recycleModel);
                        }
                        // Header views are repainted first. A new adapter is then built over the
                        // refilled static list and replaces any previous one.
                        setData();
                        textDetailsCommentsAdapter = new TextDetailsCommentsAdapter(arrayList, this, this);
                        recycleview.setAdapter(textDetailsCommentsAdapter);
                    } else {
                        Toast.makeText(ImageDetailsActivity.this, data_jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Case 29 is the reply to make_like on the post. The like flag is flipped locally,
                // not read back, so "0" becomes "1" and anything else becomes "0". The new count
                // comes from "details".
                case 29:
                    data_jsonObject = jsonObject.getJSONObject("data");
                    if (data_jsonObject.optString("status").equalsIgnoreCase("1")) {
                        Toast.makeText(ImageDetailsActivity.this, data_jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                        if (postMeLike.equalsIgnoreCase("0")) {
                            postMeLike = "1";
                        } else {
                            postMeLike = "0";
                        }
                        postLike = data_jsonObject.optString("details");
                        setData();
                    } else {
                        Toast.makeText(ImageDetailsActivity.this, data_jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Case 30 is the reply to make_like_on_comment. It updates the model at pos, which
                // itemDetails set before sending.
                case 30:
                    data_jsonObject = jsonObject.getJSONObject("data");
                    if (data_jsonObject.optString("status").equalsIgnoreCase("1")) {
                        Toast.makeText(ImageDetailsActivity.this, data_jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();

                        // The flag toggles with the same "0"/other rule as the post like. The
                        // count is replaced by the server's value, then the row is redrawn and
                        // scrolled into view.
                        TextDetailsModel recycleModel = arrayList.get(pos);
                        if (recycleModel.getCommentMeLike().equalsIgnoreCase("0")) {
                            recycleModel.setCommentMeLike("1");
                        } else {
                            recycleModel.setCommentMeLike("0");
                        }
                        recycleModel.setCommentLikeCount(data_jsonObject.optString("details"));

                        textDetailsCommentsAdapter.notifyDataSetChanged();
                        recycleview.scrollToPosition(pos);
                    } else {
                        Toast.makeText(ImageDetailsActivity.this, data_jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Case 31 is the reply to make_comment. Here "details" holds the post's whole
                // comment list, which replaces the local one.
                case 31:
                    data_jsonObject = jsonObject.getJSONObject("data");
                    if (data_jsonObject.optString("status").equalsIgnoreCase("1")) {
                        Toast.makeText(ImageDetailsActivity.this, data_jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();

                        // Clearing the text fires the text watcher, which disables send again and
                        // restores btn_send1.
                        comment_et.setText("");

                        arrayList.clear();
                        // getJSONArray throws if "details" is absent. The list was already
                        // cleared, so it would stay empty until the next successful load.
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

                            String s1 = commentObj.optString("creation_datetime");
                            String current_Date_time = CommonUtility.getCurrentDateTime();
                            String date1 = CommonUtility.convertDateFormat(s1, "yyyy-MM-dd HH:mm:ss", "dd/MMM/yyyy");
                            String time1 = CommonUtility.convertDateFormat(s1, "yyyy-MM-dd HH:mm:ss", "HH:mm");
                            String current_date1 = CommonUtility.convertDateFormat(current_Date_time, "yyyy-MM-dd HH:mm:ss", "dd/MMM/yyyy");
                            String current_time1 = CommonUtility.convertDateFormat(current_Date_time, "yyyy-MM-dd HH:mm:ss", "HH:mm");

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
                                if (hours < 0) {
                                    hours = -hours;
                                }
                                if (hours == 0) {
                                    if (min == 0) {
                                        recycleModel.setCommentTime("few Min ago");
                                    } else {
                                        String mint = min + "";
                                        if (mint.contains("-")) {
                                            mint = mint.replace("-", "");
                                        }
                                        recycleModel.setCommentTime(mint + " Min ago");
                                    }
                                } else {
                                    recycleModel.setCommentTime(hours + " hrs ago");
                                }
                            } else {
                                String fix_date = CommonUtility.convertDateFormat(s1, "yyyy-MM-dd HH:mm:ss", "dd MMM");
                                recycleModel.setCommentTime(fix_date);
                            }
                            arrayList.add(recycleModel);
                        }

                        // The post fields have not changed, but setData repaints the header
                        // anyway. A new adapter then shows the refreshed comments.
                        setData();
                        textDetailsCommentsAdapter = new TextDetailsCommentsAdapter(arrayList, this, this);
                        recycleview.setAdapter(textDetailsCommentsAdapter);
                    } else {
                        Toast.makeText(ImageDetailsActivity.this, data_jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Case 32 is the reply to make_share. postMeShare is set to "1" rather than
                // toggled, so the share icon only ever switches to its shared look here.
                case 32:
                    data_jsonObject = jsonObject.getJSONObject("data");
                    if (data_jsonObject.optString("status").equalsIgnoreCase("1")) {
                        Toast.makeText(ImageDetailsActivity.this, data_jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();

                        postShare = data_jsonObject.optString("details");
                        postMeShare = "1";
                        setData();
                    } else {
                        Toast.makeText(ImageDetailsActivity.this, data_jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        } catch (JSONException e) {
            // A parse failure is only printed. No toast is shown and the views keep whatever they
            // displayed before.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View view) {
        Intent i = null;
        // The tapped view's ID picks the action. Navigation cases finish this screen, the image
        // taps keep it on the back stack, and like and send start network requests.
        switch (view.getId()) {
            case R.id.community_txt:
                i = new Intent(this, CommunityActivity.class);
                startActivity(i);
                finish();
                break;
            case R.id.profile_txt:
                i = new Intent(this, EditProfileActivity.class);
                startActivity(i);
                finish();
                break;
            // Back navigation goes to EditProfileActivity for "MyFeed" and to HomeActivity with
            // from=NearBy for "NearBy". Both skip the transition animation. Every other origin
            // goes to a plain HomeActivity with the default animation.
            case R.id.back_img:
                if (from.equalsIgnoreCase("MyFeed")) {
                    i = new Intent(this, EditProfileActivity.class);
                    startActivity(i);
                    finish();
                    overridePendingTransition(0, 0);
                } else if (from.equalsIgnoreCase("NearBy")) {
                    i = new Intent(this, HomeActivity.class);
                    i.putExtra("from", "NearBy");
                    startActivity(i);
                    finish();
                    overridePendingTransition(0, 0);
                } else {
                    i = new Intent(this, HomeActivity.class);
                    startActivity(i);
                    finish();
                }
                break;
            // Each photo slot opens FullImageActivity with its own item_path. Hidden slots cannot
            // be tapped, so the path passed is never empty.
            case R.id.image1_iv:
                i = new Intent(this, FullImageActivity.class);
                i.putExtra("image", image1);
                startActivity(i);
                break;
            case R.id.image2_iv:
                i = new Intent(this, FullImageActivity.class);
                i.putExtra("image", image2);
                startActivity(i);
                break;
            case R.id.image3_iv:
                i = new Intent(this, FullImageActivity.class);
                i.putExtra("image", image3);
                startActivity(i);
                break;
            case R.id.image4_iv:
                i = new Intent(this, FullImageActivity.class);
                i.putExtra("image", image4);
                startActivity(i);
                break;
            case R.id.image5_iv:
                i = new Intent(this, FullImageActivity.class);
                i.putExtra("image", image5);
                startActivity(i);
                break;
            // Likes the post by the intent's id. The reply arrives as case 29, which flips
            // postMeLike.
            case R.id.like_tv:
                urlParameter = new HashMap<>();
                urlParameter.put("user_id", CommonUtility.getGlobalString(ImageDetailsActivity.this, "user_id"));
                urlParameter.put("post_id", id);
                urlParameter.put("request_id", "");
                asyncTask = new MainAsyncTask(ImageDetailsActivity.this, urlParameter, "make_like", 29);
                asyncTask.executeNetworkCall();
                break;
            case R.id.share_tv:
                // Opens the two-choice share dialog. share_tv is hidden for "MyFeed", so this only
                // runs for other origins.
                suspendFinishTripDialog();
                break;
            case R.id.message_txt:
                Toast.makeText(ImageDetailsActivity.this, getResources().getString(R.string.toast_coming_soon), Toast.LENGTH_SHORT).show();
                break;
            // Reached only while send is clickable, meaning the text is not blank. The comment is
            // sent untrimmed, and the reply arrives as case 31.
            case R.id.send_iv:
                urlParameter = new HashMap<>();
                urlParameter.put("user_id", CommonUtility.getGlobalString(ImageDetailsActivity.this, "user_id"));
                urlParameter.put("post_id", id);
                urlParameter.put("request_id", "");
                urlParameter.put("comment", comment_et.getText().toString());
                asyncTask = new MainAsyncTask(ImageDetailsActivity.this, urlParameter, "make_comment", 31);
                asyncTask.executeNetworkCall();
                break;
        }
    }

    /**
     * Builds a share-choice dialog pinned to the bottom of the screen. One button reshares the
     * existing post through shareApiCalling. The other hands the post's text, id and photo paths
     * to DetailsShareAsNewPostActivity and closes this screen.
     */
    public void suspendFinishTripDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_share_options, null);
        dialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = dialogBuilder.create();

        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        // Clearing FLAG_DIM_BEHIND leaves the screen behind the dialog undarkened.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);

        // The complete_trip_btn button starts the reshare request and then closes the dialog. The
        // result arrives later as case 32.
        FrameLayout complete_trip_btn = (FrameLayout) dialogView.findViewById(R.id.complete_trip_btn);
        complete_trip_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApiCalling();
                alertDialog.dismiss();
            }
        });

        FrameLayout suspend_trip_btn = (FrameLayout) dialogView.findViewById(R.id.suspend_trip_btn);
        suspend_trip_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All five image extras are sent even when some are "", leaving the receiving
                // screen to skip empty paths. postId is null if the detail reply never arrived.
                Intent i = new Intent(ImageDetailsActivity.this, DetailsShareAsNewPostActivity.class);
                i.putExtra("postType","Image");
                i.putExtra("postText", postText);
                i.putExtra("postId", postId);
                i.putExtra("image1",image1);
                i.putExtra("image2",image2);
                i.putExtra("image3",image3);
                i.putExtra("image4",image4);
                i.putExtra("image5",image5);
                startActivity(i);
                finish();
                alertDialog.dismiss();
            }
        });

        alertDialog.setCancelable(true);
        // The window attributes are changed before show() so the animation style and bottom
        // gravity apply when the dialog appears.
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        alertDialog.show();
    }

    /**
     * Shares by postId from the detail reply, not the intent's id, with share_type "old". The
     * reply is handled by case 32.
     */
    public void shareApiCalling() {
        urlParameter = new HashMap<>();
        urlParameter.put("user_id", CommonUtility.getGlobalString(ImageDetailsActivity.this, "user_id"));
        urlParameter.put("post_id", postId);
        urlParameter.put("request_id", "");
        urlParameter.put("share_type", "old");
        asyncTask = new MainAsyncTask(ImageDetailsActivity.this, urlParameter, "make_share", 32);
        asyncTask.executeNetworkCall();
    }

    @Override
    public void onBackPressed() {
        // The base call runs first and the routing below then starts the next screen. The
        // destinations match the back_img case, except that the default branch here also skips the
        // transition animation.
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

    /**
     * Adapter callback for a comment like. Only the position is kept for the reply handler, and
     * the postType argument is not used. The outgoing request uses the comment ID passed in, not
     * the activity's own id field.
     */
    @Override
    public void itemDetails(int position, String id, String action, String postType) {
        // Any action other than "Like" (case-insensitive) returns before touching pos or sending a
        // request.
        if (!action.equalsIgnoreCase("Like")) return;
        // Must be stored before the request goes out, because case 30 uses it to locate the model
        // when the reply arrives.
        pos = position;
        urlParameter = new HashMap<>();
        urlParameter.put("user_id", CommonUtility.getGlobalString(ImageDetailsActivity.this, "user_id"));
        urlParameter.put("post_id", postId);
        urlParameter.put("request_id", "");
        urlParameter.put("comment_id", id);
        asyncTask = new MainAsyncTask(ImageDetailsActivity.this, urlParameter, "make_like_on_comment", 30);
        asyncTask.executeNetworkCall();
    }
}
