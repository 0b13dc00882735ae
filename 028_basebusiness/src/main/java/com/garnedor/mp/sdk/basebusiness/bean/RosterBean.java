/*
 * Describes one contact as a mutable Serializable value. It covers who the person is, how to reach
 * them, where they sit in the organisation, a marker for their avatar, and several display flags.
 * Every field starts as null or false unless the three-argument constructor or a setter fills it.
 * Getters return the stored values as they are, with no defaults or conversion.
 */
package com.garnedor.mp.sdk.basebusiness.bean;

import java.io.Serializable;

/**
 * 联系人
 */
public class RosterBean implements Serializable {

    /**
     * Fixed at 1 so adding or removing fields does not by itself make previously serialized
     * contacts unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String userID;
    private String userName;
    private String userCode;
    private String email;
    private String phoneNum;
    private String officePhoneNum;
    private String jobNum;
    private String organiseID;
    private String organiseName;
    private String position;
    /** 头像的修改标记（头像更新时变化） */
    private String modifyTime;
    private String userState;
    private String charIndex;
    private boolean top;
    private boolean friends;
    private boolean groupMember;
    private boolean checked;

    /**
     * Leaves every field at its Java default: strings null, flags false.
     */
    public RosterBean() {
    }

    /**
     * Fills only the ID, the name and the avatar marker. Every other string stays null and every
     * flag stays false until a setter is called.
     */
    public RosterBean(String userID, String userName, String modifyTime) {
        this.userID = userID;
        this.userName = userName;
        this.modifyTime = modifyTime;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getOfficePhoneNum() {
        return officePhoneNum;
    }

    public void setOfficePhoneNum(String officePhoneNum) {
        this.officePhoneNum = officePhoneNum;
    }

    public String getJobNum() {
        return jobNum;
    }

    public void setJobNum(String jobNum) {
        this.jobNum = jobNum;
    }

    public String getOrganiseID() {
        return organiseID;
    }

    public void setOrganiseID(String organiseID) {
        this.organiseID = organiseID;
    }

    public String getOrganiseName() {
        return organiseName;
    }

    public void setOrganiseName(String organiseName) {
        this.organiseName = organiseName;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    /**
     * Because the marker changes when the avatar changes, comparing an old and a new value shows
     * whether a cached avatar is out of date.
     */
    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getUserState() {
        return userState;
    }

    public String getCharIndex() {
        return charIndex;
    }

    public void setCharIndex(String charIndex) {
        this.charIndex = charIndex;
    }

    public boolean isTop() {
        return top;
    }

    public boolean isFriends() {
        return friends;
    }

    public void setFriends(boolean friends) {
        this.friends = friends;
    }

    public boolean isGroupMember() {
        return groupMember;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * This is the only flag here with both a getter and a setter, so it is the one a caller can
     * toggle on an existing contact.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
