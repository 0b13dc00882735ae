/*
 * Describes one user's membership in one group: the pair of ids plus per-member settings for
 * reminders, pinning and saving, and a receipt time.
 */
package com.garnedor.mp.im.model.group;

/**
 * 用户所在群组
 */
public class GroupUserVO {
    /**
     * 群组id
     */
    private Long groupID;

    /**
     * 用户id
     */
    private Long userID;

    /**
     * 是否提醒
     */
    private Integer isRemind;

    /**
     * 是否置顶
     */
    private Integer isTop;

    /**
     * 是否保存
     */
    private Integer isSave;

    /**
     * 接收时间
     */
    private Long receiptTime;

    public Long getGroupID() {
        return groupID;
    }

    public void setGroupID(Long groupID) {
        this.groupID = groupID;
    }

    public Long getUserID() {
        return userID;
    }

    public void setUserID(Long userID) {
        this.userID = userID;
    }

    /**
     * The three flags are Integers, not booleans, so null is possible and no value range is
     * enforced here.
     */
    public Integer getIsRemind() {
        return isRemind;
    }

    public void setIsRemind(Integer isRemind) {
        this.isRemind = isRemind;
    }

    public Integer getIsTop() {
        return isTop;
    }

    public void setIsTop(Integer isTop) {
        this.isTop = isTop;
    }

    public Integer getIsSave() {
        return isSave;
    }

    public void setIsSave(Integer isSave) {
        this.isSave = isSave;
    }

    /**
     * receiptTime is a Long with no unit fixed in this class.
     */
    public Long getReceiptTime() {
        return receiptTime;
    }

    public void setReceiptTime(Long receiptTime) {
        this.receiptTime = receiptTime;
    }
}
