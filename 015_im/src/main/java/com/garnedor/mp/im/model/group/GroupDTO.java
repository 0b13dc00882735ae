/*
 * Carries one group's settings and members between layers as a plain bean: id, name, notice,
 * member roster, per-user flags, admin id, member count and group type. It has no mapping
 * annotations and no logic beyond getters and setters.
 */
package com.garnedor.mp.im.model.group;

import com.garnedor.mp.common.model.RosterVO;

import java.util.List;

/**
 * 群
 */
public class GroupDTO {

    private Long             roomID;
    private String           roomName;
    /**
     * defaultRoomName is a primitive int, so unlike the other fields it is 0 rather than null when
     * never set.
     */
    private int              defaultRoomName;
    private String           notice;
    /**
     * The roster list is kept by reference; setUsers stores the caller's list itself, so later
     * changes to that list show through getUsers.
     */
    private List<RosterVO> users;
    /**
     * remind, save and top are boxed Booleans, so each can be null as well as true or false, and
     * unboxing a null one throws.
     */
    private Boolean          remind;
    private Boolean          save;
    private Boolean          top;
    private Long             adminID;
    /**
     * The member count is held as a String, not a number, so callers must parse it before doing
     * arithmetic.
     */
    private String userCount;
    private Integer         groupType;

    public Long getRoomID() {
        return roomID;
    }

    public void setRoomID(Long roomID) {
        this.roomID = roomID;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getDefaultRoomName() {
        return defaultRoomName;
    }

    public void setDefaultRoomName(int defaultRoomName) {
        this.defaultRoomName = defaultRoomName;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public List<RosterVO> getUsers() {
        return users;
    }

    public void setUsers(List<RosterVO> users) {
        this.users = users;
    }

    public Boolean getRemind() {
        return remind;
    }

    public void setRemind(Boolean remind) {
        this.remind = remind;
    }

    public Boolean getSave() {
        return save;
    }

    public void setSave(Boolean save) {
        this.save = save;
    }

    public Boolean getTop() {
        return top;
    }

    public void setTop(Boolean top) {
        this.top = top;
    }

    public Long getAdminID() {
        return adminID;
    }

    public void setAdminID(Long adminID) {
        this.adminID = adminID;
    }

    public String getUserCount() {
        return userCount;
    }

    public void setUserCount(String userCount) {
        this.userCount = userCount;
    }

    public Integer getGroupType() {
        return groupType;
    }

    public void setGroupType(Integer groupType) {
        this.groupType = groupType;
    }
}
