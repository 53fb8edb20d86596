/*
 * Serializable flat holder for every kind of post: text, images, map location, activity request,
 * video and link. An instance fills only the fields its kind uses, and fields never set stay null.
 * Every value, counts and coordinates included, is a string, so anything that counts, maps or
 * compares must parse it first. Being Serializable lets a whole post travel in an Intent or
 * Bundle.
 */
package com.alriren.bean.FeedFriends;

import java.io.Serializable;

/**
 * One post of a feed, of any post type, as the feed rows and share screens show it.
 */
public class FeedFriendsModel implements Serializable {

    /**
     * imageText and videoPath have setters but no getters here, so they are write-only through
     * this class; every other field has a matching getter and setter.
     */
    String userName,userImage,userGoal,postText,postLike,postComment,postShare,postMeLike,postMeComment,postMeShare,postShareBy,postTime,postId,image1,image2,image3,image4,imageCountText,imageText,locationLatitude,locationLongitude,mapLocationName,locationAddress,locationText,postRequestTime,postCreationDay,activityName,locationName,acceptedAndTotalNo,videoPath,videoThumbPath,webImage,urlDiscreption,url;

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
     * The count is a string, so showing it plus one means parsing it first, and Integer.parseInt
     * throws on null or an empty string.
     */
    public String getPostLike() {
        return postLike;
    }

    public void setPostLike(String postLike) {
        this.postLike = postLike;
    }

    public String getPostComment() {
        return postComment;
    }

    public void setPostComment(String postComment) {
        this.postComment = postComment;
    }

    public String getPostShare() {
        return postShare;
    }

    public void setPostShare(String postShare) {
        this.postShare = postShare;
    }

    /**
     * The postMe values are strings, not booleans, so code that reads them compares their text.
     * Nothing here keeps them in step with the matching counts.
     */
    public String getPostMeLike() {
        return postMeLike;
    }

    public void setPostMeLike(String postMeLike) {
        this.postMeLike = postMeLike;
    }

    public String getPostMeComment() {
        return postMeComment;
    }

    public void setPostMeComment(String postMeComment) {
        this.postMeComment = postMeComment;
    }

    public String getPostMeShare() {
        return postMeShare;
    }

    public void setPostMeShare(String postMeShare) {
        this.postMeShare = postMeShare;
    }

    public String getPostShareBy() {
        return postShareBy;
    }

    public void setPostShareBy(String postShareBy) {
        this.postShareBy = postShareBy;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    /**
     * image1 to image4 are four separate slots, and any slot may be null when a post has fewer
     * images.
     */
    public String getImage1() {
        return image1;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public String getImage2() {
        return image2;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public String getImage3() {
        return image3;
    }

    public void setImage3(String image3) {
        this.image3 = image3;
    }

    public String getImage4() {
        return image4;
    }

    public void setImage4(String image4) {
        this.image4 = image4;
    }

    /**
     * A separate string from the image slots; nothing here derives it from, or keeps it in step
     * with, how many slots are set.
     */
    public String getImageCountText() {
        return imageCountText;
    }

    public void setImageCountText(String imageCountText) {
        this.imageCountText = imageCountText;
    }

    public void setImageText(String imageText) {
        this.imageText = imageText;
    }

    /**
     * Latitude and longitude are strings, so placing a point on a map needs Double.parseDouble,
     * which throws on null or on text that is not a number.
     */
    public String getLocationLatitude() {
        return locationLatitude;
    }

    public void setLocationLatitude(String locationLatitude) {
        this.locationLatitude = locationLatitude;
    }

    public String getLocationLongitude() {
        return locationLongitude;
    }

    public void setLocationLongitude(String locationLongitude) {
        this.locationLongitude = locationLongitude;
    }

    public String getMapLocationName() {
        return mapLocationName;
    }

    public void setMapLocationName(String mapLocationName) {
        this.mapLocationName = mapLocationName;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    public String getLocationText() {
        return locationText;
    }

    public void setLocationText(String locationText) {
        this.locationText = locationText;
    }

    /**
     * The request time and creation day are plain strings; no date is parsed or checked here.
     */
    public String getPostRequestTime() {
        return postRequestTime;
    }

    public void setPostRequestTime(String postRequestTime) {
        this.postRequestTime = postRequestTime;
    }

    public String getPostCreationDay() {
        return postCreationDay;
    }

    public void setPostCreationDay(String postCreationDay) {
        this.postCreationDay = postCreationDay;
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
     * Kept as one string exactly as given; this class does not split or check it.
     */
    public String getAcceptedAndTotalNo() {
        return acceptedAndTotalNo;
    }

    public void setAcceptedAndTotalNo(String acceptedAndTotalNo) {
        this.acceptedAndTotalNo = acceptedAndTotalNo;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    /**
     * Only the thumbnail path can be read back; the videoPath set above has no getter.
     */
    public String getVideoThumbPath() {
        return videoThumbPath;
    }

    public void setVideoThumbPath(String videoThumbPath) {
        this.videoThumbPath = videoThumbPath;
    }

    public String getWebImage() {
        return webImage;
    }

    public void setWebImage(String webImage) {
        this.webImage = webImage;
    }

    /**
     * The link fields are stored as given; neither the text nor url is checked here.
     */
    public String getUrlDiscreption() {
        return urlDiscreption;
    }

    public void setUrlDiscreption(String urlDiscreption) {
        this.urlDiscreption = urlDiscreption;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
