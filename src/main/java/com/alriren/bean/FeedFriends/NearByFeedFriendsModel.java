package com.alriren.bean.FeedFriends;

/**
 * A post of the nearby feed: the same post as a friends' feed post.
 */
public class NearByFeedFriendsModel extends FeedFriendsModel {
}
