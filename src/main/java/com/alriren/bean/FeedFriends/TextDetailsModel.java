/*
 * Serializable holder for one comment row. Its id, like count, like flag, author details, text and
 * time are all strings.
 */
package com.alriren.bean.FeedFriends;

import java.io.Serializable;

/**
 * One comment under a post on the post detail screens.
 */
public class TextDetailsModel implements Serializable {

    /**
     * The comment body is stored in postText, so code that reads a comment's text calls
     * getPostText. commnetId keeps its spelling in both the field and its accessors.
     */
    String commnetId,commentLikeCount,commentMeLike,userName,userImage,userGoal,postText,commentTime;

    public String getCommnetId() {
        return commnetId;
    }

    public void setCommnetId(String commnetId) {
        this.commnetId = commnetId;
    }

    public String getCommentLikeCount() {
        return commentLikeCount;
    }

    public void setCommentLikeCount(String commentLikeCount) {
        this.commentLikeCount = commentLikeCount;
    }

    /**
     * A string flag, not a boolean. Nothing here keeps it in step with commentLikeCount, so
     * changing one needs a matching set of the other.
     */
    public String getCommentMeLike() {
        return commentMeLike;
    }

    public void setCommentMeLike(String commentMeLike) {
        this.commentMeLike = commentMeLike;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getUserGoal() {
        return userGoal;
    }

    public void setUserGoal(String userGoal) {
        this.userGoal = userGoal;
    }

    public String getPostText() {
        return postText;
    }

    public void setPostText(String postText) {
        this.postText = postText;
    }

    /**
     * The time is a plain string; nothing here parses or formats it.
     */
    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }
}
