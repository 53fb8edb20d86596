/*
 * Shows the users held in ExploreCommunityFramgment.userExploreList in a vertical list that the
 * search box filters as the user types, and lets the user send a friend request to one of them.
 * unFriendRequest, the UnFriendBtnInterface callback this activity hands to the adapter, opens a
 * Yes/No dialog. Yes stores the row index in the position field and posts a send_friend_request
 * call tagged with service ID 25. getFinalLogger reads that same field when the reply arrives: on
 * status "1" it marks that entry "pending" and refreshes the list, and on any other status it only
 * shows the server message.
 */
package com.alriren.activity.Community.explore;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alriren.R;
import com.alriren.Utils.CommonUtility;
import com.alriren.Utils.UnFriendBtnInterface;
import com.alriren.adapter.explore.UsersListAdapter;
import com.alriren.bean.CommunityExplore.UsersExploreListModel;
import com.alriren.fragment.Community.ExploreCommunityFramgment;
import com.alriren.network.AsyncTaskForFragment;
import com.alriren.network.JsonResponce;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class UsersListActivity extends Activity implements JsonResponce, UnFriendBtnInterface, View.OnClickListener {
    Context context;
    TextView title_name;
    RecyclerView recycleview;
    UsersListAdapter usersListAdapter ;
    ImageView back_img;
    EditText search_et;
    AsyncTaskForFragment asyncTask;
    /**
     * Index into userExploreList of the user whose request is in flight. It is set before the
     * network call so the reply handler updates the same entry, and a second request sent before
     * the first reply overwrites it.
     */
    int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list_explore);
        context = this;
        init();
        // Must run after init, because it attaches the adapter to the RecyclerView that init looks
        // up.
        setAdapter();

    }

    private void init() {
        title_name  = (TextView) findViewById(R.id.title_name);
        title_name.setText("USERS AROUND YOU");
        back_img  = (ImageView) findViewById(R.id.back_img);
        back_img.setOnClickListener(this);
        search_et  = (EditText) findViewById(R.id.search_et);
        recycleview =  (RecyclerView) findViewById(R.id.recycleview);

        LinearLayoutManager linearLayout = new LinearLayoutManager(this);
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        recycleview.setLayoutManager(linearLayout);

        search_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is lower-cased with the device locale before it goes to the adapter's
                // filter, and any exception thrown while filtering is caught and dropped here.
                try {
                    String text = search_et.getText().toString().toLowerCase(Locale.getDefault());
                    int textlength = search_et.getText().length();
                    usersListAdapter.filter(text,textlength);
                } catch (Exception e) {
                }

            }

        });
    }

    void setAdapter() {
        // The shared static list is passed in directly, and getFinalLogger later edits entries of
        // that same list before calling notifyDataSetChanged.
        usersListAdapter = new UsersListAdapter(ExploreCommunityFramgment.userExploreList,this,this);
        recycleview.setAdapter(usersListAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    public void unFriendRequest(int position) {
        askForDeletePhoto(position);
    }
    /**
     * No network call happens until the user confirms. setCancelable(false) stops Back or an
     * outside tap from closing the dialog, so the user has to pick Yes or No.
     */
    public void askForDeletePhoto(final int position) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.DialogTheme);

            alertDialogBuilder.setMessage("Do you want to send friend request?")
                    .setCancelable(false)
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    apiCallingForDeleteUser(position);
                                }
                            })

                    .setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    void apiCallingForDeleteUser(int position) {
        this.position  = position;
        // position must be a valid index into userExploreList. user_id comes from the stored
        // global string and friend_user_id from the chosen entry.
        UsersExploreListModel usersExploreListModel = ExploreCommunityFramgment.userExploreList.get(position);
        HashMap<String, String> urlParameter = new HashMap<>();
        urlParameter.put("user_id", CommonUtility.getGlobalString(this, "user_id"));
        urlParameter.put("friend_user_id", usersExploreListModel.getUserId());
        // Service ID 25 tags this request so getFinalLogger can route its reply to the matching
        // case.
        asyncTask = new AsyncTaskForFragment(context, this, urlParameter, "send_friend_request", 25);
        asyncTask.executeNetworkCall();
    }

    @Override
    public void getFinalLogger(JSONObject jsonobj, int service_ID) {
            switch (service_ID) {
                case 25:
                    try {
                        // Status and msg are read from a nested "data" object. If "data" is
                        // missing, getJSONObject throws, the catch below prints the trace, and
                        // nothing on screen changes.
                        JSONObject jsonObject = jsonobj.getJSONObject("data");
                        if (jsonObject.optString("status").equalsIgnoreCase("1")) {
                            Toast.makeText(context, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                            // Marks the entry "pending" locally and redraws the list, without
                            // fetching the list from the server again.
                            ExploreCommunityFramgment.userExploreList.get(position).setUserIsFriend("pending");
                            usersListAdapter.notifyDataSetChanged();

                        } else {
                            Toast.makeText(context, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
        }
    }


}
