/*
 * Serializable holder of one explore result. Every value, distance and count included, is kept as
 * the string it was given.
 */
package com.alriren.bean.CommunityExplore;

import java.io.Serializable;

/**
 * One activity request near the user on the explore screen.
 */
public class ActivityExploreListModel implements Serializable {

    /**
     * activityImage and activityLocationName have setters but no getters here, so they can be
     * written but not read through this class.
     */
    String activityName,activityAddress,activityDistance,activityImage,activityLocationName,activityCount;

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityAddress() {
        return activityAddress;
    }

    public void setActivityAddress(String activityAddress) {
        this.activityAddress = activityAddress;
    }

    /**
     * The distance is a string, so sorting or comparing by it needs parsing by the caller first.
     */
    public String getActivityDistance() {
        return activityDistance;
    }

    public void setActivityDistance(String activityDistance) {
        this.activityDistance = activityDistance;
    }

    public void setActivityImage(String activityImage) {
        this.activityImage = activityImage;
    }

    public void setActivityLocationName(String activityLocationName) {
        this.activityLocationName = activityLocationName;
    }

    /**
     * Null until setActivityCount runs; the value is not parsed or checked here.
     */
    public String getActivityCount() {
        return activityCount;
    }

    public void setActivityCount(String activityCount) {
        this.activityCount = activityCount;
    }
}
