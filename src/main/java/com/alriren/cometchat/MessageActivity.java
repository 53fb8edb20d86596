/*
 * Activity that lists recent one-to-one chats from the local database and keeps them in step with
 * the chat server. onCreate and onResume load the stored conversations for the static myId into a
 * new adapter, and show an empty-state image when there are none. Text typed in the search box
 * filters the adapter. initComponents subscribes to the chat stream. Incoming messages are checked
 * by id, stored and announced with a "NEW_SINGLE_MESSAGE" broadcast, action events set read or
 * delivered tick states, and the online list fills the static user lists after a delay. The public
 * static fields hold the current user and the last tapped chat.
 */
package com.alriren.cometchat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.inscripts.cometchat.sdk.CometChat;
import com.inscripts.interfaces.Callbacks;
import com.inscripts.interfaces.SubscribeCallbacks;
import com.alriren.R;
import com.alriren.Utils.CommonUtility;
import com.alriren.Utils.RecyclerOnClickListener;
import com.alriren.activity.Community.CommunityActivity;
import com.alriren.activity.EditProfile.EditProfileActivity;
import com.alriren.activity.HomeActivity;
import com.alriren.cometchat.activity.ChatGroupListActivity;
import com.alriren.cometchat.activity.OneToOneFriendsListActivity;
import com.alriren.cometchat.activity.SampleSingleChatActivity;
import com.alriren.cometchat.adapter.RecentMessageOneToOneListAdapter;
import com.alriren.cometchat.helper.DatabaseHandler;
import com.alriren.cometchat.helper.Utils;
import com.alriren.cometchat.model.SingleChatMessageModel;
import com.alriren.cometchat.model.SingleUserModel;
import com.alriren.network.SoapServicePath;
import com.alriren.network.SuperActivity;
import com.alriren.network.WebAPICallingClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageActivity extends SuperActivity implements View.OnClickListener {
    /**
     * Written by the profile callback and saved as "myid". onCreate and onResume query with
     * whatever value it holds at that moment. Before the first profile callback that is "", and
     * because the field is static it can also be a value left by an earlier instance.
     */
    public static String myId = "";
    /**
     * userName, friendsID and channel_id are set when a row is tapped. They are then stamped onto
     * every message of one's own that is stored, so those rows carry the last tapped chat's
     * values.
     */
    public static String userName = "";
    public static String friendsID = "";
    public static String channel_id = "";

    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private CometChat cometchat;
    private DatabaseHandler dbhelper;
    RecentMessageOneToOneListAdapter adapter;
    private long friendId;
    EditText tv_find_person;
    ImageView iv_plus_discovery, back_img, error_iv, grp_img;
    String to_id = "";
    TextView feed_txt, message_txt, community_txt, profile_txt;
    private ArrayList<SingleChatMessageModel> messages;
    /**
     * Names from the latest online list. It is cleared and refilled on each populateList call.
     */
    private static ArrayList<String> list = new ArrayList<>();
    /**
     * The adapter is handed this same list object. Item taps index into it by position, so it must
     * stay the list the adapter shows.
     */
    public static ArrayList<SingleUserModel> usersList = new ArrayList<>();
    public static ArrayList<SingleUserModel> allusersList = new ArrayList<>();
    /**
     * Reassigned on every online-list callback, so only the latest delayed thread is referenced.
     */
    public Thread thread;
    WebAPICallingClass webApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_friends_family);

        // Must run before the list code below, because it creates recyclerView and error_iv, which
        // are used right after.
        initComponents();
        dbhelper = new DatabaseHandler(this);
        usersList = new ArrayList<SingleUserModel>();
        usersList.clear();
        // The database result replaces the fresh list. It can be null, which the next check turns
        // back into an empty list.
        usersList = dbhelper.getResentOneToOneList(myId);
        if (usersList == null) {
            usersList = new ArrayList<SingleUserModel>();
        }
        adapter = new RecentMessageOneToOneListAdapter(MessageActivity.this, usersList);
        recyclerView.setAdapter(adapter);
        // With zero rows the list is hidden and error_iv is shown instead. Any positive count does
        // the reverse.
        if (usersList.size() <= 0) {
            error_iv.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else if (usersList.size() > 0) {
            error_iv.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the old list object, which the previous adapter also holds, before the database
        // result replaces it. A new adapter is then set so the screen shows the latest stored
        // conversations on every return.
        usersList.clear();
        usersList = dbhelper.getResentOneToOneList(myId);
        if (usersList == null) {
            usersList = new ArrayList<SingleUserModel>();
        }
        adapter = new RecentMessageOneToOneListAdapter(MessageActivity.this, usersList);
        recyclerView.setAdapter(adapter);

        if (usersList.size() <= 0) {
            error_iv.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else if (usersList.size() > 0) {
            error_iv.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void initComponents() {
        error_iv = (ImageView) findViewById(R.id.error_iv);
        back_img = (ImageView) findViewById(R.id.back_img);
        grp_img = (ImageView) findViewById(R.id.grp_img);
        tv_find_person = (EditText) findViewById(R.id.tv_find_person);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_chatlist);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The chat client is built with SoapServicePath.apiKey. It must exist before
        // subscribecometchat runs at the end of this method.
        cometchat = CometChat.getInstance(getApplicationContext(), SoapServicePath.apiKey);
        dbhelper = new DatabaseHandler(this);

        feed_txt = (TextView) findViewById(R.id.feed_txt);
        feed_txt.setOnClickListener(this);

        message_txt = (TextView) findViewById(R.id.message_txt);
        message_txt.setOnClickListener(this);

        community_txt = (TextView) findViewById(R.id.community_txt);
        community_txt.setOnClickListener(this);

        profile_txt = (TextView) findViewById(R.id.profile_txt);
        profile_txt.setOnClickListener(this);

        iv_plus_discovery = (ImageView) findViewById(R.id.iv_plus_discovery);

        back_img.setOnClickListener(this);
        grp_img.setOnClickListener(this);
        iv_plus_discovery.setOnClickListener(this);

        tv_find_person.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            // Only afterTextChanged acts. The other two callbacks are left empty.
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // The text is lowercased with the default locale and passed with its length.
                    // For example, typing "Ann" calls filter("ann", 3). Any exception from
                    // filtering is logged and dropped, so typing does not end the activity.
                    String text = tv_find_person.getText().toString().toLowerCase(Locale.getDefault());
                    int textlength = tv_find_person.getText().length();
                    adapter.filter(text, textlength);
                } catch (Exception e) {
                    Log.v("", "Exaption : " + e);
                }

            }
        });

        recycleOnClick();
        // Subscribing last means recyclerView, dbhelper and cometchat are all set before any
        // server callback can use them.
        subscribecometchat();
    }

    public void subscribecometchat() {

        cometchat.subscribe(true, new SubscribeCallbacks() {

            @Override
            public void onAVChatMessageReceived(JSONObject jsonObject) {

            }

            @Override
            public void onMessageReceived(JSONObject receivedMessage) {
                try {
                    // getString throws JSONException when a key is missing. That exception is
                    // caught at the end, so the whole message is dropped without being stored or
                    // broadcast.
                    String messagetype = receivedMessage.getString("message_type");
                    Intent intent = new Intent();
                    intent.setAction("NEW_SINGLE_MESSAGE");

                    // A message of any type is one's own when "self" is "1".
                    boolean ismyMessage = receivedMessage.getString("self").equals("1");

                    // Codes 12, 14, 16 and 17 add image, video, audio and file extras. The
                    // matching "my..." extra is set only when "self" is "1".
                    if (messagetype.equals("12")) {
                        intent.putExtra("imageMessage", "1");
                        if (receivedMessage.getString("self").equals("1")) {
                            intent.putExtra("myphoto", "1");
                            ismyMessage = true;
                        }
                    } else if (messagetype.equals("14")) {
                        intent.putExtra("videoMessage", "1");
                        if (receivedMessage.getString("self").equals("1")) {
                            intent.putExtra("myVideo", "1");
                            ismyMessage = true;
                        }
                    } else if (messagetype.equals("16")) {
                        intent.putExtra("audioMessage", "1");
                        if (receivedMessage.getString("self").equals("1")) {
                            intent.putExtra("myAudio", "1");
                            ismyMessage = true;
                        }
                    } else if (messagetype.equals("17")) {
                        intent.putExtra("file", "1");
                        if (receivedMessage.getString("self").equals("1")) {
                            intent.putExtra("file", "1");
                            ismyMessage = true;
                        }
                    }
                    intent.putExtra("message_type", messagetype);
                    // The sender is put twice: as an int under "user_id" and as a string under
                    // "from".
                    intent.putExtra("user_id", receivedMessage.getInt("from"));
                    intent.putExtra("message", receivedMessage.getString("message").trim());
                    intent.putExtra("time", receivedMessage.getString("sent"));
                    intent.putExtra("message_id", receivedMessage.getString("id"));
                    intent.putExtra("from", receivedMessage.getString("from"));
                    String to;
                    // When the payload has no "to", the saved "myid" preference is used instead.
                    // gotProfileInfo writes that preference.
                    if(receivedMessage.has("to")){
                        to = receivedMessage.getString("to");
                    }else {
                        to = CommonUtility.getGlobalString(MessageActivity.this, "myid");
                    }
                    intent.putExtra("to", to);

                    // "sent" is parsed as a long and passed through Utils.correctTimestamp. A
                    // non-numeric value throws NumberFormatException, which is caught below and
                    // drops the message.
                    String time = "" + Utils.correctTimestamp(Long.parseLong(receivedMessage.getString("sent")));

                    DatabaseHandler helper = new DatabaseHandler(getApplicationContext());
                    String checkMssgId = helper.checkOneToOneMessageID(receivedMessage.getString("id"));

                    // Only when the id check returns "not" is the message stored and broadcast.
                    // Any other result, including null, skips it.
                    if (checkMssgId != null && checkMssgId.equalsIgnoreCase("not")) {

                        // Messages from others need the sender name from the server first, so
                        // their insert happens later in getUserInfo's callback, which broadcasts
                        // again once the row exists.
                        if (receivedMessage.getString("self").equalsIgnoreCase("0")) {

                            getUserInfo(receivedMessage.getString("from"), receivedMessage, time, to, messagetype, ismyMessage);

                        } else {
                            // One's own message is stored right away, with the static userName,
                            // myId, friendsID and channel_id and a 0 for the int argument.
                            SingleChatMessageModel newMessage = new SingleChatMessageModel(receivedMessage.getString("id"), receivedMessage.getString("message").trim(),
                                    time, ismyMessage, receivedMessage.getString("from"), to, messagetype, 0, userName, myId, friendsID, channel_id);


                            dbhelper.insertOneOnOneMessage(newMessage);
                        }
                        // Broadcast in both branches. For messages from others it goes out before
                        // getUserInfo's asynchronous insert has finished.
                        sendBroadcast(intent);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void gotAnnouncement(JSONObject jsonObject) {

            }

            @Override
            public void gotProfileInfo(JSONObject profileInfo) {

                try {
                    // The profile id becomes myId and is saved under both "myid" and
                    // "commit_user_id", so later code can read it from preferences.
                    myId = profileInfo.getString("id");

                    CommonUtility.setGlobalString(MessageActivity.this, "myid", myId);
                    CommonUtility.setGlobalString(MessageActivity.this, "commit_user_id", "" + myId);

                    // Building the task starts it, because its constructor calls execute. This
                    // line therefore sends myId to the backend.
                    ChatMessageAsync asynctask = new ChatMessageAsync();


                    if (profileInfo.has("push_channel")) {

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onActionMessageReceived(JSONObject response) {

                try {
                    // Every action is broadcast. An action that matches none of the branches goes
                    // out with no extras.
                    String action = response.getString("action");
                    Intent i = new Intent("NEW_SINGLE_MESSAGE");
                    if (action.equals("typing_start")) {
                        i.putExtra("action", "typing_start");
                    } else if (action.equals("typing_stop")) {
                        i.putExtra("action", "typing_stop");
                    } else if (action.equals("message_read")) {
                        i.putExtra("action", "message_read");
                        i.putExtra("from", response.getString("from"));
                        i.putExtra("message_id", response.getString("message_id"));
                        // Tick states are kept in Utils.msgtoTickList by message id: 3 when read,
                        // 2 when delivered. The last event for an id overwrites the earlier one.
                        Utils.msgtoTickList.put(response.getString("message_id"), 3);

                    } else if (action.equals("message_deliverd")) {
                        i.putExtra("action", "message_deliverd");
                        i.putExtra("from", response.getString("from"));
                        i.putExtra("message_id", response.getString("message_id"));
                        Utils.msgtoTickList.put(response.getString("message_id"), 2);
                    }

                    sendBroadcast(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(JSONObject errorResponse) {
                // Shows a short toast only. Nothing is retried.
                Toast.makeText(MessageActivity.this, "Chat Server not working", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void gotOnlineList(final JSONObject data) {


                try {
                    // A background thread waits about 2000 ms and then posts populateList to the
                    // UI thread. The list is therefore built roughly two seconds after the
                    // callback.
                    thread = new Thread() {

                        @Override
                        public void run() {
                            try {
                                // wait() has to be called while holding the object's monitor.
                                // Without this block it would throw IllegalMonitorStateException.
                                synchronized (this) {
                                    wait(2000);

                                    // runs the code on the UI thread
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            populateList(data.toString());
                                        }
                                    });
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    };

                    thread.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        });
    }


    /**
     * Rebuilds list and allusersList from a JSON object whose values are user objects, each read
     * from its "n", "s", "id" and optional "ch" keys.
     */
    public void populateList(String onlineUser) {
        try {

            JSONObject onlineUsers;
            // An empty string becomes an empty object. The lists are then only cleared and stay
            // empty.
            if (!onlineUser.equals("")) {
                onlineUsers = new JSONObject(onlineUser);
            } else {
                onlineUsers = new JSONObject();
            }

            Iterator<?> keys = onlineUsers.keys();
            // Both static lists are cleared before filling, so they reflect only the latest online
            // list.
            list.clear();
            allusersList.clear();

            while (keys.hasNext()) {
                // A value that is not a JSON object, or that lacks "n" or "s", throws and ends the
                // loop. The lists keep only the entries added up to that point.
                JSONObject user = onlineUsers.getJSONObject(keys.next().toString());
                String username = user.getString("n");
                list.add(username);
                String useravailsatatus = null;
                if (user.has("ch")) {
                    useravailsatatus = user.getString("ch");
                }

                Log.v("","User List : "+user);
                // An "id" that cannot be parsed leaves userid at 0 instead of skipping the user.
                long userid = 0;
                try {
                    userid = Long.parseLong(user.getString("id"));
                } catch (Exception e) {

                }
                allusersList.add(new SingleUserModel(username, userid, user.getString("n"), user.getString("s"), user.getString("n"), "", ""));

            }



        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void recycleOnClick() {
        recyclerView.addOnItemTouchListener(
                new RecyclerOnClickListener(this, recyclerView, new RecyclerOnClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The tapped row's name, id and channel are copied into the statics before
                        // the chat opens, so messages stored later use them. The same values also
                        // travel as extras.
                        userName = usersList.get(position).getName();
                        friendsID = "" + usersList.get(position).getId();
                        channel_id = "" + usersList.get(position).getChannel();

                        Intent intent = new Intent(MessageActivity.this, SampleSingleChatActivity.class);
                        intent.putExtra("user_id", usersList.get(position).getId());
                        intent.putExtra("user_name", usersList.get(position).getName());
                        intent.putExtra("channel", usersList.get(position).getChannel());
                        startActivity(intent);

                    }

                    @Override
                    public void onLongItemClick(View view, int position) {
                    }
                })
        );
    }

    /**
     * Fetches the sender's info from the chat server and, on success, stores the message with the
     * fetched name. The "from" id is used as the friend id, and the current channel_id is used as
     * the channel. A failed fetch stores nothing.
     */
    public void getUserInfo(final String userId, final JSONObject receivedMessage, final String time, final String to, final String messagetype, final boolean ismyMessage) {
        to_id = to;
        cometchat.getUserInfo(userId, new Callbacks() {
            @Override
            public void successCallback(JSONObject response) {
                // optString gives "" when the name is absent, so the stored message then carries
                // an empty user name. The open chat's userName stays as it is.
                String senderName = response.optString("n");
                if (to_id.equalsIgnoreCase("")) {
                    to_id = CommonUtility.getGlobalString(MessageActivity.this, "myid");
                }
                try {

                    SingleChatMessageModel newMessage = new SingleChatMessageModel(receivedMessage.getString("id"), receivedMessage.getString("message").trim(), time,
                            ismyMessage, receivedMessage.getString("from"), to, messagetype, 0, senderName, myId, receivedMessage.getString("from"), channel_id);

                    dbhelper.insertOneOnOneMessage(newMessage);
                    // The second, bare broadcast tells listeners that the row now exists in the
                    // database.
                    sendBroadcast(new Intent("NEW_SINGLE_MESSAGE"));

                } catch (Exception e) {

                }
            }

            @Override
            public void failCallback(JSONObject response) {

            }
        });
    }


    @Override
    public void onBackPressed() {
        // Back always opens HomeActivity and finishes this screen.
        Intent i = new Intent(MessageActivity.this, HomeActivity.class);
        startActivity(i);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        Intent i;
        // Each bottom tab, back_img and grp_img start their target screen and finish this one.
        // iv_plus_discovery clears the search box and opens the friend list while this activity
        // stays.
        switch (v.getId()) {

            case R.id.feed_txt:

                i = new Intent(MessageActivity.this, HomeActivity.class);
                startActivity(i);
                finish();
                break;

            case R.id.profile_txt:

                Intent i1 = new Intent(MessageActivity.this, EditProfileActivity.class);
                startActivity(i1);
                finish();
                break;

            case R.id.community_txt:

                Intent i2 = new Intent(MessageActivity.this, CommunityActivity.class);
                startActivity(i2);
                finish();
                break;

            case R.id.back_img:

                Intent in1 = new Intent(MessageActivity.this, HomeActivity.class);
                startActivity(in1);
                finish();
                break;

            case R.id.grp_img:

                Intent in2 = new Intent(MessageActivity.this, ChatGroupListActivity.class);
                startActivity(in2);
                finish();
                break;
            case R.id.iv_plus_discovery:

                tv_find_person.setText("");

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

                tv_find_person.setText("");

                Intent in3 = new Intent(MessageActivity.this, OneToOneFriendsListActivity.class);
                startActivity(in3);

        }
    }

    @Override
    public void getFinalLogger(JSONObject jsonObject, int service_ID) {

    }

    // Sends the chat user id of the logged-in user to the backend.
    public class ChatMessageAsync extends AsyncTask<String, JSONObject, JSONObject> {
        ProgressDialog dialog;
        HashMap<String, String> dataParams;
        String message = "";

        /**
         * Creating an instance runs it at once. Because an AsyncTask can execute only once, each
         * send needs a new instance.
         */
        ChatMessageAsync() {
            executeNetworkCall();
        }

        public void executeNetworkCall() {
            execute();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the background call. It reads the "user_id" preference
            // and the static myId as they are at that moment.
            webApi = new WebAPICallingClass();
            dataParams = new HashMap<String, String>();
            dataParams.put("user_id", CommonUtility.getGlobalString(MessageActivity.this, "user_id"));
            dataParams.put("commit_user_id", myId);

        }

        @Override
        protected JSONObject doInBackground(String... params) {

            // Posts the two parameters to "update_commit_user". The result may be null, which
            // onPostExecute handles.
            JSONObject jsonObject = webApi.performPostCallDirect("", dataParams, "update_commit_user");

            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {

            super.onPostExecute(jsonObject);
            // A null response is skipped. A response without a "data" object throws JSONException,
            // which is printed.
            if (jsonObject != null) {
                try {
                    JSONObject obj = jsonObject.getJSONObject("data");
                    if (obj.optString("status").equalsIgnoreCase("1")) {
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

        }
    }

}
