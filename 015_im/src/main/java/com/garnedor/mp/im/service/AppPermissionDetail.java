/*
 * Groups the four kinds of ID that grant access to an application (user, organisation, role and
 * post), in the form IAppPermissionService.getAppPermissionDetail returns them. User IDs are
 * Strings while the other three are Longs, so callers must compare them with different types.
 * There is no logic beyond storing and printing the lists.
 */
package com.garnedor.mp.im.service;

import java.util.List;

/**
 * 应用权限详细信息
 * 包含用户、机构、角色、岗位权限的详细信息
 */
public class AppPermissionDetail {
    
    /**
     * 用户ID列表
     */
    private List<String> permissionUserIds;
    
    /**
     * 机构ID列表
     */
    private List<Long> permissionOrganIds;
    
    /**
     * 角色ID列表
     */
    private List<Long> permissionRoleIds;
    
    /**
     * 岗位ID列表
     */
    private List<Long> permissionPostIds;
    
    /**
     * 默认构造函数
     */
    public AppPermissionDetail() {
    }
    
    /**
     * 构造函数
     * 
     * @param permissionUserIds 用户ID列表
     * @param permissionOrganIds 机构ID列表
     * @param permissionRoleIds 角色ID列表
     * @param permissionPostIds 岗位ID列表
     */
    public AppPermissionDetail(List<String> permissionUserIds, List<Long> permissionOrganIds, 
                              List<Long> permissionRoleIds, List<Long> permissionPostIds) {
        // Stores the caller's list references as given, with no copy or null check, so later
        // changes to those lists show through the getters, and a null argument leaves that field
        // null.
        this.permissionUserIds = permissionUserIds;
        this.permissionOrganIds = permissionOrganIds;
        this.permissionRoleIds = permissionRoleIds;
        this.permissionPostIds = permissionPostIds;
    }
    
    /**
     * 获取用户ID列表
     * 
     * @return 用户ID列表
     */
    public List<String> getPermissionUserIds() {
        // Returns the stored reference itself, so a caller that modifies the returned list changes
        // this object's state.
        return permissionUserIds;
    }
    
    /**
     * 设置用户ID列表
     * 
     * @param permissionUserIds 用户ID列表
     */
    public void setPermissionUserIds(List<String> permissionUserIds) {
        this.permissionUserIds = permissionUserIds;
    }
    
    /**
     * 获取机构ID列表
     * 
     * @return 机构ID列表
     */
    public List<Long> getPermissionOrganIds() {
        return permissionOrganIds;
    }
    
    /**
     * 设置机构ID列表
     * 
     * @param permissionOrganIds 机构ID列表
     */
    public void setPermissionOrganIds(List<Long> permissionOrganIds) {
        this.permissionOrganIds = permissionOrganIds;
    }
    
    /**
     * 获取角色ID列表
     * 
     * @return 角色ID列表
     */
    public List<Long> getPermissionRoleIds() {
        return permissionRoleIds;
    }
    
    /**
     * 设置角色ID列表
     * 
     * @param permissionRoleIds 角色ID列表
     */
    public void setPermissionRoleIds(List<Long> permissionRoleIds) {
        this.permissionRoleIds = permissionRoleIds;
    }
    
    /**
     * 获取岗位ID列表
     * 
     * @return 岗位ID列表
     */
    public List<Long> getPermissionPostIds() {
        return permissionPostIds;
    }
    
    /**
     * 设置岗位ID列表
     * 
     * @param permissionPostIds 岗位ID列表
     */
    public void setPermissionPostIds(List<Long> permissionPostIds) {
        this.permissionPostIds = permissionPostIds;
    }
    
    @Override
    public String toString() {
        // Builds the text from each list's own toString, so a null field prints as null and an
        // empty list as []. For example, with one user ID u1 and no other field set, the text
        // begins AppPermissionDetail{permissionUserIds=[u1], permissionOrganIds=null.
        return "AppPermissionDetail{" +
                "permissionUserIds=" + permissionUserIds +
                ", permissionOrganIds=" + permissionOrganIds +
                ", permissionRoleIds=" + permissionRoleIds +
                ", permissionPostIds=" + permissionPostIds +
                '}';
    }
}
