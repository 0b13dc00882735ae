/*
 * Implements RemoteIMService as a REST controller for service-to-service calls and is hidden from
 * the Swagger docs by @ApiIgnore. Each method hands its arguments to the group, group-user,
 * group-message or public-platform message service and returns the raw service result, not a
 * Result wrapper. Two methods do work before delegating: the read-time update parses string fields
 * of an EventMsgBean to longs, and the group search builds a PageDTO from the paging parameters.
 * The class keeps no state beyond the four injected services.
 */
package com.garnedor.mp.im.controller;

import com.garnedor.mp.common.annotation.LoginUser;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.group.GroupVO;
import com.garnedor.mp.im.feign.RemoteIMService;
import com.garnedor.mp.im.model.EventMsgBean;
import com.garnedor.mp.im.model.db.GroupDO;
import com.garnedor.mp.im.model.db.GroupUserDO;
import com.garnedor.mp.im.model.single.TimeDO;
import com.garnedor.mp.im.service.GroupMessageService;
import com.garnedor.mp.im.service.GroupService;
import com.garnedor.mp.im.service.GroupUserService;
import com.garnedor.mp.im.service.PubPlatMessageService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@RestController
@Api(tags = "统一待办任务接口-微服务")
@ApiIgnore
public class RemoteIMController implements RemoteIMService {

    /**
     * Used only for the group read-time update.
     */
    @Resource
    private GroupMessageService groupMessageService;

    /**
     * Backs group status, quit-user removal and paged group search.
     */
    @Resource
    private GroupService groupService;

    /**
     * Backs department-group lookups, member add and delete, per-user group lists and cache
     * clearing.
     */
    @Resource
    private GroupUserService groupUserService;

    /**
     * Backs only the micro-app read-time lookup.
     */
    @Resource
    private PubPlatMessageService pubPlatMessageService;

    /**
     * <p>更新消息已读状态</p>
     * @param  eventMsgBean 消息对象
     * @return  Boolean
     */
    @ApiOperation("更新群聊中某人已读时间")
    public Boolean updateGroupUserReceipt(@RequestBody EventMsgBean eventMsgBean) {
        // Same parsing as the HTTP receipt endpoint: Long.valueOf on senderCode, objID and
        // eventTime, so a null or non-numeric field throws NumberFormatException before the
        // service runs.
        return groupMessageService.updateGroupUserReceipt(
                Long.valueOf(eventMsgBean.getSenderCode()),
                Long.valueOf(eventMsgBean.getObjID()),
                Long.valueOf(eventMsgBean.getEventTime()));
    }

    @ApiOperation("根据用户id获取所在群组的状态")
    public List<GroupVO> getGroupStatus(@LoginUser CurrentLoginUser currentLoginUser, @RequestParam(value = "time",required = false) String time) {
        // time is optional and reaches the service as null when absent.
        return groupService.getGroupStatusByUserID(currentLoginUser, time);
    }

    @ApiOperation("查询部门群是否存在")
    public List<GroupDO> selectGroup(@PathVariable("organiseID") Long organiseID){
        // Existence is reported as the list of matching group rows, not as a boolean.
        return groupUserService.selectGroup(organiseID);
    }

    @ApiOperation("获取所有父级部门群id")
    public List<Long> getParentIDList(@RequestBody List<Long> orgIDList) {
        // Maps a list of department ids to group ids in a single service call.
        return groupUserService.getOrgGroupIDList(orgIDList);
    }

    @ApiOperation("新增群组成员")
    public Boolean addMember(@RequestBody List<GroupUserDO> groupUserDOList){
        // The whole list is saved in one batch call, and the service's Boolean is returned.
        return groupUserService.saveBatch(groupUserDOList);
    }

    @ApiOperation("获取该用户加入的群")
    public List<GroupUserDO> getGroupUserList(@PathVariable("userID") Long userID) {
        return groupUserService.getGroupUserList(userID);
    }

    @ApiOperation("删除不在当前部门的群成员")
    public Integer deleteMember(@RequestParam("groupId") Long objID, @RequestBody List<Long> orgIDList) {
        // The groupId request parameter is bound to objID; the service's Integer result is
        // returned as-is.
        return groupUserService.deleteMember(objID, orgIDList);
    }

    @ApiOperation("删除所有群中的的指定离职人员")
    public Boolean deleteQuitUser(@RequestBody List<Long> outUserList){
        // Removes the listed users from every group in one call.
        return groupService.deleteQuitUser(outUserList);
    }

    @ApiOperation("获取群组列表 + 查找群组 'J_T_0007' + 'J_T_0010'")
    public PageDTO<GroupVO> findGroup(@RequestParam(required = false) @ApiParam(value = "查询条件") String searchKey,
                                      @RequestParam(required = false, defaultValue = "20") @ApiParam(value = "查询条件") int pageSize,
                                      @RequestParam(required = false, defaultValue = "1") @ApiParam(value = "查询条件") int pageNum,
                                      @RequestParam @ApiParam(value = "当前登录用户的id") Long userID) {
        // Paging falls back to 20 rows on page 1; searchKey may be null, while userID is required.
        PageDTO<GroupVO> pageDTO = new PageDTO<>();
        pageDTO.setPageNum(pageNum);
        pageDTO.setPageSize(pageSize);
        return groupService.findGroupPage(pageDTO, userID, searchKey);
    }

    @ApiOperation("清除用户群组缓存")
    public Boolean cleanGroupCache(@PathVariable @ApiParam(value = "用户ID") Long userID) {
        // Clears the cached groups of one user, given by the userID path variable.
        return groupUserService.cleanGroupCache(userID);
    }

    @ApiOperation("获取与该微应用对话状态（已读/未读）")
    public List<TimeDO> getTime(@RequestParam @ApiParam(value = "对象ID") String objID,
                                        @RequestParam @ApiParam(value = "用户ids") List<Long> userIDS){
        // Same delegation as the /read endpoint, but returns the list without the Result wrapper.
        return pubPlatMessageService.getTime(objID,userIDS);
    }

}
