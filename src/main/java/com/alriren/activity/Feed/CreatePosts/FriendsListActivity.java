/*
 * Loads the signed-in user's friends from the get_friend service, shows them in a vertical list
 * that can be filtered by typing, and hands the choice back to CreatePostActivity through its
 * static fields. onCreate wires the views and then calls bindData, which sends the request. The
 * reply arrives in getFinalLogger, which builds the model list and only then creates the adapter.
 * Rows whose user_id already appears in CreatePostActivity.selected_friends_id start selected, and
 * the submit button joins the strings in CreatePostActivity.list12 into
 * CreatePostActivity.selected_friends before closing the screen.
 */
package com.alriren.activity.Feed.CreatePosts;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alriren.R;
import com.alriren.Utils.CommonUtility;
import com.alriren.adapter.FeedFriend.Create.FriendListAdapter;
import com.alriren.bean.CommunityCreateGRPFriendListModel;
import com.alriren.network.MainAsyncTask;
import com.alriren.network.SuperActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendsListActivity extends SuperActivity {
    ImageView back_img;
    Button submit_list_btn;
    EditText search_et;
    RecyclerView frnd_list_recycleview;
    HashMap<String, String> urlParameter;
    FriendListAdapter friendListAdapter;
    MainAsyncTask asyncTask;

    /**
     * Replaced with a new empty list on each bindData call and filled in getFinalLogger; being
     * static, it holds the most recently loaded list for any class that reads it.
     */
    public static ArrayList<CommunityCreateGRPFriendListModel> friendsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_create_grp_friend_list);
        search_et = (EditText) findViewById(R.id.search_et);
        back_img = (ImageView) findViewById(R.id.back_img);

        frnd_list_recycleview = (RecyclerView) findViewById(R.id.frnd_list_recycleview);
        LinearLayoutManager linearLayout = new LinearLayoutManager(this);
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        frnd_list_recycleview.setLayoutManager(linearLayout);
        submit_list_btn=findViewById(R.id.submit_list_btn);
        submit_list_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(search_et.getWindowToken(), 0);
                // Joins the entries with " & " and adds the separator only once the text is
                // non-empty: ["A","B","C"] gives "A & B & C", a single entry gives "A", and an
                // empty list leaves "".
                String selected_friends="";
                for(String ids:CreatePostActivity.list12)
                {
                    if(!selected_friends.equalsIgnoreCase(""))
                    {
                        selected_friends=selected_friends+" & ";

                    }
                    selected_friends=selected_friends+ids;

                }
                // The joined text reaches CreatePostActivity through this static field, and
                // finish() then returns to the screen below.
                CreatePostActivity.selected_friends=selected_friends;
                finish();
            }
        });

        search_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // The adapter exists only after the friend reply arrives, so typing earlier calls
                // filter on null. The empty catch drops that exception, and the typed text is not
                // applied.
                try {
                    // The adapter's filter receives the search text lowercased with the device
                    // locale, along with the length of the text as typed.
                    String text = search_et.getText().toString().toLowerCase(Locale.getDefault());
                    int textlength = search_et.getText().length();
                    friendListAdapter.filter(text, textlength);
                } catch (Exception e) {
                }

            }
        });
        back_img.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(search_et.getWindowToken(), 0);
                finish();
            }
        });
        bindData();


    }
    @Override
    protected void onResume() {
        super.onResume();
        if (search_et != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(search_et.getWindowToken(), 0);
        }
    }
    /**
     * Starts a fresh load. friendsList is replaced with an empty list first, so entries from an
     * earlier call are not kept, and then get_friend is sent with the stored user_id. The id 13 is
     * the value getFinalLogger switches on to recognise this reply.
     */
    public void bindData() {
        friendsList = new ArrayList<CommunityCreateGRPFriendListModel>();
        urlParameter = new HashMap<String, String>();
        urlParameter.put("user_id", CommonUtility.getGlobalString(this, "user_id"));

        asyncTask = new MainAsyncTask(this, urlParameter, "get_friend", 13);
        asyncTask.executeNetworkCall();
    }


    @Override
    public void getFinalLogger(JSONObject jsonObject, int service_ID) {
        switch (service_ID) {
            case 13: {
                try {
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    // Only a status of "1" inside the data object counts as success. Any other
                    // status shows the server's msg text in a toast and leaves the list empty.
                    if (jsonObject1.optString("status").equalsIgnoreCase("1")) {
                        JSONArray jsonArray_details = jsonObject1.getJSONArray("details");
                        for (int workoutplan_int = 0; workoutplan_int < jsonArray_details.length(); workoutplan_int++) {
                            // Reads the same details array again by index; it is the array already
                            // held in jsonArray_details.
                            JSONObject jobj = jsonObject1.getJSONArray("details").getJSONObject(workoutplan_int);
                            CommunityCreateGRPFriendListModel friendsListModel = new CommunityCreateGRPFriendListModel();
                            friendsListModel.setFrientName(jobj.optString("name"));
                            friendsListModel.setFriendId(jobj.optString("user_id"));
                            friendsListModel.setFrientGoal(jobj.optString("work_out_goal"));
                            friendsListModel.setFriendImage(jobj.optString("prof_image_path"));
                            // A friend starts selected when its user_id is found in
                            // CreatePostActivity.selected_friends_id, so earlier picks show as
                            // already selected.
                            if (CreatePostActivity.selected_friends_id.contains(jobj.optString("user_id"))) {
                                friendsListModel.setSelected(true);
                            } else {
                                friendsListModel.setSelected(false);
                            }

                            friendsList.add(friendsListModel);
                        }
                        // The adapter is created here, after the loop, with the full list. Until
                        // this point the recycler view has no adapter and the search filter has
                        // nothing to act on.
                        friendListAdapter = new FriendListAdapter(friendsList, this);
                        frnd_list_recycleview.setAdapter(friendListAdapter);
                    } else {

                        Toast.makeText(this, jsonObject1.optString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
