/*
 * Runs a chat round trip: it logs into the chat SDK, waits for MessageActivity's static usersList
 * to show the seeded conversation, and opens that conversation from the recent list. It then sends
 * a reply and receives a new message posted to the chat server as the other user. The recent list
 * and the single chat screen both update from the SDK's subscription, which is dropped at the end.
 */
package com.alriren.cometchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alriren.AppTestBase;
import com.alriren.R;
import com.alriren.cometchat.activity.SampleSingleChatActivity;
import com.alriren.cometchat.model.SingleChatMessageModel;
import com.alriren.network.SoapServicePath;
import com.inscripts.cometchat.sdk.CometChat;
import com.inscripts.interfaces.Callbacks;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class MessageActivityTest extends AppTestBase {

    /** Emma's own device sends her a message to John through the chat server. */
    private static void emmaSends(String text) throws Exception {
        // Posts a form to siteUrl + "send"; only spaces are encoded, as '+', so the text must not
        // hold &, = or other characters that form encoding reserves.
        HttpURLConnection c = (HttpURLConnection) new URL(SoapServicePath.siteUrl + "send").openConnection();
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write(("from=2&to=1&message=" + text.replace(' ', '+')).getBytes("UTF-8"));
        out.close();
        // Opening the input stream sends the request and waits for the reply's headers, so the
        // message has been accepted before this returns.
        c.getInputStream().close();
    }

    private static int shown(ListView chat) {
        // Gives 0 before the adapter is set, so polling can start before the chat loads.
        return chat.getAdapter() == null ? 0 : chat.getAdapter().getCount();
    }

    @Test
    public void recentChatOpensAndMessagesGoBothWays() throws Exception {
        logInAsJohn();
        // A one-element array lets the anonymous callback set the flag; failCallback does nothing,
        // so a failed login shows up as the wait below never being met.
        final boolean[] loggedIn = {false};
        CometChat.getInstance(RuntimeEnvironment.getApplication(), SoapServicePath.apiKey)
                .login(SoapServicePath.siteUrl, "John Carter", "secret123", new Callbacks() {
                    public void successCallback(JSONObject response) {
                        loggedIn[0] = true;
                    }

                    public void failCallback(JSONObject response) {
                    }
                });
        waitFor(() -> loggedIn[0]);

        ActivityController<MessageActivity> messages = Robolectric.buildActivity(MessageActivity.class).setup();
        // The seeded message from Emma arrives through the subscription and is stored.
        waitFor(() -> {
            // Each poll pauses and resumes the screen, so the list is reread on each resume until
            // it holds the one conversation.
            messages.pause().resume();
            return MessageActivity.usersList.size() == 1;
        });
        assertEquals("Emma Stone", MessageActivity.usersList.get(0).getName());
        assertEquals(View.GONE, messages.get().findViewById(R.id.error_iv).getVisibility());

        RecyclerView recent = (RecyclerView) messages.get().findViewById(R.id.recycler_chatlist);
        // Robolectric lays nothing out by itself, so the list is measured and laid out at 1080 by
        // 1920 to give its rows positions.
        recent.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recent.layout(0, 0, 1080, 1920);
        long t = SystemClock.uptimeMillis();
        // A down and an up at (5, 5), 50 ms apart, form a tap that lands on the first row once the
        // list is laid out.
        recent.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        recent.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        Intent open = shadowOf(messages.get()).getNextStartedActivity();
        // The opened chat is keyed by the other user's id, passed as a long extra.
        assertEquals(2L, open.getLongExtra("user_id", 0));
        SampleSingleChatActivity chat = Robolectric.buildActivity(SampleSingleChatActivity.class, open).setup().get();
        ListView list = (ListView) chat.findViewById(R.id.chat_listview);
        // Only the seeded message is shown when the chat opens.
        assertEquals(1, shown(list));

        EditText message = (EditText) chat.findViewById(R.id.message_et);
        message.setText("Yes, at seven");
        chat.findViewById(R.id.send_btn).performClick();
        waitFor(() -> shown(list) == 2);
        SingleChatMessageModel mine = (SingleChatMessageModel) list.getAdapter().getItem(1);
        assertTrue(mine.getIsMyMessage());
        assertEquals("Yes, at seven", mine.getMessage());
        // After sending, the reply is added as the user's own message at index 1 and the input is
        // cleared.
        assertEquals("", message.getText().toString());

        emmaSends("Great see you there");
        // The posted message reaches the open chat through the subscription as the third entry.
        waitFor(() -> shown(list) == 3);
        assertEquals("Great see you there", ((SingleChatMessageModel) list.getAdapter().getItem(2)).getMessage());
        // Resuming the recent list again puts the newest message into the conversation's status
        // line.
        messages.pause().resume();
        assertEquals("Emma Stone", MessageActivity.usersList.get(0).getName());
        assertEquals("Great see you there", MessageActivity.usersList.get(0).getStatusMessage());
        // Unsubscribing stops the SDK's subscription from delivering into later tests.
        CometChat.getInstance(chat, SoapServicePath.apiKey).unsubscribe();
    }
}
