/*
 * Exposes admin-only HTTP endpoints under /v1/groups to remove members from a group, page through
 * all groups, and post text or @-mention messages into a group as the system account. Every
 * endpoint carries the same @Permission annotation naming the JQX admin and IM manager roles.
 * Removal and listing only reshape request parameters and delegate to GroupService. The two send
 * endpoints follow one sequence: require a login user, load the group by id, fill a message bean
 * with a system sender and the tenant from BaseSecurityUtil, wrap it in a PushMessageDTO, and
 * return whatever MessageProducerService.sendMessage reports.
 */
package com.garnedor.mp.im.controller;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.text.StrSplitter;

import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.garnedor.hussar.common.security.BaseSecurityUtil;
import com.garnedor.hussar.core.util.ToolUtil;
import com.garnedor.mp.common.annotation.ApiVersion;
import com.garnedor.mp.common.annotation.LoginUser;
import com.garnedor.mp.common.annotation.Permission;
import com.garnedor.mp.common.constant.IMConstants;
import com.garnedor.mp.common.model.AdminEnum;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.Result;
import com.garnedor.mp.common.model.group.GroupVO;
import com.garnedor.mp.im.model.BaseMsgBean;
import com.garnedor.mp.im.model.MentionMsgBean;
import com.garnedor.mp.im.model.TextMsgBean;
import com.garnedor.mp.im.model.db.GroupDO;
import com.garnedor.mp.im.model.push.PushMessageDTO;
import com.garnedor.mp.im.service.GroupManageService;
import com.garnedor.mp.im.service.GroupService;
import com.garnedor.mp.im.service.GroupUserService;
import com.garnedor.mp.im.service.VideoUserService;
import com.garnedor.mp.push.service.MessageProducerService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.jms.JMSException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * @desc : 群组管理接口, 包括群人员删除、群组列表查询及后台群消息发送
 */

@Api(tags = "群组相关接口")
@ApiVersion
@RestController
@RequestMapping("/v1/groups")
public class GroupManageController {


    private static final Logger log = LoggerFactory.getLogger(GroupManageController.class);

    @Resource
    private GroupService groupService;
    @Resource
    private GroupUserService groupUserService;
    @Resource
    private GroupManageService groupManageService;
    /**
     * Both send endpoints hand their PushMessageDTO to this producer, and its boolean result
     * becomes the response payload.
     */
    @Resource
    private MessageProducerService pushService;
    @Resource
    private VideoUserService videoUserService;
    @Resource
    private MongoTemplate mongoTemplate;

    @ApiOperation("系统管理员群组删人,已测")
    @GetMapping("/manage/{roomID}/delete")
    @Permission(manage = {AdminEnum.JQX_ADMIN_ROLE, AdminEnum.IM_MANAGER_ROLE})
    public Result<Boolean> deleteGroupUser(@PathVariable @ApiParam("群组ID") Long roomID,
                                           @RequestParam @ApiParam("人员集合") String userIDs,
                                           @ApiIgnore @LoginUser CurrentLoginUser currentLoginUser) throws Exception {
        // Splits on commas with no piece limit, trimming each piece and dropping empty ones, so
        // "1, 2,,3" becomes [1, 2, 3]. A non-numeric piece makes Long.parseLong throw
        // NumberFormatException before GroupService is called.
        List<Long> userIDList = StrSplitter.split(userIDs, ',', 0, true, true).stream()
                .mapToLong(Long::parseLong).boxed().collect(Collectors.toList());
        return groupService.deleteGroupUser(roomID, userIDList);
    }

    @ApiOperation("获取群组列表(系统管理员用)")
    @GetMapping("list")
    @Permission(manage = {AdminEnum.JQX_ADMIN_ROLE, AdminEnum.IM_MANAGER_ROLE})
    public Result<PageDTO<GroupVO>> queryALLGroupList(@RequestParam(required = false) @ApiParam("查询条件") String searchKey,
                                                      @RequestParam(required = false, defaultValue = "20") @ApiParam("分页大小") int pageSize,
                                                      @RequestParam(required = false, defaultValue = "1") @ApiParam("当前页数") int pageNum) {
        // The page number is 1-based by the request default, with 20 rows per page when the caller
        // gives no size. searchKey may be null and is passed through unchanged.
        PageDTO<GroupVO> pageDTO = new PageDTO<>();
        pageDTO.setPageSize(pageSize);
        pageDTO.setPageNum(pageNum);
        return Result.succeed(groupService.getAllGroupPage(pageDTO, searchKey));
    }

    @ApiOperation("后台群组发送消息,已测")
    @PostMapping("{roomID}/message")
    @Permission(manage = {AdminEnum.JQX_ADMIN_ROLE, AdminEnum.IM_MANAGER_ROLE})
    public Result<Boolean> sendGroupMessage(@PathVariable("roomID") Long roomID,
                                            @RequestBody @ApiParam("消息内容") String text,
                                            @ApiIgnore @LoginUser CurrentLoginUser currentLoginUser) throws JMSException {
        // Checked before the group lookup, so an anonymous call never reaches the database.
        if (currentLoginUser == null) {
            return Result.failed("请先登录");
        }

        GroupDO groupDO = groupService.getById(roomID);

        // An unknown roomID ends the request here, so the group name below is always read from an
        // existing row.
        if (groupDO == null) {
            return Result.failed("群组不存在");
        }
        TextMsgBean textMsgBean = new TextMsgBean();
        // Each message gets a fresh id from IdWorker, stored as its decimal string.
        textMsgBean.setMsgID(String.valueOf(IdWorker.getId(textMsgBean)));
        textMsgBean.setBody(text);
        textMsgBean.setMsgType(BaseMsgBean.MsgType.TEXT);
        textMsgBean.setResource("system");
        // The sender is the fixed system IM id with the display name 管理员, not the logged-in admin,
        // so members see the message as coming from the system.
        textMsgBean.setSenderCode(IMConstants.IM_SYSTEM_ID.toString());
        textMsgBean.setSenderName("管理员");
        // The receiver code is the room id as text; together with GROUPCHAT mode it addresses the
        // whole group rather than one user.
        textMsgBean.setReceiverCode(roomID.toString());
        textMsgBean.setMode(BaseMsgBean.Mode.GROUPCHAT);
        textMsgBean.setReceiverName(groupDO.getGroupName());
        // Tenant id and name come from the security context rather than from currentLoginUser. An
        // empty tenant id leaves compID null instead of the text "null".
        textMsgBean.setCompID(ToolUtil.isNotEmpty(BaseSecurityUtil.getUser().getTenantId()) ? BaseSecurityUtil.getUser().getTenantId().toString() : null);
        textMsgBean.setCompName(BaseSecurityUtil.getUser().getTenantName());
        // Hutool DateUtil.now() gives the current time as a yyyy-MM-dd HH:mm:ss string.
        textMsgBean.setMsgTime(DateUtil.now());

        PushMessageDTO pushMessageDTO = new PushMessageDTO();
        pushMessageDTO.setBaseMsgBean(textMsgBean);
        // Mode and type are set on the DTO as well as on the bean, so the producer can route the
        // message without unpacking the bean.
        pushMessageDTO.setMode(BaseMsgBean.Mode.GROUPCHAT);
        pushMessageDTO.setMsgType(BaseMsgBean.MsgType.TEXT);
        // A JMSException from the producer propagates out of this method instead of becoming a
        // failed Result.
        return Result.succeed(pushService.sendMessage(pushMessageDTO));
    }

    @ApiOperation("后台群组发送@消息,已测")
    @PostMapping("{roomID}/mentionMessage")
    @Permission(manage = {AdminEnum.JQX_ADMIN_ROLE, AdminEnum.IM_MANAGER_ROLE})
    public Result<Boolean> sendMentionGroupMessage(@PathVariable("roomID") Long roomID,
                                            @RequestParam @ApiParam("@消息的消息体") String content,
                                            @RequestParam @ApiParam("被@的群成员id,多个间用,分隔") String mentionUserIds,
                                            @ApiIgnore @LoginUser CurrentLoginUser currentLoginUser) {
        if (currentLoginUser == null) {
            return Result.failed("请先登录");
        }

        // Runs the same login and group-existence checks as sendGroupMessage, in the same order.
        GroupDO groupDO = groupService.getById(roomID);

        if (groupDO == null) {
            return Result.failed("群组不存在");
        }
        MentionMsgBean mentionMsgBean = new MentionMsgBean();
        mentionMsgBean.setMsgID(String.valueOf(IdWorker.getId(mentionMsgBean)));
        mentionMsgBean.setBody(content);
        mentionMsgBean.setMsgType(BaseMsgBean.MsgType.MENTION);
        mentionMsgBean.setResource("system");
        mentionMsgBean.setSenderCode(IMConstants.IM_SYSTEM_ID.toString());
        mentionMsgBean.setSenderName("管理员");
        mentionMsgBean.setReceiverCode(roomID.toString());
        mentionMsgBean.setMode(BaseMsgBean.Mode.GROUPCHAT);
        mentionMsgBean.setReceiverName(groupDO.getGroupName());
        mentionMsgBean.setCompID(ToolUtil.isNotEmpty(BaseSecurityUtil.getUser().getTenantId())
                ? BaseSecurityUtil.getUser().getTenantId().toString() : null);
        mentionMsgBean.setCompName(BaseSecurityUtil.getUser().getTenantName());
        mentionMsgBean.setMsgTime(DateUtil.now());
        // The comma-separated member ids are stored as the raw string; unlike deleteGroupUser,
        // nothing here splits or parses them.
        mentionMsgBean.setMentionId(mentionUserIds);

        PushMessageDTO pushMessageDTO = new PushMessageDTO();
        pushMessageDTO.setBaseMsgBean(mentionMsgBean);
        pushMessageDTO.setMode(BaseMsgBean.Mode.GROUPCHAT);
        // The type is copied from the bean, so the DTO and the bean both carry MENTION.
        pushMessageDTO.setMsgType(mentionMsgBean.getMsgType());
        return Result.succeed(pushService.sendMessage(pushMessageDTO));
    }
}
