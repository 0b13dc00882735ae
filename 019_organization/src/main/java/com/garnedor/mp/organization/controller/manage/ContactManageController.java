/*
 * Serves the admin endpoints under /contact/manager as thin pass-throughs: each reads query
 * parameters, packs paging values into a PageDTO where needed, calls ContactService (or
 * UserCacheService for the cache endpoint) and wraps the outcome with Result.succeed. The
 * controller holds no state beyond the two injected services, so the endpoints can be called in
 * any order. The two roster endpoints at the end copy the service's page result into a fresh
 * PageVO before returning it.
 */
package com.garnedor.mp.organization.controller.manage;

import cn.hutool.core.bean.BeanUtil;

import com.garnedor.hussar.authorization.organ.vo.OrganizationBo;
import com.garnedor.hussar.authorization.organ.vo.OrganizationTreeVo;
import com.garnedor.mp.common.annotation.ApiVersion;
import com.garnedor.mp.common.annotation.LoginUser;
import com.garnedor.mp.common.annotation.Permission;
import com.garnedor.mp.common.model.AdminEnum;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.PageVO;
import com.garnedor.mp.common.model.Result;
import com.garnedor.mp.common.model.RosterVO;
import com.garnedor.mp.organization.model.linkman.UserStaffVo;
import com.garnedor.mp.organization.service.ContactService;
import com.garnedor.mp.organization.service.UserCacheService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@Api(tags = "组织机构后台管理")
@ApiVersion
@RestController
@RequestMapping("/contact/manager")
public class ContactManageController {

    /**
     * Handles the organization, user and roster lookups for every endpoint except cache clearing.
     */
    @Resource
    private ContactService contactService;
    /**
     * Used only by clearUserCache.
     */
    @Resource
    private UserCacheService userCacheService;

    /**
     * pageSize defaults to -1 here, not the 30 or 20 the other endpoints use, and getOrgTree
     * decides how that value is read.
     */
    @ApiOperation("查询组织机构列表")
    @GetMapping("/organise")
    public Result<List<OrganizationTreeVo>> selectOrgList(@RequestParam(value = "isShow", required = false) @ApiParam("是否显示隐藏部门") String isShow,
                                                          @RequestParam(value = "searchKey", required = false) @ApiParam("查询条件") String searchKey,
                                                          @RequestParam(value = "parentOrgID", required = false) @ApiParam("父级组织id") Long parentOrgID,
                                                          @RequestParam(name = "pageSize", defaultValue = "-1") @ApiParam("每页大小") int pageSize,
                                                          @RequestParam(name = "pageNum", defaultValue = "1") @ApiParam("当前页码") int pageNum) {
        // A missing isShow is treated exactly as if the client had sent "1", so getOrgTree never
        // receives null for it.
        isShow = isShow == null ? "1" : isShow;
        PageDTO<OrganizationTreeVo> pageDTO = new PageDTO();
        pageDTO.setPageNum(pageNum);
        pageDTO.setPageSize(pageSize);
        return Result.succeed(contactService.getOrgTree(isShow, searchKey, parentOrgID, pageDTO));
    }

    /**
     * orgID is required, so Spring rejects a request without it before this method runs.
     */
    @ApiOperation("查询组织机构详情")
    @GetMapping
    public Result<OrganizationBo> getOrganise(@RequestParam("orgID") @ApiParam("部门id") Long orgID) {
        return Result.succeed(contactService.getOrganise(orgID));
    }

    /**
     * The role filter is read from the query key "roleIds" even though the Java variable is
     * roleIDs; orgIDs binds to a List of Longs from repeated or comma-separated values.
     */
    @ApiOperation("根据用户名和工号查询人员")
    @GetMapping("/user")
    public Result<PageVO<UserStaffVo>> searchUser(@RequestParam(value = "searchKey", required = false) @ApiParam("用户名或工号") String searchKey,
                                                  @RequestParam(value = "orgIDs", required = false) @ApiParam("部门id") List<Long> orgIDs,
                                                  @RequestParam(value = "roleIds", required = false) @ApiParam("用户角色id") String roleIDs,
                                                  @RequestParam(value = "isShow", required = false) @ApiParam("是否显示离职人员") String isShow,
                                                  @RequestParam(name = "pageSize", defaultValue = "30") @ApiParam("每页大小") int pageSize,
                                                  @RequestParam(name = "pageNum", defaultValue = "1") @ApiParam("当前页码") int pageNum,
                                                  @RequestParam(value = "objID", required = false) @ApiParam("微应用id") Long objID,
                                                  @ApiIgnore @LoginUser CurrentLoginUser currentLoginUser) {
        PageDTO pageDTO = new PageDTO();
        pageDTO.setPageSize(pageSize);
        pageDTO.setPageNum(pageNum);
        // The caller's id comes from the @LoginUser-injected user, which @ApiIgnore hides from the
        // API docs, and is passed as the first argument. Without paging parameters this asks for
        // page 1 of 30.
        return Result.succeed(contactService.searchUser(currentLoginUser.getId(), searchKey, orgIDs, roleIDs, isShow, pageDTO, objID));
    }

    @ApiOperation("生成首字母或全拼")
    @PutMapping("/initials")
    @Permission(manage = AdminEnum.JQX_ADMIN_ROLE)
    public Result<Boolean> generateInitials(@RequestParam(required = false) String full) {
        return Result.succeed(contactService.generateInitials(full));
    }

    @ApiOperation("清除用户缓存")
    @PostMapping("/cache")
    public Result<Boolean> clearUserCache() {
        return Result.succeed(userCacheService.clearUserAll());
    }

    /**
     * orgIDs and roleIDs stay raw strings here rather than lists. With no explicit names, every
     * query key is the Java parameter name, and the defaults give page 1 of 20.
     */
    @ApiOperation("根据推送历史msgID查询推送的人员")
    @GetMapping("/receiver")
    public Result<PageVO<RosterVO>> getReceiver(@RequestParam Long msgID, @RequestParam(defaultValue = "1") @ApiParam("当前页") int pageNum,
                                                @RequestParam(defaultValue = "20") @ApiParam("每页大小") int pageSize,
                                                @RequestParam(required = false) @ApiParam("搜索关键字") String searchKey,
                                                @RequestParam(required = false) String orgIDs, @RequestParam(required = false) String roleIDs) {
        PageDTO<RosterVO> pageDTO = new PageDTO<>();
        PageVO<RosterVO> pageVO = new PageVO<>();
        pageDTO.setPageSize(pageSize);
        pageDTO.setPageNum(pageNum);
        // Hutool copies same-named properties from the service result into the empty PageVO, so a
        // source field PageVO lacks is dropped and a PageVO field with no source keeps its
        // default.
        BeanUtil.copyProperties(contactService.getReceiver(msgID, pageDTO, searchKey, orgIDs, roleIDs), pageVO);
        return Result.succeed(pageVO);
    }

    /**
     * Follows the same flow as getReceiver, keyed by pubPlatID, but the service takes searchKey
     * before pageDTO, the reverse of getReceiver's order.
     */
    @ApiOperation("查询有该微应用权限的人")
    @GetMapping("/permission")
    public Result<PageVO<RosterVO>> getPermission(@RequestParam Long pubPlatID, @RequestParam(defaultValue = "1") @ApiParam("当前页") int pageNum,
                                                  @RequestParam(defaultValue = "20") @ApiParam("每页大小") int pageSize,
                                                  @RequestParam(required = false) @ApiParam("搜索关键字") String searchKey,
                                                  @RequestParam(required = false) String orgIDs, @RequestParam(required = false) String roleIDs) {
        PageDTO<RosterVO> pageDTO = new PageDTO<>();
        PageVO<RosterVO> pageVO = new PageVO<>();
        pageDTO.setPageSize(pageSize);
        pageDTO.setPageNum(pageNum);
        BeanUtil.copyProperties(contactService.getPermission(pubPlatID, searchKey, pageDTO, orgIDs, roleIDs), pageVO);
        return Result.succeed(pageVO);
    }
}
