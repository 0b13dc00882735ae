/*
 * Holds one chat group's data as plain fields with getters and setters: id, name, the notice with
 * who sent it and when, members, admin, flags and a type code. Nothing here computes or checks
 * anything; every value comes from whoever calls the setters.
 */
package com.garnedor.mp.sdk.basebusiness.bean.room;

import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组
 *
 */
public class RoomBean {
    private String roomID;
    private String roomName;
    private String notice;
    /**
     * Starts as an empty list, so getUsers is non-null until setUsers(null) is called. setUsers
     * stores the passed list itself and getUsers hands out that same list, so changes on either
     * side show through.
     */
    private List<RosterBean> users = new ArrayList<>();

    /**
     * Kept apart from users; nothing here keeps it equal to users.size(). A room with only
     * userCount set, say to 12, still has an empty users list.
     */
    private int userCount;
    //是否提醒
    private boolean remind = false;
    //是否保存通讯录
    private boolean save = false;
    //是否置顶
    private boolean top = false;
    private String adminID;

    /**
     * Times are kept as strings, with no format enforced here.
     */
    private String modifyTime;

    /**
     * Plain int code; this class gives no meaning to its values.
     */
    private int groupType;

    /**
     * Selection flag defaulting to false, separate from remind, save and top.
     */
    private boolean checked = false;

    /**
     * noticeTime, senderID and senderName sit beside notice but nothing links them. Updating
     * notice alone leaves the old sender and time in place.
     */
    private String noticeTime;
    private String senderID;
    private String senderName;

    public String getSenderID() {
        return senderID;
    }

    public void setSenderID(String senderID) {
        this.senderID = senderID;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getNoticeTime() {
        return noticeTime;
    }

    public void setNoticeTime(String noticeTime) {
        this.noticeTime = noticeTime;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public List<RosterBean> getUsers() {
        return users;
    }

    public void setUsers(List<RosterBean> users) {
        this.users = users;
    }

    public boolean isRemind() {
        return remind;
    }

    public void setRemind(boolean remind) {
        this.remind = remind;
    }

    public boolean isSave() {
        return save;
    }

    public void setSave(boolean save) {
        this.save = save;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public String getAdminID() {
        return adminID;
    }

    public void setAdminID(String adminID) {
        this.adminID = adminID;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }
}
