/*
 * Admin REST endpoints under /v1/pubPlat/manager for the menus of a micro-application (微应用) and
 * for its message pushes: granting who may view a menu, reading those viewers, loading the menu
 * tree whole or by permission, paging menus, saving, editing and deleting them, and paging push
 * history and receivers. Each handler only adapts request parameters and calls IPubPlatService,
 * which is the only state the class holds. The write handlers carry @Permission limited to
 * PUB_MANAGER_ROLE and JQX_ADMIN_ROLE, while the read handlers carry none. Most handlers wrap the
 * service value in Result.succeed, but saveMenu, editMenu and getReceiver return the service's
 * Result as is.
 */
package com.garnedor.mp.organization.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.mp.common.annotation.ApiVersion;
import com.garnedor.mp.common.annotation.LoginUser;
import com.garnedor.mp.common.annotation.Permission;
import com.garnedor.mp.common.model.AdminEnum;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.Result;
import com.garnedor.mp.common.model.pubplat.PubPlatMenuVO;
import com.garnedor.mp.organization.model.menu.PubPlatAuthorizeDTO;
import com.garnedor.mp.organization.model.menu.PubPlatMenuDO;
import com.garnedor.mp.organization.model.menu.PubPlatMenuDTO;
import com.garnedor.mp.organization.service.IPubPlatService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 微应用后台
 * </p>
 *
 */
@Api(tags = "微应用后台管理")
@ApiVersion
@RestController
@RequestMapping("/v1/pubPlat/manager")
public class PubPlatManageController {

    private static final Logger log = LoggerFactory.getLogger(PubPlatManageController.class);

    @Resource
    private IPubPlatService iPubPlatService;

    /**
     * Grants view rights on one menu to users, organisations and roles in a single call, all read
     * from the JSON body.
     */
    @ApiOperation("微应用菜单授权")
    @PostMapping("/menu/grant")
    @Permission(manage = {AdminEnum.PUB_MANAGER_ROLE, AdminEnum.JQX_ADMIN_ROLE})
    public Result<Boolean> powerMenuView(@RequestBody PubPlatAuthorizeDTO authorizeDTO) {
        // Arguments are positional, so their order must follow the service signature: menu id,
        // user ids, organisation ids, role ids, then the fixed "pubMenu" tag. Because the boolean
        // is wrapped in Result.succeed, a false return still reaches the client as a successful
        // response.
        return Result.succeed(iPubPlatService.powerPerson(authorizeDTO.getPubMenuId(), authorizeDTO.getUserIds()
                , authorizeDTO.getOrganiseIds(), authorizeDTO.getRoleIds(), "pubMenu"));
    }

    @ApiOperation("根据微应用的id查询查看该微应用菜单的人员，部门，角色")
    @GetMapping("/menu/view")
    public Result<Map<String, List>> getMenuViewer(@RequestParam(value = "pubMenuID") @ApiParam("微应用id") String pubMenuID) {
        // The map values are raw Lists, so their element types are not checked at compile time;
        // the lookup is made with the fixed tag "menuView".
        return Result.succeed(iPubPlatService.getUsersByObjID(pubMenuID, "menuView"));
    }

    @ApiOperation("加载微应用菜单树")
    @GetMapping("/menuTree")
    public Result<List<PubPlatMenuVO>> loadMenuTree(@RequestParam(value = "objId")
                                                    @ApiParam(value = "微应用id")
                                                            String objID) {
        // Loads the whole tree for the given objId; a missing objId is rejected by Spring with a
        // 400 before this line runs.
        return Result.succeed(iPubPlatService.loadMenuTree(objID));
    }

    @ApiOperation("加载用户的微应用菜单树")
    @GetMapping("/menuTreeByUser")
    public Result<List<PubPlatMenuVO>> loadMenuTreeByPermission(@RequestParam(value = "objId")
                                                                @ApiParam(value = "微应用id")
                                                                        String objID) {

        // Only objID reaches the service here too; no login user is passed in by this handler.
        return Result.succeed(iPubPlatService.loadMenuTreeByPermission(objID));

    }

    @ApiOperation("分页查询微应用菜单列表")
    @GetMapping("/menuList")
    public Result<PageDTO<PubPlatMenuVO>> selectMenuList(@RequestParam(value = "objId", required = false)
                                                         @ApiParam("微应用id") String objID,
                                                         @RequestParam(value = "menuName", required = false)
                                                         @ApiParam("菜单名称") String menuName,
                                                         @RequestParam(value = "parentMenuId", required = false)
                                                         @ApiParam("父级菜单ID") String parentMenuID,
                                                         @RequestParam(value = "pageIndex", defaultValue = "1")
                                                         @ApiParam("当前页") int pageIndex,
                                                         @RequestParam(value = "pageSize", defaultValue = "20")
                                                         @ApiParam("每页大小") int pageSize) {
        // Absent filters arrive as null, and the page defaults to pageIndex 1 and pageSize 20. No
        // bounds are checked here, so a value such as pageIndex=0 or a negative size goes to the
        // service unchanged.
        return Result.succeed(iPubPlatService.selectMenuList(objID, menuName, parentMenuID,
                pageIndex, pageSize));
    }


    @ApiOperation("保存菜单信息")
    @PostMapping("/menu/save")
    @Permission(manage = {AdminEnum.PUB_MANAGER_ROLE, AdminEnum.JQX_ADMIN_ROLE})
    public Result<Boolean> saveMenu(@RequestBody @ApiParam("微应用菜单信息") PubPlatMenuDTO pubPlatMenuDTO) {
        // The service builds the Result itself, so a save it refuses can come back as a failure
        // and not a wrapped false.
        return iPubPlatService.saveMenu(pubPlatMenuDTO);
    }

    /**
     * The request body binds straight to the persistent entity PubPlatMenuDO rather than to a DTO,
     * so any field the client sends is set on it.
     */
    @ApiOperation("修改菜单信息")
    @PostMapping("/menu/edit")
    @Permission(manage = {AdminEnum.PUB_MANAGER_ROLE, AdminEnum.JQX_ADMIN_ROLE})
    public Result<Boolean> editMenu(@RequestBody @ApiParam("微应用菜单信息") PubPlatMenuDO pubPlatMenuDO) {

        return iPubPlatService.editMenu(pubPlatMenuDO);
    }

    @ApiOperation("删除菜单信息")
    @GetMapping("/menu/delete")
    @Permission(manage = {AdminEnum.PUB_MANAGER_ROLE, AdminEnum.JQX_ADMIN_ROLE})
    public Result<Boolean> deleteMenus(@RequestParam(value = "menuId") @ApiParam("菜单id") String menuID,
                                       @LoginUser(isFull = true) CurrentLoginUser loginUser) {
        // Deletion uses GET and needs the menuId parameter; the service receives only that id.
        return Result.succeed(iPubPlatService.deleteMenus(menuID));
    }

    @ApiOperation("查询微应用推送列表")
    @GetMapping("/push/list")
    public Result<PageDTO<Map<String, Object>>> queryPubMsgPush(@RequestParam(value = "pageNum", defaultValue = "1") @ApiParam("当前页") int pageNum,
                                                                @RequestParam(value = "pageSize", defaultValue = "30") @ApiParam("每页大小") int pageSize,
                                                                @RequestParam(required = false) @ApiParam("搜索关键字") String searchKey,
                                                                @RequestParam(value = "mode", defaultValue = "1") @ApiParam("推送模式：1-已推送，2-定时待推送") int mode){
        // Paging is packed into a PageDTO because the service takes its page settings as one
        // object. The defaults are page 1 with 30 rows, for example pageNum=2 and pageSize=30 asks
        // for rows 31 to 60.
        PageDTO<Map<String, Object>> pageDTO = new PageDTO<>();
        pageDTO.setPageNum(pageNum);
        pageDTO.setPageSize(pageSize);

        // mode picks the list: 1 for pushes already sent, 2 for scheduled pushes still waiting;
        // searchKey is null when it is omitted.
        return Result.succeed(iPubPlatService.queryPubMsgPush(pageDTO,searchKey, mode));
    }

    @ApiOperation("查询微应用推送的人")
    @GetMapping("/msgReceiver")
    public Result<Page<String>> getReceiver(@RequestParam(value = "pageNum", defaultValue = "1") @ApiParam("当前页") int pageNum,
                                            @RequestParam(value = "pageSize", defaultValue = "20") @ApiParam("每页大小") int pageSize,
                                            @RequestParam(required = false) @ApiParam("搜索关键字") String searchKey,
                                            @RequestParam @ApiParam("推送历史id") String msgID, @RequestParam @ApiParam("微应用id") String pubPlatID,
                                            @RequestParam(required = false) String orgIDs, @RequestParam(required = false) String roleIDs) {
        // msgID and pubPlatID are required; orgIDs and roleIDs are optional strings passed through
        // unparsed.
        return iPubPlatService.getReceiver(pageNum, pageSize, searchKey, msgID, pubPlatID, orgIDs, roleIDs);
    }
}
