/*
 * Serializable holder of one activity's id and name plus a selected flag. A new instance has null
 * strings and selected false until the setters run, and being Serializable lets it travel in an
 * Intent or Bundle.
 */
package com.alriren.bean;

import java.io.Serializable;

/**
 * One activity that can be picked for a day or a request.
 */
public class ActivitiesModel implements Serializable {

    String activityId,activityName;
    boolean selected;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
