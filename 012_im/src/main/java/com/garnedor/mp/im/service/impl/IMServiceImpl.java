package com.garnedor.mp.im.service.impl;

import com.garnedor.mp.common.annotation.LoginUser;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.group.GroupVO;
import com.garnedor.mp.im.model.EventMsgBean;
import com.garnedor.mp.im.model.db.GroupDO;
import com.garnedor.mp.im.model.db.GroupUserDO;
import com.garnedor.mp.im.model.single.MessageDO;
import com.garnedor.mp.im.model.single.TimeDO;
import com.garnedor.mp.im.service.GroupMessageService;
import com.garnedor.mp.im.service.GroupService;
import com.garnedor.mp.im.service.GroupUserService;
import com.garnedor.mp.im.service.IIMService;
import com.garnedor.mp.im.service.MessageService;
import com.garnedor.mp.im.service.PubPlatMessageService;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 服务接口实现类
 */
@Service("com.garnedor.mp.im.service.impl.imServiceImpl")
public class IMServiceImpl implements IIMService {

    @Resource
    private GroupMessageService groupMessageService;

    @Resource
    private GroupService groupService;

    @Resource
    private GroupUserService groupUserService;

    @Resource
    private PubPlatMessageService pubPlatMessageService;

    @Resource
    private MessageService messageService;

    @ApiOperation("更新群聊中某人已读时间")
    public Boolean updateGroupUserReceipt(@RequestBody EventMsgBean eventMsgBean) {
        return groupMessageService.updateGroupUserReceipt(Long.valueOf(eventMsgBean.getSenderCode()),Long.valueOf(eventMsgBean.getObjID()),Long.valueOf(eventMsgBean.getEventTime()));
    }

    @ApiOperation("根据用户id获取所在群组的状态")
    public List<GroupVO> getGroupStatus(@LoginUser CurrentLoginUser currentLoginUser,
                                                   @RequestParam(value = "time", required = false) String time) {
        return groupService.getGroupStatusByUserID(currentLoginUser, time);

    }

    @ApiOperation("查询部门群是否存在")
    public List<GroupDO> selectGroup(@PathVariable("organiseID") Long organiseID) {
        return groupUserService.selectGroup(organiseID);
    }

    @ApiOperation("获取所有父级部门群id")
    public List<Long> getParentIDList(@RequestBody List<Long> orgIDList) {
        return groupUserService.getOrgGroupIDList(orgIDList);
    }

    @ApiOperation("获取该用户加入的群")
    public List<GroupUserDO> getGroupUserList(@PathVariable("userID") Long userID) {
        return groupUserService.getGroupUserList(userID);
    }

    @ApiOperation("删除不在当前部门的群成员")
    public Integer deleteMember(@RequestParam("objID") Long objID, @RequestBody List<Long> orgIDList) {
        return groupUserService.deleteMember(objID, orgIDList);
    }

    @ApiOperation("删除所有群中的的指定离职人员")
    public Boolean deleteQuitUser(@RequestBody List<Long> outUserList) {
        return groupService.deleteQuitUser(outUserList);
    }

    @ApiOperation("获取群组列表 + 查找群组 'J_T_0007' + 'J_T_0010'")
    public PageDTO<GroupVO> findGroup(@RequestParam(required = false) @ApiParam(value = "查询条件") String searchKey,
                                       @RequestParam(required = false, defaultValue = "20") @ApiParam(value = "查询条件") int pageSize,
                                       @RequestParam(required = false, defaultValue = "1") @ApiParam(value = "查询条件") int pageNum,
                                       @RequestParam(required = false, defaultValue = "20") @ApiParam(value = "当前登录用户的id") Long userID) {
        PageDTO<GroupVO> pageDTO = new PageDTO<>();
        pageDTO.setPageNum(pageNum);
        pageDTO.setPageSize(pageSize);
        return groupService.findGroupPage(pageDTO, userID, searchKey);
    }

    @ApiOperation("清除用户群组缓存")
    public Boolean cleanGroupCache(@PathVariable @ApiParam(value = "用户ID") Long userID) {
        return groupUserService.cleanGroupCache(userID);
    }

    @ApiOperation("获取与该微应用对话状态（已读/未读）")
    public List<TimeDO> getTime(@RequestParam @ApiParam(value = "对象ID") String objID,
                                @RequestParam @ApiParam(value = "用户ids") List<Long> userIDS) {
        return pubPlatMessageService.getTime(objID,userIDS);
    }

    public List<String> getUnreadMsg(String userId) {

        List<MessageDO> allMsgList = messageService.getUnreadMsgNum(userId);


        List<String> msgIdList = allMsgList.stream().map(MessageDO::getMsgID).collect(Collectors.toList());
        return msgIdList;
    }
}
