/*
 * Gathers a user's profile in one mutable object: name, gym, goal, gender and image, a workout
 * plan and an activity for today and for each weekday, five lift values with a weight unit, an
 * active day, and the commentedUser fields. Every value is a String that starts as null. Each
 * setter overwrites a single field with no parsing, validation or effect on other fields. Because
 * the class is Serializable, all these fields travel together when an instance is serialized.
 */
package com.alriren.bean;

import java.io.Serializable;

public class EditProfileModel implements Serializable {
    /**
     * Fields have package access, so classes in com.alriren.bean can read or change them directly
     * without going through the accessors.
     */
    String userName,favGym,goal,todaysWorkOutPlan,sundayWorkOutPlan,mondayWorkOutPlan,tuesdayWorkOutPlan,wednesdayWorkOutPlan,thrusdayWorkOutPlan,fridayWorkOutPlan;
    String saturdayWorkOutPlan,todaysActivity,sundayActivity,mondayActivity,tuesdayActivity,wednesdayActivity,thrusdayActivity;
    /**
     * The lift values are strings unrelated to weightUnit in this class: a value such as "100"
     * stays "100" when weightUnit changes, so any conversion between units has to be done by the
     * caller.
     */
    String fridayActivity,saturdayActivity,bench,squat,row,deadLift,overHead,weightUnit,activeDay,commentedUserName,commentedUserGoal;
    String commentedUserImage,commentedUserCommets,commentedUserLike,commentedUserShare,commentedUserGetedComments,commentedUserTime;
    /**
     * today_shedule and today_activity are stored separately from todaysWorkOutPlan and
     * todaysActivity, so writing one pair leaves the other pair as it was.
     */
    String userGender,userImage,today_shedule,today_activity;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFavGym() {
        return favGym;
    }

    public void setFavGym(String favGym) {
        this.favGym = favGym;
    }

    public String getGoal() {
        return goal;
    }

    public void setGoal(String goal) {
        this.goal = goal;
    }

    /**
     * Independent of the seven weekday plan fields: setting today's plan does not copy it into,
     * say, mondayWorkOutPlan, and the class never picks a weekday field from the current date.
     */
    public String getTodaysWorkOutPlan() {
        return todaysWorkOutPlan;
    }

    public void setTodaysWorkOutPlan(String todaysWorkOutPlan) {
        this.todaysWorkOutPlan = todaysWorkOutPlan;
    }

    /**
     * Each weekday plan getter and setter below touches only its own field. There is no array or
     * map, so adding a per-day rule means editing all seven pairs.
     */
    public String getSundayWorkOutPlan() {
        return sundayWorkOutPlan;
    }

    public void setSundayWorkOutPlan(String sundayWorkOutPlan) {
        this.sundayWorkOutPlan = sundayWorkOutPlan;
    }

    public String getMondayWorkOutPlan() {
        return mondayWorkOutPlan;
    }

    public void setMondayWorkOutPlan(String mondayWorkOutPlan) {
        this.mondayWorkOutPlan = mondayWorkOutPlan;
    }

    public String getTuesdayWorkOutPlan() {
        return tuesdayWorkOutPlan;
    }

    public void setTuesdayWorkOutPlan(String tuesdayWorkOutPlan) {
        this.tuesdayWorkOutPlan = tuesdayWorkOutPlan;
    }

    public String getWednesdayWorkOutPlan() {
        return wednesdayWorkOutPlan;
    }

    public void setWednesdayWorkOutPlan(String wednesdayWorkOutPlan) {
        this.wednesdayWorkOutPlan = wednesdayWorkOutPlan;
    }

    public String getThrusdayWorkOutPlan() {
        return thrusdayWorkOutPlan;
    }

    public void setThrusdayWorkOutPlan(String thrusdayWorkOutPlan) {
        this.thrusdayWorkOutPlan = thrusdayWorkOutPlan;
    }

    public String getFridayWorkOutPlan() {
        return fridayWorkOutPlan;
    }

    public void setFridayWorkOutPlan(String fridayWorkOutPlan) {
        this.fridayWorkOutPlan = fridayWorkOutPlan;
    }

    public String getSaturdayWorkOutPlan() {
        return saturdayWorkOutPlan;
    }

    public void setSaturdayWorkOutPlan(String saturdayWorkOutPlan) {
        this.saturdayWorkOutPlan = saturdayWorkOutPlan;
    }

    /**
     * Today's activity, like today's plan, is its own field and is not derived from the weekday
     * activity fields that follow.
     */
    public String getTodaysActivity() {
        return todaysActivity;
    }

    public void setTodaysActivity(String todaysActivity) {
        this.todaysActivity = todaysActivity;
    }

    public String getSundayActivity() {
        return sundayActivity;
    }

    public void setSundayActivity(String sundayActivity) {
        this.sundayActivity = sundayActivity;
    }

    public String getMondayActivity() {
        return mondayActivity;
    }

    public void setMondayActivity(String mondayActivity) {
        this.mondayActivity = mondayActivity;
    }

    public String getTuesdayActivity() {
        return tuesdayActivity;
    }

    public void setTuesdayActivity(String tuesdayActivity) {
        this.tuesdayActivity = tuesdayActivity;
    }

    public String getWednesdayActivity() {
        return wednesdayActivity;
    }

    public void setWednesdayActivity(String wednesdayActivity) {
        this.wednesdayActivity = wednesdayActivity;
    }

    public String getThrusdayActivity() {
        return thrusdayActivity;
    }

    public void setThrusdayActivity(String thrusdayActivity) {
        this.thrusdayActivity = thrusdayActivity;
    }

    public String getFridayActivity() {
        return fridayActivity;
    }

    public void setFridayActivity(String fridayActivity) {
        this.fridayActivity = fridayActivity;
    }

    public String getSaturdayActivity() {
        return saturdayActivity;
    }

    public void setSaturdayActivity(String saturdayActivity) {
        this.saturdayActivity = saturdayActivity;
    }

    /**
     * The lift getters return the stored string exactly, which can be null, empty or non-numeric.
     * Callers that do arithmetic must parse the value and handle those cases themselves.
     */
    public String getBench() {
        return bench;
    }

    public void setBench(String bench) {
        this.bench = bench;
    }

    public String getSquat() {
        return squat;
    }

    public void setSquat(String squat) {
        this.squat = squat;
    }

    public String getRow() {
        return row;
    }

    public void setRow(String row) {
        this.row = row;
    }

    public String getDeadLift() {
        return deadLift;
    }

    public void setDeadLift(String deadLift) {
        this.deadLift = deadLift;
    }

    public String getOverHead() {
        return overHead;
    }

    public void setOverHead(String overHead) {
        this.overHead = overHead;
    }

    /**
     * weightUnit is only stored and returned; no method here reads it, so nothing in this class
     * reacts when it changes.
     */
    public String getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(String weightUnit) {
        this.weightUnit = weightUnit;
    }

    /**
     * activeDay is a free-form string, and nothing here ties it to the weekday plan or activity
     * fields.
     */
    public String getActiveDay() {
        return activeDay;
    }

    public void setActiveDay(String activeDay) {
        this.activeDay = activeDay;
    }

    /**
     * The commentedUser fields are single values, so one instance holds at most one set of comment
     * data; several entries need several instances.
     */
    public String getCommentedUserName() {
        return commentedUserName;
    }

    public void setCommentedUserName(String commentedUserName) {
        this.commentedUserName = commentedUserName;
    }

    public String getCommentedUserGoal() {
        return commentedUserGoal;
    }

    public void setCommentedUserGoal(String commentedUserGoal) {
        this.commentedUserGoal = commentedUserGoal;
    }

    public String getCommentedUserImage() {
        return commentedUserImage;
    }

    public void setCommentedUserImage(String commentedUserImage) {
        this.commentedUserImage = commentedUserImage;
    }

    public String getCommentedUserCommets() {
        return commentedUserCommets;
    }

    public void setCommentedUserCommets(String commentedUserCommets) {
        this.commentedUserCommets = commentedUserCommets;
    }

    /**
     * Like and share counts are strings, so incrementing one means parsing, adding and storing the
     * text again. For example, "4" becomes "5" only through setCommentedUserLike("5").
     */
    public String getCommentedUserLike() {
        return commentedUserLike;
    }

    public void setCommentedUserLike(String commentedUserLike) {
        this.commentedUserLike = commentedUserLike;
    }

    public String getCommentedUserShare() {
        return commentedUserShare;
    }

    public void setCommentedUserShare(String commentedUserShare) {
        this.commentedUserShare = commentedUserShare;
    }

    public String getCommentedUserGetedComments() {
        return commentedUserGetedComments;
    }

    public void setCommentedUserGetedComments(String commentedUserGetedComments) {
        this.commentedUserGetedComments = commentedUserGetedComments;
    }

    /**
     * The class imposes no format on commentedUserTime, so callers must agree on one to parse or
     * compare it.
     */
    public String getCommentedUserTime() {
        return commentedUserTime;
    }

    public void setCommentedUserTime(String commentedUserTime) {
        this.commentedUserTime = commentedUserTime;
    }

    public String getUserGender() {
        return userGender;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    /**
     * Accessor names mirror the field names, including the underscores here. Tools that map bean
     * properties by accessor name see getToday_shedule as the property today_shedule, so renaming
     * it changes that key.
     */
    public String getToday_shedule() {
        return today_shedule;
    }

    public void setToday_shedule(String today_shedule) {
        this.today_shedule = today_shedule;
    }

    public String getToday_activity() {
        return today_activity;
    }

    public void setToday_activity(String today_activity) {
        this.today_activity = today_activity;
    }
}
