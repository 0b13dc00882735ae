/*
 * Carries one menu authorization request: a menu id and three id lists naming the users,
 * departments and roles to be granted.
 */
package com.garnedor.mp.organization.model.menu;

import java.util.List;

/**
 * 微应用菜单授权
 */
public class PubPlatAuthorizeDTO {
    /**
     * 菜单id
     */
    private String pubMenuId;

    /**
     * 授权人员
     */
    private List<Long> userIds;

    /**
     * 授权部门
     */
    private List<Long> organiseIds;

    /**
     * 授权角色
     */
    private List<Long> roleIds;

    public String getPubMenuId() {
        return pubMenuId;
    }

    public void setPubMenuId(String pubMenuId) {
        this.pubMenuId = pubMenuId;
    }

    public List<Long> getUserIds() {
        return userIds;
    }

    /**
     * Setters keep the given list reference, not a copy, and any list may be null or empty, so
     * callers must handle both.
     */
    public void setUserIds(List<Long> userIds) {
        this.userIds = userIds;
    }

    public List<Long> getOrganiseIds() {
        return organiseIds;
    }

    public void setOrganiseIds(List<Long> organiseIds) {
        this.organiseIds = organiseIds;
    }

    public List<Long> getRoleIds() {
        return roleIds;
    }

    public void setRoleIds(List<Long> roleIds) {
        this.roleIds = roleIds;
    }
}
