/*
 * Asks the server for the signed-in user's groups as soon as the screen is built, then lists the
 * group names once the reply arrives. onCreate sends get_group_list with the stored user_id under
 * service id 18. SuperActivity hands the JSON reply to getFinalLogger, which acts only on that id.
 * Leaving the screen by either path returns to a fresh MessageActivity.
 */
package com.alriren.cometchat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alriren.R;
import com.alriren.Utils.CommonUtility;
import com.alriren.cometchat.MessageActivity;
import com.alriren.network.MainAsyncTask;
import com.alriren.network.SuperActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's groups, opened from the chat list's group icon.
 */
public class ChatGroupListActivity extends SuperActivity {
    ListView chat_listview;
    /**
     * Gains one name per group in the reply and is the backing list of the adapter set afterwards.
     */
    ArrayList<String> grpNames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_list);
        ((TextView) findViewById(R.id.title_name)).setText("GROUPS");
        ((ImageView) findViewById(R.id.back_img)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        chat_listview = (ListView) findViewById(R.id.chat_listview);
        HashMap<String, String> urlParameter = new HashMap<>();
        urlParameter.put("user_id", CommonUtility.getGlobalString(this, "user_id"));
        // 18 tags this request; getFinalLogger switches on the same number to recognise the reply.
        new MainAsyncTask(this, urlParameter, "get_group_list", 18).executeNetworkCall();
    }

    @Override
    public void getFinalLogger(JSONObject response, int service_ID) {
        switch (service_ID) {
            case 18:
                try {
                    JSONObject data = response.getJSONObject("data");
                    // Status "1" means success; any other value shows the server's msg as a toast.
                    // optString yields "" for a missing status, so that case also ends in the
                    // toast.
                    if (data.optString("status").equalsIgnoreCase("1")) {
                        JSONArray details = data.getJSONArray("details");
                        for (int i = 0; i < details.length(); i++) {
                            // A group without group_name adds an empty string rather than being
                            // skipped.
                            grpNames.add(details.getJSONObject(i).optString("group_name"));
                        }
                        chat_listview.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, grpNames));
                    } else {
                        Toast.makeText(this, data.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A reply lacking the data object or the details array ends here, and the list
                    // stays empty.
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * The chat list closed itself when it opened this screen.
     */
    @Override
    public void onBackPressed() {
        // The toolbar arrow calls this method too, so both the arrow and the system back key start
        // MessageActivity and close this screen.
        startActivity(new Intent(this, MessageActivity.class));
        finish();
    }
}
