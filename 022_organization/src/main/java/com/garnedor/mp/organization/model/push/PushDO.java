/*
 * Maps one eim_push row through MyBatis-Plus, pairing a Long user id with a String channel id and
 * a source value. Each field is bound to its upper-case column by TableField, so the Java property
 * names do not have to match the column names.
 */
package com.garnedor.mp.organization.model.push;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

/**
 * 用户推送通道
 */
@TableName("eim_push")
public class PushDO {
    /**
     * 用户id
     */
    @TableField(value = "USER_ID")
    private Long userID;

    /**
     * 推送通道id
     */
    @TableField(value = "CHANNEL_ID")
    private String channelID;

    /**
     * 来源
     */
    @TableField(value = "RESOURCE")
    private String resource;

    public Long getUserID() {
        return userID;
    }

    public void setUserID(Long userID) {
        this.userID = userID;
    }

    public String getChannelID() {
        return channelID;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }
}
