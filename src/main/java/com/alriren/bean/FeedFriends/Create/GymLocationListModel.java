/*
 * Serializable holder for one gym entry in a location list: name, id, address and a distance kept
 * as text, plus a selection flag. Each field has a plain getter and setter.
 */
package com.alriren.bean.FeedFriends.Create;

import java.io.Serializable;

public class GymLocationListModel implements Serializable {
    String gymName;
    String gymId;
    String gymAddress;
    String gymDistance;
    /**
     * Starts false, so a newly built entry shows as not chosen. Only setSelected changes it.
     */
    boolean selected=false;

    public String getGymName() {
        return gymName;
    }

    public void setGymName(String gymName) {
        this.gymName = gymName;
    }

    public String getGymId() {
        return gymId;
    }

    public void setGymId(String gymId) {
        this.gymId = gymId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getGymAddress() {
        return gymAddress;
    }

    public void setGymAddress(String gymAddress) {
        this.gymAddress = gymAddress;
    }

    public String getGymDistance() {
        return gymDistance;
    }

    public void setGymDistance(String gymDistance) {
        this.gymDistance = gymDistance;
    }
}
