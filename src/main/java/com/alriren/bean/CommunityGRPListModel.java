/*
 * Serializable holder of one group row. Every value, member names included, is a single string.
 */
package com.alriren.bean;

import java.io.Serializable;

/**
 * One group of the user's group list, with its members' names joined in one line.
 */
public class CommunityGRPListModel implements Serializable {

    /**
     * createdBy has a setter but no getter here, so it is write-only through this class.
     */
    String createdBy,grpId,grpName,grpImage,leaveOrDeleteOption,membersString;

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getGrpId() {
        return grpId;
    }

    public void setGrpId(String grpId) {
        this.grpId = grpId;
    }

    public String getGrpName() {
        return grpName;
    }

    public void setGrpName(String grpName) {
        this.grpName = grpName;
    }

    public String getGrpImage() {
        return grpImage;
    }

    public void setGrpImage(String grpImage) {
        this.grpImage = grpImage;
    }

    /**
     * Returned as set; this class does not restrict the option to any fixed values.
     */
    public String getLeaveOrDeleteOption() {
        return leaveOrDeleteOption;
    }

    public void setLeaveOrDeleteOption(String leaveOrDeleteOption) {
        this.leaveOrDeleteOption = leaveOrDeleteOption;
    }

    /**
     * The names are already joined into one string, so this model keeps no separate member list or
     * member count.
     */
    public String getMembersString() {
        return membersString;
    }

    public void setMembersString(String membersString) {
        this.membersString = membersString;
    }
}
