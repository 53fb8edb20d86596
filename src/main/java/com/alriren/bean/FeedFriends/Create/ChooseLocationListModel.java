/*
 * Serializable holder of one nearby location. The type string says which kind of location the
 * entry is.
 */
package com.alriren.bean.FeedFriends.Create;

import java.io.Serializable;

/**
 * One gym or activity location near the user; type tells which.
 */
public class ChooseLocationListModel implements Serializable {

    /**
     * All values, distance included, are strings stored exactly as given.
     */
    String id,name,address,type,distance;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * type is a free string that is not checked here, so callers branch on its exact text.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
