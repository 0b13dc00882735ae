package com.garnedor.mp.im.service;

import java.util.List;
import java.util.Set;

/**
 * 应用权限管理Service接口
 * 提供应用权限的查询、过滤、缓存管理等功能
 */
public interface IAppPermissionService {
    
    /**
     * 根据appId查询有权限的用户ID列表
     * 
     * @param appId 应用ID
     * @return 有权限的用户ID列表
     */
    List<String> getPermissionUserIds(Long appId);
    
    /**
     * 过滤用户列表，只返回有权限的用户
     * 
     * @param userIds 待过滤的用户ID集合
     * @param appId 应用ID
     * @return 有权限的用户ID集合
     */
    Set<String> filterPermissionUsers(Set<String> userIds, Long appId);
    
    /**
     * 从token自动提取appId并过滤用户列表
     * 
     * @param userIds 待过滤的用户ID集合
     * @param shortToken 短token
     * @return 有权限的用户ID集合
     */
    Set<String> filterPermissionUsers(Set<String> userIds, String shortToken);
    
    /**
     * 校验用户是否对应用有权限
     * 
     * @param userId 用户ID
     * @param appId 应用ID
     * @return true-有权限，false-无权限
     */
    boolean hasPermission(String userId, Long appId);
    
    /**
     * 通过公众号ID查询应用权限用户ID列表
     * 
     * @param pubplatId 公众号ID
     * @return 用户ID列表
     */
    List<String> getPubPlatPermissionUserIds(Long pubplatId);
    
    /**
     * 清理应用权限缓存
     * 
     * @param appId 应用ID
     */
    void clearPermissionCache(Long appId);
    
    /**
     * 批量清理应用权限缓存
     * 
     * @param appIds 应用ID列表
     */
    void clearPermissionCache(List<Long> appIds);
    
    /**
     * 刷新应用权限缓存
     * 
     * @param appId 应用ID
     * @return 有权限的用户ID列表
     */
    List<String> refreshPermissionCache(Long appId);
    
    /**
     * 获取应用的完整权限信息（包含详细的权限ID列表）
     * 
     * @param appId 应用ID
     * @return 包含四类权限ID的AppPermissionDetail对象
     */
    AppPermissionDetail getAppPermissionDetail(Long appId);
    
    /**
     * 校验用户权限
     * 
     * @param auditor 审核员用户ID
     * @param applicationId 应用ID
     * @return PermissionValidationResult 权限校验结果
     */
    PermissionValidationResult validateUserPermissions(String auditor, Long applicationId);
    
    /**
     * 校验用户机构权限
     * 
     * @param auditor 审核员用户ID
     * @param applicationId 应用ID
     * @return PermissionValidationResult 权限校验结果
     */
    PermissionValidationResult validateOrganPermissions(String auditor, Long applicationId);
    
    /**
     * 校验用户角色权限
     * 
     * @param auditor 审核员用户ID
     * @param applicationId 应用ID
     * @return PermissionValidationResult 权限校验结果
     */
    PermissionValidationResult validateRolePermissions(String auditor, Long applicationId);
}
