/*
 * Shows the signed-in user's friends in a searchable vertical list and lets each row trigger an
 * unfriend request. Creating the view wires up the search box and the list, then requests the
 * friend list with service id 13. getFinalLogger refills friendsList from the reply and builds a
 * new adapter over it. Each edit in the search box passes the lowercased text to the adapter's
 * filter. unFriendRequest posts through the inner AsyncTask, and on success that task removes the
 * entry from both the adapter's arraylist and friendsList, then refreshes the list.
 */
package com.alriren.fragment.Community;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alriren.R;
import com.alriren.Utils.CommonUtility;
import com.alriren.Utils.Constant;
import com.alriren.Utils.UnFriendBtnInterface;
import com.alriren.activity.Community.CommunityActivity;
import com.alriren.adapter.community.CommunityFriendsListAdapter;
import com.alriren.bean.FriendsListModel;
import com.alriren.network.AsyncTaskForFragment;
import com.alriren.network.JsonResponce;
import com.alriren.network.WebAPICallingClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendListCommunityFramgment extends Fragment implements JsonResponce, UnFriendBtnInterface {

    /**
     * Rows parsed from the latest friend-list reply; the adapter is built over this list, so an
     * unfriend removal has to update it as well as the adapter's arraylist.
     */
    public ArrayList<FriendsListModel> friendsList = new ArrayList<>();
    Context context;
    Activity activity;
    CommunityActivity drawerActivity;
    RecyclerView friend_list_recycleview;
    AsyncTaskForFragment asyncTask;
    HashMap<String, String> urlParameter;
    CommunityFriendsListAdapter communityFriendsListAdapter;
    EditText search_et;
    ImageView error_iv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.friend_list_profile_fragment, container, false);
        // The cast requires the host to be a CommunityActivity; any other host throws
        // ClassCastException here.
        drawerActivity = (CommunityActivity) getActivity();
        activity = drawerActivity;
        context = drawerActivity;
        // Views must be found before the request goes out, because the reply handler shows or
        // hides friend_list_recycleview and error_iv.
        init(view);
        OnBindData();



        return view;
    }

    private void init(View view) {

        search_et = (EditText) view.findViewById(R.id.search_et);
        friend_list_recycleview = (RecyclerView) view.findViewById(R.id.friend_list_recycleview);
        final LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity());
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        friend_list_recycleview.setLayoutManager(linearLayout);

        error_iv = (ImageView) view.findViewById(R.id.friend_list_error_img);

        search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // The catch also swallows the NullPointerException raised when text changes before
                // the first reply has created the adapter.
                try {
                    String text = search_et.getText().toString()
                            .toLowerCase(Locale.getDefault());
                    int textlength = search_et.getText().length();

                    // The text is lowercased with the device locale, and the length passed is that
                    // of the text as typed.
                    communityFriendsListAdapter.filter(text, textlength);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Sends the stored user_id to get_friend; the reply reaches getFinalLogger tagged 13.
     */
    private void OnBindData() {

        urlParameter = new HashMap<>();
        urlParameter.put("user_id", CommonUtility.getGlobalString(getActivity(), "user_id"));
        asyncTask = new AsyncTaskForFragment(context, this, urlParameter, "get_friend", 13);
        asyncTask.executeNetworkCall();
    }

    @Override
    public void getFinalLogger(JSONObject jsonobj, int service_ID) {
        switch (service_ID) {
            case 13:
                try {
                    // If "data" is missing, JSONException skips everything below, so the old list
                    // and adapter stay in place.
                    JSONObject jsonObject1 = jsonobj.getJSONObject("data");
                    // The list is cleared before the status check, so a failed status ends up with
                    // an empty adapter.
                    friendsList.clear();
                    if (jsonObject1.optString("status").equalsIgnoreCase("1")) {
                        friend_list_recycleview.setVisibility(View.VISIBLE);
                        error_iv.setVisibility(View.GONE);
                        // A missing "details" array throws inside the loop and leaves friendsList
                        // partly filled and no new adapter.
                        for (int i = 0; i < jsonObject1.getJSONArray("details").length(); i++) {
                            JSONObject jobj = jsonObject1.getJSONArray("details").getJSONObject(i);
                            FriendsListModel friendsListModel = new FriendsListModel();
                            friendsListModel.setFrientName(jobj.optString("name"));
                            // request_id is stored as the friend id, and unFriendRequest later
                            // sends it back as request_id.
                            friendsListModel.setFriendId(jobj.optString("request_id"));
                            friendsListModel.setFrientGoal(jobj.optString("work_out_goal"));
                            friendsListModel.setFriendImage(jobj.optString("prof_image_path"));
                            friendsList.add(friendsListModel);
                        }
                    }
                    else {
                        friend_list_recycleview.setVisibility(View.GONE);
                        error_iv.setVisibility(View.VISIBLE);
                    }

                    // A fresh adapter is made on every reply, including a failed status, so the
                    // filter and removals always act on the newest one.
                    communityFriendsListAdapter = new CommunityFriendsListAdapter(friendsList, getActivity(), this);
                    friend_list_recycleview.setAdapter(communityFriendsListAdapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    @Override
    public void unFriendRequest(int position) {
        // position indexes friendsList and must be within its range, or get throws
        // IndexOutOfBoundsException.
        FriendsListModel recycleModel = friendsList.get(position);
        HashMap<String, String> urlParameter1 = new HashMap<>();
        urlParameter1.put("user_id", CommonUtility.getGlobalString(getActivity(), "user_id"));
        urlParameter1.put("request_id", recycleModel.getFriendId());
        urlParameter1.put("status", "no");
        // The row position goes to the task so it can remove that row once the server confirms.
        AsyncTaskForUnFriend asyncTask1 = new AsyncTaskForUnFriend(context, urlParameter1, "unfriend_friend_request", position);
        asyncTask1.executeNetworkCall();
    }

    /**
     * Posts one form request on a background thread behind a progress dialog the user cannot
     * cancel, then applies the result to the list on the UI thread. As an AsyncTask, each instance
     * can run only once.
     */
    public class AsyncTaskForUnFriend extends AsyncTask<String, JSONObject, JSONObject> {
        WebAPICallingClass _class;
        Context _context;
        HashMap<String, String> _dataToPost;
        String _requestType;
        ProgressDialog _dialog;
        int position;

        public AsyncTaskForUnFriend(Context con, HashMap<String, String> _dataEntity, String _type, int position) {
            _context = con;
            _dataToPost = _dataEntity;
            _class = new WebAPICallingClass();
            _requestType = _type;
            this.position = position;
        }

        public void executeNetworkCall() {
            // With no network the task never runs, so no dialog appears and only a toast is shown.
            if (Constant.isNetworkAvailable(_context)) {

                this.execute();
            } else {
                Toast.makeText(_context, "Network not available", Toast.LENGTH_SHORT).show();
            }
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread before doInBackground, so the dialog is showing
            // for the whole request.
            _dialog = new ProgressDialog(_context);
            _dialog.setMessage("Loading...");
            _dialog.isIndeterminate();
            _dialog.setCancelable(false);
            _dialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... params) {

            return _class.performPostCallDirect("", _dataToPost, _requestType);
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);

            try {
                // A null reply throws a NullPointerException here, and the generic catch still
                // dismisses the dialog.
                JSONObject data_jsonObject = jsonObject.getJSONObject("data");
                if (data_jsonObject.optString("status").equalsIgnoreCase("1")) {
                    Toast.makeText(context, data_jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                    // The entry is removed from the adapter's arraylist by object first, while
                    // friendsList.get(position) still points at it. For example, with [A,B,C] and
                    // position 1, B leaves arraylist and then friendsList becomes [A,C].
                    communityFriendsListAdapter.arraylist.remove(friendsList.get(position));
                    friendsList.remove(position);
                    communityFriendsListAdapter.notifyDataSetChanged();
                }
                else {
                    Toast.makeText(context, data_jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                }
                // The dialog is dismissed on both status branches, and again in the catch.
                _dialog.dismiss();
            } catch (Exception e) {
                System.out.println(e);
                _dialog.dismiss();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the keyboard opened by the search box when the view is torn down.
        InputMethodManager imm = (InputMethodManager) getActivity().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(search_et.getWindowToken(), 0);

    }
}
