/*
 * Maps one row of EIM_USER_FRIEND through MyBatis-Plus, linking a USER_ID to a FRIEND_ID under the
 * key USER_FRIEND_ID. The two flags, IS_TOP and IS_FRIEND, are held as plain Integer values. The
 * accessors store whatever they are given, so keeping the flags to 0 or 1 is up to callers.
 */
package com.garnedor.mp.organization.model.linkman;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.hussar.common.base.HussarBaseEntity;

/**
 * <p>
 *
 * 联系人
 *
 * </p>
 *
 */
@TableName(value = "EIM_USER_FRIEND")
public class LinkManDO extends HussarBaseEntity {


    /** 联系人ID */
    @TableId("USER_FRIEND_ID")
    private Long userFriendId;

    /** 用户ID */
    @TableField("USER_ID")
    private Long userID;

    /** 联系人ID */
    @TableField("FRIEND_ID")
    private Long friendID;

    /** 是否置顶[0:否 1:是]*/
    @TableField("IS_TOP")
    private Integer isTop;

    /** 是否隐藏[0:否 1:是]*/
    @TableField("IS_FRIEND")
    private Integer isFriend;


    public Long getUserFriendId() {
        return userFriendId;
    }

    public void setUserFriendId(Long userFriendId) {
        this.userFriendId = userFriendId;
    }

    public Long getUserID() {
        return userID;
    }

    public void setUserID(Long userID) {
        this.userID = userID;
    }

    public Long getFriendID() {
        return friendID;
    }

    public void setFriendID(Long friendID) {
        this.friendID = friendID;
    }

    public Integer getIsTop() {
        return isTop;
    }

    public void setIsTop(Integer isTop) {
        this.isTop = isTop;
    }

    public Integer getIsFriend() {
        return isFriend;
    }

    /**
     * Writes the IS_FRIEND value as given; a null here stays null rather than becoming 0.
     */
    public void setIsFriend(Integer isFriend) {
        this.isFriend = isFriend;
    }
}
