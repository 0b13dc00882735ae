// Stand-in for the platform framework's application visit rights (sys_app_visit_authorization): who may see an
// application, and whether a given user may.
package com.garnedor.hussar.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.garnedor.hussar.application.dao.SysAppVisitAuthorizationMapper;
import com.garnedor.hussar.application.model.SysAppVisitAuthorization;
import com.garnedor.hussar.application.service.ISysAppVisitAuthorizationService;
import com.garnedor.hussar.application.vo.SysAppRoleVo;
import com.garnedor.hussar.authorization.organ.dao.SysStaffMapper;
import com.garnedor.hussar.authorization.organ.dao.SysStruMapper;
import com.garnedor.hussar.authorization.organ.model.SysStaff;
import com.garnedor.hussar.authorization.organ.model.SysStru;
import com.garnedor.hussar.authorization.organ.service.IHussarBaseOrganizationBoService;
import com.garnedor.hussar.authorization.organ.vo.OrganizationBo;
import com.garnedor.hussar.authorization.permit.dao.SysRolesMapper;
import com.garnedor.hussar.authorization.permit.dao.SysUsersMapper;
import com.garnedor.hussar.authorization.permit.model.SysRoles;
import com.garnedor.hussar.authorization.permit.model.SysUsers;
import com.garnedor.hussar.authorization.relational.dao.SysUserRoleMapper;
import com.garnedor.hussar.authorization.relational.model.SysUserRole;
import com.garnedor.hussar.platform.core.base.apiresult.ApiResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class SysAppVisitAuthorizationServiceImpl implements ISysAppVisitAuthorizationService {

    public static final String USERS = "users";

    public static final String ORGANS = "organs";

    public static final String ROLES = "roles";

    public static final String POSTS = "posts";

    @Resource
    private SysAppVisitAuthorizationMapper sysAppVisitAuthorizationMapper;

    @Resource
    private SysUsersMapper sysUsersMapper;

    @Resource
    private SysStruMapper sysStruMapper;

    @Resource
    private SysRolesMapper sysRolesMapper;

    @Resource
    private SysStaffMapper sysStaffMapper;

    @Resource
    private SysUserRoleMapper sysUserRoleMapper;

    @Resource
    private IHussarBaseOrganizationBoService hussarBaseOrganizationBoService;

    @Override
    public ApiResponse<Map<String, List<SysAppRoleVo>>> getAppRoleList(Long appId) {
        Map<String, List<SysAppRoleVo>> result = new LinkedHashMap<>();
        result.put(USERS, new ArrayList<>());
        result.put(ORGANS, new ArrayList<>());
        result.put(ROLES, new ArrayList<>());
        result.put(POSTS, new ArrayList<>());
        for (SysAppVisitAuthorization row : rows(appId)) {
            List<SysAppRoleVo> list = result.get(row.getAuthType());
            if (list == null) {
                continue;
            }
            SysAppRoleVo vo = new SysAppRoleVo();
            vo.setId(row.getAuthId());
            vo.setType(row.getAuthType());
            vo.setName(name(row));
            list.add(vo);
        }
        return ApiResponse.success(result);
    }

    /**
     * Whether the user may see the application: it has no visit rows, or one names the user, an
     * organisation the user is in (or one above it), one of the user's roles or the user's post.
     */
    public boolean canVisit(Long appId, Long userId) {
        List<SysAppVisitAuthorization> rows = rows(appId);
        if (rows.isEmpty()) {
            return true;
        }
        if (userId == null) {
            return false;
        }
        Set<String> holders = holders(userId);
        for (SysAppVisitAuthorization row : rows) {
            if (holders.contains(row.getAuthType() + ":" + row.getAuthId())) {
                return true;
            }
        }
        return false;
    }

    private List<SysAppVisitAuthorization> rows(Long appId) {
        return sysAppVisitAuthorizationMapper.selectList(new LambdaQueryWrapper<SysAppVisitAuthorization>()
                .eq(SysAppVisitAuthorization::getAppId, appId));
    }

    /** "type:id" of everything a user holds rights through. */
    private Set<String> holders(Long userId) {
        Set<String> holders = new HashSet<>();
        holders.add(USERS + ":" + userId);
        for (OrganizationBo organ : hussarBaseOrganizationBoService.findParentOrganizationsByUserId(userId)) {
            holders.add(ORGANS + ":" + organ.getId());
        }
        for (SysUserRole link : sysUserRoleMapper.selectList(new LambdaQueryWrapper<SysUserRole>()
                .eq(SysUserRole::getUserId, userId))) {
            holders.add(ROLES + ":" + link.getRoleId());
        }
        SysUsers user = sysUsersMapper.selectById(userId);
        SysStaff staff = user == null || user.getEmployeeId() == null ? null : sysStaffMapper.selectById(user.getEmployeeId());
        if (staff != null && staff.getStaffPosition() != null) {
            holders.add(POSTS + ":" + staff.getStaffPosition());
        }
        return holders;
    }

    private String name(SysAppVisitAuthorization row) {
        if (row.getAuthId() == null) {
            return null;
        }
        switch (row.getAuthType()) {
            case USERS:
                SysUsers user = sysUsersMapper.selectById(row.getAuthId());
                return user == null ? null : user.getUserName();
            case ORGANS:
                SysStru stru = sysStruMapper.selectById(row.getAuthId());
                return stru == null ? null : stru.getOrganName();
            case ROLES:
                SysRoles role = sysRolesMapper.selectById(row.getAuthId());
                return role == null ? null : role.getRoleName();
            default:
                return null;
        }
    }
}
