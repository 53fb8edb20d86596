/*
 * Shows the user's friends, fetched from the "get_friend" service, as a searchable list for
 * choosing the members of a new group. bindData sends the stored user_id under service id 13.
 * getFinalLogger turns each returned entry into a model, pre-marks any whose user_id is found in
 * CreateGRPActivity.selected_friends_id, and then attaches the adapter. Typing in the search box
 * passes the lowercased text to the adapter's filter. The submit button joins the names in
 * CreateGRPActivity.list1 into CreateGRPActivity.selected_friends and closes the screen, so the
 * choice is passed back through those static fields rather than an intent result.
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
import com.alriren.adapter.community.CreateGRPFriendListAdapter;
import com.alriren.bean.CommunityCreateGRPFriendListModel;
import com.alriren.network.MainAsyncTask;
import com.alriren.network.SuperActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateGRPFriendsListActivity extends SuperActivity {


    /**
     * Stays null until the service-13 response arrives, so searching before then has nothing to
     * filter.
     */
    CreateGRPFriendListAdapter gymListAdapter;
    MainAsyncTask asyncTask;
    HashMap<String,String> urlParameter;

    /**
     * Public and static, and replaced by a new list on each bindData call, so anything still
     * holding the previous list keeps its old contents.
     */
    public static ArrayList<CommunityCreateGRPFriendListModel> friendsList;

    RecyclerView frnd_list_recycleview;
    ImageView back_img;
    EditText search_et;
    Button submit_list_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_create_grp_friend_list);

        search_et= (EditText) findViewById(R.id.search_et);
        back_img= (ImageView) findViewById(R.id.back_img);

        frnd_list_recycleview= (RecyclerView) findViewById(R.id.frnd_list_recycleview);
        LinearLayoutManager linearLayout=new LinearLayoutManager(this);
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        frnd_list_recycleview.setLayoutManager(linearLayout);

        submit_list_btn = (Button) findViewById(R.id.submit_list_btn);

        submit_list_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Join the selected friend names with " & "
                String item="";
                // A separator is added only once item is non-empty: ["Ann","Bob"] gives "Ann &
                // Bob", one name gives just that name, and an empty list gives "".
                for (String str : CreateGRPActivity.list1)
                {
                    if(!item.equalsIgnoreCase(""))
                    {
                        item=item+" & ";
                    }

                    item=item+str;
                }

                // Overwrites any earlier selection string; the chosen ids are not written here.
                CreateGRPActivity.selected_friends=item;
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

                try
                {
                    // Reads the field itself rather than the Editable argument; both hold the same
                    // text after the change.
                    String text = search_et.getText().toString().toLowerCase(Locale.getDefault());
                    int textlenght= search_et.getText().length();
                    // Any exception here is swallowed, so typing while the adapter is still null
                    // just does nothing.
                    gymListAdapter.filter(text,textlenght);
                }
                catch (Exception e)
                {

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

    public  void bindData()
    {
        // A fresh list for each call, so a repeated request does not append the same friends a
        // second time.
        friendsList=new ArrayList<>();

        urlParameter = new HashMap<String, String>();
        urlParameter.put("user_id", CommonUtility.getGlobalString(this,"user_id"));

        // The 13 is the tag getFinalLogger switches on; the two numbers must stay equal or the
        // response is ignored.
        asyncTask=new MainAsyncTask(this,urlParameter,"get_friend", 13);
        asyncTask.executeNetworkCall();
    }


    @Override
    public void getFinalLogger(JSONObject responseObj, int service_id) {

        switch (service_id) {

            case 13:


                try {

                    JSONObject object = responseObj.getJSONObject("data");
                    // Status is compared as the string "1"; any other value, including a missing
                    // one, shows the server's msg as a toast and sets no adapter.
                    if (object.optString("status").equalsIgnoreCase("1")) {

                        // getJSONArray throws JSONException when "details" is missing, which skips
                        // the loop and leaves the list empty and unbound.
                        object.getJSONArray("details");
                        for (int i=0;i<object.getJSONArray("details").length();i++)
                        {
                            JSONObject object1=object.getJSONArray("details").getJSONObject(i);


                            CommunityCreateGRPFriendListModel friendsListModel= new CommunityCreateGRPFriendListModel();
                            friendsListModel.setFrientName(object1.optString("name"));
                            friendsListModel.setFriendId(object1.optString("user_id"));
                            friendsListModel.setFrientGoal(object1.optString("work_out_goal"));
                            friendsListModel.setFriendImage(object1.optString("prof_image_path"));

                            // Friends already chosen on an earlier visit come back pre-checked,
                            // because their ids are looked up in the parent screen's selection.
                            if(CreateGRPActivity.selected_friends_id.contains(object1.optString("user_id")))
                            {
                                friendsListModel.setSelected(true);
                            }
                            else
                            {
                                friendsListModel.setSelected(false);
                            }
                            friendsList.add(friendsListModel);
                        }

                                // The adapter is built only after every row has been added, and
                                // replaces any earlier one on each successful response.
                                gymListAdapter=new CreateGRPFriendListAdapter(friendsList,this);
                        frnd_list_recycleview.setAdapter(gymListAdapter);

                    }
                    else
                    {
                        Toast.makeText(this,object.optString("msg"),Toast.LENGTH_SHORT).show();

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
