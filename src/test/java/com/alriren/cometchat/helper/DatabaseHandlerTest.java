/*
 * Exercises DatabaseHandler against the Robolectric application context. One-to-one messages are
 * inserted, then read back per conversation, looked up by id and summarised into a recent-partner
 * list. Chatroom messages are inserted and read back per room. Each test builds its models, writes
 * them through the insert methods and asserts on what the readers return.
 */
package com.alriren.cometchat.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alriren.cometchat.model.ChatroomChatMessage;
import com.alriren.cometchat.model.SingleChatMessageModel;
import com.alriren.cometchat.model.SingleUserModel;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    private final DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());

    private static SingleChatMessageModel message(String id, String text, boolean mine, String from, String to, String friend) {
        // The timestamp is the fixed prefix with the id appended, so id "3" gives "14500000003"
        // and higher ids give later stamps. The user name and channel come from the partner id:
        // partner "3" gives "User 3" and "ch3".
        return new SingleChatMessageModel(id, text, "1450000000" + id, mine, from, to, "10", 0, "User " + friend, "1", friend, "ch" + friend);
    }

    @Test
    public void oneToOneMessagesAreStoredOncePerIdAndListedPerPartner() {
        db.insertOneOnOneMessage(message("1", "hi Emma", true, "1", "2", "2"));
        db.insertOneOnOneMessage(message("2", "hi John", false, "2", "1", "2"));
        db.insertOneOnOneMessage(message("3", "hey Liam", true, "1", "3", "3"));
        // Reuses id "3" with new text. The recent-list check below still sees "hey Liam", so this
        // second insert does not replace the first row.
        db.insertOneOnOneMessage(message("3", "same id again", true, "1", "3", "3"));

        // Reads the conversation between users 1 and 2. Both directions come back, the sent
        // message first, and the message to user 3 is left out.
        ArrayList<SingleChatMessageModel> withEmma = db.getAllMessages(1, 2);
        assertEquals(2, withEmma.size());
        assertEquals("hi Emma", withEmma.get(0).getMessage());
        assertTrue(withEmma.get(0).getIsMyMessage());
        assertEquals("2", withEmma.get(1).getFrom());
        assertEquals(false, withEmma.get(1).getIsMyMessage());
        // checkOneToOneMessageID answers with the strings "present" or "not" rather than a
        // boolean.
        assertEquals("present", db.checkOneToOneMessageID("3"));
        assertEquals("not", db.checkOneToOneMessageID("4"));

        // One entry per partner, expected newest first: partner 3 (stamp ending in 3) comes before
        // partner 2. Each entry carries that partner's latest text as its status message and keeps
        // its channel.
        ArrayList<SingleUserModel> recent = db.getResentOneToOneList("1");
        assertEquals(2, recent.size());
        assertEquals(3, recent.get(0).getId());
        assertEquals("hey Liam", recent.get(0).getStatusMessage());
        assertEquals("ch3", recent.get(0).getChannel());
        assertEquals(2, recent.get(1).getId());
        assertEquals("hi John", recent.get(1).getStatusMessage());
    }

    @Test
    public void chatroomMessagesAreReadPerRoom() {
        for (String[] m : new String[][]{{"10", "5", "warm-up at 6"}, {"11", "6", "other room"}, {"12", "5", "see you"}}) {
            ChatroomChatMessage message = new ChatroomChatMessage();
            message.setMessage_id(m[0]);
            message.setChatroomid(m[1]);
            message.setMessage(m[2]);
            message.setFrom("2");
            message.setIsMyMessage(false);
            message.setMessagetype("10");
            message.setTimestamp("1450000000");
            message.setUserName("Emma Stone");
            db.insertChatroomMessage(message);
        }

        // Room 5 holds messages 10 and 12, returned in insertion order. Message 11 is in room 6,
        // yet checkMessageID, which takes only an id, still reports it present.
        ArrayList<ChatroomChatMessage> room = db.getAllChatroomMessage(1, 5);
        assertEquals(2, room.size());
        assertEquals("warm-up at 6", room.get(0).getMessage());
        assertEquals("see you", room.get(1).getMessage());
        assertEquals("Emma Stone", room.get(1).getUserName());
        assertEquals("present", db.checkMessageID("11"));
    }
}
