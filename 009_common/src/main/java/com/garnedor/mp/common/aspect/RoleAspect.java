/*
 * Guards public methods annotated with Permission by running around advice before each call. The
 * advice takes the current user's role IDs from BaseSecurityUtil and lets super admins straight
 * through. For everyone else it checks each listed AdminEnum against a comma-separated list of
 * role IDs read from an Environment property under mp.role. The method runs if any one check
 * matches; otherwise its result is replaced by a failed Result.
 */
package com.garnedor.mp.common.aspect;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.hussar.common.constant.enums.SysUserAndRole;
import com.garnedor.hussar.common.security.BaseSecurityUtil;
import com.garnedor.hussar.common.security.SecurityUser;
import com.garnedor.mp.common.annotation.Permission;
import com.garnedor.mp.common.model.AdminEnum;
import com.garnedor.mp.common.model.Result;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import lombok.SneakyThrows;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.core.env.Environment;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Aspect
@Component
public class RoleAspect {

    /**
     * Each role check reads its property from here on every call; nothing is cached.
     */
    @Resource
    public Environment environment;

    @Resource
    public RedisTemplate redisTemplate;

    /**
     * SneakyThrows lets the Throwable from proceed escape undeclared; argNames binds the matched
     * annotation instance to the permission parameter.
     */
    @SneakyThrows
    @Around(value = "execution(public * *(..))&&@annotation(permission)", argNames = "pjp,permission")
    public Object isManager(ProceedingJoinPoint pjp, Permission permission) {
           ServletRequestAttributes ra;
           ra = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
            // Outside a servlet request the target is not invoked, and a failed Result with an
            // empty message is returned instead.
            if (ra == null) {
                return Result.failed("");
            }
           SecurityUser user = BaseSecurityUtil.getUser();
           List<Long> roleIDS = user.getRolesList();

            // 超级管理员角色跳过验证
            if (CollUtil.contains(roleIDS, SysUserAndRole.SUPERADMIN_ROLE.getValue())) {
                // The super-admin shortcut runs before any property lookups or string conversion.
                return pjp.proceed();
            }

           // 角色ID转为String类型
           List<String> roleIDStrings =
                   roleIDS.stream().map(String::valueOf).collect(Collectors.toList());


           // 判断角色是否有权限, 默认情况下为false
           boolean judge = false;

           // With an empty manage array no branch runs, judge stays false, and the call is denied.
           AdminEnum[] adminEnums = permission.manage();
           for (AdminEnum adminEnum : adminEnums) {
               // 判断角色
               switch (adminEnum) {
                   case JQX_ADMIN_ROLE:
                       // The || short-circuits, so after one match the later checks skip their
                       // lookups. For example, with manage {PUB_MANAGER_ROLE, AD_MANAGER_ROLE},
                       // user roles [5] and pub_manager_role "3,5", the pub check returns true and
                       // the ad check is never evaluated.
                       judge = judge || this.hasJqxAdminRole(roleIDStrings);
                       break;
                   case PUB_MANAGER_ROLE:
                       judge = judge || this.hasPubAdminRole(roleIDStrings);
                       break;
                   case IM_MANAGER_ROLE:
                       judge = judge || this.hasIMAdminRole(roleIDStrings);
                       break;
                   case AD_MANAGER_ROLE:
                       judge = judge || this.hasAdManagerRole(roleIDStrings);
                       break;
                   case ZONE_MANAGER_ROLE:
                       judge = judge || this.hasZoneManagerRole(roleIDStrings);
                       break;
               }
           }

           if (judge) {
               return pjp.proceed();
           } else {
               // Denial is reported by returning a Result rather than throwing, so the caller
               // receives this object in place of the method's own return value.
               return Result.failed("您没有权限进行该操作！");
           }
    }

    /**
     * 是否拥有前台权限
     *
     * @param roleIDStrings
     * @return
     */
    private boolean hasJqxAdminRole(List<String> roleIDStrings) {
        // An unset property makes this role unmatched rather than failing.
        String jqxAdminRoles = environment.getProperty("mp.role.jqx_admin_role");
        if (jqxAdminRoles == null) {
            return false;
        }

        // 前台权限判断
        List<String> jqxAdminRoleList = CollUtil.toList(jqxAdminRoles.split(","));
        // Splitting on "," does not trim, so the value "3, 5" yields " 5", which never equals the
        // converted ID "5".
        return CollUtil.containsAny(roleIDStrings, jqxAdminRoleList);
    }

    /**
     * 是否拥有公共平台权限
     *
     * @param roleIDStrings
     * @return
     */
    private boolean hasPubAdminRole(List<String> roleIDStrings) {
        // Same pattern as the check above, using mp.role.pub_manager_role; an unset property means
        // no match.
        String pubManagerRole = environment.getProperty("mp.role.pub_manager_role");
        if (pubManagerRole == null) {
            return false;
        }

        // 公共平台权限判断
        List<String> pubManagerRoleList = CollUtil.toList(pubManagerRole.split(","));
        return CollUtil.containsAny(roleIDStrings, pubManagerRoleList);
    }

    /**
     * 是否拥有IM权限
     *
     * @param roleIDStrings
     * @return
     */
    private boolean hasIMAdminRole(List<String> roleIDStrings) {
        // Same pattern, using mp.role.im_manager_role.
        String imManagerRole = environment.getProperty("mp.role.im_manager_role");
        if (imManagerRole == null) {
            return false;
        }

        // IM平台权限判断
        List<String> imManagerRoleList = CollUtil.toList(imManagerRole.split(","));
        return CollUtil.containsAny(roleIDStrings, imManagerRoleList);
    }

    /**
     * 是否拥有广告权限
     *
     * @param roleIDStrings
     * @return
     */
    private boolean hasAdManagerRole(List<String> roleIDStrings) {
        // Same pattern, using mp.role.ad_manager_role.
        String adManagerRoles = environment.getProperty("mp.role.ad_manager_role");
        if (adManagerRoles == null) {
            return false;
        }

        // 广告平台权限判断
        List<String> adManagerRoleList = CollUtil.toList(adManagerRoles.split(","));
        return CollUtil.containsAny(roleIDStrings, adManagerRoleList);
    }

    /**
     * 是否拥有领地权限
     *
     * @param roleIDStrings
     * @return
     */
    private boolean hasZoneManagerRole(List<String> roleIDStrings) {
        // Same pattern, using mp.role.zone_manager_role.
        String zoneManagerRoles = environment.getProperty("mp.role.zone_manager_role");
        if (zoneManagerRoles == null) {
            return false;
        }

        // 领地权限判断
        List<String> zoneManagerRoleList = CollUtil.toList(zoneManagerRoles.split(","));
        return CollUtil.containsAny(roleIDStrings, zoneManagerRoleList);
    }
}
