/*
 * Serializable notification holder with getters only, so its package-private fields stay null
 * unless code in this package sets them directly.
 */
package com.alriren.bean;

import java.io.Serializable;

/**
 * One notification row.
 */
public class NotificationModel implements Serializable {

    String userName,text,time,userImage;

    public String getUserName() {
        return userName;
    }

    public String getText() {
        return text;
    }

    public String getTime() {
        return time;
    }

    public String getUserImage() {
        return userImage;
    }
}
