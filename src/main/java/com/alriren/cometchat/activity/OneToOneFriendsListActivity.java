/*
 * Asks the server for the user's friends on start (get_friend, service id 13) and lists their
 * names. The reply handler fills two parallel lists, names and chatIds, in one loop, so a row's
 * position selects both the name and the chat id. A tap starts SampleSingleChatActivity with that
 * id as a long, the name, and an empty channel. The toolbar arrow only closes this screen.
 */
package com.alriren.cometchat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alriren.R;
import com.alriren.Utils.CommonUtility;
import com.alriren.network.MainAsyncTask;
import com.alriren.network.SuperActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Friends to start a chat with; a tap opens the conversation with the friend's chat id.
 */
public class OneToOneFriendsListActivity extends SuperActivity {
    ListView chat_listview;
    ArrayList<String> names = new ArrayList<>();
    /**
     * Kept index-aligned with names, since both are appended in the same loop step; the click
     * handler depends on that alignment.
     */
    ArrayList<String> chatIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_list);
        ((TextView) findViewById(R.id.title_name)).setText("FRIENDS");
        ((ImageView) findViewById(R.id.back_img)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        chat_listview = (ListView) findViewById(R.id.chat_listview);
        chat_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(OneToOneFriendsListActivity.this, SampleSingleChatActivity.class);
                // The id must parse as a long; an empty or non-numeric value makes parseLong
                // throw.
                intent.putExtra("user_id", Long.parseLong(chatIds.get(position)));
                intent.putExtra("user_name", names.get(position));
                // The chat screen copies this extra into MessageActivity.channel_id, so it
                // receives "" here.
                intent.putExtra("channel", "");
                startActivity(intent);
            }
        });
        HashMap<String, String> urlParameter = new HashMap<>();
        urlParameter.put("user_id", CommonUtility.getGlobalString(this, "user_id"));
        // 13 tags this request and is the case getFinalLogger matches.
        new MainAsyncTask(this, urlParameter, "get_friend", 13).executeNetworkCall();
    }

    @Override
    public void getFinalLogger(JSONObject response, int service_ID) {
        switch (service_ID) {
            case 13:
                try {
                    JSONObject data = response.getJSONObject("data");
                    // Any status other than "1", including a missing one, shows the server's msg
                    // instead of a list.
                    if (data.optString("status").equalsIgnoreCase("1")) {
                        JSONArray details = data.getJSONArray("details");
                        for (int i = 0; i < details.length(); i++) {
                            names.add(details.getJSONObject(i).optString("name"));
                            // The chat id; the chat server knows a user by the app's user id until
                            // update_commit_user gives another.
                            chatIds.add(details.getJSONObject(i).optString("commit_user_id", details.getJSONObject(i).optString("user_id")));
                        }
                        // The adapter shows names, while clicks read chatIds at the same position.
                        chat_listview.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
                    } else {
                        Toast.makeText(this, data.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A reply without data or details lands here, and the list stays empty.
                    e.printStackTrace();
                }
                break;
        }
    }
}
