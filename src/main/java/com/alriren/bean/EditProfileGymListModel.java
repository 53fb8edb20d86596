package com.alriren.bean;

import com.alriren.bean.FeedFriends.Create.GymLocationListModel;

/**
 * A gym of the favourite-gym pick list: the same gym as in the create-post gym list.
 */
public class EditProfileGymListModel extends GymLocationListModel {
}
