/*
 * Creates a group from a typed name and a set of picked friends. CreateGRPFriendsListActivity
 * fills the static list1, selected_friends_id and selected_friends. This screen shows
 * selected_friends each time it resumes. Submit sends the user id, name and comma-joined ids as
 * "create_group" with service id 48. The reply comes back in getFinalLogger, which shows the
 * server message and closes on status "1".
 */
package com.alriren.activity.Community;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alriren.R;
import com.alriren.Utils.CommonUtility;
import com.alriren.network.MainAsyncTask;
import com.alriren.network.SuperActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Makes a group: a name and the friends picked in CreateGRPFriendsListActivity, which writes the
 * static lists and selected_friends.
 */
public class CreateGRPActivity extends SuperActivity implements View.OnClickListener {

    /**
     * Static so the picker screen can write them and this screen can read them without intents.
     */
    public static ArrayList<String> list1 = new ArrayList<>();
    public static ArrayList<String> selected_friends_id = new ArrayList<>();
    public static String selected_friends = "";

    ImageView back_img;
    TextView title_name;
    EditText grp_name_et, members_et;
    Button submit_btn;
    HashMap<String, String> urlParameter;
    MainAsyncTask asyncTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_grp);
        // Cleared on each create, so a new group never starts with an earlier screen's picks.
        list1 = new ArrayList<>();
        selected_friends_id = new ArrayList<>();
        selected_friends = "";
        back_img = (ImageView) findViewById(R.id.back_img);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("CREATE GROUP");
        grp_name_et = (EditText) findViewById(R.id.grp_name_et);
        members_et = (EditText) findViewById(R.id.members_et);
        // A tap opens the picker through the click listener instead of showing the keyboard.
        members_et.setFocusableInTouchMode(false);
        submit_btn = (Button) findViewById(R.id.submit_btn);
        back_img.setOnClickListener(this);
        members_et.setOnClickListener(this);
        submit_btn.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and again after the picker closes, so the field shows the latest
        // picks.
        members_et.setText(selected_friends);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.members_et:
                startActivity(new Intent(this, CreateGRPFriendsListActivity.class));
                break;
            case R.id.submit_btn:
                // Only the name is checked. With no friends picked, members is sent as "".
                if (grp_name_et.getText().toString().trim().length() == 0) {
                    Toast.makeText(this, "Please enter group name", Toast.LENGTH_SHORT).show();
                    break;
                }
                urlParameter = new HashMap<>();
                urlParameter.put("user_id", CommonUtility.getGlobalString(this, "user_id"));
                urlParameter.put("group_name", grp_name_et.getText().toString().trim());
                // Example: ids ["4","9"] are sent as "4,9".
                urlParameter.put("members", TextUtils.join(",", selected_friends_id));
                // 48 is the service id; the reply comes back to getFinalLogger with the same
                // number.
                asyncTask = new MainAsyncTask(this, urlParameter, "create_group", 48);
                asyncTask.executeNetworkCall();
                break;
        }
    }

    @Override
    public void getFinalLogger(JSONObject response, int service_ID) {
        switch (service_ID) {
            case 48:
                try {
                    // A reply without "data" throws JSONException, which is logged, and the screen
                    // stays open.
                    JSONObject data = response.getJSONObject("data");
                    Toast.makeText(this, data.optString("msg"), Toast.LENGTH_SHORT).show();
                    // Only status "1" closes the screen; other statuses just show the message.
                    if (data.optString("status").equalsIgnoreCase("1")) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
