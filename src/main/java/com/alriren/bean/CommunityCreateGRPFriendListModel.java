/*
 * Holds one friend's id, name, goal and image as strings plus a selected flag. Each value has its
 * own getter and setter with no checks, so null or empty values pass through unchanged.
 */
package com.alriren.bean;

import java.io.Serializable;

public class CommunityCreateGRPFriendListModel implements Serializable {

    String friendId,frientName,frientGoal,friendImage;
    /**
     * Starts false, so a new instance reads as unselected until setSelected(true) is called.
     */
    boolean selected = false;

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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
