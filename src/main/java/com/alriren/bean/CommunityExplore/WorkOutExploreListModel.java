/*
 * Carries six text values for one workout entry: distance, gym name, image, count, muscle name and
 * address, each behind a plain getter and setter. Distance and count are held as strings, so any
 * number formatting or parsing happens in the caller. A null returned by a getter means its setter
 * was never called.
 */
package com.alriren.bean.CommunityExplore;

import java.io.Serializable;

public class WorkOutExploreListModel implements Serializable {

    /**
     * None of the six fields is transient, so serializing an instance writes all of them.
     */
    String workoutDistance,workoutGymName,workoutImage,workoutCount,workoutMuscleName,workoutAddress;

    public String getWorkoutDistance() {
        return workoutDistance;
    }

    public void setWorkoutDistance(String workoutDistance) {
        this.workoutDistance = workoutDistance;
    }

    public String getWorkoutGymName() {
        return workoutGymName;
    }

    public void setWorkoutGymName(String workoutGymName) {
        this.workoutGymName = workoutGymName;
    }

    public String getWorkoutImage() {
        return workoutImage;
    }

    public void setWorkoutImage(String workoutImage) {
        this.workoutImage = workoutImage;
    }

    public String getWorkoutCount() {
        return workoutCount;
    }

    public void setWorkoutCount(String workoutCount) {
        this.workoutCount = workoutCount;
    }

    public String getWorkoutMuscleName() {
        return workoutMuscleName;
    }

    public void setWorkoutMuscleName(String workoutMuscleName) {
        this.workoutMuscleName = workoutMuscleName;
    }

    public String getWorkoutAddress() {
        return workoutAddress;
    }

    public void setWorkoutAddress(String workoutAddress) {
        this.workoutAddress = workoutAddress;
    }
}
