/*
 * Resolves which users may receive messages for a micro-app, and checks requested recipients
 * against that app's access configuration. sysAppVisitAuthorizationService supplies the
 * configuration as a map of users, organs, roles and posts. fetchPermissionUserIdsFromDB expands
 * organs, roles and posts into user IDs through userBoService, and getPermissionUserIds caches
 * that merged list per app. filterPermissionUsers and hasPermission read through that cache, while
 * clearPermissionCache and refreshPermissionCache evict it. getAppPermissionDetail returns the
 * configured IDs without expansion, and the validate methods compare comma-separated input against
 * those raw lists.
 */
package com.garnedor.mp.im.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.StrUtil;

import com.garnedor.hussar.application.service.ISysAppVisitAuthorizationService;
import com.garnedor.hussar.application.vo.SysAppRoleVo;
import com.garnedor.hussar.authorization.permit.service.IHussarBaseUserBoService;
import com.garnedor.hussar.authorization.permit.vo.RoleVo;
import com.garnedor.hussar.authorization.permit.vo.UserVo;
import com.garnedor.hussar.core.util.ToolUtil;
import com.garnedor.hussar.support.cache.util.HussarCacheUtil;
import com.garnedor.mp.im.service.AppPermissionDetail;
import com.garnedor.mp.im.service.IAppPermissionService;
import com.garnedor.mp.im.service.PermissionValidationResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 微应用权限服务实现类
 *
 */
@Service
public class AppPermissionServiceImpl implements IAppPermissionService {

    /**
     * Shared by every method here; several of them log and swallow exceptions instead of throwing.
     */
    private static final Logger log = LoggerFactory.getLogger(AppPermissionServiceImpl.class);

    /**
     * Supplies the app's access configuration as a map keyed "users", "organs", "roles" and
     * "posts".
     */
    @Autowired
    private ISysAppVisitAuthorizationService sysAppVisitAuthorizationService;

    /**
     * Expands configured organ, role and post IDs into the users who belong to them.
     */
    @Autowired
    private IHussarBaseUserBoService userBoService;

    // 缓存相关常量
    private static final String CACHE_PREFIX = "PubPlat:users:";
    /**
     * One cache region for all apps; the key built from CACHE_PREFIX and the app ID keeps apps
     * apart.
     */
    private static final String CACHE_NAME = "eim_cache";
    /**
     * Multiplied by 60 when the cache is written, so the expiry argument passed is 300.
     */
    private static final long CACHE_EXPIRE_MINUTES = 5L;

    /**
     * Cache-aside lookup: the key is CACHE_PREFIX plus the app ID, so app 42 uses
     * "PubPlat:users:42" in the eim_cache region. A cached list is returned only when it is
     * non-empty, so an empty result counts as a miss and is reloaded on every call. On a miss, the
     * merged list from fetchPermissionUserIdsFromDB is stored. Any exception is logged and yields
     * an empty list, so callers cannot tell a failure from an app with no users.
     */
    @Override
    public List<String> getPermissionUserIds(Long appId) {
        // A null ID returns before any cache key is built or the cache is touched.
        if (appId == null) {
            log.warn("[权限管理] 微应用ID为空，返回空列表");
            return new ArrayList<>();
        }

        try {
            String cacheKey = CACHE_PREFIX + appId;

            // 先从缓存中获取
            List<String> cachedUserIds = HussarCacheUtil.get(CACHE_NAME, cacheKey);
            if (ToolUtil.isNotEmpty(cachedUserIds)) {
                log.debug("[权限管理] 从缓存获取权限用户，appId: {}, 用户数: {}", appId, cachedUserIds.size());
                return cachedUserIds;
            }

            // 缓存未命中，从数据库获取
            List<String> permissionUserIds = fetchPermissionUserIdsFromDB(appId);

            // 更新缓存
            HussarCacheUtil.put(CACHE_NAME, cacheKey, permissionUserIds, CACHE_EXPIRE_MINUTES * 60L);

            log.info("[权限管理] 获取微应用权限用户完成，appId: {}, 权限用户数: {}", appId, permissionUserIds.size());
            return permissionUserIds;

        } catch (Exception e) {
            log.error("[权限管理] 获取微应用权限用户失败，appId: {}", appId, e);
            return new ArrayList<>();
        }
    }

    /**
     * Keeps only the given IDs that appear in the app's permitted list. Empty or null userIds, or
     * a null appId, skip filtering: the input set itself is returned (a new empty set for null),
     * so a null appId lets every user through. Example: userIds {a, b, c} with permitted [a, c]
     * gives {a, c}, and {b} is logged as removed. getPermissionUserIds returns an empty list on
     * failure, so a failed lookup filters out everyone.
     */
    @Override
    public Set<String> filterPermissionUsers(Set<String> userIds, Long appId) {
        if (CollUtil.isEmpty(userIds) || appId == null) {
            return userIds != null ? userIds : new HashSet<>();
        }

        try {
            List<String> permissionUserIds = getPermissionUserIds(appId);
            // Copying into a HashSet makes each membership test constant time instead of a scan of
            // the list for every user.
            Set<String> permissionUserSet = new HashSet<>(permissionUserIds);

            Set<String> authorizedUsers = userIds.stream()
                .filter(permissionUserSet::contains)
                .collect(Collectors.toSet());

            // This second pass only feeds the log lines below; the result returned is
            // authorizedUsers.
            Set<String> unauthorizedUsers = userIds.stream()
                .filter(userId -> !permissionUserSet.contains(userId))
                .collect(Collectors.toSet());

            log.info("[权限管理] 权限过滤完成，appId: {}, 原始用户数: {}, 有权限用户数: {}, 无权限用户数: {}",
                appId, userIds.size(), authorizedUsers.size(), unauthorizedUsers.size());

            if (!unauthorizedUsers.isEmpty()) {
                log.warn("[权限管理] 以下用户无微应用权限，已过滤: {}", unauthorizedUsers);
            }

            return authorizedUsers;

        } catch (Exception e) {
            log.error("[权限管理] 权限过滤异常，appId: {}", appId, e);
            // 异常情况下返回空用户列表
            return new HashSet<>();
        }
    }

    /**
     * Parses the string ID and delegates to the Long overload. An empty appId returns the input
     * unfiltered, as the Long overload does for null. An ID that is not a valid long, such as
     * "12x", logs an error and returns an empty set, so nobody passes.
     */
    @Override
    public Set<String> filterPermissionUsers(Set<String> userIds, String appId) {
        if (StrUtil.isEmpty(appId)) {
            return userIds != null ? userIds : new HashSet<>();
        }

        try {
            Long appIdLong = Long.parseLong(appId);
            return filterPermissionUsers(userIds, appIdLong);
        } catch (NumberFormatException e) {
            log.error("[权限管理] 微应用ID格式错误，appId: {}", appId, e);
            return new HashSet<>();
        }
    }

    /**
     * Scans the cached list for the user. An empty userId or a null appId gives false, and so does
     * a lookup failure, because that yields an empty list.
     */
    @Override
    public boolean hasPermission(String userId, Long appId) {
        if (StrUtil.isEmpty(userId) || appId == null) {
            return false;
        }

        List<String> permissionUserIds = getPermissionUserIds(appId);
        return permissionUserIds.contains(userId);
    }

    /**
     * Uses the same cache entry and expiry as getPermissionUserIds.
     */
    @Override
    public List<String> getPubPlatPermissionUserIds(Long appId) {
        return getPermissionUserIds(appId);
    }

    /**
     * Evicts the same key that getPermissionUserIds builds, so the next lookup for this app
     * reloads from the authorization service.
     */
    @Override
    public void clearPermissionCache(Long appId) {
        if (appId == null) {
            return;
        }

        String cacheKey = CACHE_PREFIX + appId;
        HussarCacheUtil.evict(CACHE_NAME, cacheKey);
        log.info("[权限管理] 清除权限缓存，appId: {}", appId);
    }

    @Override
    public void clearPermissionCache(List<Long> appIds) {
        if (CollUtil.isEmpty(appIds)) {
            return;
        }

        // Each element goes through the single-ID overload, so null elements are skipped rather
        // than failing the loop.
        for (Long appId : appIds) {
            clearPermissionCache(appId);
        }
    }

    /**
     * Order matters: eviction must come first, otherwise getPermissionUserIds would return the
     * still-cached list instead of reloading. The list returned is the one just written back to
     * the cache.
     */
    @Override
    public List<String> refreshPermissionCache(Long appId) {
        if (appId == null) {
            return new ArrayList<>();
        }

        // 清除旧缓存
        clearPermissionCache(appId);

        // 重新加载并返回
        return getPermissionUserIds(appId);
    }

    /**
     * 从数据库获取微应用的权限用户ID列表
     *
     * @param appId 微应用ID
     * @return 有权限的用户ID列表
     */
    private List<String> fetchPermissionUserIdsFromDB(Long appId) {
        // 获取应用的角色权限配置
        Map<String, List<SysAppRoleVo>> roleDateMap = (Map<String, List<SysAppRoleVo>>) sysAppVisitAuthorizationService.getAppRoleList(appId).getData();

        // 分别获取用户、组织、角色、职位的权限配置
        List<SysAppRoleVo> permissionUsers = roleDateMap.get("users");
        List<SysAppRoleVo> permissionOrgans = roleDateMap.get("organs");
        List<SysAppRoleVo> permissionRoles = roleDateMap.get("roles");
        List<SysAppRoleVo> permissionPosts = roleDateMap.get("posts");

        // Merges four sources in order: directly configured users, then members of the configured
        // organs, roles and posts. Direct entries already are users, so only their IDs become
        // strings. The other three are passed to userBoService as Long ID lists, and the IDs of
        // the returned UserVo records are converted. Example: users [1], organ members [1, 2] and
        // role members [3] give ["1", "1", "2", "3"], which distinct() reduces to ["1", "2", "3"],
        // keeping first-seen order. Exceptions here propagate to getPermissionUserIds, which
        // catches them.
        List<String> permissionUserIds = new ArrayList<>();
        // Reused for each of the organ, role and post lookups; each branch overwrites it before
        // reading.
        List<UserVo> userTemp;

        // 处理直接配置的用户权限
        if (ToolUtil.isNotEmpty(permissionUsers)) {
            permissionUserIds.addAll(permissionUsers.stream().map(RoleVo::getId).map(String::valueOf)
                    .collect(Collectors.toList()));
        }

        // 处理组织权限，获取组织下的所有用户
        if (ToolUtil.isNotEmpty(permissionOrgans)) {
            List<Long> permissionOrganIds = permissionOrgans.stream().map(RoleVo::getId).collect(Collectors.toList());
            userTemp = userBoService.getUsersByOrganUser(permissionOrganIds, null);
            if (ToolUtil.isNotEmpty(userTemp)) {
                permissionUserIds.addAll(userTemp.stream().map(UserVo::getId).map(String::valueOf)
                        .collect(Collectors.toList()));
            }
        }

        // 处理角色权限，获取角色下的所有用户
        if (ToolUtil.isNotEmpty(permissionRoles)) {
            List<Long> permissionRoleIds = permissionRoles.stream().map(RoleVo::getId).collect(Collectors.toList());
            userTemp = userBoService.getUserInfoByRoleId(permissionRoleIds);
            if (ToolUtil.isNotEmpty(userTemp)) {
                permissionUserIds.addAll(userTemp.stream().map(UserVo::getId).map(String::valueOf)
                        .collect(Collectors.toList()));
            }
        }

        // 处理职位权限，获取职位下的所有用户
        if (ToolUtil.isNotEmpty(permissionPosts)) {
            List<Long> permissionPostIds = permissionPosts.stream().map(RoleVo::getId).collect(Collectors.toList());
            userTemp = userBoService.getUsersByPostIds(permissionPostIds);
            if (ToolUtil.isNotEmpty(userTemp)) {
                permissionUserIds.addAll(userTemp.stream().map(UserVo::getId).map(String::valueOf)
                        .collect(Collectors.toList()));
            }
        }

        // 用户ID去重
        return permissionUserIds.stream().distinct().collect(Collectors.toList());
    }

    /**
     * Returns the configured IDs per category without expanding organs, roles or posts into users.
     * User IDs become strings while organ, role and post IDs stay Long, which is what the validate
     * methods compare against. A null appId, a null configuration map or any exception yields a
     * detail with four empty lists, never null.
     */
    @Override
    public AppPermissionDetail getAppPermissionDetail(Long appId) {
        if (appId == null) {
            log.warn("微应用ID不能为空");
            return new AppPermissionDetail(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        }

        try {
            // 调用 getAppRoleList 方法
            Map<String, List<SysAppRoleVo>> roleDateMap = (Map<String, List<SysAppRoleVo>>) sysAppVisitAuthorizationService.getAppRoleList(appId).getData();

            // The service may return no configuration for an app; that case is reported as "no
            // permissions" rather than an error.
            if (roleDateMap == null) {
                log.warn("未找到微应用[{}]的权限配置", appId);
                return new AppPermissionDetail(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
            }

            // 获取各类权限列表
            List<SysAppRoleVo> permissionUsers = roleDateMap.get("users");
            List<SysAppRoleVo> permissionOrgans = roleDateMap.get("organs");
            List<SysAppRoleVo> permissionRoles = roleDateMap.get("roles");
            List<SysAppRoleVo> permissionPosts = roleDateMap.get("posts");

            // 转换用户ID列表 (String类型)
            List<String> permissionUserIds = new ArrayList<>();
            if (ToolUtil.isNotEmpty(permissionUsers)) {
                permissionUserIds.addAll(permissionUsers.stream()
                        .map(RoleVo::getId)
                        .map(String::valueOf)
                        .collect(Collectors.toList()));
            }

            // 转换组织ID列表 (Long类型)
            List<Long> permissionOrganIds = new ArrayList<>();
            if (ToolUtil.isNotEmpty(permissionOrgans)) {
                // Replaces the empty default only when the category is present, so an absent
                // category leaves an empty list rather than null.
                permissionOrganIds = permissionOrgans.stream()
                        .map(RoleVo::getId)
                        .collect(Collectors.toList());
            }

            // 转换角色ID列表 (Long类型)
            List<Long> permissionRoleIds = new ArrayList<>();
            if (ToolUtil.isNotEmpty(permissionRoles)) {
                permissionRoleIds = permissionRoles.stream()
                        .map(RoleVo::getId)
                        .collect(Collectors.toList());
            }

            // 转换职位ID列表 (Long类型)
            List<Long> permissionPostIds = new ArrayList<>();
            if (ToolUtil.isNotEmpty(permissionPosts)) {
                permissionPostIds = permissionPosts.stream()
                        .map(RoleVo::getId)
                        .collect(Collectors.toList());
            }

            return new AppPermissionDetail(
                    permissionUserIds,
                    permissionOrganIds,
                    permissionRoleIds,
                    permissionPostIds
            );

        } catch (Exception e) {
            log.error("获取微应用[{}]权限详情失败", appId, e);
            return new AppPermissionDetail(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        }
    }

    /**
     * Checks comma-separated user IDs only against users configured directly on the app, not
     * against members of its configured organs, roles or posts. Tokens are trimmed and blanks
     * dropped, so "1, 2,,3" becomes ["1", "2", "3"]; with configured users ["1", "3"] the result
     * is a failure listing ["2"]. An empty input string or null appId counts as success.
     * getAppPermissionDetail returns empty lists on failure, so a failed lookup reports every
     * input ID as invalid.
     */
    @Override
    public PermissionValidationResult validateUserPermissions(String userIds, Long appId) {
        if (StrUtil.isEmpty(userIds) || appId == null) {
            return PermissionValidationResult.success();
        }

        try {
            // 获取微应用权限详情
            AppPermissionDetail permissionDetail = getAppPermissionDetail(appId);
            List<String> permissionUserIds = permissionDetail.getPermissionUserIds();

            // 解析传入的用户ID列表
            List<String> inputUserIds = Arrays.stream(userIds.split(","))
                    .map(String::trim)
                    .filter(CharSequenceUtil::isNotEmpty)
                    .collect(Collectors.toList());

            // 查找无权限的用户ID
            List<String> invalidUserIds = inputUserIds.stream()
                    .filter(userId -> !permissionUserIds.contains(userId))
                    .collect(Collectors.toList());

            // 检查是否有无权限的用户
            if (ToolUtil.isNotEmpty(invalidUserIds)) {
                return PermissionValidationResult.failure("包含不可以推送消息的用户，请检查应用权限信息", invalidUserIds);
            }

            return PermissionValidationResult.success();

        } catch (Exception e) {
            log.error("验证用户权限失败，appId: {}, userIds: {}", appId, userIds, e);
            // On an unexpected exception the failure carries the exception message and a null ID
            // list, unlike the normal failure above.
            return PermissionValidationResult.failure("权限验证失败: " + e.getMessage(), null);
        }
    }

    /**
     * Same flow as validateUserPermissions, but tokens are parsed to long so they compare equal to
     * the Long organ IDs. Invalid IDs are converted back to strings for the result. A token that
     * is not a number, such as "7a", throws NumberFormatException inside the try and yields a
     * failure with a null ID list.
     */
    @Override
    public PermissionValidationResult validateOrganPermissions(String organIds, Long appId) {
        if (StrUtil.isEmpty(organIds) || appId == null) {
            return PermissionValidationResult.success();
        }

        try {
            // 获取微应用权限详情
            AppPermissionDetail permissionDetail = getAppPermissionDetail(appId);
            List<Long> permissionOrganIds = permissionDetail.getPermissionOrganIds();

            // 解析传入的组织ID列表
            List<Long> inputOrganIds = Arrays.stream(organIds.split(","))
                    .map(String::trim)
                    .filter(CharSequenceUtil::isNotEmpty)
                    .map(Long::parseLong)
                    .collect(Collectors.toList());

            // 查找无权限的组织ID
            List<String> invalidOrganIds = inputOrganIds.stream()
                    .filter(organId -> !permissionOrganIds.contains(organId))
                    .map(String::valueOf)
                    .collect(Collectors.toList());

            // 检查是否有无权限的组织
            if (ToolUtil.isNotEmpty(invalidOrganIds)) {
                return PermissionValidationResult.failure("包含不可以推送消息的组织机构，请检查应用权限信息", invalidOrganIds);
            }

            return PermissionValidationResult.success();

        } catch (Exception e) {
            log.error("验证组织权限失败，appId: {}, organIds: {}", appId, organIds, e);
            return PermissionValidationResult.failure("权限验证失败: " + e.getMessage(), null);
        }
    }

    /**
     * Mirrors validateOrganPermissions against the configured role IDs, with the same trimming,
     * parsing, empty-input success and failure rules.
     */
    @Override
    public PermissionValidationResult validateRolePermissions(String roleIds, Long appId) {
        if (StrUtil.isEmpty(roleIds) || appId == null) {
            return PermissionValidationResult.success();
        }

        try {
            // 获取微应用权限详情
            AppPermissionDetail permissionDetail = getAppPermissionDetail(appId);
            List<Long> permissionRoleIds = permissionDetail.getPermissionRoleIds();

            // 解析传入的角色ID列表
            List<Long> inputRoleIds = Arrays.stream(roleIds.split(","))
                    .map(String::trim)
                    .filter(CharSequenceUtil::isNotEmpty)
                    .map(Long::parseLong)
                    .collect(Collectors.toList());

            // 查找无权限的角色ID
            List<String> invalidRoleIds = inputRoleIds.stream()
                    .filter(roleId -> !permissionRoleIds.contains(roleId))
                    .map(String::valueOf)
                    .collect(Collectors.toList());

            // 检查是否有无权限的角色
            if (ToolUtil.isNotEmpty(invalidRoleIds)) {
                return PermissionValidationResult.failure("包含不可以推送消息的角色，请检查应用权限信息", invalidRoleIds);
            }

            return PermissionValidationResult.success();

        } catch (Exception e) {
            log.error("验证角色权限失败，appId: {}, roleIds: {}", appId, roleIds, e);
            return PermissionValidationResult.failure("权限验证失败: " + e.getMessage(), null);
        }
    }
}
