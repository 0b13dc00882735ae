/*
 * Serves the current user's contact list over REST: listing contacts, adding one or many,
 * removing, pinning, reading a contact's profile and checking whether work history may be viewed.
 * Each endpoint takes the logged-in user through @LoginUser and delegates to LinkManService.
 * Depending on the service method, it passes either the whole user or only the user's ID. The list
 * endpoint fills in paging defaults before calling the service.
 */
package com.garnedor.mp.organization.controller;

import com.garnedor.hussar.common.base.PageInfo;
import com.garnedor.mp.common.annotation.LoginUser;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.Result;
import com.garnedor.mp.common.model.RosterVO;
import com.garnedor.mp.organization.model.WorkExperienceDTO;
import com.garnedor.mp.organization.model.mobileuser.UserVO;
import com.garnedor.mp.organization.service.LinkManService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * @Description: 联系人相关操作
 */
@Api(value = "联系人相关操作", tags = "联系人相关操作")
@RestController
@RequestMapping("/v1/linkMan")
public class LinkManController {

    @Resource
    private LinkManService linkManService;

    /**
     * 获取常用联系人
     */
    @ApiOperation("查询常用联系人列表")
    @GetMapping("getLinkManList")
    public Result<PageDTO<RosterVO>> getLinkManList
                                  (@ApiIgnore @LoginUser CurrentLoginUser currentLoginUser,
                                          @ApiParam("分页参数") PageInfo pageInfo) {
        // With no paging info, or with a size of 0, the request becomes a single page starting at
        // 1 with Integer.MAX_VALUE rows, so the whole contact list comes back at once.
        if (pageInfo == null || pageInfo.getSize() == 0L) {
            pageInfo = new PageInfo();
            pageInfo.setCurrent(1L);
            pageInfo.setSize(Integer.MAX_VALUE);
        }
        return Result.succeed(linkManService.getLinkManList(pageInfo,currentLoginUser.getId()));
    }

    /**
     * 增加联系人
     */
    @ApiOperation("加为联系人信息")
    @GetMapping("/addLinkMan")
    public Result<Boolean> addLinkMan(@ApiIgnore @LoginUser CurrentLoginUser currentLoginUser,
                                      @RequestParam(name = "friendID") @ApiParam("好友id") Long friendID) {
        // friendID is required; Spring rejects a request where it is missing or not numeric before
        // the service runs.
        return Result.succeed(linkManService.addLinkMan(friendID,currentLoginUser));
    }

    /**
     * 删除联系人
     */
    @ApiOperation("删除联系人")
    @PostMapping("/deleteLinkMan")
    public Result<Boolean> deleteLinkMan(
            @RequestParam(name = "friendID") @ApiParam("好友id") Long friendID,
            @ApiIgnore @LoginUser CurrentLoginUser currentLoginUser) {
        return Result.succeed(linkManService.deleteLinkMan(friendID,currentLoginUser));
    }

    /**
     * 获取一条好友资料
     */
    @ApiOperation("获取一条好友资料")
    @GetMapping("/{friendID}")
    public Result<UserVO> getLinkManInfo(
            @PathVariable(name = "friendID") @ApiParam("好友id")Long friendID,
            @ApiIgnore @LoginUser CurrentLoginUser currentLoginUser) {
        // This call passes the caller's ID first and the friend's ID second, the reverse order of
        // getContactPeopleInfo, which takes the friend ID and the whole user.
        return Result.succeed(linkManService.getLinkManInfo(currentLoginUser.getId(),friendID));
    }

    /**
     * 获取联系人资料
     */
    @ApiOperation("获取联系人资料 J_U_1007")
    @GetMapping("/jxd/{friendID}")
    public Result<UserVO> getContactPeopleInfo(
            @PathVariable(name = "friendID") @ApiParam("好友id") Long friendID,
            @ApiIgnore @LoginUser CurrentLoginUser currentLoginUser) {
        return Result.succeed(linkManService.getContactPeopleInfo(friendID,currentLoginUser));
    }

    /**
     * 是否可查看任职履历
     */
    @ApiOperation("是否可查看任职履历")
    @GetMapping("/workexperience")
    public Result<WorkExperienceDTO> getWorkExperience(@LoginUser CurrentLoginUser currentLoginUser) {
        // The service decides from the logged-in user alone; no other request input is read.
        return Result.succeed(linkManService.getWorkExperience(currentLoginUser));
    }

    /**
     * 变更联系人是否置顶信息
     */
    @ApiOperation("变更联系人是否置顶信息")
    @PostMapping("/top")
    public Result<Boolean> topLinkMan(
            @RequestParam(name = "friendID") @ApiParam("好友id") Long friendID,
            @ApiIgnore @LoginUser CurrentLoginUser currentLoginUser,
            @RequestParam(name = "isTop") @ApiParam("置顶") int isTop) {
        // isTop is passed to the service unchanged as an int, and the service decides which values
        // it accepts.
        return Result.succeed(linkManService.updateUserTop(friendID, currentLoginUser, isTop));
    }

    /**
     * 批量添加联系人
     */
    @ApiOperation("批量添加联系人")
    @PostMapping("addLinkMen")
    public Result<Boolean> addLinkMen(@RequestParam  @ApiParam("好友id集合,多个用,分隔")List<Long> friendIds,
                                      @ApiIgnore @LoginUser CurrentLoginUser currentLoginUser) {
        // friendIds arrives as one comma-separated parameter that Spring converts into a list, so
        // friendIds=5,9 becomes [5, 9]; only the caller's ID goes along with it.
        return Result.succeed(linkManService.addMoreLinkMan(friendIds,currentLoginUser.getId()));
    }

}
