/*
 * Shows one activity request from the feed. On start it loads the request's details using the id
 * from the launching Intent, then fills the header, the activity fields, the list of members who
 * asked to join and the comment list. From there the user can like, comment, share, join or leave,
 * and like single comments. Each server call is a MainAsyncTask tagged with a service ID: 28 loads
 * the details and 29 to 33 are the actions. getFinalLogger switches on that ID, patches the string
 * fields held on the activity, and redraws through setData. The "from" extra decides where the
 * back arrow and the back key lead.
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

/**
 * Implements View.OnClickListener so every tappable view is routed by its id in onClick, and
 * DetailsInterface so the comment adapter can report per-comment actions back through itemDetails.
 */
public class ActivityRequestDetailsActivity extends SuperActivity implements View.OnClickListener,DetailsInterface {

    /**
     * Static and public, so one list is shared by every instance of this screen. bindData replaces
     * it, cases 28 and 31 fill it, and the comment adapter gets it, so case 30 and the adapter see
     * the same model objects at the same positions.
     */
    public static ArrayList<TextDetailsModel> arrayList;
    TextDetailsCommentsAdapter textDetailsCommentsAdapter;
    RecyclerView recycleview;
    TextView feed_txt,community_txt,message_txt,profile_txt;
    CircleImageView user_img;
    TextView user_name_tv,user_goal_tv,status_tv,comment_tv,time_tv,like_tv,share_tv,activity_name_tv,
            activity_time_tv,activity_location_tv,activity_count_tv,join_tv,activity_day_tv;
    ImageView detail_img,send_iv,back_img;
    RelativeLayout shared_by_layout;
    /**
     * Mirrors whether list_recycleview is showing. Each detail_img tap flips it together with the
     * visibility. It starts false, so the first tap shows the list.
     */
    boolean list_visible = false;
    ListViewMaxHeight list_recycleview;
    EditText comment_et;

    MainAsyncTask asyncTask;
    /**
     * Replaced by a fresh map before every call, so parameters from an earlier request are never
     * sent again with the next one.
     */
    HashMap<String,String> urlParameter;

    /**
     * Request id from the Intent. It is sent as request_id for the detail load, the like, the
     * comment and join/leave. postId, read from the server's own request_id, is used for share and
     * comment likes instead.
     */
    String id = "";
    String  from = "";
    String postType = "";
    String postId,UserGoal;
    String UserName = "",UserImage = "",postTime = "",postText = "",postLike = "",postComment = "",postShare = "";
    String postMeLike = "",postMeShare = "", postShareBy = "";
    /**
     * activityDay and meAccept start with no value. meAccept stays null until a successful detail
     * response, and the join tap checks for that before using it.
     */
    String activityName = "",activityTime = "",activityLocation = "",activityCount = "",activityDay,meAccept;
    TextView sharedby_name_tv;

    /**
     * Names from the response's request_users array, filled in case 28 and displayed through
     * filterArrayAdapter in list_recycleview.
     */
    public ArrayList<String> requestedMemberList;
    ArrayAdapter<String> filterArrayAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_activity_request_details);
        Intent i = getIntent();
        // The Intent may carry no "from" extra.
        id = i.getStringExtra("id");
        from = i.getStringExtra("from");

        // Normalised to "" so every later from.equalsIgnoreCase call runs on a non-null string.
        if (from == null)
            from = "";

        message_txt=(TextView)findViewById(R.id.message_txt);
        message_txt.setOnClickListener(this);

        community_txt=(TextView)findViewById(R.id.community_txt);
        community_txt.setOnClickListener(this);

        profile_txt=(TextView)findViewById(R.id.profile_txt);
        profile_txt.setOnClickListener(this);

        back_img=(ImageView)findViewById(R.id.back_img);
        back_img.setOnClickListener(this);

        recycleview = (RecyclerView) findViewById(R.id.recycleview);

        user_img = (CircleImageView)findViewById(R.id.user_img);
        user_name_tv = (TextView)findViewById(R.id.user_name_tv);
        user_goal_tv = (TextView)findViewById(R.id.user_goal_tv);
        status_tv = (TextView)findViewById(R.id.status_tv);
        time_tv = (TextView)findViewById(R.id.time_tv);
        like_tv = (TextView)findViewById(R.id.like_tv);
        comment_tv = (TextView)findViewById(R.id.comment_tv);
        share_tv = (TextView)findViewById(R.id.share_tv);
        shared_by_layout = (RelativeLayout)findViewById(R.id.shared_by_layout);
        sharedby_name_tv = (TextView)findViewById(R.id.sharedby_name_tv);
        list_recycleview = (ListViewMaxHeight)findViewById(R.id.list_recycleview);
        detail_img = (ImageView)findViewById(R.id.detail_img);
        comment_et = (EditText)findViewById(R.id.comment_et);
        send_iv = (ImageView)findViewById(R.id.send_iv);
        // Setting a click listener makes a view clickable, which is why the setClickable(false)
        // further down has to come after this line.
        send_iv.setOnClickListener(this);

        detail_img.setOnClickListener(this);
        like_tv.setOnClickListener(this);
        share_tv.setOnClickListener(this);

        activity_name_tv = (TextView)findViewById(R.id.activity_name_tv);
        activity_time_tv = (TextView)findViewById(R.id.activity_time_tv);
        activity_location_tv = (TextView)findViewById(R.id.activity_location_tv);
        activity_count_tv = (TextView)findViewById(R.id.activity_count_tv);
        join_tv = (TextView)findViewById(R.id.join_tv);
        activity_day_tv = (TextView)findViewById(R.id.activity_day_tv);
        join_tv.setOnClickListener(this);

        // ScrollingMovementMethod lets long text scroll inside the view's own bounds instead of
        // growing the layout.
        status_tv.setMovementMethod(new ScrollingMovementMethod());
        status_tv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the parent from intercepting this gesture, so an enclosing scroll
                // container cannot take the drag. Returning false lets the TextView's normal
                // handling, and with it the movement method, still receive the event.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        // Same arrangement as the status text: the activity name scrolls in place, and the parent
        // is told not to steal the drag.
        activity_name_tv.setMovementMethod(new ScrollingMovementMethod());
        activity_name_tv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        LinearLayoutManager linearLayout = new LinearLayoutManager(this);
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        recycleview.setLayoutManager(linearLayout);
        // With nested scrolling off, the comment list does not scroll on its own. Drags are left
        // to the enclosing layout, so the list moves together with the rest of the page.
        recycleview.setNestedScrollingEnabled(false);

        // A request opened from the user's own feed gets no share action.
        if (from.equalsIgnoreCase("MyFeed"))
            share_tv.setVisibility(View.GONE);


        // Only starts the asynchronous load. The views keep their layout contents until the 28
        // response arrives and setData runs.
        bindData();

        // Without this, the send button would accept taps while the comment box is empty, because
        // the earlier setOnClickListener made it clickable.
        send_iv.setClickable(false);

        comment_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                try {
                    if (!(comment_et.getText().toString().trim().equalsIgnoreCase(""))) {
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
     * Resets the comment list and the member list so a new load starts from empty. It then sends
     * the stored user_id and this request's id as service 28, whose response getFinalLogger turns
     * into fields and views.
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
     * Copies every string field into its view. It runs after each successful response, so it
     * rewrites all views each time and builds a new ArrayAdapter over requestedMemberList on every
     * call.
     */
    public void setData() {
        // The avatar URL is a fixed base plus the server's image path. ic_menupic shows while
        // loading and on failure, and the image is resized to 200x200 before display.
        Picasso.with(this)
                .load("http://images.example/" + UserImage)
                .placeholder(R.mipmap.ic_menupic) // optional
                .error(R.mipmap.ic_menupic) // optional
                .resize(200, 200).into(user_img);
        user_name_tv.setText(UserName);
        user_goal_tv.setText(UserGoal);
        status_tv.setText(postText);
        time_tv.setText(postTime);
        like_tv.setText(postLike);
        share_tv.setText(postShare);

        activity_name_tv.setText(activityName);
        activity_time_tv.setText(activityTime);
        activity_location_tv.setText(activityLocation);
        activity_count_tv.setText(activityCount);
        activity_day_tv.setText(activityDay);
        join_tv.setText(meAccept);

        // me_like "0" means not liked and gets gray with btn_like1. Any other value, including ""
        // when the key was missing, gets pink with btn_like2.
        if (postMeLike.equalsIgnoreCase("0")) {
            like_tv.setTextColor(getResources().getColor(R.color.gray70));
            like_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_like1, 0, 0, 0);
        } else {
            like_tv.setTextColor(getResources().getColor(R.color.pink40));
            like_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_like2, 0, 0, 0);
        }

        // Same rule for sharing: "0" is gray with btn_share1, and any other value is violet with
        // btn_share2.
        if (postMeShare.equalsIgnoreCase("0")) {
            share_tv.setTextColor(getResources().getColor(R.color.gray70));
            share_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_share1, 0, 0, 0);
        } else {
            share_tv.setTextColor(getResources().getColor(R.color.violet20));
            share_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_share2, 0, 0, 0);
        }

        sharedby_name_tv.setText(postShareBy);
        // An empty postShareBy hides the whole shared-by row. Case 28 only produces a non-empty
        // value when the server sent a name.
        if (postShareBy.equalsIgnoreCase("")) {
            shared_by_layout.setVisibility(View.GONE);
        } else {
            shared_by_layout.setVisibility(View.VISIBLE);
        }

        // ArrayAdapter wraps the list by reference, so names added to requestedMemberList before
        // this call are the ones listed.
        filterArrayAdapter = new ArrayAdapter<String>(this, R.layout.list_textview, requestedMemberList);
        filterArrayAdapter.setDropDownViewResource(R.layout.spinner_textview);
        list_recycleview.setAdapter(filterArrayAdapter);
    }


    @Override
    public void getFinalLogger(JSONObject jsonObject, int service_ID) {

        switch (service_ID) {
            case 28:

                try {
                    // getJSONObject and getJSONArray throw when a key is missing, so a response
                    // lacking details, comment or request_users is dropped before any field
                    // changes. The optString reads below give "" instead.
                    JSONObject data_jsonObject1 = jsonObject.getJSONObject("data");
                    if (data_jsonObject1.optString("status").equalsIgnoreCase("1")) {
                        JSONObject jobj = data_jsonObject1.getJSONObject("details");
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


                        // A non-empty name such as "X" becomes "X shared this". An empty one stays
                        // "", which setData reads as "hide the row".
                        if(!(jobj.optString("shared_with_user_name").equalsIgnoreCase("")))
                        {postShareBy = jobj.optString("shared_with_user_name")+" shared this";}
                        else
                            postShareBy = jobj.optString("shared_with_user_name");
                            // Both the post time and the current time are read with the pattern
                            // "yyyy-MM-dd HH:mm:ss". When their dd/MMM/yyyy forms match, a
                            // relative label is built from the HH:mm parts alone; otherwise a
                            // plain date label is used.
                            String s = jobj.optString("creation_datetime");
                            String date = CommonUtility.convertDateFormat(s, "yyyy-MM-dd HH:mm:ss", "dd/MMM/yyyy");
                            String time = CommonUtility.convertDateFormat(s, "yyyy-MM-dd HH:mm:ss", "HH:mm");
                            String current_Date_time = CommonUtility.getCurrentDateTime();
                            String current_date = CommonUtility.convertDateFormat(current_Date_time, "yyyy-MM-dd HH:mm:ss", "dd/MMM/yyyy");
                            String current_time = CommonUtility.convertDateFormat(current_Date_time, "yyyy-MM-dd HH:mm:ss", "HH:mm");
                            if (current_date.equalsIgnoreCase(date)) {
                                // Parsing only HH:mm puts both times on the same base day, so the
                                // difference is always smaller than one day.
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
                                // A post earlier than now gives a negative difference. For a post
                                // at 08:10 viewed at 10:40 the difference is -9,000,000 ms: hours
                                // = -2, which is then negated, giving "2 hrs ago".
                                long difference = date2.getTime() - date1.getTime();
                                // Always 0 here, since the two times differ by less than
                                // 86,400,000 ms.
                                int days = (int) (difference / (1000 * 60 * 60 * 24));
                                int hours = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
                                // Integer division truncates toward zero. For a post at 10:15
                                // viewed at 10:40 the difference is -1,500,000 ms, so hours = 0
                                // and min = -25, which becomes "25 Min ago".
                                int min = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);
                                if (hours < 0) {
                                    hours = -hours;
                                }
                                // Minutes only appear when the gap is under an hour, and a gap
                                // under one minute reads "few Min ago".
                                if (hours == 0) {
                                    if (min == 0) {
                                        postTime = "few Min ago";
                                    } else {
                                        String mint = "" + min;
                                        // Minutes lose their sign by removing "-" from the text,
                                        // while hours are negated numerically above.
                                        if (mint.contains("-")) {
                                            mint = mint.replace("-", "");
                                        }
                                        postTime = "" + mint + " Min ago";
                                    }
                                } else {
                                    postTime = "" + hours + " hrs ago";
                                }
                            } else {
                                // A post from another day shows only its day and short month name.
                                String fix_date = CommonUtility.convertDateFormat(s, "yyyy-MM-dd HH:mm:ss", "dd MMM");
                                postTime = fix_date;
                            }

                        activityName = jobj.optString("activity_name");
                        activityTime = jobj.optString("event_time");
                        activityLocation = jobj.optString("location_name");
                        // Shown as accepted over capacity, e.g. accepted_count 3 and how_many 10
                        // give "3/10". A missing value leaves that side empty.
                        activityCount = jobj.optString("accepted_count")+"/"+jobj.optString("how_many");
                        activityDay = jobj.optString("creation_day");
                        // me_accept "accept", in any case, makes the button read LEAVE ACTIVITY;
                        // anything else, including a missing key, reads JOIN ACTIVITY. This label
                        // is itself the join state that onClick and case 33 read.
                        if(jobj.optString("me_accept").equalsIgnoreCase("accept"))
                            meAccept = "LEAVE ACTIVITY";
                        else
                            meAccept = "JOIN ACTIVITY";

                        // Appends to the list bindData cleared, in server order.
                        for (int k=0;k<requestUsersArray.length();k++){
                            JSONObject locRequestObj=requestUsersArray.getJSONObject(k);
                            requestedMemberList.add(locRequestObj.optString("name"));
                        }



                        //comment arraylist add

                        for (int i=0 ;i<commentArray.length();i++){
                            // Each comment becomes a TextDetailsModel. Its time label follows the
                            // same same-day relative rule as the post time above.
                            JSONObject commentObj=commentArray.getJSONObject(i);

                            TextDetailsModel recycleModel=new TextDetailsModel();

                            recycleModel.setCommnetId(commentObj.optString("comment_id"));
                            recycleModel.setCommentLikeCount(commentObj.optString("comment_like_count"));
                            recycleModel.setCommentMeLike(commentObj.optString("me_like"));
                            recycleModel.setUserName(commentObj.optString("name"));
                            recycleModel.setUserImage(commentObj.optString("prof_image_path"));
                            recycleModel.setUserGoal(commentObj.optString("work_out_goal"));
                            recycleModel.setPostText(commentObj.optString("comments"));

                            String s1 = commentObj.optString("creation_datetime");
                            // The current time is read again for each comment, so labels are
                            // measured against the moment each one is built.
                            String current_Date_time1 = CommonUtility.getCurrentDateTime();
                            String date1 = CommonUtility.convertDateFormat(s1, "yyyy-MM-dd HH:mm:ss",
                                    "dd/MMM/yyyy");
                            String time1 = CommonUtility.convertDateFormat(s1, "yyyy-MM-dd HH:mm:ss",
                                    "HH:mm");
                            String current_time1 = CommonUtility.convertDateFormat(current_Date_time1,
                                    "yyyy-MM-dd HH:mm:ss",
                                    "HH:mm");
                            String current_date1 = CommonUtility.convertDateFormat(current_Date_time1,
                                    "yyyy-MM-dd HH:mm:ss",
                                    "dd/MMM/yyyy");
                            if (current_date1.equalsIgnoreCase(date1)) {
                                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("HH:mm");
                                Date date11 = null, date21 = null;
                                try {
                                    date11 = simpleDateFormat1.parse(current_time1);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    date21 = simpleDateFormat1.parse(time1);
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
                                String fix_date = CommonUtility.convertDateFormat(s1, "yyyy-MM-dd HH:mm:ss",
                                        "dd MMM");
                                recycleModel.setCommentTime(fix_date);
                            }


                            // Comments keep server order, and case 30 depends on that order
                            // through the stored position.
                            arrayList.add(recycleModel);
                        }

                        // setData runs before the adapter is attached. A new adapter is created on
                        // every successful load.
                        setData();
                        textDetailsCommentsAdapter = new TextDetailsCommentsAdapter(arrayList, ActivityRequestDetailsActivity.this, this);
                        recycleview.setAdapter(textDetailsCommentsAdapter);

                    }
                else
                {
                    Toast.makeText(ActivityRequestDetailsActivity.this, data_jsonObject1.optString("msg"), Toast.LENGTH_SHORT).show();
                }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 29:

                try {
                    JSONObject data_jsonObject1 = jsonObject.getJSONObject("data");
                    if (data_jsonObject1.optString("status").equalsIgnoreCase("1")) {
                        Toast.makeText(ActivityRequestDetailsActivity.this, data_jsonObject1.optString("msg"), Toast.LENGTH_SHORT).show();

                        // The response carries no liked state, so the local flag is flipped on
                        // each successful make_like reply, and the count is taken from "details".
                        if (postMeLike.equalsIgnoreCase("0")) {
                            postMeLike = "1";
                        }
                        else {
                            postMeLike = "0";
                        }

                        postLike = data_jsonObject1.optString("details");
                        setData();

                    }
                    else
                    {
                        Toast.makeText(ActivityRequestDetailsActivity.this, data_jsonObject1.optString("msg"), Toast.LENGTH_SHORT).show();
                    }



                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 30:

                try {
                    JSONObject data_jsonObject1 = jsonObject.getJSONObject("data");
                    if (data_jsonObject1.optString("status").equalsIgnoreCase("1")) {
                        Toast.makeText(ActivityRequestDetailsActivity.this, data_jsonObject1.optString("msg"), Toast.LENGTH_SHORT).show();

                        // pos is the position stored by the latest itemDetails call. The model at
                        // that index has its flag flipped and its count replaced, then the list is
                        // refreshed and scrolled back to it.
                        TextDetailsModel recycleModel = arrayList.get(pos);

                        if (recycleModel.getCommentMeLike().equalsIgnoreCase("0")) {
                            recycleModel.setCommentMeLike("1");
                        } else {
                            recycleModel.setCommentMeLike("0");
                        }
                        recycleModel.setCommentLikeCount(data_jsonObject1.optString("details"));
                        textDetailsCommentsAdapter.notifyDataSetChanged();
                        recycleview.scrollToPosition(pos);

                    }
                    else
                    {
                        Toast.makeText(ActivityRequestDetailsActivity.this, data_jsonObject1.optString("msg"), Toast.LENGTH_SHORT).show();
                    }



                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 31:

                try {
                    JSONObject data_jsonObject1 = jsonObject.getJSONObject("data");
                    if (data_jsonObject1.optString("status").equalsIgnoreCase("1")) {
                        Toast.makeText(ActivityRequestDetailsActivity.this, data_jsonObject1.optString("msg"), Toast.LENGTH_SHORT).show();
                        // Clearing the box fires the TextWatcher, which disables send again.
                        comment_et.setText("");
                        // The comment list is emptied and rebuilt from "details", which this
                        // response treats as the whole current comment list, not just the new one.
                        arrayList.clear();
                        JSONArray commentArray = data_jsonObject1.getJSONArray("details");

                        for (int i=0 ;i<commentArray.length();i++){
                            JSONObject commentObj=commentArray.getJSONObject(i);

                            TextDetailsModel recycleModel=new TextDetailsModel();

                            recycleModel.setCommnetId(commentObj.optString("comment_id"));
                            recycleModel.setCommentLikeCount(commentObj.optString("comment_like_count"));
                            recycleModel.setCommentMeLike(commentObj.optString("me_like"));
                            recycleModel.setUserName(commentObj.optString("name"));
                            recycleModel.setUserImage(commentObj.optString("prof_image_path"));
                            recycleModel.setUserGoal(commentObj.optString("work_out_goal"));
                            recycleModel.setPostText(commentObj.optString("comments"));


                            String s1 = commentObj.optString("creation_datetime");
                            String current_Date_time = CommonUtility.getCurrentDateTime();
                            String date = CommonUtility.convertDateFormat(s1, "yyyy-MM-dd HH:mm:ss",
                                    "dd/MMM/yyyy");
                            String time = CommonUtility.convertDateFormat(s1, "yyyy-MM-dd HH:mm:ss",
                                    "HH:mm");
                            String current_time = CommonUtility.convertDateFormat(current_Date_time,
                                    "yyyy-MM-dd HH:mm:ss",
                                    "HH:mm");
                            String current_date = CommonUtility.convertDateFormat(current_Date_time,
                                    "yyyy-MM-dd HH:mm:ss",
                                    "dd/MMM/yyyy");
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
                                String fix_date = CommonUtility.convertDateFormat(s1, "yyyy-MM-dd HH:mm:ss",
                                        "dd MMM");
                                recycleModel.setCommentTime(fix_date);
                            }


                            arrayList.add(recycleModel);
                        }
                        // Header fields are unchanged here; setData mainly rebuilds the member
                        // adapter. The comment adapter is then replaced over the rebuilt list.
                        setData();
                        textDetailsCommentsAdapter = new TextDetailsCommentsAdapter(arrayList, ActivityRequestDetailsActivity.this, this);
                        recycleview.setAdapter(textDetailsCommentsAdapter);
                    }
                    else
                    {
                        Toast.makeText(ActivityRequestDetailsActivity.this, data_jsonObject1.optString("msg"), Toast.LENGTH_SHORT).show();
                    }



                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 32:

                try {
                    JSONObject data_jsonObject1 = jsonObject.getJSONObject("data");
                    if (data_jsonObject1.optString("status").equalsIgnoreCase("1")) {
                        Toast.makeText(ActivityRequestDetailsActivity.this, data_jsonObject1.optString("msg"), Toast.LENGTH_SHORT).show();

                        // The share count comes from "details", and the flag is set to "1" rather
                        // than toggled, so the share icon stays in its active style.
                        postShare = data_jsonObject1.optString("details");
                        postMeShare = "1";
                        setData();

                    }
                    else
                    {
                        Toast.makeText(ActivityRequestDetailsActivity.this, data_jsonObject1.optString("msg"), Toast.LENGTH_SHORT).show();
                    }



                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 33:

                try {
                    JSONObject data_jsonObject1 = jsonObject.getJSONObject("data");
                    if (data_jsonObject1.optString("status").equalsIgnoreCase("1")) {
                        Toast.makeText(ActivityRequestDetailsActivity.this, data_jsonObject1.optString("msg"), Toast.LENGTH_SHORT).show();

                        // The response only confirms the action, so the button label is flipped
                        // locally between JOIN ACTIVITY and LEAVE ACTIVITY, and setData redraws
                        // it.
                        if(meAccept.equalsIgnoreCase("JOIN ACTIVITY"))
                            meAccept = "LEAVE ACTIVITY";
                        else
                            meAccept = "JOIN ACTIVITY";

                        setData();

                    }
                    else
                    {
                        Toast.makeText(ActivityRequestDetailsActivity.this, data_jsonObject1.optString("msg"), Toast.LENGTH_SHORT).show();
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

        // Every view registered in onCreate arrives here and is told apart by id.
        switch (v.getId()) {
            case R.id.message_txt:
                Toast.makeText(this, getResources().getString(R.string.toast_coming_soon), Toast.LENGTH_SHORT).show();
                break;
            case R.id.profile_txt:
                // Profile and community open their screens and finish this one, so it is not left
                // on the back stack.
                Intent intent = new Intent(this, EditProfileActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.community_txt:
                Intent intent1 = new Intent(this, CommunityActivity.class);
                startActivity(intent1);
                finish();
                break;
            case R.id.back_img:

                // Back-arrow routing: MyFeed goes to the profile screen, NearBy goes to Home with
                // "from" set to NearBy, and anything else goes to Home. The first two also
                // suppress the transition animation.
                if (from.equalsIgnoreCase("MyFeed"))
                {
                Intent i = new Intent(ActivityRequestDetailsActivity.this, EditProfileActivity.class);
                startActivity(i);
                finish();
                overridePendingTransition(0, 0);
                }
                else if (from.equalsIgnoreCase("NearBy"))
                {
                    Intent i = new Intent(ActivityRequestDetailsActivity.this, HomeActivity.class);
                    i.putExtra("from", "NearBy");
                    startActivity(i);
                    finish();
                    overridePendingTransition(0, 0);
                }
                else
                {
                    Intent i = new Intent(ActivityRequestDetailsActivity.this, HomeActivity.class);
                    startActivity(i);
                    finish();
                }
                break;

            case R.id.detail_img:
                // Shows or hides the member list on each tap, keeping list_visible in step with
                // the visibility.
                if(!list_visible) {
                    list_visible = true;
                    list_recycleview.setVisibility(View.VISIBLE);
                }else {
                    list_visible = false;
                    list_recycleview.setVisibility(View.GONE);
                }
                break;

            case R.id.like_tv:
                // Likes the request itself: an empty post_id, request_id from the Intent, service
                // 29.
                urlParameter = new HashMap<>();
                urlParameter.put("user_id", CommonUtility.getGlobalString(this, "user_id"));
                urlParameter.put("post_id", "");
                urlParameter.put("request_id", id);
                asyncTask = new MainAsyncTask(this, urlParameter, "make_like", 29);
                asyncTask.executeNetworkCall();
                break;

            case R.id.send_iv:
                // Reachable only while send is clickable, i.e. the trimmed comment is non-empty,
                // but the text is sent untrimmed. The reply (service 31) returns the full comment
                // list.
                urlParameter = new HashMap<>();
                urlParameter.put("user_id", CommonUtility.getGlobalString(this, "user_id"));
                urlParameter.put("post_id","");
                urlParameter.put("request_id", id);
                urlParameter.put("comment", comment_et.getText().toString());
                asyncTask = new MainAsyncTask(this, urlParameter, "make_comment", 31);
                asyncTask.executeNetworkCall();
                break;

            case R.id.join_tv:
                // meAccept is null until the detail load succeeds, so a tap before then does
                // nothing.
                if (meAccept == null)
                    break;
                // The current label decides the action: JOIN ACTIVITY sends "accept", and LEAVE
                // ACTIVITY or any other label sends "reject".
                if (meAccept.equalsIgnoreCase("JOIN ACTIVITY"))
                    aceeptRejectApiCalling("Activity","accept");
                else
                    aceeptRejectApiCalling("Activity","reject");
                break;

            case R.id.share_tv:

                suspendFinishTripDialog();

                break;
        }

    }

    /**
     * Sends the join or leave decision as service 33, with request_type and status supplied by the
     * caller. The success branch in getFinalLogger flips the button label.
     */
    public void aceeptRejectApiCalling(String request_type,String status){
        urlParameter = new HashMap<>();
        urlParameter.put("user_id", CommonUtility.getGlobalString(this, "user_id"));
        urlParameter.put("request_id", id);
        urlParameter.put("request_type", request_type);
        urlParameter.put("status", status);
        asyncTask = new MainAsyncTask(this, urlParameter, "accept_reject_request", 33);
        asyncTask.executeNetworkCall();
    }



    /**
     * Builds the share-choice dialog from dialog_share_options: bottom of the screen, no dimming,
     * cancelable, with two options wired to the buttons below.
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
        // Clears only the dim-behind bit and keeps all other window flags as they are.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);

        FrameLayout complete_trip_btn = (FrameLayout) dialogView.findViewById(R.id.complete_trip_btn);
        complete_trip_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first option shares the request directly (service 32), then closes the
                // dialog.
                shareApiCalling();
                alertDialog.dismiss();
            }

        });

        FrameLayout suspend_trip_btn = (FrameLayout) dialogView.findViewById(R.id.suspend_trip_btn);
        suspend_trip_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // The second option hands the current post and activity fields to the
                    // share-as-new-post screen with postType "Activity", then finishes this screen
                    // and closes the dialog.
                    Intent i = new Intent(ActivityRequestDetailsActivity.this, DetailsShareAsNewPostActivity.class);
                    i.putExtra("postType","Activity");
                    i.putExtra("postText", postText);
                    i.putExtra("postId", postId);
                    i.putExtra("activityName",activityName);
                    i.putExtra("activityTime",activityTime);
                    i.putExtra("activityLocation",activityLocation);
                    i.putExtra("activityCount",activityCount);
                    i.putExtra("activityDay",activityDay);
                    startActivity(i);
                    finish();
                    alertDialog.dismiss();
            }

        });


        alertDialog.setCancelable(true);
        // dialog open/close animation
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        alertDialog.show();

    }


    /**
     * Shares using postId, the request_id from the detail response, not the Intent id. share_type
     * "old" is sent with service 32.
     */
    public void shareApiCalling(){
        urlParameter = new HashMap<>();
        urlParameter.put("user_id", CommonUtility.getGlobalString(this, "user_id"));
        urlParameter.put("post_id","");
        urlParameter.put("request_id", postId);
        urlParameter.put("share_type", "old");
        asyncTask = new MainAsyncTask(this, urlParameter, "make_share", 32);
        asyncTask.executeNetworkCall();
    }



    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, and afterwards the same routing as the back arrow starts
        // the next screen. Here every branch suppresses the transition animation.
        super.onBackPressed();
            if (from.equalsIgnoreCase("MyFeed"))
            {
                Intent i = new Intent(ActivityRequestDetailsActivity.this, EditProfileActivity.class);
                startActivity(i);
                finish();
                overridePendingTransition(0, 0);
            }
            else if (from.equalsIgnoreCase("NearBy"))
            {
                Intent i = new Intent(ActivityRequestDetailsActivity.this, HomeActivity.class);
                i.putExtra("from", "NearBy");
                startActivity(i);
                finish();
                overridePendingTransition(0, 0);
            }
            else
            {
                Intent i = new Intent(ActivityRequestDetailsActivity.this, HomeActivity.class);
                startActivity(i);
                finish();
                overridePendingTransition(0, 0);
            }

    }

    /**
     * Shared between itemDetails, which sets it, and case 30 of getFinalLogger, which reads it.
     * Until a comment like is tapped it points at the first comment.
     */
    int pos = 0;
    @Override
    public void itemDetails(int position, String id, String action, String postType) {
        if (!action.equalsIgnoreCase("Like")) return;
        pos = position;
        urlParameter = new HashMap<>();
        urlParameter.put("user_id", CommonUtility.getGlobalString(this, "user_id"));
        urlParameter.put("post_id", "");
        urlParameter.put("request_id", postId);
        urlParameter.put("comment_id", id);

        asyncTask = new MainAsyncTask(this, urlParameter, "make_like_on_comment", 30);
        asyncTask.executeNetworkCall();
    }
}
