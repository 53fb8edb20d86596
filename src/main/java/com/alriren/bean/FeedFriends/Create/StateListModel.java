/*
 * Serializable holder of one state or city pick-list entry with a selected flag.
 */
package com.alriren.bean.FeedFriends.Create;

import java.io.Serializable;

/**
 * One state or city of a pick list.
 */
public class StateListModel implements Serializable {

    String id,name,zipCode;
    boolean selected;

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

    /**
     * zipCode has a setter but no getter here, so it cannot be read back through this class.
     */
    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    /**
     * False on a new instance until setSelected(true) runs.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
