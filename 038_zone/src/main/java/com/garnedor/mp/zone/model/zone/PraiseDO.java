/*
 * MyBatis-Plus entity for EIM_ZONE_PRAISE: each row is keyed by PRAISE_ID and links the MSG_ID of
 * a zone post to the praising USER_ID, with USER_NAME stored in the same row. HussarBaseEntity
 * adds its common columns, and the accessors are plain.
 */
package com.garnedor.mp.zone.model.zone;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.hussar.common.base.HussarBaseEntity;

/**
 * 工作圈点赞
 */
@TableName("EIM_ZONE_PRAISE")
public class PraiseDO extends HussarBaseEntity {
    @TableId("PRAISE_ID")
    private Long praiseID;

    /**
     * A Long, matching the Long msgID that ZoneService.deleteZonePraise and getZonePraise take.
     */
    @TableField("MSG_ID")
    private Long msgID;

    @TableField("USER_ID")
    private Long userID;

    @TableField("USER_NAME")
    private String userName;

    public Long getPraiseID() {
        return praiseID;
    }

    public void setPraiseID(Long praiseID) {
        this.praiseID = praiseID;
    }

    public Long getMsgID() {
        return msgID;
    }

    public void setMsgID(Long msgID) {
        this.msgID = msgID;
    }

    public Long getUserID() {
        return userID;
    }

    public void setUserID(Long userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
