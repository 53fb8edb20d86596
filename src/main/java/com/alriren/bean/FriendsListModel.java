/*
 * Holds a friend's id, name, goal and image as four strings with plain getters and setters. It has
 * the same fields as CommunityCreateGRPFriendListModel except the selected flag, but the two are
 * unrelated types, so one cannot be passed where the other is expected.
 */
package com.alriren.bean;

import java.io.Serializable;

public class FriendsListModel implements Serializable {
    String friendId,frientName,frientGoal,friendImage;

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getFrientName() {
        return frientName;
    }

    public void setFrientName(String frientName) {
        this.frientName = frientName;
    }

    public String getFrientGoal() {
        return frientGoal;
    }

    public void setFrientGoal(String frientGoal) {
        this.frientGoal = frientGoal;
    }

    public String getFriendImage() {
        return friendImage;
    }

    public void setFriendImage(String friendImage) {
        this.friendImage = friendImage;
    }
}
