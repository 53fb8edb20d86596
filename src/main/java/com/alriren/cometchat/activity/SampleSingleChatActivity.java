package com.alriren.cometchat.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alriren.R;
import com.alriren.Utils.CommonUtility;
import com.alriren.cometchat.adapter.SingleChatAdapter;
import com.alriren.cometchat.helper.DatabaseHandler;
import com.alriren.cometchat.model.SingleChatMessageModel;

import java.util.ArrayList;

/**
 * One conversation (extras user_id, user_name, channel) as stored by DatabaseHandler; it reloads
 * when MessageActivity broadcasts a new message.
 */
public class SampleSingleChatActivity extends Activity {
    ListView chat_listview;
    TextView title_name;
    ImageView back_img;
    long friendId;
    DatabaseHandler dbhelper;

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showMessages();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_list);
        friendId = getIntent().getLongExtra("user_id", 0);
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
        dbhelper = new DatabaseHandler(this);
        showMessages();
        // Apps targeting Android 14 must say whether another app may send to the receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, new IntentFilter("NEW_SINGLE_MESSAGE"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, new IntentFilter("NEW_SINGLE_MESSAGE"));
        }
    }

    private void showMessages() {
        String myId = CommonUtility.getGlobalString(this, "myid");
        ArrayList<SingleChatMessageModel> messages = dbhelper.getAllMessages(myId.equalsIgnoreCase("") ? 0 : Long.parseLong(myId), friendId);
        if (messages == null) {
            messages = new ArrayList<>();
        }
        chat_listview.setAdapter(new SingleChatAdapter(this, messages));
        chat_listview.setSelection(messages.size() - 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }
}
