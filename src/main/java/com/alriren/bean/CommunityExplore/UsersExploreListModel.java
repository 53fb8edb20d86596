/*
 * Serializable holder of one explore user. Every value, friend state included, is a plain string.
 */
package com.alriren.bean.CommunityExplore;

import java.io.Serializable;

/**
 * One user near the user on the explore screen; userIsFriend is "yes", "no" or pending.
 */
public class UsersExploreListModel implements Serializable {

    /**
     * userGender has a setter but no getter here, so it can be written but not read through this
     * class.
     */
    String userId,userName,userGoal,userGender,userImage,userIsFriend;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserGoal() {
        return userGoal;
    }

    public void setUserGoal(String userGoal) {
        this.userGoal = userGoal;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    /**
     * Returns the friend state exactly as set, a string rather than a boolean, so callers decide
     * by comparing its text.
     */
    public String getUserIsFriend() {
        return userIsFriend;
    }

    public void setUserIsFriend(String userIsFriend) {
        this.userIsFriend = userIsFriend;
    }
}
