/*
 * Shows the users that can be added to an existing group, from the "get_userlist_for_addin_group"
 * service, as a searchable list. The group id comes from the "grpid" intent extra and is sent with
 * the stored user_id under service id 23. getFinalLogger builds one model per entry, pre-selects
 * those whose user_id is found in EditGRPActivity.selected_friends_id, and attaches the adapter.
 * Search text, lowercased, goes to the adapter's filter. Submit joins EditGRPActivity.list1 into
 * EditGRPActivity.selected_friends and closes the screen, so results reach the edit screen only
 * through those static fields.
 */
package com.alriren.activity.Community;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alriren.R;
import com.alriren.Utils.CommonUtility;
import com.alriren.adapter.community.EditGRPFriendListAdapter;
import com.alriren.bean.CommunityCreateGRPFriendListModel;
import com.alriren.network.MainAsyncTask;
import com.alriren.network.SuperActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class EditGRPFriendsListActivity extends SuperActivity {

    /**
     * Null until the service-23 response is handled; filter calls made before then throw and are
     * ignored.
     */
    EditGRPFriendListAdapter frndListAdapter;
    MainAsyncTask asyncTask;
    HashMap<String, String> urlParameter;

    /**
     * Static and replaced on every bindData call, so other code must read it again rather than
     * keep an old reference.
     */
    public static ArrayList<CommunityCreateGRPFriendListModel> friendsList;

    RecyclerView frnd_list_recycleview;
    ImageView back_img;
    EditText search_et;
    Button submit_list_btn;

    /**
     * Holds null if the launching intent has no "grpid" extra, and that null is sent as group_id.
     */
    String grpID="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the create-group layout, so the view ids looked up below must exist in it.
        setContentView(R.layout.activity_community_create_grp_friend_list);


        grpID=getIntent().getStringExtra("grpid");

        search_et = (EditText) findViewById(R.id.search_et);
        back_img = (ImageView) findViewById(R.id.back_img);

        frnd_list_recycleview = (RecyclerView) findViewById(R.id.frnd_list_recycleview);
        LinearLayoutManager linearLayout = new LinearLayoutManager(this);
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        frnd_list_recycleview.setLayoutManager(linearLayout);

        submit_list_btn = (Button) findViewById(R.id.submit_list_btn);

        submit_list_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Join the selected friend names with " & "
                String item = "";
                // Separator only between names: ["Ann","Bob"] becomes "Ann & Bob", and an empty
                // list gives "".
                for (String str : EditGRPActivity.list1) {
                    if (!item.equalsIgnoreCase("")) {
                        item = item + " & ";
                    }

                    item = item + str;
                }

                // Only the joined names are written back; the ids live in
                // EditGRPActivity.selected_friends_id.
                EditGRPActivity.selected_friends = item;
                finish();
            }
        });

        search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                try {
                    String text = search_et.getText().toString().toLowerCase(Locale.getDefault());
                    int textlenght = search_et.getText().length();
                    // Errors are swallowed, so searching before the adapter exists has no effect.
                    frndListAdapter.filter(text, textlenght);
                } catch (Exception e) {

                }

            }
        });

        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bindData();
    }

    public void bindData() {
        // A new list per request, so reloading never duplicates rows.
        friendsList = new ArrayList<>();

        urlParameter = new HashMap<String, String>();
        urlParameter.put("user_id", CommonUtility.getGlobalString(this, "user_id"));
        // The request is tied to the group being edited, unlike the create flow, which sends only
        // user_id.
        urlParameter.put("group_id", grpID);

        // Service id 23 must match the case in getFinalLogger, or the reply is dropped.
        asyncTask = new MainAsyncTask(this, urlParameter, "get_userlist_for_addin_group", 23);
        asyncTask.executeNetworkCall();
    }


    @Override
    public void getFinalLogger(JSONObject responseObj, int service_id) {

        switch (service_id) {

            case 23:
                try {

                    JSONObject object = responseObj.getJSONObject("data");
                    // Only status "1" fills the list; anything else shows msg as a toast and
                    // leaves no adapter attached.
                    if (object.optString("status").equalsIgnoreCase("1")) {

                        // Throws JSONException when "details" is absent; the catch below then
                        // prints the trace and the list stays empty.
                        object.getJSONArray("details");
                        for (int i = 0; i < object.getJSONArray("details").length(); i++) {
                            JSONObject object1 = object.getJSONArray("details").getJSONObject(i);


                            CommunityCreateGRPFriendListModel friendsListModel = new CommunityCreateGRPFriendListModel();
                            friendsListModel.setFrientName(object1.optString("name"));
                            friendsListModel.setFriendId(object1.optString("user_id"));
                            friendsListModel.setFrientGoal(object1.optString("work_out_goal"));
                            friendsListModel.setFriendImage(object1.optString("prof_image_path"));

                            // Users already chosen on the edit screen are shown checked when the
                            // list opens.
                            if (EditGRPActivity.selected_friends_id.contains(object1.optString("user_id"))) {
                                friendsListModel.setSelected(true);
                            } else {
                                friendsListModel.setSelected(false);
                            }
                            friendsList.add(friendsListModel);
                        }

                        // Created after the loop finishes, so the adapter receives the complete
                        // list.
                        frndListAdapter = new EditGRPFriendListAdapter(friendsList, this);
                        frnd_list_recycleview.setAdapter(frndListAdapter);

                    } else {
                        Toast.makeText(this, object.optString("msg"), Toast.LENGTH_SHORT).show();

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
}
