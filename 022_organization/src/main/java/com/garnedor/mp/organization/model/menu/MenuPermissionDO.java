package com.garnedor.mp.organization.model.menu;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.hussar.common.base.HussarBaseEntity;

/**
 * <p>
 * 菜单权限表
 * </p>
 */
@TableName(value = "EIM_MENU_PERMISSION")
public class MenuPermissionDO extends HussarBaseEntity {
    /**
     * 权限ID
     */
    @TableId(value = "PERMIT_ID")
    private String permitId;
    /**
     * 权限类型(0:角色,2:机构)
     */
    @TableField(value = "PERMIT_TYPE")
    private String permitType;
    /**
     * 权限对象
     */
    @TableField(value = "OBJ_ID")
    private String objId;
    /**
     * 用户权限与机构权限关联
     */
    @TableField(value = "B_ID")
    private String bId;
    /**
     * 订阅规则(0:拥有3:退订)
     */
    @TableField(value = "RULE_TYPE")
    private String ruleType;
    /**
     * exist = false keeps userID, organiseID and roleID out of the EIM_MENU_PERMISSION mapping, so
     * they are never written to or read from that table.
     */
    @TableField(exist = false)
    private String userID;
    @TableField(exist = false)
    private String organiseID;
    @TableField(exist = false)
    private String roleID;


    /**
     * The key is a String here, while most other ids in this package are Long.
     */
    public String getPermitId() {
        return permitId;
    }

    /**
     * Type codes are strings: "0" for role and "2" for organisation. Compare them with equals, not
     * as numbers.
     */
    public String getPermitType() {
        return permitType;
    }

    public String getObjId() {
        return objId;
    }

    /**
     * The getter is named getBId for the field bId. Bean introspection derives the property name
     * "BId" from it, not "bId".
     */
    public String getBId() {
        return bId;
    }

    /**
     * Rule codes are strings: "0" for owned and "3" for unsubscribed.
     */
    public String getRuleType() {
        return ruleType;
    }


    /**
     * Gets the value of userID.
     *
     * @return the userID
     */
    public String getUserID() {
        return userID;
    }

    /**
     * Gets the value of organiseID.
     *
     * @return the organiseID
     */
    public String getOrganiseID() {
        return organiseID;
    }

    /**
     * Gets the value of roleID.
     *
     * @return the roleID
     */
    public String getRoleID() {
        return roleID;
    }

    public void setPermitId(final String permitId) {
        this.permitId = permitId;
    }

    public void setPermitType(final String permitType) {
        this.permitType = permitType;
    }

    public void setObjId(final String objId) {
        this.objId = objId;
    }

    public void setBId(final String bId) {
        this.bId = bId;
    }

    public void setRuleType(final String ruleType) {
        this.ruleType = ruleType;
    }


    /**
     * Sets the value of userID.
     *
     * @param userID the userID
     */
    public void setUserID(final String userID) {
        this.userID = userID;
    }

    /**
     * Sets the value of organiseID.
     *
     * @param organiseID the organiseID
     */
    public void setOrganiseID(final String organiseID) {
        this.organiseID = organiseID;
    }

    /**
     * Sets the value of roleID.
     *
     * @param roleID the roleID
     */
    public void setRoleID(final String roleID) {
        this.roleID = roleID;
    }
}
