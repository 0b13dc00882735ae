/*
 * Adds a group name, a message count and a message time to the application data and extension
 * inherited from WorkstationApplicationDto. The time is kept as a plain String, and the count is a
 * Long that stays null until set.
 */
package com.garnedor.mp.common.model.application.vo;

import com.garnedor.mp.common.model.application.dto.WorkstationApplicationDto;

public class WorkstationApplicationVo extends WorkstationApplicationDto {

    private String groupName;
    private Long msgNum;
    private String msgTime;

    public Long getMsgNum() {
        return msgNum;
    }

    public void setMsgNum(Long msgNum) {
        this.msgNum = msgNum;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }
}
