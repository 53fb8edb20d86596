/*
 * Shows a paged feed of posts near the user and handles likes, shares and opening a post's detail
 * screen. The first page is requested only once location permission is granted and a location fix
 * is obtained. Each page, like and share request goes through AsyncTaskForFragment with a service
 * ID, and every response returns to getFinalLogger, which switches on that ID. Feed responses fill
 * feedFriendList and mDatasetTypes side by side, then hand both to a new adapter. The adapter
 * reports taps back through itemDetails, which either opens a detail screen or sends a like or
 * share request.
 */
package com.alriren.fragment.home_screen;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alriren.Interface.Feed.DetailsInterface;
import com.alriren.Interface.Feed.LikeInterface;
import com.alriren.R;
import com.alriren.Utils.CommonUtility;
import com.alriren.Utils.Constant;
import com.alriren.Utils.GPSTracker;
import com.alriren.activity.Feed.ActivityRequestDetailsActivity;
import com.alriren.activity.Feed.ImageDetailsActivity;
import com.alriren.activity.Feed.MapDetailsActivity;
import com.alriren.activity.Feed.PartnerRequestDetailsActivity;
import com.alriren.activity.Feed.ShareAsNewPost.ShareAsNewPostActivity;
import com.alriren.activity.Feed.TextDetailsActivity;
import com.alriren.activity.Feed.VideoDetailsActivity;
import com.alriren.activity.Feed.WebDetailsActivity;
import com.alriren.activity.HomeActivity;
import com.alriren.adapter.FeedFriend.NearByFeedFriendsAdapter;
import com.alriren.bean.FeedFriends.NearByFeedFriendsModel;
import com.alriren.network.AsyncTaskForFragment;
import com.alriren.network.JsonResponce;
import com.alriren.network.RequestAcceptRejectBtnInterface;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the response sink for its own network calls (JsonResponce) and as the callback target
 * the adapter is given for likes, details and request buttons. Service ID 47 loads the feed, 29 is
 * a like and 32 is a share.
 */
public class NearByFragment extends Fragment implements JsonResponce, LikeInterface, DetailsInterface, RequestAcceptRejectBtnInterface {
    /**
     * View-type codes, numbered 0 to 6. Each parsed feed item appends exactly one of them to
     * mDatasetTypes, so the adapter can choose a cell layout per row.
     */
    public final int IMAGE_CELL = 0;
    public final int PATNER_CELL = 1;
    public final int ACTIVITY_CELL = 2;
    public final int STATUS_CELL = 3;
    public final int MAP_CELL=4;
    public final int VIDEO_CELL=5;
    public final int WEB_URL_CELL=6;


    /**
     * context, activity and drawerActivity all refer to the same host object, set in onCreateView.
     * The cast there requires the host to be a HomeActivity, or it throws ClassCastException.
     */
    Context context;
    Activity activity;
    HomeActivity drawerActivity;
    private NearByFeedFriendsAdapter mAdapter =null;
    /**
     * Runs parallel to feedFriendList, so entry i is the view type of item i. Both lists are
     * appended together in case 47 and cleared together in init and case 32, which keeps their
     * indexes aligned.
     */
    public ArrayList<Integer> mDatasetTypes = new ArrayList<>();
    RecyclerView friends_recycleview;
    /**
     * Being static, this list is shared by every instance of the class. init replaces it with a
     * new list each time a view is created.
     */
    public static ArrayList<NearByFeedFriendsModel> feedFriendList;
    /**
     * Position of the row last handled by itemDetails. The like response (case 29) reads it to
     * find which model to update, so it must be set before the like request is sent.
     */
    int pos = 0;
    /**
     * Replaced on every request. Only the latest task and parameter map are referenced here.
     */
    AsyncTaskForFragment asyncTask;
    HashMap<String, String> urlParameter;
    /**
     * Feed page to request. It starts at 1, is incremented by each load-more tap and is reset to 1
     * after a successful share.
     */
    int pageNo = 1;
    RelativeLayout lodmore_layout;
    TextView load_more_btn;
    ImageView error_iv;
    /**
     * Both stay 0.0 until getLocation gets a fix. The first page is requested only after they are
     * set.
     */
    double latitude_current = 0.0,longitude_current = 0.0;
    GPSTracker gpsTracker;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host references are assigned before init runs, because init can reach OnBindData,
        // which passes context to the network task.
        View view = inflater.inflate(R.layout.fragment_home_friends, container, false);
        drawerActivity = (HomeActivity) getActivity();
        activity = drawerActivity;
        context = drawerActivity;
        gpsTracker = new GPSTracker(getActivity());
        init(view);
        return view;
    }

    /**
     * Resets the feed state, wires the list and load-more views, then starts the location
     * permission flow, which leads to the first page request.
     */
    private void init(View view) {
        feedFriendList = new ArrayList<>();
        // The field initializer runs only once per instance, so clearing here keeps the types list
        // aligned with the freshly created feedFriendList when the view is recreated.
        mDatasetTypes.clear();
        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fab);
        fab.setVisibility(View.GONE);
        friends_recycleview = (RecyclerView) view.findViewById(R.id.friends_recycleview);

        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity());
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        friends_recycleview.setLayoutManager(linearLayout);

        lodmore_layout = (RelativeLayout) view.findViewById(R.id.lodmore_layout);
        error_iv = (ImageView) view.findViewById(R.id.error_iv);
        load_more_btn = (TextView) view.findViewById(R.id.load_more_btn);
        // Bitwise OR adds the underline flag and keeps the paint flags already set.
        load_more_btn.setPaintFlags(load_more_btn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        load_more_btn.setText("LOAD MORE");
        // Load more stays hidden until the first successful feed response.
        lodmore_layout.setVisibility(View.GONE);
        // Each tap requests the next page, and the response appends it to the existing list.
        lodmore_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apiCallforMoreData();
            }
        });

        // Runtime permission checks apply only from API 23. Below that the permission is granted
        // at install, so the code goes straight to getLocation. If a request is shown, the result
        // arrives in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!canAccessLocation()) {
                requestPermissions(LOCATION_PERMS, LOCATION_REQUEST);
            }else{
                getLocation();
            }
        }else{
            getLocation();
        }

    }

    /**
     * Builds a new tracker, replacing the one from onCreateView. If it can supply a location, it
     * stores the coordinates and requests the current page. Otherwise it shows the tracker's
     * settings alert, and no feed request is sent on that path.
     */
    public void getLocation() {
        gpsTracker = new GPSTracker(getActivity());
        if (gpsTracker.canGetLocation()) {
            latitude_current= gpsTracker.getLatitude();
            longitude_current= gpsTracker.getLongitude();
            OnBindData();
        } else {
            // A further new tracker instance is created just to show the settings alert.
            gpsTracker = new GPSTracker(getActivity());
            gpsTracker.showSettingsAlert();
        }
    }

    /**
     * pageNo is incremented before the parameters are built, so the first tap asks for page 2.
     * Unlike OnBindData, this path sends the request without checking network availability first.
     */
    private void apiCallforMoreData() {
        pageNo++;
        urlParameter = new HashMap<>();
        urlParameter.put("user_id", CommonUtility.getGlobalString(getActivity(), "user_id"));
        urlParameter.put("page", "" + pageNo);
        urlParameter.put("lat", "" + latitude_current);
        urlParameter.put("long", "" + longitude_current);
        // Service ID 47 is the same one used for the first page, so the response is appended by
        // the same branch of getFinalLogger.
        asyncTask = new AsyncTaskForFragment(context, this, urlParameter, "get_nearby_feeds", 47);
        asyncTask.executeNetworkCall();
    }

    /**
     * Requests the page held in pageNo, sending user_id from stored global values plus page, lat
     * and long as strings. For example, a latitude of 12.5 is sent as "12.5". When offline, it
     * hides the list and load more, shows the error image and sends nothing.
     */
    private void OnBindData() {
        if (Constant.isNetworkAvailable(getActivity())) {
            urlParameter = new HashMap<>();
            urlParameter.put("user_id", CommonUtility.getGlobalString(getActivity(), "user_id"));
            urlParameter.put("page", "" + pageNo);
            urlParameter.put("lat", "" + latitude_current);
            urlParameter.put("long", "" + longitude_current);
            asyncTask = new AsyncTaskForFragment(context, this, urlParameter, "get_nearby_feeds", 47);
            asyncTask.executeNetworkCall();
        } else {
            friends_recycleview.setVisibility(View.GONE);
            lodmore_layout.setVisibility(View.GONE);
            error_iv.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), "Network not available", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void getFinalLogger(JSONObject jsonobj, int service_ID) {
        JSONObject data_jsonObject;
        switch (service_ID) {
            case 47:
                try {
                    // getJSONObject throws JSONException when "data" is missing. The catch below
                    // only logs it, so the screen stays as it was.
                    data_jsonObject = jsonobj.getJSONObject("data");
                    // optString returns "" for a missing status, so only a status of "1" counts as
                    // success. Anything else goes to the else branch.
                    if (data_jsonObject.optString("status").equalsIgnoreCase("1")) {
                        friends_recycleview.setVisibility(View.VISIBLE);
                        lodmore_layout.setVisibility(View.VISIBLE);
                        error_iv.setVisibility(View.GONE);
                        // The details array is read again on each pass, and the loop bound is
                        // re-evaluated each time.
                        for (int i = 0; i < data_jsonObject.getJSONArray("details").length(); i++) {
                            JSONObject jobj = data_jsonObject.getJSONArray("details").getJSONObject(i);
                            NearByFeedFriendsModel recycleModel = new NearByFeedFriendsModel();

                            //COMMON ITEM
                            recycleModel.setUserName(jobj.optString("name"));
                            recycleModel.setUserImage(jobj.optString("prof_image_path"));
                            recycleModel.setUserGoal(jobj.optString("work_out_goal"));
                            recycleModel.setPostText(jobj.optString("post_description"));
                            recycleModel.setPostLike(jobj.optString("like_count"));
                            recycleModel.setPostComment(jobj.optString("comment_count"));
                            recycleModel.setPostShare(jobj.optString("share_count"));
                            recycleModel.setPostMeLike(jobj.optString("me_like"));
                            recycleModel.setPostMeComment(jobj.optString("me_comment"));
                            recycleModel.setPostMeShare(jobj.optString("me_share"));
                            // A non-empty sharer name gets a suffix, so "Ann" becomes "Ann shared
                            // this". An empty name is stored as empty.
                            if (!jobj.optString("shared_with_user_name").equalsIgnoreCase("")) {
                                recycleModel.setPostShareBy(jobj.optString("shared_with_user_name") + " shared this");
                            } else {
                                recycleModel.setPostShareBy(jobj.optString("shared_with_user_name"));
                            }
                            // The post time and the current time are both split into a day part
                            // (dd/MMM/yyyy) and a clock part (HH:mm). The day parts decide between
                            // a relative and an absolute label.
                            String s = jobj.optString("creation_datetime");
                            String date = CommonUtility.convertDateFormat(s, "yyyy-MM-dd HH:mm:ss", "dd/MMM/yyyy");
                            String time = CommonUtility.convertDateFormat(s, "yyyy-MM-dd HH:mm:ss", "HH:mm");
                            String current_Date_time = CommonUtility.getCurrentDateTime();
                            String current_date = CommonUtility.convertDateFormat(current_Date_time, "yyyy-MM-dd HH:mm:ss", "dd/MMM/yyyy");
                            String current_time = CommonUtility.convertDateFormat(current_Date_time, "yyyy-MM-dd HH:mm:ss", "HH:mm");

                            // On the same calendar day, the label is worked out from the hour and
                            // minute alone, because both times are parsed with only the HH:mm
                            // pattern.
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
                                // The post time minus the current time is normally negative. For
                                // example, now 14:30 and posted 12:10 gives -8,400,000 ms. days is
                                // 0, hours truncates toward zero to -2, and min is (-8,400,000 +
                                // 7,200,000) / 60,000 = -20.
                                long difference = date2.getTime() - date1.getTime();
                                int days = (int) (difference / (1000 * 60 * 60 * 24));
                                int hours = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
                                // The cast applies to the subtraction, and integer division by
                                // 60,000 then gives whole minutes, truncated toward zero.
                                int min = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);

                                // The sign is dropped because a post earlier than now produces
                                // negative hours. In the example above, -2 becomes 2, giving "2
                                // hrs ago".
                                if (hours < 0) {
                                    hours = -hours;
                                }
                                // Under one hour, minutes are shown instead. Posted 14:05 with now
                                // 14:30 gives hours 0 and min -25. The minus sign is stripped,
                                // giving "25 min ago". A zero-minute gap gives "few min ago".
                                if (hours == 0) {
                                    if (min == 0) {
                                        recycleModel.setPostTime("few min ago");
                                    } else {
                                        String mint = "" + min;
                                        if (mint.contains("-")) {
                                            mint = mint.replace("-", "");
                                        }
                                        recycleModel.setPostTime(mint + " min ago");
                                    }
                                } else {
                                    // Leftover minutes are dropped at this level, so a 2 h 20 min
                                    // gap reads "2 hrs ago".
                                    recycleModel.setPostTime(hours + " hrs ago");
                                }

                            } else {
                                // Posts from other days show day and short month only, for example
                                // "05 Mar".
                                String fix_date = CommonUtility.convertDateFormat(s, "yyyy-MM-dd HH:mm:ss", "dd MMM");
                                recycleModel.setPostTime(fix_date);
                            }

                            //TEXT ITEM
                            if (jobj.optString("post_type").equalsIgnoreCase("Text")) {
                                recycleModel.setPostId(jobj.optString("post_id"));
                                mDatasetTypes.add(STATUS_CELL);
                                //IMAGE ITEM
                            }else if (jobj.optString("post_type").equalsIgnoreCase("Image")){
                                recycleModel.setPostId(jobj.optString("post_id"));
                                // All four image slots default to "" so the cell has a value for
                                // each slot even when fewer than four images come back.
                                recycleModel.setImage1("");
                                recycleModel.setImage2("");
                                recycleModel.setImage3("");
                                recycleModel.setImage4("");
                                // getJSONArray throws if post_item is missing. That ends
                                // processing of the whole response in the outer catch. The current
                                // item is then added to neither list, so they stay aligned, but
                                // the adapter is not rebuilt for that response.
                                if(jobj.getJSONArray("post_item").length() > 0)
                                {
                                    JSONArray jsonArray = jobj.getJSONArray("post_item");
                                    if(jsonArray.length() > 0){
                                        recycleModel.setImage1(""+jsonArray.getJSONObject(0).optString("item_path"));
                                    }
                                    if(jsonArray.length() > 1){
                                        recycleModel.setImage2(""+jsonArray.getJSONObject(1).optString("item_path"));
                                    }
                                    if(jsonArray.length() > 2){
                                        recycleModel.setImage3(""+jsonArray.getJSONObject(2).optString("item_path"));
                                    }
                                    if(jsonArray.length() > 3){
                                        recycleModel.setImage4(""+jsonArray.getJSONObject(3).optString("item_path"));
                                    }
                                    // Count text is set only when there are more than four images,
                                    // and it shows the total. For example, 6 items give "+6". With
                                    // four or fewer, the count text is never set here.
                                    if(jsonArray.length() > 4)
                                    {if(jsonArray.length() - 4 > 0) {
                                            recycleModel.setImageCountText("+" + jsonArray.length());
                                        } else {
                                            recycleModel.setImageCountText("");
                                        }
                                    }
                                    // Built from the poster's name and the item count, for example
                                    // "Ann added 3 photos".
                                    recycleModel.setImageText(jobj.optString("name")+" added "+jsonArray.length()+" photos");
                                }
                                mDatasetTypes.add(IMAGE_CELL);
                            }
                            else if (jobj.optString("post_type").equalsIgnoreCase("location")){
                                recycleModel.setPostId(jobj.optString("post_id"));
                                // Latitude comes from the "lat" key and longitude from the
                                // "longitude" key. itemDetails later passes both to the map
                                // screen.
                                recycleModel.setLocationLatitude(jobj.optString("lat"));
                                recycleModel.setLocationLongitude(jobj.optString("longitude"));
                                recycleModel.setMapLocationName(jobj.optString("location_name"));
                                recycleModel.setLocationAddress(jobj.optString("location_address"));
                                recycleModel.setLocationText(jobj.optString("name")+" checked into "+jobj.optString("location_name"));
                                mDatasetTypes.add(MAP_CELL);
                            }
                            else if (jobj.optString("post_type").equalsIgnoreCase("Activity")){
                                // Activity requests use request_id as the post id.
                                // request_description overwrites the post text set above. accepted
                                // and total are joined as, for example, "2/5".
                                recycleModel.setPostRequestTime(jobj.optString("event_time"));
                                recycleModel.setPostText(jobj.optString("request_description"));
                                recycleModel.setPostCreationDay(jobj.optString("creation_day"));
                                recycleModel.setPostId(jobj.optString("request_id"));
                                recycleModel.setActivityName(jobj.optString("activity_name"));
                                recycleModel.setLocationName(jobj.optString("location_name"));
                                recycleModel.setAcceptedAndTotalNo(jobj.optString("accepted_count")+"/"+jobj.optString("how_many"));
                                mDatasetTypes.add(ACTIVITY_CELL);
                            }
                            else if (jobj.optString("post_type").equalsIgnoreCase("partner_request")){
                                recycleModel.setPostRequestTime(jobj.optString("event_time"));
                                recycleModel.setPostText(jobj.optString("request_description"));
                                recycleModel.setPostCreationDay(jobj.optString("creation_day"));
                                recycleModel.setPostId(jobj.optString("request_id"));
                                // Partner requests store muscle_group_name in the activity-name
                                // field, so they can share the request cell fields with activity
                                // requests.
                                recycleModel.setActivityName(jobj.optString("muscle_group_name"));
                                recycleModel.setLocationName(jobj.optString("location_name"));
                                recycleModel.setAcceptedAndTotalNo(jobj.optString("accepted_count")+"/"+jobj.optString("how_many"));
                                mDatasetTypes.add(PATNER_CELL);
                            }
                            //VIDEO ITEM
                            else if (jobj.optString("post_type").equalsIgnoreCase("Video")){
                                recycleModel.setPostId(jobj.optString("post_id"));
                                // Only the first post_item is used. It supplies the video path and
                                // its thumbnail.
                                if(jobj.getJSONArray("post_item").length() > 0)
                                {
                                    JSONArray jsonArray = jobj.getJSONArray("post_item");
                                    if(jsonArray.length() > 0){
                                        recycleModel.setVideoPath(jsonArray.getJSONObject(0).optString("item_path"));
                                        recycleModel.setVideoThumbPath(jsonArray.getJSONObject(0).optString("video_image"));
                                    }
                                }
                                mDatasetTypes.add(VIDEO_CELL);
                            } else if (jobj.optString("post_type").equalsIgnoreCase("browser")){
                                recycleModel.setPostId(jobj.optString("post_id"));
                                recycleModel.setWebImage(jobj.optString("browser_image"));
                                recycleModel.setUrlDiscreption(jobj.optString("browser_text"));
                                // The link comes from the first post_item. The image and text come
                                // from top-level browser fields.
                                if (jobj.getJSONArray("post_item").length() > 0) {
                                    JSONArray jsonArray = jobj.getJSONArray("post_item");
                                    if (jsonArray.length() > 0) {
                                        recycleModel.setUrl(jsonArray.getJSONObject(0).optString("item_path"));
                                    }
                                }
                                mDatasetTypes.add(WEB_URL_CELL);
                            } else{
                                mDatasetTypes.add(STATUS_CELL);
                            }
                            // Adding everything in one single list
                            feedFriendList.add(recycleModel);
                        }
                        lodmore_layout.setVisibility(View.VISIBLE);
                        // A new adapter is built over the whole accumulated list after every page,
                        // rather than notifying the existing one.
                        mAdapter = new NearByFeedFriendsAdapter(context, feedFriendList,mDatasetTypes,NearByFragment.this, NearByFragment.this);
                        // Stable ids must be set before the RecyclerView registers as observer.
                        mAdapter.setHasStableIds(true);
                        friends_recycleview.setAdapter(mAdapter);
                        // With nested scrolling disabled, the list does not take part in nested
                        // scrolling with its parent.
                        friends_recycleview.setNestedScrollingEnabled(false);
                    } else {
                        // A failure status only shows the error image when nothing has been loaded
                        // yet. On a later page, such as one past the last, the loaded rows stay
                        // visible.
                        if (feedFriendList.size() < 1) {
                            friends_recycleview.setVisibility(View.GONE);
                            lodmore_layout.setVisibility(View.GONE);
                            error_iv.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.v("","Ex : "+e);
                }
                break;
            // Like response. On success it flips the me_like flag of the model at pos between "0"
            // and "1" (any value other than "0" becomes "0"). It then replaces the like count with
            // the server's "details" value.
            case 29:
                try {
                    data_jsonObject = jsonobj.getJSONObject("data");
                    if (data_jsonObject.optString("status").equalsIgnoreCase("1")) {
                        Toast.makeText(context, data_jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                        NearByFeedFriendsModel recycleModel=  feedFriendList.get(pos);
                        if(recycleModel.getPostMeLike().equalsIgnoreCase("0")){
                            recycleModel.setPostMeLike("1");
                        }else{
                            recycleModel.setPostMeLike("0");
                        }
                        recycleModel.setPostLike(data_jsonObject.optString("details"));
                        // The whole list is refreshed, then scrolled back to pos so the liked row
                        // stays in view.
                        mAdapter.notifyDataSetChanged();
                        friends_recycleview.scrollToPosition(pos);
                    } else {
                        Toast.makeText(context, data_jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.v("", "Ex : " + e);
                }
                break;
            // Share response. On success the feed is rebuilt from the first page, and on failure
            // only the server message is shown.
            case 32:
                try {
                    data_jsonObject = jsonobj.getJSONObject("data");
                    if (data_jsonObject.optString("status").equalsIgnoreCase("1")) {
                        Toast.makeText(context, data_jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                        // After a share, the feed is loaded again from page 1, so the new counts
                        // show without repeating rows.
                        feedFriendList.clear();
                        mDatasetTypes.clear();
                        mAdapter.notifyDataSetChanged();
                        // The page is reset before OnBindData, which reads pageNo, so the reload
                        // asks for page 1 with the location fetched earlier.
                        pageNo = 1;
                        OnBindData();
                    } else {
                        Toast.makeText(context, data_jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.v("", "Ex : " + e);
                }
                break;
        }
    }

    @Override
    public void accepRejectRequest(int position, String request_type, String status) {

    }

    @Override
    public void itemClick(int position) {

    }

    /**
     * action decides the path: "details" and "Comment" open the detail screen for postType and
     * finish the host activity, with from=NearBy; "Like" and "Share" call the server.
     */
    @Override
    public void itemDetails(int position,String id, String action,String postType) {
        // Stored first because the like response reads pos when it arrives.
        pos = position;
        if (action.equalsIgnoreCase("details")) {
            // These postType names ("Map", "Partner", "Web") come from the adapter and differ from
            // the server's post_type values. A name with no match here does nothing.
            if(postType.equalsIgnoreCase("Text")){
                Intent i = new Intent(getActivity(), TextDetailsActivity.class);
                i.putExtra("id",id);
                i.putExtra("from","NearBy");
                startActivity(i);
                getActivity().finish();

            }else if(postType.equalsIgnoreCase("Map")){
                // The coordinates are read from feedFriendList at this position, so the adapter's
                // position must index that list.
                NearByFeedFriendsModel feedFriendsModel=  feedFriendList.get(position);
                Intent i = new Intent(getActivity(), MapDetailsActivity.class);
                i.putExtra("id",id);
                i.putExtra("from","NearBy");
                i.putExtra("lat",feedFriendsModel.getLocationLatitude());
                i.putExtra("long",feedFriendsModel.getLocationLongitude());
                startActivity(i);
                getActivity().finish();

            }else if(postType.equalsIgnoreCase("Video")){
                Intent i = new Intent(getActivity(), VideoDetailsActivity.class);
                i.putExtra("id",id);
                i.putExtra("from","NearBy");
                startActivity(i);
                getActivity().finish();

            }else if(postType.equalsIgnoreCase("Activity")){
                Intent i = new Intent(getActivity(), ActivityRequestDetailsActivity.class);
                i.putExtra("id",id);
                i.putExtra("from","NearBy");
                startActivity(i);
                getActivity().finish();

            }else if(postType.equalsIgnoreCase("Partner")){
                Intent i = new Intent(getActivity(), PartnerRequestDetailsActivity.class);
                i.putExtra("id",id);
                i.putExtra("from","NearBy");
                startActivity(i);
                getActivity().finish();
            }else if(postType.equalsIgnoreCase("Image")){
                Intent i = new Intent(getActivity(), ImageDetailsActivity.class);
                i.putExtra("id",id);
                i.putExtra("from","NearBy");
                startActivity(i);
                getActivity().finish();
            }else if(postType.equalsIgnoreCase("Web")){
                Intent i = new Intent(getActivity(), WebDetailsActivity.class);
                i.putExtra("id",id);
                i.putExtra("from","NearBy");
                startActivity(i);
                getActivity().finish();
            }
        }else if(action.equalsIgnoreCase("Like")){
            // Activity and partner likes send the id as request_id with an empty post_id. Every
            // other type sends it as post_id with an empty request_id.
            if(postType.equalsIgnoreCase("Activity")){
                urlParameter = new HashMap<>();
                urlParameter.put("user_id", CommonUtility.getGlobalString(getActivity(), "user_id"));
                urlParameter.put("post_id", "");
                urlParameter.put("request_id", id);
                asyncTask = new AsyncTaskForFragment(context, this, urlParameter, "make_like", 29);
                asyncTask.executeNetworkCall();
            }else if(postType.equalsIgnoreCase("Partner")){
                urlParameter = new HashMap<>();
                urlParameter.put("user_id", CommonUtility.getGlobalString(getActivity(), "user_id"));
                urlParameter.put("post_id", "");
                urlParameter.put("request_id", id);
                asyncTask = new AsyncTaskForFragment(context, this, urlParameter, "make_like", 29);
                asyncTask.executeNetworkCall();
            }else{
                urlParameter = new HashMap<>();
                urlParameter.put("user_id", CommonUtility.getGlobalString(getActivity(), "user_id"));
                urlParameter.put("post_id", id);
                urlParameter.put("request_id", "");
                asyncTask = new AsyncTaskForFragment(context, this, urlParameter, "make_like", 29);
                asyncTask.executeNetworkCall();
            }
        }else if(action.equalsIgnoreCase("Comment")){
            if(postType.equalsIgnoreCase("Text")){
                Intent i = new Intent(getActivity(), TextDetailsActivity.class);
                i.putExtra("id",id);
                i.putExtra("from","NearBy");
                startActivity(i);
                getActivity().finish();

            }else if(postType.equalsIgnoreCase("Map")){
                NearByFeedFriendsModel feedFriendsModel=  feedFriendList.get(position);
                Intent i = new Intent(getActivity(), MapDetailsActivity.class);
                i.putExtra("id",id);
                i.putExtra("from","NearBy");
                i.putExtra("lat",feedFriendsModel.getLocationLatitude());
                i.putExtra("long",feedFriendsModel.getLocationLongitude());
                startActivity(i);
                getActivity().finish();

            }else if(postType.equalsIgnoreCase("Video")){
                Intent i = new Intent(getActivity(), VideoDetailsActivity.class);
                i.putExtra("id",id);
                i.putExtra("from","NearBy");
                startActivity(i);
                getActivity().finish();

            }else if(postType.equalsIgnoreCase("Activity")){
                Intent i = new Intent(getActivity(), ActivityRequestDetailsActivity.class);
                i.putExtra("id",id);
                i.putExtra("from","NearBy");
                startActivity(i);
                getActivity().finish();

            }else if(postType.equalsIgnoreCase("Partner")){
                Intent i = new Intent(getActivity(), PartnerRequestDetailsActivity.class);
                i.putExtra("id",id);
                i.putExtra("from","NearBy");
                startActivity(i);
                getActivity().finish();
            }else if(postType.equalsIgnoreCase("Image")){
                Intent i = new Intent(getActivity(), ImageDetailsActivity.class);
                i.putExtra("id",id);
                i.putExtra("from","NearBy");
                startActivity(i);
                getActivity().finish();
            }else if(postType.equalsIgnoreCase("Web")){
                Intent i = new Intent(getActivity(), WebDetailsActivity.class);
                i.putExtra("id",id);
                i.putExtra("from","NearBy");
                startActivity(i);
                getActivity().finish();
            }
        }else if(action.equalsIgnoreCase("Share")){
            // For requests, the id goes into the requestId argument with an empty postId.
            // shareApiCalling later relies on that empty postId to choose the request form.
            if(postType.equalsIgnoreCase("Activity")){
                suspendFinishTripDialog("",id,postType,position);
            }else if(postType.equalsIgnoreCase("Partner")){
                suspendFinishTripDialog("",id,postType,position);
            }else{
                suspendFinishTripDialog(id,"",postType,position);
            }
        }
    }
    /**
     * Shows a bottom-anchored sheet with two choices. complete_trip_btn shares the item at once
     * through shareApiCalling. suspend_trip_btn opens ShareAsNewPostActivity with postType,
     * position and from=NearBy. Each choice dismisses the dialog after acting.
     */
    public void suspendFinishTripDialog(String postId,String requestId,String postType,int position) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_share_options, null);
        dialogBuilder.setView(dialogView);

        final AlertDialog alertDialog = dialogBuilder.create();
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        // Clearing FLAG_DIM_BEHIND leaves the screen behind the sheet undimmed.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);

        FrameLayout complete_trip_btn = (FrameLayout) dialogView.findViewById(R.id.complete_trip_btn);
        complete_trip_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share result comes back to getFinalLogger case 32, which reloads the feed on
                // success.
                shareApiCalling(postId,requestId);
                alertDialog.dismiss();
            }
        });

        FrameLayout suspend_trip_btn = (FrameLayout) dialogView.findViewById(R.id.suspend_trip_btn);
        suspend_trip_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ShareAsNewPostActivity.class);
                intent.putExtra("postType", postType);
                intent.putExtra("position", position);
                intent.putExtra("from", "NearBy");
                startActivity(intent);
                alertDialog.dismiss();
            }
        });
        alertDialog.setCancelable(true);
        // The animation style is set on the window attributes before show so it applies when the
        // dialog appears.
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        alertDialog.show();
    }

    /**
     * An empty postId selects the request form, which sends requestId. Otherwise postId is sent.
     * Both forms send share_type "old" under service ID 32.
     */
    public void shareApiCalling(String postId,String requestId){
        if(postId.equalsIgnoreCase("")){
            urlParameter = new HashMap<>();
            urlParameter.put("user_id", CommonUtility.getGlobalString(getActivity(), "user_id"));
            urlParameter.put("post_id", "");
            urlParameter.put("request_id", requestId);
            urlParameter.put("share_type", "old");
            asyncTask = new AsyncTaskForFragment(context, this, urlParameter, "make_share", 32);
            asyncTask.executeNetworkCall();
        }else{
            urlParameter = new HashMap<>();
            urlParameter.put("user_id", CommonUtility.getGlobalString(getActivity(), "user_id"));
            urlParameter.put("post_id", postId);
            urlParameter.put("request_id", "");
            urlParameter.put("share_type", "old");
            asyncTask = new AsyncTaskForFragment(context, this, urlParameter, "make_share", 32);
            asyncTask.executeNetworkCall();
        }
    }

    // GETTING PERMISSION
    private final String[] LOCATION_PERMS = {
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    private final int INITIAL_REQUEST = 250;
    /**
     * The request code works out to 250 + 3 = 253. onRequestPermissionsResult matches on this same
     * constant.
     */
    private final int LOCATION_REQUEST = INITIAL_REQUEST + 3;


    /**
     * Only fine location is checked, matching the single permission in LOCATION_PERMS.
     */
    private boolean canAccessLocation() {
        return(hasPermission(Manifest.permission.ACCESS_FINE_LOCATION));
    }

    private boolean hasPermission(String perm) {
        return(ContextCompat.checkSelfPermission(getActivity(), perm)== PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode) {
            case LOCATION_REQUEST: {
                if(canAccessLocation()) {
                    getLocation();
                }
            }
            break;
        }
    }
}
