/*
 * Carries a chat room message as plain strings: its id, text, type, timestamp, sender, room id and
 * sender name, plus a flag for whether the current user sent it. Every field starts null or false
 * and is filled only through its setter.
 */
package com.alriren.cometchat.model;

/**
 * One chat room message, as stored in the chat database.
 */
public class ChatroomChatMessage {

    /**
     * All values are strings, including message_id and timestamp, so nothing is parsed or checked
     * on set or get; a timestamp must be parsed before any numeric use.
     */
    private String message_id, message, messagetype, timestamp, from, chatroomid, userName;
    private boolean isMyMessage;

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean getIsMyMessage() {
        return isMyMessage;
    }

    public void setIsMyMessage(boolean isMyMessage) {
        this.isMyMessage = isMyMessage;
    }

    public String getMessagetype() {
        return messagetype;
    }

    public void setMessagetype(String messagetype) {
        this.messagetype = messagetype;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getChatroomid() {
        return chatroomid;
    }

    public void setChatroomid(String chatroomid) {
        this.chatroomid = chatroomid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
