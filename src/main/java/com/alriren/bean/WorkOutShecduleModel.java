/*
 * Holds a plan's name and id as strings, plus a selected flag that a list screen can toggle;
 * Serializable, so it fits an Intent or Bundle extra.
 */
package com.alriren.bean;

import java.io.Serializable;

/**
 * One workout plan (muscle group) that can be picked for a day.
 */
public class WorkOutShecduleModel implements Serializable {

    String planName,planId;
    /**
     * Starts false for every new object and changes only through setSelected.
     */
    boolean selected;

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
