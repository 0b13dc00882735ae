/*
 * Maps one row of eim_plat_bind, linking a local user id to an account on a third-party platform.
 * The account is identified by platform type and platform user id and carries its nickname and
 * avatar URL. Unlike the device tables, @TableId names no id type, so objID comes from the caller
 * or the global MyBatis-Plus setting.
 */
package com.garnedor.mp.organization.model.platBind;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

/**
 * 三方平台绑定
 */
@TableName("eim_plat_bind")
public class PlatBindDO {
    /**
     * 主键
     */
    @TableId(value = "OBJ_ID")
    private Long objID;

    /**
     * 用户id
     */
    @TableField(value = "USER_ID")
    private Long userID;

    /**
     * 平台用户id
     */
    @TableField(value = "PLAT_ID")
    private Long platID;

    /**
     * 平台类型
     */
    @TableField(value = "PLAT_TYPE")
    private String platType;

    /**
     * 平台昵称
     */
    @TableField(value = "PLAT_NAME")
    private String platName;

    /**
     * 平台头像地址
     */
    @TableField(value = "PLAT_HEAD_URL")
    private String platHeadUrl;

    /**
     * 创建时间
     */
    @TableField(value = "CREATE_TIME")
    private String createTime;

    /**
     * 修改时间
     */
    @TableField(value = "MODIFY_TIME")
    private String modifyTime;

    public Long getObjID() {
        return objID;
    }

    public void setObjID(Long objID) {
        this.objID = objID;
    }

    public Long getUserID() {
        return userID;
    }

    public void setUserID(Long userID) {
        this.userID = userID;
    }

    public Long getPlatID() {
        return platID;
    }

    /**
     * Platform user ids are held as Long, so a platform whose ids are not numeric cannot be stored
     * here.
     */
    public void setPlatID(Long platID) {
        this.platID = platID;
    }

    public String getPlatType() {
        return platType;
    }

    /**
     * Any string is accepted; the set of platform types is not fixed in this class.
     */
    public void setPlatType(String platType) {
        this.platType = platType;
    }

    public String getPlatName() {
        return platName;
    }

    public void setPlatName(String platName) {
        this.platName = platName;
    }

    public String getPlatHeadUrl() {
        return platHeadUrl;
    }

    public void setPlatHeadUrl(String platHeadUrl) {
        this.platHeadUrl = platHeadUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * Create and modify times are plain strings with no parsing here.
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }
}
