/*
 * Serializable holder of one explore location. All values, distance included, are stored as plain
 * strings.
 */
package com.alriren.bean.CommunityExplore;

import java.io.Serializable;

/**
 * One activity location near the user on the explore screen.
 */
public class LocationExploreListModel implements Serializable {

    /**
     * locationID has a setter but no getter here, so it is write-only through this class.
     */
    String locationID,locationName,locationAddress,locationDistance,locationImage;

    public void setLocationID(String locationID) {
        this.locationID = locationID;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    /**
     * Distance stays a string, so a numeric sort or comparison has to parse it first.
     */
    public String getLocationDistance() {
        return locationDistance;
    }

    public void setLocationDistance(String locationDistance) {
        this.locationDistance = locationDistance;
    }

    /**
     * Null until setLocationImage runs; nothing here checks that the value is a usable path.
     */
    public String getLocationImage() {
        return locationImage;
    }

    public void setLocationImage(String locationImage) {
        this.locationImage = locationImage;
    }
}
