/*
 * Describes one member of a group: the group id, and the member's id, name, goal, image and
 * membergender, all as strings with direct getters and setters. Nothing here links grpId to
 * memberId, so keeping an instance's group and member consistent is left to the code that fills
 * it.
 */
package com.alriren.bean;

import java.io.Serializable;

public class CommunityGRPMemberListModel implements Serializable {

    String grpId;
    String memberName,memberGoal,memberImage,membergender;

    /**
     * memberId is the only identifier of the member itself. No setter depends on another, so they
     * may be called in any order.
     */
    String memberId;

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberGoal() {
        return memberGoal;
    }

    public void setMemberGoal(String memberGoal) {
        this.memberGoal = memberGoal;
    }

    public String getMembergender() {
        return membergender;
    }

    public void setMembergender(String membergender) {
        this.membergender = membergender;
    }

    public String getMemberImage() {
        return memberImage;
    }

    public void setMemberImage(String memberImage) {
        this.memberImage = memberImage;
    }

    public String getGrpId() {
        return grpId;
    }

    public void setGrpId(String grpId) {
        this.grpId = grpId;
    }
}
