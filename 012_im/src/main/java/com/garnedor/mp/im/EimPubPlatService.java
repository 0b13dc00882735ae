/*
 * Backs the public-platform management endpoints: a paged list of manageable applications, one
 * application's detail, and the IDs of users allowed to visit an application. getPageList gathers
 * grouped applications from the application service and keeps only those with a workstation
 * extension row whose platform is not 1. It copies them into view objects, fills in group names
 * and slices the result in memory. getPermissionID reads an application's grant map and expands
 * organ, role and post grants into user IDs through the user service.
 */
package com.garnedor.mp.im;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.hussar.application.model.SysApplication;
import com.garnedor.hussar.application.service.ISysAppVisitAuthorizationService;
import com.garnedor.hussar.application.service.ISysApplicationService;
import com.garnedor.hussar.application.vo.SysAppGroupVo;
import com.garnedor.hussar.application.vo.SysAppRoleVo;
import com.garnedor.hussar.application.vo.SysApplicationVo;
import com.garnedor.hussar.authorization.permit.service.IHussarBaseUserBoService;
import com.garnedor.hussar.authorization.permit.vo.RoleVo;
import com.garnedor.hussar.authorization.permit.vo.UserVo;
import com.garnedor.hussar.common.security.BaseSecurityUtil;
import com.garnedor.hussar.common.security.SecurityUser;
import com.garnedor.hussar.core.util.ToolUtil;
import com.garnedor.hussar.eim.application.extend.service.ISysEimApplicationExtendService;
import com.garnedor.hussar.platform.core.base.apiresult.ApiResponse;
import com.garnedor.hussar.platform.core.utils.BeanUtil;
import com.garnedor.hussar.platform.core.utils.HussarUtils;
import com.garnedor.hussar.workstation.application.model.SysWorkstationAppExtend;
import com.garnedor.hussar.workstation.application.service.ISysAppCommonService;
import com.garnedor.hussar.workstation.application.service.ISysAppVisitAuthorizeService;
import com.garnedor.hussar.workstation.application.service.ISysWorkstationAppService;
import com.garnedor.mp.common.model.Result;
import com.garnedor.mp.common.model.application.vo.WorkstationApplicationVo;
import com.garnedor.mp.im.dao.single.PubMsgLogMapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 公共平台相关的接口
 */
@Service
public class EimPubPlatService {

    /**
     * Turns organ, role and post grants into concrete users in getPermissionID.
     */
    @Resource
    private IHussarBaseUserBoService userBoService;

    @Resource
    private ISysAppVisitAuthorizeService sysAppVisitAuthorizeService;

    @Resource
    private ISysApplicationService sysApplicationService;

    @Resource
    private ISysWorkstationAppService sysWorkstationAppService;

    @Resource
    private ISysAppCommonService sysAppCommonService;

    /**
     * Supplies group records whose names are copied onto the listed applications.
     */
    @Resource
    private ISysEimApplicationExtendService sysEimApplicationExtendService;

    /**
     * Returns an application's grants keyed by "users", "organs", "roles" and "posts".
     */
    @Resource
    private ISysAppVisitAuthorizationService sysAppVisitAuthorizationService;

    /**
     * Queried only for super admins, to take group names straight from the mapper.
     */
    @Resource
    private PubMsgLogMapper pubMsgLogMapper;

    /**
     * 分页获取公共平台应用
     *
     * @param searchKey 查询关键词
     * @param pageNum 页码
     * @param pageSize 页长
     * @param classifyID 分类ID
     * @param appTypes 应用类型，逗号分隔
     * @return 分页后的应用列表
     */
    @GetMapping(value = "v1/pubPlat/manager/pageList")
    public Result<Page<WorkstationApplicationVo>> getPageList(@RequestParam(value = "searchKey", required = false) String searchKey,
                                                              @RequestParam(value = "pageNum", defaultValue = "1") int pageNum,
                                                              @RequestParam(value = "pageSize", defaultValue = "30") int pageSize,
                                                              @RequestParam(value = "classifyId", required = false) String classifyID,
                                                              @RequestParam(value = "appTypes", required = false) String appTypes) {
        SecurityUser user = BaseSecurityUtil.getUser();
        user.getRolesList();
        // 获取门户应用
        List<SysAppGroupVo> appList = sysApplicationService.getManageAppList(null, searchKey,
                ToolUtil.isNotEmpty(appTypes) ? Arrays.asList(appTypes.split(",")) : null);
        // Flattens every group's application list into one list, so an application listed under
        // two groups appears twice.
        List<com.garnedor.hussar.application.vo.SysApplicationVo> list = new ArrayList<>();
        for (SysAppGroupVo sysAppGroupVo : appList) {
            list.addAll(sysAppGroupVo.getSysApplicationList());
        }
        // 获取应用的扩展信息
        List<SysWorkstationAppExtend> extendList = sysWorkstationAppService.list(new LambdaQueryWrapper<SysWorkstationAppExtend>().ne(SysWorkstationAppExtend::getPlatform, 1));
        // 匹配应用及其扩展属性，筛除生态平台应用
        list = list.stream().filter(app -> {
            // Scans the whole extension list for each application, keeping it only if some
            // extension row has the same app ID; because the query drops platform 1 rows, an
            // application whose only extension has platform 1 is removed.
            List<SysWorkstationAppExtend> appExtendList = extendList.stream().filter(ext -> ext.getAppId().equals(app.getId())).collect(Collectors.toList());
            return ToolUtil.isNotEmpty(appExtendList);
        }).collect(Collectors.toList());
        List<WorkstationApplicationVo> sysWorkstationAppVO = new ArrayList<>();
        list.forEach(application -> {
            WorkstationApplicationVo workstationAppVO = new WorkstationApplicationVo();
            // Copies properties by matching names, so fields missing from WorkstationApplicationVo
            // are not carried over.
            BeanUtil.copyProperties(application, workstationAppVO);
            sysWorkstationAppVO.add(workstationAppVO);
        });
        // 获取应用分组
        Set<Long> appGroupIds = list.stream().map(SysApplication::getAppGroupId).collect(Collectors.toSet());

        // With no group IDs, both group-name lookups are skipped and the views keep whatever group
        // name the copy gave them.
        if (HussarUtils.isNotEmpty(appGroupIds)) {
            // Group IDs go to the extension service as strings and are parsed back to Long for the
            // mapper.
            List<String> appTypeStr = appGroupIds.stream().map(String::valueOf).collect(Collectors.toList());

            ApiResponse<List<SysAppGroupVo>> apiResponse = sysEimApplicationExtendService.listApplicationExtend("", "3", appTypeStr);
            List<SysAppGroupVo> sysAppGroups = new ArrayList<>();
            // An empty response leaves sysAppGroups as an empty list, so no names are set from
            // this source.
            if (ToolUtil.isNotEmpty(apiResponse)) {
                sysAppGroups = apiResponse.getData();
            }
            // 设置应用分组名称
            for (WorkstationApplicationVo workstationAppVO : sysWorkstationAppVO) {
                // Every group is checked against each view, so if two groups share an ID the later
                // one's name wins.
                sysAppGroups.forEach(group -> {
                    if (group.getId().equals(workstationAppVO.getAppGroupId())) {
                        workstationAppVO.setGroupName(group.getGroupName());
                    }
                });
            }
            // Runs after the extension-service pass, so for super admins a matching mapper row
            // overwrites the name set above.
            if (BaseSecurityUtil.getUser().isSuperAdmin()) {
                List<Map<String, String>> groupInfos = pubMsgLogMapper.getAppGroupName(appTypeStr.stream().map(Long::parseLong).collect(Collectors.toList()));
                for (WorkstationApplicationVo workstationAppVO : sysWorkstationAppVO) {
                    groupInfos.forEach(groupInfo -> {
                        // Both sides are compared as strings, so an ID the database returns as
                        // another numeric type still matches; for example GROUP_ID 12 and
                        // appGroupId 12L both become "12".
                        if (String.valueOf(groupInfo.get("GROUP_ID")).equals(String.valueOf(workstationAppVO.getAppGroupId()))) {
                            workstationAppVO.setGroupName(groupInfo.get("GROUP_NAME"));
                        }
                    });
                }
            }
        }
        // 构造分页对象，页码超出范围时返回空页
        Page<WorkstationApplicationVo> workstationAppVOPage = new Page<>();
        // Paging happens in memory over the full filtered list, so every call loads and converts
        // all manageable applications.
        workstationAppVOPage.setSize(pageSize);
        workstationAppVOPage.setCurrent(pageNum);
        // Both bounds are clamped into [0, size]. With 45 apps and pageSize 30, page 2 gives
        // subList(30, 45) with 15 records, and page 3 gives subList(45, 45), an empty page. Page 0
        // gives start max(0, -30) = 0 and end 0, also empty.
        workstationAppVOPage.setRecords(sysWorkstationAppVO.subList(Math.max(0, Math.min((pageNum - 1) * pageSize, sysWorkstationAppVO.size())), Math.max(0, Math.min(pageNum * pageSize, sysWorkstationAppVO.size()))));
        // Total is the full filtered count, not the size of the returned slice.
        workstationAppVOPage.setTotal(sysWorkstationAppVO.size());
        return Result.succeed(workstationAppVOPage);
    }

    /**
     * 通过pubPlatID获取公共平台应用详情
     *
     * @param pubPlatID 公共平台ID
     * @return 应用详情
     */
    @GetMapping(value = "/v1/pubPlat/manager/{pubPlatId}")
    public Result<com.garnedor.hussar.workstation.application.vo.SysApplicationVo> getPubPlat(@PathVariable(value = "pubPlatId") Long pubPlatID) {
        // Wraps the detail in a successful Result whether or not the service found the
        // application.
        com.garnedor.hussar.workstation.application.vo.SysApplicationVo sysApplicationVo = sysAppCommonService.getAppDetail(pubPlatID).getData();
        return Result.succeed(sysApplicationVo);
    }

    /**
     * 通过公共平台ID获取权限用户ID列表
     *
     * @param pubPlatID 公共平台ID
     * @return 权限用户ID列表
     */
    @GetMapping(value = "/v1/pubPlat/manager/{pubPlatId}/permissionId")
    public List<String> getPermissionID(@PathVariable(value = "pubPlatId") final Long pubPlatID) {
        // 通过ID获取应用详情
        com.garnedor.hussar.workstation.application.vo.SysApplicationVo appInfoById = sysAppCommonService.getAppDetail(pubPlatID).getData();
        // 获取总体权限Map
        Map<String, List<SysAppRoleVo>> roleDateMap = sysAppVisitAuthorizationService.getAppRoleList(pubPlatID).getData();
        // 获取默认权限--人员
        List<SysAppRoleVo> permissionUsers = roleDateMap.get("users");
        // 获取默认权限--机构
        List<SysAppRoleVo> permissionOrgans = roleDateMap.get("organs");
        // 获取默认权限--角色
        List<SysAppRoleVo> permissionRoles = roleDateMap.get("roles");
        // 获取默认权限--职位
        List<SysAppRoleVo> permissionPosts = roleDateMap.get("posts");
        // 构造用户ID集合
        List<String> userIdList = new ArrayList<>();
        // 填充人员
        if (ToolUtil.isNotEmpty(permissionUsers)) {
            // Directly granted users contribute their own IDs, converted to strings so they match
            // the IDs added by the other branches.
            userIdList.addAll(permissionUsers.stream().map(RoleVo::getId).map(String::valueOf).collect(Collectors.toList()));
        }
        // 填充机构（下辖人员）
        if (ToolUtil.isNotEmpty(permissionOrgans)) {
            // 获取机构下辖用户
            List<UserVo> temp = userBoService.getUsersByOrganUser(permissionOrgans.stream().map(RoleVo::getId).collect(Collectors.toList()), null);
            // The organ, role and post branches each add users only when the lookup returned some;
            // each branch is skipped when its grant list is empty.
            if (ToolUtil.isNotEmpty(temp)) {
                // IDs are stringified the same way in every branch, so the returned list mixes all
                // four sources in one format.
                userIdList.addAll(temp.stream().map(UserVo::getId).map(String::valueOf).collect(Collectors.toList()));
            }
        }
        // 填充角色（下辖人员）
        if (ToolUtil.isNotEmpty(permissionRoles)) {
            // 获取角色下辖用户
            List<UserVo> temp = userBoService.getUserInfoByRoleId(permissionRoles.stream().map(RoleVo::getId).collect(Collectors.toList()));
            if (ToolUtil.isNotEmpty(temp)) {
                userIdList.addAll(temp.stream().map(UserVo::getId).map(String::valueOf).collect(Collectors.toList()));
            }
        }
        // 填充职位（下辖人员）
        if (ToolUtil.isNotEmpty(permissionPosts)) {
            // 获取职位下辖用户
            List<UserVo> temp = userBoService.getUsersByPostIds(permissionPosts.stream().map(RoleVo::getId).collect(Collectors.toList()));
            if (ToolUtil.isNotEmpty(temp)) {
                userIdList.addAll(temp.stream().map(UserVo::getId).map(String::valueOf).collect(Collectors.toList()));
            }
        }
        // IDs come in the order users, organs, roles, posts with no de-duplication, so a user
        // granted both directly and through a role appears twice.
        return userIdList;
    }

}
