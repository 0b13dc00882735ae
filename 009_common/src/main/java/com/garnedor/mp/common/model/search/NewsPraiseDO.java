/*
 * MyBatis-Plus entity for table eim_news_praise. Each field maps to the column named in its
 * annotation, BID is the primary key, and the rest of the mapping comes from SuperEntity. It has
 * only getters and setters, and no value is checked.
 */
package com.garnedor.mp.common.model.search;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.mp.common.model.SuperEntity;

@TableName("eim_news_praise")
public class NewsPraiseDO extends SuperEntity {

    @TableId(value = "BID")
    private Long BID;

    /**
     * CREATEUSERID
     */
        @TableField("CREATEUSERID")
    private String createUserID;
    /**
     * CREATEUSERNAME
     */
        @TableField("CREATEUSERNAME")
    private String createUserName;
    /**
     * DATASTATUS
     */
    @TableField("DATASTATUS")
    private Integer dataStatus;
    /**
     * SHOWORDER
     */
        @TableField("SHOWORDER")
    private Integer showOrder;


    public Long getBID() {
        return BID;
    }

    public void setBID(Long BID) {
        this.BID = BID;
    }

    /**
     * The creating user's id is held as a String, unlike the Long key.
     */
    public String getCreateUserID() {
        return createUserID;
    }

    public void setCreateUserID(String createUserID) {
        this.createUserID = createUserID;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    /**
     * Returns null, not 0, while the status is unset, so callers must guard against unboxing a
     * null.
     */
    public Integer getDataStatus() {
        return dataStatus;
    }

    public void setDataStatus(Integer dataStatus) {
        this.dataStatus = dataStatus;
    }

    public Integer getShowOrder() {
        return showOrder;
    }

    public void setShowOrder(Integer showOrder) {
        this.showOrder = showOrder;
    }

}
