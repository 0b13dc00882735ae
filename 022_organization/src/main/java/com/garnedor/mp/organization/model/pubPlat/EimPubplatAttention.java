/*
 * Maps one row of eim_pubplat_attention, which stores one user's top and remind settings for one
 * micro app, on the HussarBaseEntity base. The key uses ASSIGN_ID, so MyBatis-Plus generates
 * attentionId on insert when it is left null.
 */
package com.garnedor.mp.organization.model.pubPlat;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.hussar.common.base.HussarBaseEntity;

/**
 * 微应用关注设置(置顶、提醒)
 */
@TableName("eim_pubplat_attention")
public class EimPubplatAttention extends HussarBaseEntity {
    /**
     * 主键
     */
    @TableId(value = "ATTENTION_ID", type = IdType.ASSIGN_ID)
    private Long attentionId;

    /**
     * 微应用id
     */
    @TableField(value = "PUBPLAT_ID")
    private Long pubPlatId;

    /**
     * 用户id
     */
    @TableField(value = "USER_ID")
    private Long userId;

    /**
     * 是否置顶
     */
    @TableField(value = "IS_TOP")
    private Integer isTop;

    /**
     * 是否提醒
     */
    @TableField(value = "IS_REMIND")
    private Integer isRemind;

    public Long getAttentionId() {
        return attentionId;
    }

    public void setAttentionId(Long attentionId) {
        this.attentionId = attentionId;
    }

    public Long getPubPlatId() {
        return pubPlatId;
    }

    /**
     * The app id and user id together identify whose setting, for which app, a row holds; nothing
     * in the class stops duplicates of that pair.
     */
    public void setPubPlatId(Long pubPlatId) {
        this.pubPlatId = pubPlatId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Integer getIsTop() {
        return isTop;
    }

    /**
     * Integer flags with no range check; they are null until set.
     */
    public void setIsTop(Integer isTop) {
        this.isTop = isTop;
    }

    public Integer getIsRemind() {
        return isRemind;
    }

    public void setIsRemind(Integer isRemind) {
        this.isRemind = isRemind;
    }
}
