/*
 * Holds a chat partner's name, numeric id, message text, channel, preformatted time string and
 * message type. All values are set once in the constructor and only read afterwards.
 */
package com.alriren.cometchat.model;

/**
 * One chat partner: a row of the recent chats (with the last message and its time) or of the
 * chat server's user list (with the user's name in place of a message); status is not kept.
 */
public class SingleUserModel {

    private String name, statusMessage, channel, time, messageType;
    private long id;

    /**
     * The order is name, id, message text, status, channel, time, type. Swapping two of the string
     * arguments still compiles but puts the values in the wrong fields.
     */
    public SingleUserModel(String name, long id, String statusMessage, String status, String channel, String time, String messageType) {
        this.name = name;
        this.id = id;
        this.statusMessage = statusMessage;
        this.channel = channel;
        this.time = time;
        this.messageType = messageType;
    }

    public String getName() {
        return name;
    }

    public long getId() {
        return id;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public String getChannel() {
        return channel;
    }

    public String getTime() {
        return time;
    }

    public String getMessageType() {
        return messageType;
    }
}
