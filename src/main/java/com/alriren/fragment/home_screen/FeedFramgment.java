/*
 * Shows a paged feed of friends' posts in a RecyclerView. Each page comes from the
 * "get_friend_feeds" call and is turned into FeedFriendsModel rows, with a matching view-type code
 * stored at the same index in mDatasetTypes. Every network reply comes back through
 * getFinalLogger, which switches on the service id set when the request was built: 27 for feed
 * pages, 29 for likes and 32 for shares. Adapter callbacks arrive in itemDetails, which opens a
 * details screen, sends a like, or opens the share dialog; that dialog either calls "make_share"
 * or starts ShareAsNewPostActivity. onCreateView must run init before the first request, because
 * init resets the page number and the lists the replies fill.
 */
package com.alriren.fragment.home_screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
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
import com.alriren.activity.Feed.ActivityRequestDetailsActivity;
import com.alriren.activity.Feed.CreatePosts.CreatePostActivity;
import com.alriren.activity.Feed.ImageDetailsActivity;
import com.alriren.activity.Feed.MapDetailsActivity;
import com.alriren.activity.Feed.PartnerRequestDetailsActivity;
import com.alriren.activity.Feed.ShareAsNewPost.ShareAsNewPostActivity;
import com.alriren.activity.Feed.TextDetailsActivity;
import com.alriren.activity.Feed.VideoDetailsActivity;
import com.alriren.activity.Feed.WebDetailsActivity;
import com.alriren.activity.HomeActivity;
import com.alriren.adapter.FeedFriend.FeedFriendsAdapter;
import com.alriren.bean.FeedFriends.FeedFriendsModel;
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
 * Acts as the listener for network replies (JsonResponce) and for the adapter's like, details and
 * accept/reject callbacks, so one instance both sends requests and handles their results.
 */
public class FeedFramgment extends Fragment implements JsonResponce, LikeInterface, DetailsInterface, RequestAcceptRejectBtnInterface {

    /**
     * Host activity cast to HomeActivity in onCreateView; attaching this fragment to any other
     * activity type throws ClassCastException there.
     */
    HomeActivity drawerActivity;
    Activity activity;
    /**
     * Replaced on every request, so only the most recent task is referenced; earlier tasks still
     * deliver their replies to getFinalLogger.
     */
    AsyncTaskForFragment asyncTask;
    FloatingActionButton fab;
    Context context;
    /**
     * Rebuilt for each request; the shared field is overwritten, so parameters never carry over
     * between calls.
     */
    HashMap<String, String> urlParameter;
    /**
     * Static, so it belongs to the class rather than the view; init replaces it with a new list
     * each time a view is created, and itemDetails and the like handler index into it by adapter
     * position.
     */
    public static ArrayList<FeedFriendsModel> feedFriendList;
    /**
     * View-type codes stored in mDatasetTypes and handed to FeedFriendsAdapter; each parsed post
     * adds exactly one of these.
     */
    public final int IMAGE_CELL = 0;
    public final int PATNER_CELL = 1;
    public final int ACTIVITY_CELL = 2;
    public final int STATUS_CELL = 3;
    public final int MAP_CELL = 4;
    public final int VIDEO_CELL = 5;
    public final int WEB_URL_CELL = 6;
    RelativeLayout lodmore_layout;
    /**
     * Adapter position of the last item passed to itemDetails; the like reply (service 29) updates
     * whichever row pos names when that reply arrives.
     */
    int pos;
    /**
     * Null until the first successful feed page; the like and share reply branches call methods on
     * it.
     */
    private FeedFriendsAdapter mAdapter = null;
    /**
     * Parallel to feedFriendList: entry i is the view type of row i, so both lists must grow and
     * clear together.
     */
    public ArrayList<Integer> mDatasetTypes = new ArrayList<>();
    /**
     * Page requested from the server: starts at 1, is raised by one before each load-more request,
     * and is reset to 1 after a successful share.
     */
    int pageNo = 1;
    RecyclerView friends_recycleview;
    ImageView error_iv;
    TextView load_more_btn;

    public FeedFramgment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home_friends, container, false);
        // activity and context below refer to this same host object.
        drawerActivity = ((HomeActivity) getActivity());
        activity = drawerActivity;
        context = activity;
        // init must run first: it creates the list, resets pageNo and finds the views that
        // OnBindData may hide when offline.
        init(view);
        OnBindData();
        return view;
    }


    /**
     * Resets the feed state for a new view and wires the load-more row and the floating button;
     * the load-more row stays hidden until a page loads successfully.
     */
    private void init(View view) {
        // A fresh list on every view creation, so rows from an earlier view never mix with the new
        // page 1.
        feedFriendList = new ArrayList<>();
        mDatasetTypes.clear();
        pageNo = 1;
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        friends_recycleview = (RecyclerView) view.findViewById(R.id.friends_recycleview);
        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity());
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        friends_recycleview.setLayoutManager(linearLayout);
        lodmore_layout = (RelativeLayout) view.findViewById(R.id.lodmore_layout);
        error_iv = (ImageView) view.findViewById(R.id.error_iv);
        load_more_btn = (TextView) view.findViewById(R.id.load_more_btn);
        // ORs the underline bit into the existing paint flags, keeping the flags the TextView
        // already had.
        load_more_btn.setPaintFlags(load_more_btn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        load_more_btn.setText("LOAD MORE");
        lodmore_layout.setVisibility(View.GONE);
        lodmore_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere in the load-more row requests the next page.
                apiCallforMoreData();
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The floating button opens the post-creation screen; nothing here reloads the
                // feed when that screen returns.
                Intent i = new Intent(getActivity(), CreatePostActivity.class);
                startActivity(i);
            }
        });
    }

    /**
     * Increments pageNo before building parameters, so the first tap requests page 2; the reply
     * goes to the same service-27 branch as the first page and appends to the same lists.
     */
    private void apiCallforMoreData() {
        pageNo = pageNo + 1;
        urlParameter = new HashMap<>();
        urlParameter.put("user_id", CommonUtility.getGlobalString(getActivity(), "user_id"));
        urlParameter.put("page", pageNo + "");
        // Service id 27 is what makes getFinalLogger treat this reply as a feed page.
        asyncTask = new AsyncTaskForFragment(context, this, urlParameter, "get_friend_feeds", 27);
        asyncTask.executeNetworkCall();
    }

    /**
     * Requests the current pageNo if a network is available; otherwise hides the list and the
     * load-more row, shows the error image and a toast, and sends no request.
     */
    private void OnBindData() {
        if (Constant.isNetworkAvailable(getActivity())) {
            urlParameter = new HashMap<>();
            urlParameter.put("user_id", CommonUtility.getGlobalString(getActivity(), "user_id"));
            urlParameter.put("page", pageNo + "");
            asyncTask = new AsyncTaskForFragment(context, this, urlParameter, "get_friend_feeds", 27);
            asyncTask.executeNetworkCall();
        } else {
            friends_recycleview.setVisibility(View.GONE);
            lodmore_layout.setVisibility(View.GONE);
            error_iv.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), "Network not available", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Handles every reply sent with this fragment as listener, choosing the branch by the service
     * id passed to AsyncTaskForFragment; an id with no case is ignored.
     */
    @Override
    public void getFinalLogger(JSONObject jsonobj, int service_ID) {
        Log.v("", "JsonObject : " + jsonobj);
        FeedFriendsModel recycleModel;
        switch (service_ID) {
            case 27:
                JSONObject data_jsonObject;
                try {
                    // getJSONObject throws if "data" is missing; the catch below only logs, so the
                    // UI stays as it was.
                    data_jsonObject = jsonobj.getJSONObject("data");
                    // Success is the string "1" in "status", compared without regard to case;
                    // anything else, including a missing status (optString gives ""), takes the
                    // failure branch.
                    if (data_jsonObject.optString("status").equalsIgnoreCase("1")) {
                        friends_recycleview.setVisibility(View.VISIBLE);
                        lodmore_layout.setVisibility(View.VISIBLE);
                        error_iv.setVisibility(View.GONE);
                        // The "details" array is looked up again on every pass; if a row throws
                        // partway through, rows already added stay in both lists but no new
                        // adapter is set.
                        for (int i = 0; i < data_jsonObject.getJSONArray("details").length(); i++) {
                            JSONObject jobj = data_jsonObject.getJSONArray("details").getJSONObject(i);
                            recycleModel = new FeedFriendsModel();
                            // All Data Type's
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
                            // A non-empty sharer name becomes "<name> shared this"; an empty one
                            // is stored as "" so the row shows no share line.
                            if (!jobj.optString("shared_with_user_name").equalsIgnoreCase("")){
                                recycleModel.setPostShareBy(jobj.optString("shared_with_user_name")+" shared this");
                            }
                            else {
                                recycleModel.setPostShareBy(jobj.optString("shared_with_user_name"));
                            }
                            String s = jobj.optString("creation_datetime");
                            // The post time is split into a day string (dd/MMM/yyyy) and a clock
                            // string (HH:mm); the current time is split the same way so the two
                            // can be compared.
                            String date = CommonUtility.convertDateFormat(s, "yyyy-MM-dd HH:mm:ss", "dd/MMM/yyyy");
                            String time = CommonUtility.convertDateFormat(s, "yyyy-MM-dd HH:mm:ss", "HH:mm");
                            String current_Date_time = CommonUtility.getCurrentDateTime();
                            String current_date = CommonUtility.convertDateFormat(current_Date_time, "yyyy-MM-dd HH:mm:ss", "dd/MMM/yyyy");
                            String current_time = CommonUtility.convertDateFormat(current_Date_time, "yyyy-MM-dd HH:mm:ss", "HH:mm");
                            // Posts from today show a relative time, older ones their date
                            if (current_date.equalsIgnoreCase(date)) {
                                // Only HH:mm is parsed, so both Date values fall on the same base
                                // day and their difference is the post time minus now, negative
                                // for a post earlier today.
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                                Date date1 = null,date2 = null ;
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

                                // Worked example: now 14:05, post 13:50 gives difference -900000
                                // ms, days 0, hours 0, min -15, shown as "15 min ago".
                                long difference = date2.getTime() - date1.getTime();
                                int days = (int) (difference / (1000 * 60 * 60 * 24));
                                // Integer division truncates toward zero: now 14:05, post 11:20
                                // gives -9900000 ms, hours -2 and min -45; the minutes are then
                                // dropped and the row shows "2 hrs ago".
                                int hours = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
                                int min = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);

                                // The sign is removed so hours read as a positive count; minutes
                                // are shown only when the hour part is zero.
                                if (hours < 0) {
                                    hours = -hours;
                                }
                                if (hours == 0) {
                                    if (min == 0){
                                        // A difference under one minute (min 0) shows "few min
                                        // ago".
                                        recycleModel.setPostTime("few min ago");
                                    }else {
                                        String mint = min+"";
                                        // Minutes are usually negative for past posts, so the
                                        // minus sign is removed from the text rather than from the
                                        // number.
                                        if (mint.contains("-")) {
                                            mint = mint.replace("-", "");
                                        }
                                        recycleModel.setPostTime(mint + " min ago");
                                    }

                                } else {
                                    recycleModel.setPostTime(hours + " hrs ago");
                                }
                            } else {
                                // Posts from earlier days show only day and month, for example "05
                                // Mar", with no year.
                                String fix_date = CommonUtility.convertDateFormat(s, "yyyy-MM-dd HH:mm:ss", "dd MMM");
                                recycleModel.setPostTime(fix_date);
                            }


                            // post_type is matched without regard to case; every branch adds
                            // exactly one type code, which keeps mDatasetTypes aligned with
                            // feedFriendList, and unknown types fall through to STATUS_CELL with
                            // only the common fields set.
                            if (jobj.optString("post_type").equalsIgnoreCase("Text")) {
                                recycleModel.setPostId(jobj.optString("post_id"));
                                mDatasetTypes.add(STATUS_CELL);
                            } else if (jobj.optString("post_type").equalsIgnoreCase("Image")) {
                                recycleModel.setPostId(jobj.optString("post_id"));
                                // All four image slots start as "" so a post with fewer images
                                // leaves the unused slots empty rather than null.
                                recycleModel.setImage1("");
                                recycleModel.setImage2("");
                                recycleModel.setImage3("");
                                recycleModel.setImage4("");
                                // getJSONArray throws if "post_item" is absent, which ends parsing
                                // of the whole page in the catch below.
                                if (jobj.getJSONArray("post_item").length() > 0) {
                                    JSONArray jsonArray = jobj.getJSONArray("post_item");
                                    if (jsonArray.length() > 0) {
                                        recycleModel.setImage1(jsonArray.getJSONObject(0).optString("item_path"));
                                    }
                                    if (jsonArray.length() > 1) {
                                        recycleModel.setImage2(jsonArray.getJSONObject(1).optString("item_path"));
                                    }
                                    if (jsonArray.length() > 2) {
                                        recycleModel.setImage3(jsonArray.getJSONObject(2).optString("item_path"));
                                    }
                                    if (jsonArray.length() > 3) {
                                        recycleModel.setImage4(jsonArray.getJSONObject(3).optString("item_path"));
                                    }
                                    // The count text is set only with more than four items and
                                    // holds "+" plus the total count, so six images give "+6";
                                    // with four or fewer it is left unset.
                                    if (jsonArray.length() > 4) {
                                        if (jsonArray.length() - 4 > 0) {
                                            recycleModel.setImageCountText("+" + jsonArray.length());
                                        } else {
                                            recycleModel.setImageCountText("");
                                        }
                                    }
                                    // Caption counts every item in post_item, for example "<name>
                                    // added 6 photos".
                                    recycleModel.setImageText(jobj.optString("name") + " added " + jsonArray.length() + " photos");
                                }
                                mDatasetTypes.add(IMAGE_CELL);
                            } else if (jobj.optString("post_type").equalsIgnoreCase("location")) {
                                recycleModel.setPostId(jobj.optString("post_id"));
                                // Latitude and longitude are kept as strings; itemDetails later
                                // passes them unchanged to MapDetailsActivity.
                                recycleModel.setLocationLatitude(jobj.optString("lat"));
                                recycleModel.setLocationLongitude(jobj.optString("longitude"));
                                recycleModel.setMapLocationName((jobj.optString("location_name")));
                                recycleModel.setLocationAddress(jobj.optString("location_address"));
                                recycleModel.setLocationText(jobj.optString("name") + " checked into " + jobj.optString("location_name"));
                                mDatasetTypes.add(MAP_CELL);
                            } else if (jobj.optString("post_type").equalsIgnoreCase("Activity")) {
                                // Activity requests store request_id as the post id and overwrite
                                // the post text with request_description; the accepted/total text
                                // reads like "3/5" from accepted_count and how_many.
                                recycleModel.setPostRequestTime(jobj.optString("event_time"));
                                recycleModel.setPostText(jobj.optString("request_description"));
                                recycleModel.setPostCreationDay(jobj.optString("creation_day"));
                                recycleModel.setPostId(jobj.optString("request_id"));
                                recycleModel.setActivityName(jobj.optString("activity_name"));
                                recycleModel.setLocationName(jobj.optString("location_name"));
                                recycleModel.setAcceptedAndTotalNo(jobj.optString("accepted_count") + "/" + jobj.optString("how_many"));
                                mDatasetTypes.add(ACTIVITY_CELL);
                            } else if (jobj.optString("post_type").equalsIgnoreCase("partner_request")) {
                                recycleModel.setPostRequestTime(jobj.optString("event_time"));
                                recycleModel.setPostText(jobj.optString("request_description"));
                                recycleModel.setPostCreationDay(jobj.optString("creation_day"));
                                recycleModel.setPostId(jobj.optString("request_id"));
                                // Partner requests reuse the activity-name field for
                                // muscle_group_name, so the adapter can show both request kinds
                                // with the same fields.
                                recycleModel.setActivityName(jobj.optString("muscle_group_name"));
                                recycleModel.setLocationName(jobj.optString("location_name"));
                                recycleModel.setAcceptedAndTotalNo(jobj.optString("accepted_count") + "/" + jobj.optString("how_many"));
                                mDatasetTypes.add(PATNER_CELL);

                            } else if (jobj.optString("post_type").equalsIgnoreCase("Video")) {
                                recycleModel.setPostId(jobj.optString("post_id"));
                                // Only the first post_item is used: its item_path as the video and
                                // its video_image as the thumbnail.
                                if (jobj.getJSONArray("post_item").length() > 0) {
                                    JSONArray jsonArray = jobj.getJSONArray("post_item");
                                    if (jsonArray.length() > 0) {
                                        recycleModel.setVideoPath(jsonArray.getJSONObject(0).optString("item_path"));
                                        recycleModel.setVideoThumbPath(jsonArray.getJSONObject(0).optString("video_image"));
                                    }
                                }
                                mDatasetTypes.add(VIDEO_CELL);
                            } else if (jobj.optString("post_type").equalsIgnoreCase("browser")) {
                                recycleModel.setPostId(jobj.optString("post_id"));
                                // Web posts take the preview image and text from top-level fields,
                                // and the link from the first post_item's item_path.
                                recycleModel.setWebImage(jobj.optString("browser_image"));
                                recycleModel.setUrlDiscreption(jobj.optString("browser_text"));
                                if (jobj.getJSONArray("post_item").length() > 0) {
                                    JSONArray jsonArray = jobj.getJSONArray("post_item");
                                    if (jsonArray.length() > 0) {
                                        recycleModel.setUrl(jsonArray.getJSONObject(0).optString("item_path"));
                                    }
                                }
                                mDatasetTypes.add(WEB_URL_CELL);
                            } else {
                                mDatasetTypes.add(STATUS_CELL);
                            }
                            // Added after its type code, so the model and its code end up at the
                            // same index.
                            feedFriendList.add(recycleModel);
                        }
                        lodmore_layout.setVisibility(View.VISIBLE);
                        // A new adapter is built over the whole accumulated list on every page,
                        // with this fragment passed for both listener parameters.
                        mAdapter = new FeedFriendsAdapter(context, feedFriendList, mDatasetTypes, this, this);
                        // Stable ids must be set before the RecyclerView registers as observer.
                        mAdapter.setHasStableIds(true);
                        friends_recycleview.setAdapter(mAdapter);
                        // Turning off nested scrolling lets an enclosing scroll container handle
                        // the list's scrolling.
                        friends_recycleview.setNestedScrollingEnabled(false);
                    } else {
                        // On failure the server's "msg" is shown; the error image replaces the
                        // list only if nothing has loaded yet, so a failing later page keeps the
                        // rows already shown.
                        Toast.makeText(context, data_jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                        if (feedFriendList.size() < 1) {
                            friends_recycleview.setVisibility(View.GONE);
                            lodmore_layout.setVisibility(View.GONE);
                            error_iv.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.v("", "Ex : " + e);
                }
                break;


            /*Action For Like*/
            case 29:
                try {
                    data_jsonObject = jsonobj.getJSONObject("data");
                    if (data_jsonObject.optString("status").equalsIgnoreCase("1")) {
                        Toast.makeText(context, data_jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                        // pos, set by itemDetails, selects the liked row; the flag toggles so "0"
                        // becomes "1" and any other value becomes "0".
                        FeedFriendsModel recycleModel2 = feedFriendList.get(pos);
                        if (recycleModel2.getPostMeLike().equalsIgnoreCase("0"))
                            recycleModel2.setPostMeLike("1");
                        else recycleModel2.setPostMeLike("0");
                        // The server's "details" value is taken as the new like count, not
                        // computed here.
                        recycleModel2.setPostLike(data_jsonObject.optString("details"));
                        mAdapter.notifyDataSetChanged();
                        // Scrolls back to the liked row after the full refresh.
                        friends_recycleview.scrollToPosition(pos);
                    } else {
                        Toast.makeText(context, data_jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.v("", "Ex : " + e);
                }
                break;
            // Reply to "make_share"; on success the feed restarts from page 1 and the lists are
            // cleared first, so the new page is not added after the old rows.
            case 32:
                try {
                    data_jsonObject = jsonobj.getJSONObject("data");
                    if (data_jsonObject.optString("status").equalsIgnoreCase("1")) {
                        Toast.makeText(context, data_jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                        // After a successful share the feed is loaded again from page 1, so the
                        // new counts show without repeating rows.
                        feedFriendList.clear();
                        mDatasetTypes.clear();
                        // Tells the current adapter its data changed before the page-1 request
                        // goes out.
                        mAdapter.notifyDataSetChanged();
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

    /**
     * Accept/reject callbacks from the adapter are received but do nothing in this fragment.
     */
    @Override
    public void accepRejectRequest(int position, String request_id, String action) {

    }


    /**
     * Plain item clicks are ignored; navigation goes through itemDetails.
     */
    @Override
    public void itemClick(int position) {

    }

    /**
     * Routes an adapter action: "details" and "Comment" open the same details screen for each
     * type, "Like" sends make_like, and "Share" opens the share dialog. Type and action are
     * matched without regard to case, and an unmatched pair does nothing. pos is saved first so
     * the like reply can find its row.
     */
    @Override
    public void itemDetails(int position, String post_id, String action, String type) {
        pos = position;
        if (action.equalsIgnoreCase("details")) {
            if (type.equalsIgnoreCase("Text")) {
                Intent i = new Intent(getActivity(), TextDetailsActivity.class);
                i.putExtra("id", post_id);
                startActivity(i);
                // Finishing the host after starting the details screen removes this HomeActivity
                // from the back stack, so Back from the details screen does not return here.
                getActivity().finish();
            } else if (type.equalsIgnoreCase("Map")) {
               // Map details need the row's coordinates, so position must be a valid index into
               // feedFriendList.
               FeedFriendsModel feedFriendsModel = feedFriendList.get(position);
                Intent i = new Intent(getActivity(), MapDetailsActivity.class);
                i.putExtra("id", post_id);
                i.putExtra("lat", feedFriendsModel.getLocationLatitude());
                i.putExtra("long", feedFriendsModel.getLocationLongitude());
                startActivity(i);
                getActivity().finish();
            } else if (type.equalsIgnoreCase("Video")) {
                Intent i = new Intent(getActivity(), VideoDetailsActivity.class);
                i.putExtra("id", post_id);
                startActivity(i);
                getActivity().finish();
            } else if (type.equalsIgnoreCase("Activity")) {
                Intent i = new Intent(getActivity(), ActivityRequestDetailsActivity.class);
                i.putExtra("id", post_id);
                startActivity(i);
                getActivity().finish();
            } else if (type.equalsIgnoreCase("Partner")) {
                Intent i = new Intent(getActivity(), PartnerRequestDetailsActivity.class);
                i.putExtra("id", post_id);
                startActivity(i);
                getActivity().finish();
            } else if (type.equalsIgnoreCase("Image")) {
                Intent i = new Intent(getActivity(), ImageDetailsActivity.class);
                i.putExtra("id", post_id);
                startActivity(i);
                getActivity().finish();
            } else if (type.equalsIgnoreCase("Web")) {
                Intent i = new Intent(getActivity(), WebDetailsActivity.class);
                i.putExtra("id", post_id);
                startActivity(i);
                getActivity().finish();
            }
        } else if (action.equalsIgnoreCase("Like")) {
            // Activity and Partner items send their id as request_id with an empty post_id; every
            // other type sends post_id with an empty request_id, and the reply goes to service 29.
            if (type.equalsIgnoreCase("Activity")) {
                urlParameter = new HashMap<>();
                urlParameter.put("user_id", CommonUtility.getGlobalString(getActivity(), "user_id"));
                urlParameter.put("post_id", "");
                urlParameter.put("request_id", post_id);
                asyncTask = new AsyncTaskForFragment(context, this, urlParameter, "make_like", 29);
                asyncTask.executeNetworkCall();

            } else if (type.equalsIgnoreCase("Partner")) {
                urlParameter = new HashMap<>();
                urlParameter.put("user_id", CommonUtility.getGlobalString(getActivity(), "user_id"));
                urlParameter.put("post_id", "");
                urlParameter.put("request_id", post_id);
                asyncTask = new AsyncTaskForFragment(context, this, urlParameter, "make_like", 29);
                asyncTask.executeNetworkCall();

            } else {
                urlParameter = new HashMap<>();
                urlParameter.put("user_id", CommonUtility.getGlobalString(getActivity(), "user_id"));
                urlParameter.put("post_id", post_id);
                urlParameter.put("request_id", "");
                asyncTask = new AsyncTaskForFragment(context, this, urlParameter, "make_like", 29);
                asyncTask.executeNetworkCall();

            }

        } else if (action.equalsIgnoreCase("Comment")) {
            if (type.equalsIgnoreCase("Text")) {
                Intent i = new Intent(getActivity(), TextDetailsActivity.class);
                i.putExtra("id", post_id);
                startActivity(i);
                getActivity().finish();
            } else if (type.equalsIgnoreCase("Map")) {
                FeedFriendsModel feedFriendsModel = feedFriendList.get(position);
                Intent i = new Intent(getActivity(), MapDetailsActivity.class);
                i.putExtra("id", post_id);
                i.putExtra("lat", feedFriendsModel.getLocationLatitude());
                i.putExtra("long", feedFriendsModel.getLocationLongitude());
                startActivity(i);
                getActivity().finish();
            } else if (type.equalsIgnoreCase("Video")) {
                Intent i = new Intent(getActivity(), VideoDetailsActivity.class);
                i.putExtra("id", post_id);
                startActivity(i);
                getActivity().finish();
            } else if (type.equalsIgnoreCase("Activity")) {
                Intent i = new Intent(getActivity(), ActivityRequestDetailsActivity.class);
                i.putExtra("id", post_id);
                startActivity(i);
                getActivity().finish();
            } else if (type.equalsIgnoreCase("Partner")) {
                Intent i = new Intent(getActivity(), PartnerRequestDetailsActivity.class);
                i.putExtra("id", post_id);
                startActivity(i);
                getActivity().finish();
            } else if (type.equalsIgnoreCase("Image")) {
                Intent i = new Intent(getActivity(), ImageDetailsActivity.class);
                i.putExtra("id", post_id);
                startActivity(i);
                getActivity().finish();
            } else if (type.equalsIgnoreCase("Web")) {
                Intent i = new Intent(getActivity(), WebDetailsActivity.class);
                i.putExtra("id", post_id);
                startActivity(i);
                getActivity().finish();
            }

        } else if (action.equalsIgnoreCase("Share")) {

            // Same split as for likes: request-based types pass their id as request_id, all others
            // as post_id, so exactly one of the two is non-empty.
            if (type.equalsIgnoreCase("Activity")) {
                suspendFinishTripDialog("", post_id, type,position);
            } else if (type.equalsIgnoreCase("Partner")) {
                suspendFinishTripDialog("", post_id, type,position);
            } else {
                suspendFinishTripDialog(post_id, "", type,position);
            }
        }
    }

    /**
     * Builds a share-options dialog anchored at the bottom of the screen without background
     * dimming. One button shares the existing item at once through shareApiCalling; the other
     * starts ShareAsNewPostActivity with the post type and adapter position. Either button
     * dismisses the dialog, and tapping outside cancels it.
     */
    public void suspendFinishTripDialog(final String post_id, final String request_id, final String postType, final int position) {
        final AlertDialog alertDialog;
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        final View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_share_options, null);
        dialogBuilder.setView(dialogView);

        alertDialog = dialogBuilder.create();
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        // Clears only the dim-behind bit, leaving the window's other flags as they were.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);

        FrameLayout complete_trip_btn = (FrameLayout) dialogView.findViewById(R.id.complete_trip_btn);
        complete_trip_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // post_id and request_id arrive with one of them empty, as itemDetails passes
                // them; shareApiCalling branches on which one that is.
                shareApiCalling(post_id, request_id);
                alertDialog.dismiss();

            }
        });

        FrameLayout suspend_trip_btn = (FrameLayout) dialogView.findViewById(R.id.suspend_trip_btn);
        suspend_trip_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ShareAsNewPostActivity.class);
                intent.putExtra("postType", postType);
                // Only the type and adapter position are passed, not the post id.
                intent.putExtra("position", position);
                startActivity(intent);
                alertDialog.dismiss();
            }
        });
        alertDialog.setCancelable(true);
        // The window animation is set before show() so it applies when the dialog opens.
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        alertDialog.show();
    }

    /**
     * Sends "make_share" with share_type "old": an empty post_id means the item is a request,
     * shared by request_id; otherwise it is shared by post_id. The reply arrives as service 32,
     * which reloads the feed from page 1 on success.
     */
    public void shareApiCalling(String post_id, String request_id) {
        if (post_id.equalsIgnoreCase("")) {
            urlParameter = new HashMap<>();
            urlParameter.put("user_id", CommonUtility.getGlobalString(getActivity(), "user_id"));
            urlParameter.put("post_id", "");
            urlParameter.put("request_id", request_id);
            urlParameter.put("share_type", "old");
            asyncTask = new AsyncTaskForFragment(context, this, urlParameter, "make_share", 32);
            asyncTask.executeNetworkCall();

        } else {
            urlParameter = new HashMap<>();
            urlParameter.put("user_id", CommonUtility.getGlobalString(getActivity(), "user_id"));
            urlParameter.put("post_id", post_id);
            urlParameter.put("request_id", "");
            urlParameter.put("share_type", "old");
            asyncTask = new AsyncTaskForFragment(context, this, urlParameter, "make_share", 32);
            asyncTask.executeNetworkCall();


        }


    }


}
