/*
 * Holds one group chat as cached and as returned by aggregation: its identity and name, the notice
 * with its time and publisher, the owner, per-user settings, members and counts. Every field is
 * boxed or an object, so any of them may be null until set. The setters copy values in without
 * checks or links between fields.
 */
package com.garnedor.mp.common.model.group;

import com.garnedor.mp.common.model.RosterVO;

import java.io.Serializable;
import java.util.List;

/**
 * 群组信息（缓存于 Redis，亦为 MongoDB 聚合结果）
 */
public class GroupVO implements Serializable {

    private static final long serialVersionUID = 1L;

    // 群组ID
    private Long roomID;

    // 群名称
    private String roomName;

    // 群公告
    private String notice;

    /**
     * Time of the notice, held as a string whose format this class does not fix.
     */
    private String noticeTime;

    // 群主ID
    private Long adminID;

    // 群主名称
    private String adminName;

    // 群类型：1 部门群
    private Integer groupType;

    // 消息提醒
    private Boolean remind;

    // 保存到通讯录
    private Boolean save;

    // 置顶
    private Boolean top;

    // 公告发布人
    private Long senderID;

    /**
     * Name that goes with senderID, the notice publisher; the two are set separately and not
     * checked against each other.
     */
    private String senderName;

    // 群成员
    private List<RosterVO> users;

    // 成员数
    private Integer userCount;

    // 最后一条消息时间
    private String lastMsgTime;

    /**
     * Creation time as a string, set and read like lastMsgTime.
     */
    private String createTime;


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

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getNoticeTime() {
        return noticeTime;
    }

    public void setNoticeTime(String noticeTime) {
        this.noticeTime = noticeTime;
    }

    public Long getAdminID() {
        return adminID;
    }

    public void setAdminID(Long adminID) {
        this.adminID = adminID;
    }

    public String getAdminName() {
        return adminName;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    /**
     * Only the value 1, department group, is documented here; other numbers pass through
     * unchanged, and null means unset.
     */
    public Integer getGroupType() {
        return groupType;
    }

    public void setGroupType(Integer groupType) {
        this.groupType = groupType;
    }

    /**
     * Boolean rather than boolean, so remind, save and top each have three states: true, false and
     * null for never set.
     */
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

    public Long getSenderID() {
        return senderID;
    }

    public void setSenderID(Long senderID) {
        this.senderID = senderID;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public List<RosterVO> getUsers() {
        return users;
    }

    public void setUsers(List<RosterVO> users) {
        this.users = users;
    }

    /**
     * Member count stored on its own; setUsers does not update it, so it can differ from
     * users.size().
     */
    public Integer getUserCount() {
        return userCount;
    }

    public void setUserCount(Integer userCount) {
        this.userCount = userCount;
    }

    public String getLastMsgTime() {
        return lastMsgTime;
    }

    public void setLastMsgTime(String lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
