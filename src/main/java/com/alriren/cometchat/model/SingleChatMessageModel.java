/*
 * Holds a one-to-one message: its text, ids, type, sender flag and a delivery tick state. It can
 * be filled all at once by the twelve-argument constructor, or field by field after the empty one.
 * userName, myId, friendsID and channelId have getters only, so only the full constructor can set
 * them.
 */
package com.alriren.cometchat.model;

/**
 * One one-to-one chat message, as stored in the chat database and shown in a conversation.
 */
public class SingleChatMessageModel {

    /**
     * Ids and timestamp are strings; a timestamp must be parsed to a long before Utils' formatters
     * can take it.
     */
    private String messageId, message, timestamp, from, to, messageType, userName, myId, friendsID, channelId;
    private boolean isMyMessage;
    private int tickStatus;

    /**
     * Leaves every string null, isMyMessage false and tickStatus 0; setters then fill only the
     * fields they cover.
     */
    public SingleChatMessageModel() {
    }

    /**
     * The order differs from the field declarations: isMyMessage is fourth, after timestamp, and
     * tickStatus is eighth, after messageType. Positional calls must follow this signature
     * exactly.
     */
    public SingleChatMessageModel(String messageId, String message, String timestamp, boolean isMyMessage, String from, String to,
                                  String messageType, int tickStatus, String userName, String myId, String friendsID, String channelId) {
        this.messageId = messageId;
        this.message = message;
        this.timestamp = timestamp;
        this.isMyMessage = isMyMessage;
        this.from = from;
        this.to = to;
        this.messageType = messageType;
        this.tickStatus = tickStatus;
        this.userName = userName;
        this.myId = myId;
        this.friendsID = friendsID;
        this.channelId = channelId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public boolean getIsMyMessage() {
        return isMyMessage;
    }

    public void setIsMyMessage(boolean isMyMessage) {
        this.isMyMessage = isMyMessage;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public int getTickStatus() {
        return tickStatus;
    }

    public void setTickStatus(int tickStatus) {
        this.tickStatus = tickStatus;
    }

    public String getUserName() {
        return userName;
    }

    public String getMyId() {
        return myId;
    }

    public String getFriendsID() {
        return friendsID;
    }

    public String getChannelId() {
        return channelId;
    }
}
