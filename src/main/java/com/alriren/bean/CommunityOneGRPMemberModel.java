package com.alriren.bean;

/**
 * A member of the one group shown on the member list: the same member as in the group list.
 */
public class CommunityOneGRPMemberModel extends CommunityGRPMemberListModel {
}
