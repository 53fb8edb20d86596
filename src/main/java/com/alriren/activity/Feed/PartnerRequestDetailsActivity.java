/*
 * Shows one partner request loaded from the server, with its comments, like and share counts, the
 * list of users who asked to join, and controls to accept or reject it. onCreate binds the views
 * and calls bindData, which sends the detail request; every reply comes back through
 * getFinalLogger, which is keyed by the service ID given to each MainAsyncTask in this class (28
 * to 33). Each handler copies reply values into the activity's String fields and then calls
 * setData or refreshes the comment adapter, so setData always renders whatever the fields
 * currently hold. The fields pos and action carry context from a click to the matching reply, and
 * the "from" extra decides which screen the back button opens.
 */
package com.alriren.activity.Feed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alriren.Interface.Feed.DetailsInterface;
import com.alriren.R;
import com.alriren.Utils.CommonUtility;
import com.alriren.Utils.ListViewMaxHeight;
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

public class PartnerRequestDetailsActivity extends SuperActivity implements View.OnClickListener,
        DetailsInterface {
    CardView cardview;

    /**
     * id is the request ID from the launching intent and is sent with the detail, like, comment
     * and accept or reject calls. from picks the back destination and is forced to "" when the
     * extra is absent, so the equalsIgnoreCase checks below can call it directly.
     */
    String id = "",from = "";
    /**
     * Index of the comment whose like button was last tapped; itemDetails sets it and the case 30
     * reply reads it to find the model to update.
     */
    int pos = 0;
    CardView cardview2;
    LinearLayout card_layout;
    LinearLayout card2_layout;
    String postType = "";
    String UserName = "";
    String UserImage = "";
    String postTime = "";
    String postText = "";
    String postLike = "";
    String postComment = "";
    String postShare = "";
    String postMeLike = "";
    String postMeShare = "";
    String postShareBy = "";
    String partnerSchedule = "";
    String partnerTime = "";
    String partnerLocation = "";
    String partnerCount = "";
    /**
     * partnerDay, meAccept and meReject have no initializer, so they stay null until the case 28
     * reply assigns them.
     */
    String partnerDay;
    String meAccept;
    String meReject;
    /**
     * Set to "accept" or "reject" just before the accept or reject call, so the case 33 reply
     * knows which labels to show; that reply resets it to "".
     */
    String action = "";
    /**
     * postId is filled from the reply's "request_id" and is what the share, share-as-new-post and
     * comment-like calls send. Until the first reply arrives it is null, unlike id, which comes
     * from the intent.
     */
    String UserGoal,postId;

    TextView message_txt,community_txt,profile_txt;
    ImageView back_img;

    MainAsyncTask asyncTask;
    HashMap<String, String> urlParameter;
    /**
     * Names of the users listed in "request_users", shown through filterArrayAdapter in
     * list_recycleview; bindData creates a fresh list before each detail request.
     */
    public ArrayList<String> requestedMemberList;
    RecyclerView recycleview;
    CircleImageView user_img;
    TextView user_name_tv, user_goal_tv, status_tv, time_tv, like_tv, comment_tv,
            share_tv, sharedby_name_tv,no_tv,partner_request_count_tv,yes_tv,
            partner_schedule_tv, partner_request_time_tv, partner_request_location_tv,reject_tv,
            partner_day_tv, accept_tv;
    ImageView detail_img, send_iv;
    EditText comment_et;
    ListViewMaxHeight list_recycleview;
    RelativeLayout shared_by_layout;
    ArrayAdapter<String> filterArrayAdapter;
    /**
     * Comment models backing textDetailsCommentsAdapter. The field is static, so every instance of
     * this activity shares the same list, and bindData replaces it with a new empty list before
     * each detail request.
     */
    public static ArrayList<TextDetailsModel> arrayList;
    TextDetailsCommentsAdapter textDetailsCommentsAdapter;
    /**
     * Tracks whether list_recycleview is shown, so each tap on detail_img flips between VISIBLE
     * and GONE.
     */
    boolean list_visible = false;
    /**
     * Binds every view and listener, hides sharing when opened from "MyFeed", then starts the
     * detail request. The send button stays disabled until the comment box holds text other than
     * whitespace.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_partner_request_details);
        Intent i = getIntent();
        id = i.getStringExtra("id");
        from = i.getStringExtra("from");
        // A missing extra becomes "" so that later calls such as from.equalsIgnoreCase("MyFeed")
        // have a non-null receiver.
        if(from == null){
            from = "";
        }
        cardview = (CardView)findViewById(R.id.cardview);
        cardview2 = (CardView)findViewById(R.id.cardview2);
        card_layout = (LinearLayout)findViewById(R.id.card_layout);
        card2_layout = (LinearLayout)findViewById(R.id.card2_layout);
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
        shared_by_layout = (RelativeLayout) findViewById(R.id.shared_by_layout);
        sharedby_name_tv = (TextView) findViewById(R.id.sharedby_name_tv);
        list_recycleview = (ListViewMaxHeight) findViewById(R.id.list_recycleview);
        detail_img = (ImageView) findViewById(R.id.detail_img);
        comment_et = (EditText) findViewById(R.id.comment_et);
        send_iv = (ImageView) findViewById(R.id.send_iv);
        send_iv.setOnClickListener(this);
        detail_img.setOnClickListener(this);
        like_tv.setOnClickListener(this);
        share_tv.setOnClickListener(this);
        partner_schedule_tv = (TextView) findViewById(R.id.partner_schedule_tv);
        partner_request_time_tv = (TextView) findViewById(R.id.partner_request_time_tv);
        partner_request_location_tv = (TextView) findViewById(R.id.partner_request_location_tv);
        partner_request_count_tv = (TextView) findViewById(R.id.partner_request_count_tv);
        accept_tv = (TextView) findViewById(R.id.accept_tv);
        reject_tv = (TextView) findViewById(R.id.reject_tv);
        yes_tv = (TextView) findViewById(R.id.yes_tv);
        no_tv = (TextView) findViewById(R.id.no_tv);
        partner_day_tv = (TextView) findViewById(R.id.partner_day_tv);

        accept_tv.setOnClickListener(this);
        reject_tv.setOnClickListener(this);
        yes_tv.setOnClickListener(this);
        no_tv.setOnClickListener(this);

        // ScrollingMovementMethod lets the post text scroll inside its own bounds when it is
        // longer than the view.
        status_tv.setMovementMethod(new ScrollingMovementMethod());
        status_tv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the parent from taking over the drag, so the text view scrolls rather than
                // the page. Returning false leaves the event to the view's own handling, which
                // lets the movement method still scroll it.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        // Same inner scrolling setup as status_tv, applied to the schedule text.
        partner_schedule_tv.setMovementMethod(new ScrollingMovementMethod());
        partner_schedule_tv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        LinearLayoutManager linearLayout = new LinearLayoutManager(this);
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        recycleview.setLayoutManager(linearLayout);
        // With nested scrolling off, the comment list does not fling on its own and moves with the
        // scrolling parent around it.
        recycleview.setNestedScrollingEnabled(false);

        // Opening from "MyFeed" hides the share control, so the share dialog cannot be reached
        // from that entry point.
        if(from.equalsIgnoreCase("MyFeed")){
            share_tv.setVisibility(View.GONE);
        }

        bindData();
        // Starts disabled because the box is empty; the watcher below is what turns the button on.
        send_iv.setClickable(false);

        comment_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                try {
                    // Trimming means whitespace alone keeps the button off. For example, "  "
                    // trims to "", so the button stays unclickable with the btn_send1 icon, while
                    // " hi" enables it with btn_send2.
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
     * Resets both lists and then requests the request's details as service 28. The reply's handler
     * appends to these new lists, so data from an earlier load is never mixed in.
     */
    public void bindData() {
        arrayList = new ArrayList<>();
        requestedMemberList = new ArrayList<>();

        urlParameter = new HashMap<>();
        urlParameter.put("user_id", CommonUtility.getGlobalString(this, "user_id"));
        urlParameter.put("request_id", id);
        asyncTask = new MainAsyncTask(this, urlParameter, "get_feed_single_detail", 28);
        asyncTask.executeNetworkCall();
    }


    /**
     * Pushes the current field values into the views and is called again after each reply that
     * changes them. It also rebuilds filterArrayAdapter over requestedMemberList every time, so
     * the member list always reflects the latest contents of that list.
     */
    public void setData() {
        Picasso.with(this).load("http://fitness-portal.example/"+ UserImage).placeholder(R.mipmap.ic_menupic)
                .error(R.mipmap.ic_menupic).resize(200, 200).into(user_img);

        user_name_tv.setText(UserName);
        user_goal_tv.setText(UserGoal);

        status_tv.setText(postText);
        time_tv.setText(postTime);
        like_tv.setText(postLike);
        share_tv.setText(postShare);
        partner_schedule_tv.setText(partnerSchedule);
        partner_request_time_tv.setText(partnerTime);
        partner_request_location_tv.setText(partnerLocation);
        partner_request_count_tv.setText(partnerCount);
        partner_day_tv.setText(partnerDay);
        accept_tv.setText(meAccept);
        reject_tv.setText(meReject);

        // A me_like of "0" shows the gray text with the btn_like1 icon; any other value, including
        // "", shows the pink text with btn_like2.
        if (postMeLike.equalsIgnoreCase("0")) {
            like_tv.setTextColor(getResources().getColor(R.color.gray70));
            like_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_like1, 0, 0, 0);
        } else {
            like_tv.setTextColor(getResources().getColor(R.color.pink40));
            like_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_like2, 0, 0, 0);
        }

        // Same rule for sharing: "0" gives gray with btn_share1, and anything else gives violet
        // with btn_share2.
        if (postMeShare.equalsIgnoreCase("0")) {
            share_tv.setTextColor(getResources().getColor(R.color.gray70));
            share_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_share1, 0, 0, 0);
        } else {
            share_tv.setTextColor(getResources().getColor(R.color.violet20));
            share_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_share2, 0, 0, 0);
        }

        sharedby_name_tv.setText(postShareBy);

        // postShareBy is "" exactly when the reply had no sharer name (see case 28), and in that
        // case the whole "shared by" row is hidden.
        if (postShareBy.equalsIgnoreCase("")) {
            shared_by_layout.setVisibility(View.GONE);
        } else {
            shared_by_layout.setVisibility(View.VISIBLE);
        }

        // Built over the live requestedMemberList, so names added in case 28 before this call are
        // shown. list_recycleview only becomes visible after detail_img is tapped.
        filterArrayAdapter = new ArrayAdapter<String>(PartnerRequestDetailsActivity.this, R.layout.list_textview, requestedMemberList);
        filterArrayAdapter.setDropDownViewResource(R.layout.spinner_textview);
        list_recycleview.setAdapter(filterArrayAdapter);
    }

    /**
     * Handles every server reply by the service ID given to its request: 28 load details, 29 like
     * the request, 30 like a comment, 31 post a comment, 32 share, 33 accept or reject. Each case
     * shows the server's "msg" as a toast whenever data.status is not "1". A JSONException is
     * printed and leaves the screen unchanged.
     */
    @Override
    public void getFinalLogger(JSONObject jsonObject, int service_ID) {
        switch (service_ID) {
            case 28:
                try {
                    JSONObject data_jsonObject = jsonObject.getJSONObject("data");
                    if (data_jsonObject.optString("status").equalsIgnoreCase("1")) {
                        JSONObject jobj = data_jsonObject.getJSONObject("details");
                        // getJSONArray throws if "comment" or "request_users" is missing, so such
                        // a reply drops into the catch without any field being set.
                        JSONArray commentArray = jobj.getJSONArray("comment");
                        JSONArray requestUsersArray = jobj.getJSONArray("request_users");

                        postId = jobj.optString("request_id");
                        UserName = jobj.optString("name");
                        UserImage = jobj.optString("prof_image_path");
                        UserGoal = jobj.optString("work_out_goal");
                        postText = jobj.optString("request_description");
                        postLike = jobj.optString("like_count");
                        postComment = jobj.optString("comment_count");
                        postShare = jobj.optString("share_count");
                        postMeLike = jobj.optString("me_like");
                        postMeShare = jobj.optString("me_share");
                        // A non-empty sharer name becomes, for example, "Sam shared this". An
                        // empty name stays "", which setData reads as the signal to hide the
                        // shared-by row.
                        if (!jobj.optString("shared_with_user_name").equalsIgnoreCase("")) {
                            postShareBy = jobj.optString("shared_with_user_name") + " shared this";
                        } else {
                            postShareBy = jobj.optString("shared_with_user_name");
                        }

                        // Maps the server's "me_accept" to the two button labels: "accept" gives
                        // "Accepted"/"Reject", "reject" gives "Accept"/"Rejected", and any other
                        // value, including a missing key, gives the neutral "Accept"/"Reject".
                        if (jobj.optString("me_accept").equalsIgnoreCase("accept")) {
                            meAccept = "Accepted";
                            meReject = "Reject";
                        } else if (jobj.optString("me_accept").equalsIgnoreCase("reject")) {
                            meAccept = "Accept";
                            meReject = "Rejected";
                        } else {
                            meAccept = "Accept";
                            meReject = "Reject";
                        }

                        String s = jobj.optString("creation_datetime");
                        // The creation timestamp is split into a day string for comparison and an
                        // "HH:mm" string used to compute the elapsed time.
                        String date = CommonUtility.convertDateFormat(s,"yyyy-MM-dd HH:mm:ss", "dd/MMM/yyyy");
                        String time = CommonUtility.convertDateFormat(s,"yyyy-MM-dd HH:mm:ss", "HH:mm");

                        String current_Date_time = CommonUtility.getCurrentDateTime();
                        String current_date = CommonUtility.convertDateFormat(current_Date_time, "yyyy-MM-dd HH:mm:ss", "dd/MMM/yyyy");
                        String current_time = CommonUtility.convertDateFormat(current_Date_time, "yyyy-MM-dd HH:mm:ss", "HH:mm");

                        // Posted today: show elapsed hours or minutes, otherwise the day and month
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
                            // Post time minus current time, so the value is normally negative. For
                            // example, posted at 12:10 and now 14:30 gives -8,400,000 ms; days is
                            // 0, hours truncates toward zero to -2, and min is (-8,400,000 +
                            // 7,200,000) / 60,000 = -20.
                            long difference = date2.getTime() - date1.getTime();

                            int days = (int) (difference / (1000 * 60 * 60 * 24));
                            int hours = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
                            int min = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);

                            // Flips the negative hour count, so the example above reads "2 hrs
                            // ago"; the leftover minutes are dropped once hours is non-zero.
                            if (hours < 0) {
                                hours = -(hours);
                            }
                            // Under an hour, the minutes are shown instead. For example, 14:05
                            // against 14:30 gives min -25, and the "-" is stripped to make "25 Min
                            // ago". A gap under one minute gives min 0 and "few Min ago".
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
                            // Posts from another day show only day and month, such as "05 Mar",
                            // with no year.
                            String fix_date = CommonUtility.convertDateFormat(s,"yyyy-MM-dd HH:mm:ss", "dd MMM");
                            postTime = fix_date;
                        }
                        partnerSchedule = jobj.optString("muscle_group_name");
                        partnerTime = jobj.optString("event_time");
                        partnerLocation = jobj.optString("location_name");
                        // Shown as accepted versus wanted, so accepted_count 2 and how_many 5
                        // gives "2/5".
                        partnerCount = jobj.optString("accepted_count") + "/" + jobj.optString("how_many");
                        partnerDay = jobj.optString("creation_day");

                        // Only each user's "name" is kept, in reply order, and the names are
                        // appended to the list created in bindData.
                        for (int k = 0; k < requestUsersArray.length(); k++) {
                            JSONObject requestjsonObject = requestUsersArray.getJSONObject(k);
                            requestedMemberList.add(requestjsonObject.optString("name"));
                        }

                        // Each comment gets its own relative time using the same same-day
                        // hours-or-minutes rule as the post above, then is appended to arrayList
                        // in reply order.
                        for (int i = 0; i < commentArray.length(); i++) {
                            JSONObject responseobj = commentArray.getJSONObject(i);

                            TextDetailsModel recycleModel = new TextDetailsModel();
                            recycleModel.setCommnetId(responseobj.optString("comment_id"));
                            recycleModel.setCommentLikeCount(responseobj.optString("comment_like_count"));
                            recycleModel.setCommentMeLike(responseobj.optString("me_like"));
                            recycleModel.setUserName(responseobj.optString("name"));
                            recycleModel.setUserImage(responseobj.optString("prof_image_path"));
                            recycleModel.setUserGoal(responseobj.optString("work_out_goal"));
                            recycleModel.setPostText(responseobj.optString("comments"));

                            String s1 = responseobj.optString("creation_datetime");
                            String current_Date_time1 = CommonUtility.getCurrentDateTime();
                            String date1 = CommonUtility.convertDateFormat(s1,"yyyy-MM-dd HH:mm:ss", "dd/MMM/yyyy");
                            String time1 = CommonUtility.convertDateFormat(s1,"yyyy-MM-dd HH:mm:ss", "HH:mm");

                            String current_time1 = CommonUtility.convertDateFormat(current_Date_time1, "yyyy-MM-dd HH:mm:ss", "HH:mm");
                            String current_date1 = CommonUtility.convertDateFormat(current_Date_time1, "yyyy-MM-dd HH:mm:ss", "dd/MMM/yyyy");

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
                                    hours = -(hours);
                                }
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
                                String fix_date = CommonUtility.convertDateFormat(s1,"yyyy-MM-dd HH:mm:ss", "dd MMM");
                                recycleModel.setCommentTime(fix_date);
                            }
                            arrayList.add(recycleModel);
                        }
                        // setData runs before the comment adapter is attached, so the header
                        // fields show first. A fresh adapter is then built over the now-filled
                        // arrayList.
                        setData();
                        textDetailsCommentsAdapter = new TextDetailsCommentsAdapter(arrayList, this, this);
                        recycleview.setAdapter(textDetailsCommentsAdapter);
                    } else {
                        Toast.makeText(PartnerRequestDetailsActivity.this, data_jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 29:
                try {
                    JSONObject data_jsonObject1 = jsonObject.getJSONObject("data");
                    if (data_jsonObject1.optString("status").equalsIgnoreCase("1")) {
                        Toast.makeText(PartnerRequestDetailsActivity.this, data_jsonObject1.optString("msg"), Toast.LENGTH_SHORT).show();

                        // The like flag is flipped on the client rather than read from the reply,
                        // so it stays correct only if it matched the server before the tap. The
                        // new count comes from "details".
                        if (postMeLike.equalsIgnoreCase("0")) {
                            postMeLike = "1";
                        } else {
                            postMeLike = "0";
                        }

                        postLike =  data_jsonObject1.optString("details");

                        setData();
                    } else {
                        Toast.makeText(PartnerRequestDetailsActivity.this, data_jsonObject1.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 30:
                try {
                    JSONObject data_jsonObject1 = jsonObject.getJSONObject("data");
                    if (data_jsonObject1.optString("status").equalsIgnoreCase("1")) {
                        Toast.makeText(PartnerRequestDetailsActivity.this, data_jsonObject1.optString("msg"), Toast.LENGTH_SHORT).show();
                        // pos was stored by itemDetails when the like was tapped, so this updates
                        // the comment that started the request.
                        TextDetailsModel recycleModel = arrayList.get(pos);
                        if (recycleModel.getCommentMeLike().equalsIgnoreCase("0")) {
                            recycleModel.setCommentMeLike("1");
                        } else {
                            recycleModel.setCommentMeLike("0");
                        }

                        // The reply's "details" holds the comment's new like count, which replaces
                        // the old one before the list is refreshed.
                        recycleModel.setCommentLikeCount(data_jsonObject1.optString("details"));

                        textDetailsCommentsAdapter.notifyDataSetChanged();
                        // notifyDataSetChanged can move the list, so scrolling back to pos keeps
                        // the liked comment in view.
                        recycleview.scrollToPosition(pos);
                    } else {
                        Toast.makeText(PartnerRequestDetailsActivity.this, data_jsonObject1.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 31:
                try {
                    JSONObject data_jsonObject2 = jsonObject.getJSONObject("data");
                    if (data_jsonObject2.optString("status").equalsIgnoreCase("1")) {
                        Toast.makeText(PartnerRequestDetailsActivity.this, data_jsonObject2.optString("msg"), Toast.LENGTH_SHORT).show();
                        // Clearing the box also fires the TextWatcher, which disables send_iv
                        // again.
                        comment_et.setText("");
                        // The reply's "details" carries the full comment list, so the old entries
                        // are cleared and rebuilt instead of only the new comment being added.
                        arrayList.clear();
                        JSONArray commentArray = data_jsonObject2.getJSONArray("details");
                        // Same parsing and same-day relative time rule as the comment loop in case
                        // 28.
                        for (int i = 0; i < commentArray.length(); i++) {
                            JSONObject responseobj = commentArray.getJSONObject(i);
                            TextDetailsModel recycleModel = new TextDetailsModel();
                            recycleModel.setCommnetId(responseobj.optString("comment_id"));
                            recycleModel.setCommentLikeCount(responseobj.optString("comment_like_count"));
                            recycleModel.setCommentMeLike(responseobj.optString("me_like"));
                            recycleModel.setUserName(responseobj.optString("name"));
                            recycleModel.setUserImage(responseobj.optString("prof_image_path"));
                            recycleModel.setUserGoal(responseobj.optString("work_out_goal"));
                            recycleModel.setPostText(responseobj.optString("comments"));

                            String s1 = responseobj.optString("creation_datetime");
                            String current_Date_time = CommonUtility.getCurrentDateTime();
                            String date1 = CommonUtility.convertDateFormat(s1,"yyyy-MM-dd HH:mm:ss", "dd/MMM/yyyy");
                            String time1 = CommonUtility.convertDateFormat(s1,"yyyy-MM-dd HH:mm:ss", "HH:mm");

                            String current_time1 = CommonUtility.convertDateFormat(current_Date_time, "yyyy-MM-dd HH:mm:ss", "HH:mm");
                            String current_date = CommonUtility.convertDateFormat(current_Date_time, "yyyy-MM-dd HH:mm:ss", "dd/MMM/yyyy");

                            if (current_date.equalsIgnoreCase(date1)) {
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
                                    hours = -(hours);
                                }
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
                                String fix_date = CommonUtility.convertDateFormat(s1,"yyyy-MM-dd HH:mm:ss", "dd MMM");
                                recycleModel.setCommentTime(fix_date);
                            }
                            arrayList.add(recycleModel);
                        }

                        // setData rebinds the header, and a new adapter replaces the old one over
                        // the rebuilt arrayList.
                        setData();
                        textDetailsCommentsAdapter = new TextDetailsCommentsAdapter(arrayList, this, this);
                        recycleview.setAdapter(textDetailsCommentsAdapter);
                    } else {
                        Toast.makeText(PartnerRequestDetailsActivity.this, data_jsonObject2.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 32:
                try {
                    JSONObject data_jsonObject2 = jsonObject.getJSONObject("data");
                    if (data_jsonObject2.optString("status").equalsIgnoreCase("1")) {
                        Toast.makeText(PartnerRequestDetailsActivity.this, data_jsonObject2.optString("msg"), Toast.LENGTH_SHORT).show();
                        // "details" holds the new share count, and the share flag is set to "1"
                        // without a toggle, so sharing only ever turns the highlighted share state
                        // on.
                        postShare =  data_jsonObject2.optString("details");
                        postMeShare =  "1";
                        setData();
                    } else {
                        Toast.makeText(PartnerRequestDetailsActivity.this, data_jsonObject2.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 33:
                try {
                    JSONObject data_jsonObject = jsonObject.getJSONObject("data");
                    if (data_jsonObject.optString("status").equalsIgnoreCase("1")) {
                        Toast.makeText(PartnerRequestDetailsActivity.this, data_jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                        // action tells which call this reply answers; clearing it afterwards means
                        // a later reply with no action set changes no labels.
                        if(action.equalsIgnoreCase("accept")){
                            meAccept = "Accepted";
                            meReject = "Reject";
                            action = "";
                        }else if(action.equalsIgnoreCase("reject")){
                            meAccept = "Accept";
                            meReject = "Rejected";
                            action = "";


                            // A reject is confirmed from the second card that reject_tv opened, so
                            // after it succeeds the first card is restored and the second hidden.
                            // Accept comes from the first card, so it leaves the cards as they
                            // are.
                            cardview.setVisibility(View.VISIBLE);
                            card_layout.setVisibility(View.VISIBLE);
                            cardview2.setVisibility(View.GONE);
                            card2_layout.setVisibility(View.GONE);
                        }
                        setData();
                    } else {
                        Toast.makeText(PartnerRequestDetailsActivity.this, data_jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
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
     * Routes taps on every view registered in onCreate, and calls the share, like, comment or
     * accept/reject request where one is needed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_tv:
                // Opens the bottom sheet that offers either resharing as-is or sharing as a new
                // post.
                suspendFinishTripDialog();
                break;
            case R.id.profile_txt:
                Intent intent = new Intent(PartnerRequestDetailsActivity.this, EditProfileActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.back_img:
                // Leaving returns to the profile screen when opened from "MyFeed", or to
                // HomeActivity otherwise, passing "NearBy" on when that was the source; finish()
                // removes this screen from the stack.
                if(from.equalsIgnoreCase("MyFeed")){
                    Intent i = new Intent(PartnerRequestDetailsActivity.this,EditProfileActivity.class);
                    startActivity(i);
                    finish();
                    overridePendingTransition(0, 0);
                }else if(from.equalsIgnoreCase("NearBy")){
                    Intent i = new Intent(PartnerRequestDetailsActivity.this,HomeActivity.class);
                    i.putExtra("from","NearBy");
                    startActivity(i);
                    finish();
                    overridePendingTransition(0, 0);
                }else{
                    Intent i = new Intent(PartnerRequestDetailsActivity.this,HomeActivity.class);
                    startActivity(i);
                    finish();
                }
                break;
            case R.id.community_txt:
                Intent intent1 = new Intent(PartnerRequestDetailsActivity.this, CommunityActivity.class);
                startActivity(intent1);
                finish();
                break;
            case R.id.message_txt:
                // Messaging has no action here apart from a "coming soon" toast.
                Toast.makeText(PartnerRequestDetailsActivity.this, getResources().getString(R.string.toast_coming_soon), Toast.LENGTH_SHORT).show();
                break;


            // action is set before the call because only the case 33 reply reads it to choose the
            // new labels.
            case R.id.accept_tv:
                action = "accept";
                aceeptRejectApiCalling("partner_request","accept");
                break;
            // Reject does not call the server yet; it swaps to the second card, where yes_tv
            // confirms and no_tv cancels.
            case R.id.reject_tv:
                cardview.setVisibility(View.GONE);
                card_layout.setVisibility(View.GONE);
                cardview2.setVisibility(View.VISIBLE);
                card2_layout.setVisibility(View.VISIBLE);
                break;
            // Confirming reject records the action for the case 33 reply, which then restores the
            // first card.
            case R.id.yes_tv:
                action = "reject";
                aceeptRejectApiCalling("partner_request","reject");
                break;
            // Cancelling only restores the first card; no request is sent and the labels stay as
            // they were.
            case R.id.no_tv:
                cardview.setVisibility(View.VISIBLE);
                card_layout.setVisibility(View.VISIBLE);
                cardview2.setVisibility(View.GONE);
                card2_layout.setVisibility(View.GONE);
                break;

            case R.id.detail_img:
                if (!list_visible) {
                    list_visible = true;
                    list_recycleview.setVisibility(View.VISIBLE);
                } else {
                    list_visible = false;
                    list_recycleview.setVisibility(View.GONE);
                }
                break;

            case R.id.like_tv:
                // Likes the request itself as service 29, sending the intent's id as request_id
                // and an empty post_id.
                urlParameter = new HashMap<>();
                urlParameter.put("user_id", CommonUtility.getGlobalString(PartnerRequestDetailsActivity.this, "user_id"));
                urlParameter.put("post_id", "");
                urlParameter.put("request_id", id);
                asyncTask = new MainAsyncTask(PartnerRequestDetailsActivity.this, urlParameter, "make_like", 29);
                asyncTask.executeNetworkCall();
                break;

            case R.id.send_iv:
                // Only reachable once the TextWatcher has made send_iv clickable. The comment is
                // sent as typed, without the trim used for that check, and the case 31 reply
                // rebuilds the list.
                urlParameter = new HashMap<>();
                urlParameter.put("user_id", CommonUtility.getGlobalString(PartnerRequestDetailsActivity.this, "user_id"));
                urlParameter.put("post_id", "");
                urlParameter.put("request_id", id);
                urlParameter.put("comment", comment_et.getText().toString());
                asyncTask = new MainAsyncTask(PartnerRequestDetailsActivity.this, urlParameter, "make_comment", 31);
                asyncTask.executeNetworkCall();
                break;
        }
    }

    /**
     * Builds the share options sheet at the bottom of the screen. complete_trip_btn reshares the
     * same request through shareApiCalling, and suspend_trip_btn opens
     * DetailsShareAsNewPostActivity with the partner fields and closes this screen.
     */
    public void suspendFinishTripDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_share_options, null);
        dialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = dialogBuilder.create();
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        // Clears only the dim-behind bit, so the screen under the sheet is not darkened and the
        // other window flags stay as they were.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);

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

                // The receiving screen is passed postType "Partner" and the parsed partner fields,
                // which are only filled once the case 28 reply has arrived.
                Intent i = new Intent(PartnerRequestDetailsActivity.this,DetailsShareAsNewPostActivity.class);
                i.putExtra("postType","Partner");
                i.putExtra("postText",postText);
                i.putExtra("postId",postId);
                i.putExtra("partnerSchedule",partnerSchedule);
                i.putExtra("partnerDay",partnerDay);
                i.putExtra("partnerTime",partnerTime);
                i.putExtra("partnerLocation",partnerLocation);
                i.putExtra("partnerCount",partnerCount);
                startActivity(i);
                finish();
                alertDialog.dismiss();
            }
        });

        alertDialog.setCancelable(true);
        // Set after create() and before show(), so the sheet opens with the PauseDialogAnimation
        // style.
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        alertDialog.show();

    }

    /**
     * Sends the reshare as service 32 with share_type "old". It uses postId from the detail reply
     * rather than the intent id, so it depends on case 28 having run.
     */
    public void shareApiCalling() {
        urlParameter = new HashMap<>();
        urlParameter.put("user_id", CommonUtility.getGlobalString(PartnerRequestDetailsActivity.this, "user_id"));
        urlParameter.put("post_id", "");
        urlParameter.put("request_id", postId);
        urlParameter.put("share_type", "old");
        asyncTask = new MainAsyncTask(PartnerRequestDetailsActivity.this, urlParameter, "make_share", 32);
        asyncTask.executeNetworkCall();
    }


    /**
     * Uses the same destination rule as back_img, based on from, and always closes this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(from.equalsIgnoreCase("MyFeed")){
            Intent i = new Intent(PartnerRequestDetailsActivity.this,EditProfileActivity.class);
            startActivity(i);
            finish();
            overridePendingTransition(0, 0);
        }else if(from.equalsIgnoreCase("NearBy")){
            Intent i = new Intent(PartnerRequestDetailsActivity.this,HomeActivity.class);
            i.putExtra("from","NearBy");
            startActivity(i);
            finish();
            overridePendingTransition(0, 0);
        }else{
            Intent i = new Intent(PartnerRequestDetailsActivity.this,HomeActivity.class);
            startActivity(i);
            finish();
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Callback from the comment adapter; only "Like" actions are handled and all others return at
     * once. The position is saved in pos before the service 30 request so the reply can update
     * that row, and id here is the comment's ID, which hides the id field.
     */
    @Override
    public void itemDetails(int position, String id, String action, String postType) {
        if (!action.equalsIgnoreCase("Like")) return;
        pos = position;
        urlParameter = new HashMap<>();
        urlParameter.put("user_id", CommonUtility.getGlobalString(PartnerRequestDetailsActivity.this, "user_id"));
        urlParameter.put("post_id", "");
        urlParameter.put("request_id", postId);
        urlParameter.put("comment_id", id);
        asyncTask = new MainAsyncTask(PartnerRequestDetailsActivity.this, urlParameter, "make_like_on_comment", 30);
        asyncTask.executeNetworkCall();
    }

    /**
     * Sends accept or reject as service 33 using the intent's id. Callers set the action field
     * first, because the reply handler reads that field rather than this status argument.
     */
    public void aceeptRejectApiCalling(String request_type,String status){
        urlParameter = new HashMap<>();
        urlParameter.put("user_id", CommonUtility.getGlobalString(PartnerRequestDetailsActivity.this, "user_id"));
        urlParameter.put("request_id", id);
        urlParameter.put("request_type", request_type);
        urlParameter.put("status", status);
        asyncTask = new MainAsyncTask(PartnerRequestDetailsActivity.this, urlParameter, "accept_reject_request", 33);
        asyncTask.executeNetworkCall();
    }
}
