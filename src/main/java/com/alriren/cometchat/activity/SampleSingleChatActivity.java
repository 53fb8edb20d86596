/*
 * onCreate reads the extras, publishes them to MessageActivity's static fields, wires the views,
 * loads the stored messages and only then registers the receiver. onDestroy unregisters it, so
 * registration and removal must stay paired. Sending goes straight to the CometChat SDK, and the
 * list changes only when a broadcast triggers a reload from the database.
 */
package com.alriren.cometchat.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alriren.R;
import com.alriren.Utils.CommonUtility;
import com.alriren.cometchat.MessageActivity;
import com.alriren.cometchat.adapter.SingleChatAdapter;
import com.alriren.cometchat.helper.DatabaseHandler;
import com.alriren.cometchat.model.SingleChatMessageModel;
import com.alriren.network.SoapServicePath;
import com.inscripts.cometchat.sdk.CometChat;
import com.inscripts.interfaces.Callbacks;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * One conversation (extras user_id, user_name, channel) as stored by DatabaseHandler; it reloads
 * when MessageActivity broadcasts a new message. A sent message comes back through
 * MessageActivity's subscription, which stores it for the chat named in its statics.
 */
public class SampleSingleChatActivity extends Activity {
    ListView chat_listview;
    TextView title_name;
    ImageView back_img;
    EditText message_et;
    /**
     * The partner's chat id from the user_id extra, 0 when the extra is absent. It is both the
     * send target and the database key for loading the conversation.
     */
    long friendId;
    DatabaseHandler dbhelper;

    /**
     * Any NEW_SINGLE_MESSAGE broadcast reloads the whole list; the receiver does not check which
     * chat the message belongs to.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showMessages();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_chat);
        friendId = getIntent().getLongExtra("user_id", 0);
        MessageActivity.userName = getIntent().getStringExtra("user_name");
        MessageActivity.friendsID = "" + friendId;
        // String concatenation turns a missing channel extra into the text "null" rather than a
        // null reference.
        MessageActivity.channel_id = "" + getIntent().getStringExtra("channel");
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText(getIntent().getStringExtra("user_name"));
        back_img = (ImageView) findViewById(R.id.back_img);
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        chat_listview = (ListView) findViewById(R.id.chat_listview);
        message_et = (EditText) findViewById(R.id.message_et);
        findViewById(R.id.send_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = message_et.getText().toString().trim();
                // Text that is only whitespace trims to empty and is not sent.
                if (text.length() == 0) {
                    return;
                }
                // friendId is sent as its decimal text, e.g. 42 becomes "42".
                CometChat.getInstance(getApplicationContext(), SoapServicePath.apiKey).sendMessage("" + friendId, text, new Callbacks() {
                    @Override
                    public void successCallback(JSONObject response) {
                        // The box is cleared only on success, so text that failed to send stays in
                        // it.
                        message_et.setText("");
                    }

                    @Override
                    public void failCallback(JSONObject response) {
                        Toast.makeText(SampleSingleChatActivity.this, "Message not sent", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        dbhelper = new DatabaseHandler(this);
        showMessages();
        // Apps targeting Android 14 must say whether another app may send to the receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from this app; older
            // versions use the two-argument form.
            registerReceiver(receiver, new IntentFilter("NEW_SINGLE_MESSAGE"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, new IntentFilter("NEW_SINGLE_MESSAGE"));
        }
    }

    private void showMessages() {
        String myId = CommonUtility.getGlobalString(this, "myid");
        // An unset myid ("") is treated as 0; any other value must parse as a long or parseLong
        // throws.
        ArrayList<SingleChatMessageModel> messages = dbhelper.getAllMessages(myId.equalsIgnoreCase("") ? 0 : Long.parseLong(myId), friendId);
        // A null result becomes an empty list so the adapter and the selection call still get a
        // list.
        if (messages == null) {
            messages = new ArrayList<>();
        }
        chat_listview.setAdapter(new SingleChatAdapter(this, messages));
        // Moves to the newest message; with no messages the position passed is -1.
        chat_listview.setSelection(messages.size() - 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onCreate; leaving it registered would leak the
        // activity.
        unregisterReceiver(receiver);
    }
}
