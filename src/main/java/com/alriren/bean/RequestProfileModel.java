/*
 * Serializable holder for one request row, with friend, activity and gym-partner requests sharing
 * one shape. A row fills only the fields its kind uses, and the rest stay null. Every value is a
 * string stored as given.
 */
package com.alriren.bean;

import java.io.Serializable;

/**
 * One incoming request (friend, activity or gym partner) on the profile's request tab.
 */
public class RequestProfileModel implements Serializable {

    /**
     * relationName, requestUserId and gender have setters but no getters here, so they are
     * write-only through this class.
     */
    String relationName,requestUserId,requestedDateTime,requestedDate,requestId,name,workOutGoal,gender,profileImagePath,acceptedAndTotalNo,activityName,locationName,requestMuscleGroupName;

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    public void setRequestUserId(String requestUserId) {
        this.requestUserId = requestUserId;
    }

    /**
     * requestedDateTime and requestedDate are separate strings, and nothing here derives one from
     * the other, so each must be set on its own.
     */
    public String getRequestedDateTime() {
        return requestedDateTime;
    }

    public void setRequestedDateTime(String requestedDateTime) {
        this.requestedDateTime = requestedDateTime;
    }

    public String getRequestedDate() {
        return requestedDate;
    }

    public void setRequestedDate(String requestedDate) {
        this.requestedDate = requestedDate;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWorkOutGoal() {
        return workOutGoal;
    }

    public void setWorkOutGoal(String workOutGoal) {
        this.workOutGoal = workOutGoal;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getProfileImagePath() {
        return profileImagePath;
    }

    public void setProfileImagePath(String profileImagePath) {
        this.profileImagePath = profileImagePath;
    }

    /**
     * Kept as one unparsed string; nothing here splits or checks it.
     */
    public String getAcceptedAndTotalNo() {
        return acceptedAndTotalNo;
    }

    public void setAcceptedAndTotalNo(String acceptedAndTotalNo) {
        this.acceptedAndTotalNo = acceptedAndTotalNo;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    /**
     * Null until setRequestMuscleGroupName runs, so a row whose request kind never sets it returns
     * null here.
     */
    public String getRequestMuscleGroupName() {
        return requestMuscleGroupName;
    }

    public void setRequestMuscleGroupName(String requestMuscleGroupName) {
        this.requestMuscleGroupName = requestMuscleGroupName;
    }
}
