/*
 * MyBatis-Plus entity for table eim_user holding each user's roster settings: display order, name
 * indexes, visibility and reminder flags. userID maps to the primary key column USER_ID. Fields
 * marked exist = false are not columns, so the mapper never reads or writes them and their values
 * come only from setters.
 */
package com.garnedor.mp.common.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.hussar.common.base.HussarBaseEntity;

@TableName("eim_user")
public class RosterDO extends HussarBaseEntity {

    //用户id
    @TableId(value = "USER_ID")
    private Long userID;

    //顺序
    @TableField(value = "SHOW_ORDER")
    private Integer showOrder;

    //名称索引
    @TableField(value = "CHAR_INDEX")
    private String charIndex;

    //拼音索引
    @TableField(value = "NAME_INDEX")
    private String nameIndex;

    //是否显示
    @TableField(value = "IS_SHOW")
    private String isShow;

    /**
     * Primitive flag starting false, so unlike the other non-column flags it is never null.
     */
    @TableField(exist = false)
    private boolean checked = false;

    /**
     * Boxed Boolean that stays null until set, since the mapper does not fill it.
     */
    @TableField(exist = false)
    private Boolean friends; //是否是好友

    @TableField(exist = false)
    private Boolean top; //是否置顶

    @TableField(exist = false)
    private Boolean groupMember; //群成员

    /**
     * Not a column; the online state lives in memory only.
     */
    @TableField(exist = false)
    private String userState; //在线状态

    /**
     * Mapped to IS_VIBRATE_REMIND; no value range is enforced here.
     */
    @TableField(value = "IS_VIBRATE_REMIND")
    private Integer isVibrateRemind; //是否震动提醒

    @TableField(value = "IS_SOUND_REMIND")
    private Integer isSoundRemind; //是否声音提醒

    /**
     * Column TOP_MANAGER shares its name with topManager in EimUserVO and CurrentLoginUser, but
     * nothing here copies values between them.
     */
    @TableField(value = "TOP_MANAGER")
    private Integer topManager; //最高管理员

    /**
     * 获取用户id
     */
    public Long getUserID() {
        return userID;
    }

    /**
     * 设置用户id
     */
    public void setUserID(Long userID) {
        this.userID = userID;
    }

    /**
     * 获取顺序
     */
    public Integer getShowOrder() {
        return showOrder;
    }

    /**
     * 设置顺序
     */
    public void setShowOrder(Integer showOrder) {
        this.showOrder = showOrder;
    }

    /**
     * 获取名称索引
     */
    public String getCharIndex() {
        return charIndex;
    }

    /**
     * 设置名称索引
     */
    public void setCharIndex(String charIndex) {
        this.charIndex = charIndex;
    }

    /**
     * 获取拼音索引
     */
    public String getNameIndex() {
        return nameIndex;
    }

    /**
     * 设置拼音索引
     */
    public void setNameIndex(String nameIndex) {
        this.nameIndex = nameIndex;
    }

    /**
     * 获取是否显示
     */
    public String getIsShow() {
        // IS_SHOW is read and written as a String, not a boolean.
        return isShow;
    }

    /**
     * 设置是否显示
     */
    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    /**
     * Getter named isChecked, matching the primitive boolean field.
     */
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public Boolean getFriends() {
        return friends;
    }

    public void setFriends(Boolean friends) {
        this.friends = friends;
    }

    public Boolean getTop() {
        return top;
    }

    public void setTop(Boolean top) {
        this.top = top;
    }

    public Boolean getGroupMember() {
        return groupMember;
    }

    public void setGroupMember(Boolean groupMember) {
        this.groupMember = groupMember;
    }

    /**
     * Not persisted, so an entity loaded from the table has this null.
     */
    public String getUserState() {
        return userState;
    }

    public void setUserState(String userState) {
        this.userState = userState;
    }

    public Integer getIsVibrateRemind() {
        return isVibrateRemind;
    }

    public void setIsVibrateRemind(Integer isVibrateRemind) {
        this.isVibrateRemind = isVibrateRemind;
    }

    public Integer getIsSoundRemind() {
        return isSoundRemind;
    }

    public void setIsSoundRemind(Integer isSoundRemind) {
        this.isSoundRemind = isSoundRemind;
    }

    public Integer getTopManager() {
        return topManager;
    }

    /**
     * Setters store values without checks; every boxed field accepts null.
     */
    public void setTopManager(Integer topManager) {
        this.topManager = topManager;
    }
}
