/*
 * Maps one row of eim_group_user, linking a user ID to a group ID and carrying that member's
 * remind, top, save and receipt-time settings, a data status, and audit columns. MyBatis-Plus
 * reads the annotations to build SQL, while the getters and setters are plain. Columns marked with
 * the IGNORED update strategy are written on every update even when the field is null, while the
 * others keep their default strategy.
 */
package com.garnedor.mp.im.model.db;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.hussar.common.base.BaseEntity;

import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDateTime;

@TableName("eim_group_user")
public class GroupUserDO implements BaseEntity {
    /**
     * With IdType.AUTO the database generates the key on insert and MyBatis-Plus writes it back
     * into this field, so leave it null when inserting.
     */
    @TableId(value = "GROUP_USER_ID", type = IdType.AUTO)
    private Long groupUserId;

    /**
     * 用户id
     */
    @TableField(value = "USER_ID")
    private Long userID;

    /**
     * 群组id
     */
    @TableField(value = "GROUP_ID")
    private Long groupID;

    /**
     * 是否提醒
     */
    @TableField(value = "IS_REMIND", updateStrategy = FieldStrategy.IGNORED)
    private Integer isRemind;

    /**
     * 是否置顶
     */
    @TableField(value = "IS_TOP", updateStrategy = FieldStrategy.IGNORED)
    private Integer isTop;

    /**
     * 是否保存
     */
    @TableField(value = "IS_SAVE")
    private Integer isSave;

    /**
     * 接收时间
     */
    @TableField(value = "RECEIPT_TIME",updateStrategy = FieldStrategy.IGNORED)
    private Long receiptTime;

    /**
     * 数据状态
     */
    @TableField(value = "DATA_STATUS")
    private Integer dataStatus;

    /** 创建时间 */
    @ApiModelProperty("创建时间")
    @TableField(value = "CREATE_TIME",fill = FieldFill.INSERT,updateStrategy = FieldStrategy.IGNORED)
    private LocalDateTime createTime;

    /** 最后一次修改时间 */
    @ApiModelProperty("最后一次修改时间")
    @TableField(value = "LAST_TIME",fill = FieldFill.UPDATE,updateStrategy = FieldStrategy.DEFAULT)
    private LocalDateTime lastTime;

    /** 创建人 */
    @ApiModelProperty("创建人")
    @TableField(value = "CREATOR",fill = FieldFill.INSERT,updateStrategy = FieldStrategy.IGNORED)
    private Long creator;

    /** 最后一次修改人 */
    @ApiModelProperty("最后一次修改人")
    @TableField(value = "LAST_EDITOR",fill = FieldFill.UPDATE,updateStrategy = FieldStrategy.DEFAULT)
    private Long lastEditor;

    public Long getGroupUserId() {
        return groupUserId;
    }

    public void setGroupUserId(Long groupUserId) {
        this.groupUserId = groupUserId;
    }

    public Long getUserID() {
        return userID;
    }

    public void setUserID(Long userID) {
        this.userID = userID;
    }

    public Long getGroupID() {
        return groupID;
    }

    public void setGroupID(Long groupID) {
        this.groupID = groupID;
    }

    public Integer getIsRemind() {
        return isRemind;
    }

    /**
     * IS_REMIND skips the null check on update, so passing null here and then updating clears the
     * column instead of leaving it unchanged.
     */
    public void setIsRemind(Integer isRemind) {
        this.isRemind = isRemind;
    }

    public Integer getIsTop() {
        return isTop;
    }

    /**
     * Same rule as IS_REMIND: a null set here nulls IS_TOP on the next update.
     */
    public void setIsTop(Integer isTop) {
        this.isTop = isTop;
    }

    public Integer getIsSave() {
        return isSave;
    }

    public void setIsSave(Integer isSave) {
        this.isSave = isSave;
    }

    public Long getReceiptTime() {
        return receiptTime;
    }

    /**
     * RECEIPT_TIME is also written when null on update, so a null here clears it.
     */
    public void setReceiptTime(Long receiptTime) {
        this.receiptTime = receiptTime;
    }

    public Integer getDataStatus() {
        return dataStatus;
    }

    public void setDataStatus(Integer dataStatus) {
        this.dataStatus = dataStatus;
    }

    public LocalDateTime getCreateTime() {
        return createTime;
    }

    /**
     * CREATE_TIME is filled on insert by a registered MyBatis-Plus fill handler, but its IGNORED
     * update strategy writes it on every update too, so an update built from a fresh object with
     * this left null clears it; update from a loaded row.
     */
    public void setCreateTime(LocalDateTime createTime) {
        this.createTime = createTime;
    }

    public LocalDateTime getLastTime() {
        return lastTime;
    }

    /**
     * LAST_TIME and LAST_EDITOR are filled on update by the fill handler and use the DEFAULT
     * strategy, which defers to the global MyBatis-Plus setting.
     */
    public void setLastTime(LocalDateTime lastTime) {
        this.lastTime = lastTime;
    }

    public Long getCreator() {
        return creator;
    }

    /**
     * CREATOR follows the same insert-fill and always-written-on-update rule as CREATE_TIME.
     */
    public void setCreator(Long creator) {
        this.creator = creator;
    }

    public Long getLastEditor() {
        return lastEditor;
    }

    public void setLastEditor(Long lastEditor) {
        this.lastEditor = lastEditor;
    }
}
