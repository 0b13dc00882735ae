/*
 * A REST controller under /v1 for the messages that micro-applications send to users and receive
 * from them. Most endpoints build paging objects and hand their parameters to
 * PubPlatMessageService. sendMessage works out access itself: it reloads the material, turns the
 * app's authorized users, organs, roles and posts into a set of user IDs, and rejects any request
 * that targets something outside that set. It then merges the recipients and either schedules the
 * push or sends it by material type and records it. receiverQuery reads a pushed message's
 * recipient list from MongoDB and pages it through the user search.
 */
package com.garnedor.mp.im.controller;

import cn.hutool.core.convert.Convert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.hussar.application.service.ISysAppVisitAuthorizationService;
import com.garnedor.hussar.application.vo.SysAppRoleVo;
import com.garnedor.hussar.authorization.organ.dto.SearchOrganUserDto;
import com.garnedor.hussar.authorization.permit.service.IHussarBaseUserBoService;
import com.garnedor.hussar.authorization.permit.vo.RoleVo;
import com.garnedor.hussar.authorization.permit.vo.SearchUserTreeVo;
import com.garnedor.hussar.authorization.permit.vo.UserVo;
import com.garnedor.hussar.authorization.relational.model.SysStruUser;
import com.garnedor.hussar.common.base.PageInfo;
import com.garnedor.hussar.core.util.ToolUtil;
import com.garnedor.hussar.platform.core.utils.BeanUtil;
import com.garnedor.hussar.platform.core.utils.StringUtil;
import com.garnedor.hussar.support.job.dispatch.api.service.JobServiceService;
import com.garnedor.mp.common.annotation.LoginUser;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.PageVO;
import com.garnedor.mp.common.model.Result;
import com.garnedor.mp.common.model.RosterVO;
import com.garnedor.mp.common.model.application.vo.WorkstationApplicationVo;
import com.garnedor.mp.im.EimPubPlatService;
import com.garnedor.mp.im.dao.single.PubMsgLogMapper;
import com.garnedor.mp.im.model.BaseMsgBean;
import com.garnedor.mp.im.model.WithDrawMsgBean;
import com.garnedor.mp.im.model.material.MaterialDTO;
import com.garnedor.mp.im.model.single.MessageDO;
import com.garnedor.mp.im.model.single.PubMsgLogDO;
import com.garnedor.mp.im.model.single.PubMsgLogDTO;
import com.garnedor.mp.im.model.single.PubMsgLogVO;
import com.garnedor.mp.im.service.DealMessageService;
import com.garnedor.mp.im.service.MaterialService;
import com.garnedor.mp.im.service.MessageService;
import com.garnedor.mp.im.service.PubPlatMessageService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 微应用消息管理
 *
 */
@RestController
@Api(tags = "后台消息管理")
@RequestMapping("/v1")
public class PubPlatMessageController {

    /**
     * Optional dependency, so the context starts without an EimPubPlatService bean; in this
     * controller only getPageList uses it.
     */
    @Autowired(required = false)
    private EimPubPlatService pubPlatService;

    @Resource
    private PubPlatMessageService pubPlatMessageService;

    @Resource
    private MessageService messageService;
    @Resource
    private IHussarBaseUserBoService hussarBaseUserBoService;

    @Resource
    private DealMessageService dealMessageService;

    @Resource
    private MaterialService materialService;

    /**
     * Scheduler client; sendMessage and removeTask use it to delete the scheduled job that belongs
     * to a timed push.
     */
    @Resource
    private JobServiceService jobServiceService;

    /**
     * Data access for push log rows (PubMsgLogDO) and their articles; sendMessage and removeTask
     * delete through it.
     */
    @Resource
    private PubMsgLogMapper pubMsgLogMapper;

    /**
     * Holds the message documents (MessageDO) whose receiver list receiverQuery reads.
     */
    @Resource
    private MongoTemplate mongoTemplate;

    /**
     * Gives sendMessage the per-application authorization lists keyed "users", "organs", "roles"
     * and "posts".
     */
    @Resource
    private ISysAppVisitAuthorizationService sysAppVisitAuthorizationService;

    /**
     * Same service type as hussarBaseUserBoService; sendMessage uses this one to expand the app's
     * authorized organs, roles and posts into user IDs.
     */
    @Resource
    private IHussarBaseUserBoService userBoService;

    @ApiOperation("分页查询微应用消息列表")
    @GetMapping(value = "/msg/pubPlat/list")
    public Result<Page<WorkstationApplicationVo>> getPubPlatMsgList(@RequestParam(value = "pubPlatName", required = false) @ApiParam("微应用名称") String pubPlatName,
                                                                    @RequestParam(value = "pageNum", defaultValue = "1") @ApiParam("当前页") int pageNum,
                                                                    @RequestParam(value = "pageSize", defaultValue = "30") @ApiParam("每页大小") int pageSize) {
        // The filter, page number and size go to the service unchanged, and its page is wrapped in
        // a success Result.
        return Result.succeed(pubPlatMessageService.getPubPlatMsgList(pubPlatName, pageNum, pageSize));
    }

    @ApiOperation("分页查询用户给微应用发送消息列表")
    @GetMapping(value = "/msg/user")
    public Result<PageDTO<RosterVO>> getUserMsgList(@RequestParam(value = "pageNum", defaultValue = "1") @ApiParam("当前页") int pageNum,
                                                    @RequestParam(value = "pageSize", defaultValue = "30") @ApiParam("每页大小") int pageSize,
                                                    @RequestParam("pubPlatId") @ApiParam("微应用id") Long pubPlatID,
                                                    @RequestParam(value = "searchKey", required = false) @ApiParam("搜索关键字") String searchKey,
                                                    @ApiIgnore @LoginUser(isFull = true) CurrentLoginUser loginUser) {
        // Fallback role ID for when no user is logged in or the user has no roles; otherwise the
        // first role in the user's role list decides what the service returns.
        Long roleID = 1234567898654567890L;
        if (loginUser != null && !loginUser.getRoles().isEmpty()) {
            roleID = loginUser.getRoles().get(0).getRoleId();
        }
        PageDTO<RosterVO> pageDTO = new PageDTO<>();
        pageDTO.setPageNum(pageNum);
        pageDTO.setPageSize(pageSize);
        return Result.succeed(pubPlatMessageService.getUserMsgList(pageDTO, pubPlatID, searchKey, roleID));
    }

    @ApiOperation("获取微应用与个人交互列表")
    @GetMapping(value = "/msg/detail")
    public Result<Map<String, Object>> getPubMsgDetail(@RequestParam("pubPlatId") @ApiParam("公众号id") Long pubPlatID,
                                                       @RequestParam("userId") @ApiParam("回复人") Long userID,
                                                       @RequestParam(value = "pageNum", defaultValue = "1") @ApiParam("当前页") int pageNum,
                                                       @RequestParam(value = "pageSize", defaultValue = "30") @ApiParam("每页大小") int pageSize) {
        // PageVO only carries the paging request here; the service returns a map rather than this
        // object.
        PageVO<BaseMsgBean> pageVO = new PageVO<>();
        pageVO.setPageSize(pageSize);
        pageVO.setPageNum(pageNum);
        return Result.succeed(pubPlatMessageService.getPubMsgDetail(pubPlatID, userID, pageVO));
    }

    @ApiOperation("微应用回复消息")
    @GetMapping(value = "/msg/pubPlat")
    public Result<Boolean> msgReply(@RequestParam("pubPlatId") @ApiParam("公众号id") Long pubPlatID,
                                    @RequestParam("userId") @ApiParam("回复人") Long userID,
                                    @RequestParam("pubPlatName") @ApiParam("公众号名称") String pubPlatName,
                                    @RequestParam("message") @ApiParam("消息内容") String msgContent) {
        // Mapped as GET, so the reply text travels as the "message" query parameter; the service's
        // boolean is wrapped in a success Result.
        return Result.succeed(pubPlatMessageService.msgReply(pubPlatID, userID, pubPlatName, msgContent));
    }

    /**
     * 根据msgID查询组织机构人员
     *
     * @param msgID     msgID
     * @param orgIDs    组织ID串
     * @param pageNum   当前页
     * @param pageSize  每页大小
     * @param searchKey 搜索关键字
     * @param roleIDs   指定的角色ID串
     * @return Result<PageVO < RosterVO>>
     */
    @ApiOperation("根据msgID查询用户")
    @GetMapping(value = "/message/user")
    public Result<PageVO<RosterVO>> getUsers(@RequestParam(required = false) @ApiParam("msgID") Long msgID,
                                             @RequestParam(required = false) String orgIDs,
                                             @RequestParam(required = false) String roleIDs,
                                             @RequestParam(value = "pageNum", defaultValue = "1") @ApiParam("当前页") int pageNum,
                                             @RequestParam(value = "pageSize", defaultValue = "30") @ApiParam("每页大小") int pageSize,
                                             @RequestParam(required = false) @ApiParam("搜索关键字") String searchKey) {
        // The service already builds the Result, so its failures reach the caller unchanged
        // instead of being wrapped in succeed.
        return pubPlatMessageService.getUsers(msgID, searchKey, pageSize, pageNum, orgIDs, roleIDs);
    }

    @ApiOperation("根据微应用id查询推送历史")
    @GetMapping("/message/pubplat/send")
    public Result<PageVO<BaseMsgBean>> getPubMsgHistory(@RequestParam @ApiParam("微应用id") Long pubPlatID,
                                                        @RequestParam(value = "pageNum", defaultValue = "1") @ApiParam("当前页") int pageNum,
                                                        @RequestParam(value = "pageSize", defaultValue = "30") @ApiParam("每页大小") int pageSize) {
        // Like getUsers, this returns the service's Result directly; pageNum and pageSize are
        // passed as separate ints rather than a paging object.
        return pubPlatMessageService.getPubMsgHistory(pubPlatID, pageNum, pageSize);
    }

    @ApiOperation("微应用撤回消息")
    @PostMapping("/message/pubplat/withdraw")
    public Result<Boolean> withDrawMessage(@ApiIgnore @LoginUser CurrentLoginUser currentLoginUser, @RequestBody WithDrawMsgBean withDrawMsgBean) {
        // Without a login user the withdraw is refused before the request body is changed.
        if (currentLoginUser == null) {
            return Result.failed("用户未登录");
        }

        // The withdraw notice replaces both body fields with fixed text, so no original content
        // reaches the message service.
        withDrawMsgBean.setBody("消息已撤回");
        withDrawMsgBean.setObjBody("消息已撤回");
        // Each withdraw notice gets a fresh ID from MyBatis-Plus IdWorker rather than reusing any
        // ID sent by the client.
        withDrawMsgBean.setMsgID(String.valueOf(IdWorker.getId(withDrawMsgBean)));
        // Appends ":000" to the client's time text, so a value T becomes "T:000"; a null time
        // would become "null:000".
        withDrawMsgBean.setObjMsgTime(withDrawMsgBean.getObjMsgTime() + ":000");
        // Sender code and name are overwritten from the logged-in user, so values in the request
        // body are ignored.
        withDrawMsgBean.setSenderCode(String.valueOf(currentLoginUser.getId()));
        withDrawMsgBean.setSenderName(currentLoginUser.getName());

        return messageService.withDrawMessage(withDrawMsgBean, Integer.MAX_VALUE);
    }

    @ApiOperation("微应用发送消息（默认、定时）")
    @PostMapping("/pubPlat/push/addOrEdit")
    public Result<Boolean> sendMessage(@RequestBody PubMsgLogDTO pubMsgLogDTO, @LoginUser CurrentLoginUser loginUser) {
        //重新查询素材详情
        PubMsgLogDTO storedMaterial = materialService.getMaterial(pubMsgLogDTO.getMaterialDTO().getObjID());
        if (ToolUtil.isNotEmpty(storedMaterial) && ToolUtil.isNotEmpty(storedMaterial.getMaterialDTO())) {
            MaterialDTO materialDTO = BeanUtil.copyProperties(storedMaterial.getMaterialDTO(), MaterialDTO.class);
            pubMsgLogDTO.setMaterialDTO(materialDTO);
        }

        // 已授权的角色
        Long pubPlatID = pubMsgLogDTO.getPubPlatID();
        // A key missing from the map gives a null list below, and the isNotEmpty checks treat that
        // the same as an empty authorization.
        Map<String, List<SysAppRoleVo>> roleDateMap = sysAppVisitAuthorizationService.getAppRoleList(pubPlatID).getData();

        // 查询已选的权限人员,机构,角色,岗位
        List<SysAppRoleVo> permissionUsers = roleDateMap.get("users");
        // The ID lists start empty and are only replaced when the app has grants of that kind. An
        // app with no authorized organs or roles therefore rejects any requested organ or role
        // later.
        List<String> permissionUserIds = new ArrayList<>();
        List<SysAppRoleVo> permissionOrgans = roleDateMap.get("organs");
        List<Long> permissionOrganIds = new ArrayList<>();
        List<SysAppRoleVo> permissionRoles = roleDateMap.get("roles");
        List<Long> permissionRoleIds = new ArrayList<>();
        List<SysAppRoleVo> permissionPosts = roleDateMap.get("posts");
        List<Long> permissionPostIds = new ArrayList<>();

        // 合并所有人员
        if (ToolUtil.isNotEmpty(permissionUsers)) {
            // User IDs are kept as strings because the request's userIDs are checked as the raw
            // comma-separated text; duplicates are not removed.
            permissionUserIds.addAll(permissionUsers.stream().map(RoleVo::getId).map(String::valueOf).collect(Collectors.toList()));
        }
        if (ToolUtil.isNotEmpty(permissionOrgans)) {
            permissionOrganIds = permissionOrgans.stream().map(RoleVo::getId).collect(Collectors.toList());
            // Users of the authorized organs join the permitted set, so a user reachable only
            // through an organ grant may still be targeted directly.
            List<UserVo> userTemp = userBoService.getUsersByOrganUser(permissionOrganIds, null);
            if (ToolUtil.isNotEmpty(userTemp)) {
                permissionUserIds.addAll(userTemp.stream().map(UserVo::getId).map(String::valueOf).collect(Collectors.toList()));
            }
        }
        if (ToolUtil.isNotEmpty(permissionRoles)) {
            permissionRoleIds = permissionRoles.stream().map(RoleVo::getId).collect(Collectors.toList());
            List<UserVo> userTemp = userBoService.getUserInfoByRoleId(permissionRoleIds);
            if (ToolUtil.isNotEmpty(userTemp)) {
                permissionUserIds.addAll(userTemp.stream().map(UserVo::getId).map(String::valueOf).collect(Collectors.toList()));
            }
        }
        if (ToolUtil.isNotEmpty(permissionPosts)) {
            permissionPostIds = permissionPosts.stream().map(RoleVo::getId).collect(Collectors.toList());
            List<UserVo> userTemp = userBoService.getUsersByPostIds(permissionPostIds);
            if (ToolUtil.isNotEmpty(userTemp)) {
                permissionUserIds.addAll(userTemp.stream().map(UserVo::getId).map(String::valueOf).collect(Collectors.toList()));
            }
        }

        //记录原始接收人
        pubMsgLogDTO.setUserIdStr(pubMsgLogDTO.getUserIDs());
        //判断搜集人员是否在权限内
        if (StringUtil.isNotEmpty(pubMsgLogDTO.getUserIdStr())) {
            List<String> thisPermissionUserIds = permissionUserIds;
            List<String> deniedIds = Arrays.stream(pubMsgLogDTO.getUserIDs().split(StrUtil.COMMA))
                    .filter(userId -> !thisPermissionUserIds.contains(userId))
                    .collect(Collectors.toList());
            if (ToolUtil.isNotEmpty(deniedIds)) {
                return Result.failed("包含不可以推送消息的用户，请检查应用权限信息");
            }
        }

        //按组织机构、角色汇总接收人
        List<Long> userIds = new ArrayList<>();
        // Recipient merging only runs when roles or organs were requested; otherwise userIDs stays
        // exactly as the client sent it.
        if (StrUtil.isNotEmpty(pubMsgLogDTO.getRoleIDs()) || StrUtil.isNotEmpty(pubMsgLogDTO.getOrganiseIDs())) {
            List<Long> organiseIds = new ArrayList<>();
            List<Long> roleIds = new ArrayList<>();
            if (ToolUtil.isNotEmpty(pubMsgLogDTO.getOrganiseIDs())) {
                //判断组织机构是否有权限
                List<Long> thisPermissionOrganIds = permissionOrganIds;
                // Each organ ID is parsed with Long.parseLong, so a non-numeric entry throws
                // NumberFormatException out of this method instead of returning a failed Result.
                organiseIds = Arrays.stream(pubMsgLogDTO.getOrganiseIDs().split(StrUtil.COMMA)).map(Long::parseLong).collect(Collectors.toList());
                // Any organ ID outside the app's authorized organs fails the request before any
                // user lookup is done.
                List<Long> deniedIds = organiseIds.stream().filter(organiseId -> !thisPermissionOrganIds.contains(organiseId)).collect(Collectors.toList());
                if (ToolUtil.isNotEmpty(deniedIds)) {
                    return Result.failed("包含不可以推送消息的组织机构，请检查应用权限信息");
                }
            }
            if (ToolUtil.isNotEmpty(pubMsgLogDTO.getRoleIDs())) {
                //判断角色是否有权限
                List<Long> thisPermissionRoleIds = permissionRoleIds;
                roleIds = Arrays.stream(pubMsgLogDTO.getRoleIDs().split(StrUtil.COMMA)).map(Long::parseLong).collect(Collectors.toList());
                // Role IDs follow the same rule: parsed strictly, and any role not granted to the
                // app rejects the whole request.
                List<Long> deniedIds = roleIds.stream().filter(roleId -> !thisPermissionRoleIds.contains(roleId)).collect(Collectors.toList());
                if (ToolUtil.isNotEmpty(deniedIds)) {
                    return Result.failed("包含不可以推送消息的角色，请检查应用权限信息");
                }
            }
            if (ToolUtil.isNotEmpty(organiseIds)) {
                // 依据机构获取人员
                List<SysStruUser> sysStruUsers = hussarBaseUserBoService.getStruUserByStruIds(organiseIds);
                userIds.addAll(sysStruUsers.stream().map(SysStruUser::getUserId).collect(Collectors.toList()));
            }
            if (ToolUtil.isNotEmpty(roleIds)) {
                // 依据角色获取人员
                List<UserVo> users = hussarBaseUserBoService.getUserInfoByRoleId(roleIds);
                userIds.addAll(users.stream().map(UserVo::getId).collect(Collectors.toList()));
            }
            // This check runs over the whole merged list, users expanded from organs and roles
            // included. So when userIDs is also given, an organ or role member missing from the
            // permitted set rejects the request.
            if (StrUtil.isNotEmpty(pubMsgLogDTO.getUserIDs())) {
                //判断组人员是否有权限
                List<String> thisPermissionUserIds = permissionUserIds;
                userIds.addAll(Arrays.asList(pubMsgLogDTO.getUserIDs().split(StrUtil.COMMA)).stream().map(Long::parseLong).collect(Collectors.toList()));
                List<Long> deniedIds = userIds.stream().filter(userId -> !thisPermissionUserIds.contains(userId.toString())).collect(Collectors.toList());
                if (ToolUtil.isNotEmpty(deniedIds)) {
                    return Result.failed("包含不可以推送消息的用户，请检查应用权限信息");
                }
            }
            // userIDs becomes the merged list joined by commas, without duplicates removed. For
            // example, organ users 5 and 6, role user 6 and direct user 7 give "5,6,6,7".
            pubMsgLogDTO.setUserIDs(userIds.stream().map(Object::toString).collect(Collectors.joining(",")));
        }


        //编辑已有的定时推送时先删除原记录再重新添加
        if (ToolUtil.isNotEmpty(pubMsgLogDTO.getMsgID()) && ToolUtil.isNotEmpty(pubMsgLogDTO.getJobId())) {
            //删除文章
            pubMsgLogMapper.deleteArticle(Collections.singletonList(pubMsgLogDTO.getMsgID()));
            //删除MsgLog
            pubMsgLogMapper.delete(new LambdaQueryWrapper<PubMsgLogDO>().eq(PubMsgLogDO::getObjID, pubMsgLogDTO.getMsgID()));
            //删除定时任务
            jobServiceService.deleteJobApi(pubMsgLogDTO.getJobId());
        }

        // state stays 0 when the material type is none of the four handled below; it is then
        // stored by savePubMsg.
        int state = 0;
        //判断是定时推送
        if (StrUtil.isNotEmpty(pubMsgLogDTO.getCron())) {
            // A non-empty cron hands the push to timingPush, whose Result is returned directly and
            // skips savePubMsg below.
            return pubPlatMessageService.timingPush(pubMsgLogDTO, loginUser, pubMsgLogDTO.getUrlSplicing());
        } else {
            // 素材类型：0文本、8文章、1图片、3文件
            if (pubMsgLogDTO.getMaterialDTO().getMaterialType().intValue() == 0) {
                // Convert.toInt turns each send method's result into the state number that
                // savePubMsg records.
                state = Convert.toInt(pubPlatMessageService.sendTextMsg(pubMsgLogDTO));
            }
            if (pubMsgLogDTO.getMaterialDTO().getMaterialType().intValue() == 8) {
                state = Convert.toInt(pubPlatMessageService.sendArticleMsg(pubMsgLogDTO));
            }
            if (pubMsgLogDTO.getMaterialDTO().getMaterialType().intValue() == 1) {
                state = Convert.toInt(pubPlatMessageService.sendImgMsg(pubMsgLogDTO));
            }
            if (pubMsgLogDTO.getMaterialDTO().getMaterialType().intValue() == 3) {
                state = Convert.toInt(pubPlatMessageService.sendFileMsg(pubMsgLogDTO));
            }
        }
        // Only immediate sends reach this point; the log is saved with the state from the
        // material-type branch.
        return Result.succeed(dealMessageService.savePubMsg(pubMsgLogDTO, state, loginUser, pubMsgLogDTO.getUrlSplicing()));
    }

    @ApiOperation("查询微应用推送详情")
    @GetMapping("/pubPlat/push/detail")
    public Result<PubMsgLogVO> queryPubMsgPushDetail(@RequestParam("msgId") String msgId) {
        // Looks up one push by its message ID and wraps the service's view object in a success
        // Result.
        return Result.succeed(pubPlatMessageService.queryPubMsgPushDetail(msgId));
    }

    @ApiOperation("定时任务删除")
    @GetMapping("/pubPlat/push/delete")
    public Result<Boolean> removeTask(@RequestParam("msgIDs") @ApiParam("推送历史id,可多选删除") String msgIDs,
                                      @RequestParam("jobId") String jobId) {
        // msgIDs is split on commas, so one call can remove several pushes; entries are matched
        // exactly against objID.
        List<String> msgIDList = Arrays.asList(msgIDs.split(StrUtil.COMMA));
        // The rows are read before they are deleted because their job IDs are needed afterwards to
        // cancel the scheduled jobs.
        List<PubMsgLogDO> pubMsgLogDOS = pubMsgLogMapper.selectList(new LambdaQueryWrapper<PubMsgLogDO>().in(PubMsgLogDO::getObjID, msgIDList));
        //需要删除log记录
        pubMsgLogMapper.delete(new LambdaQueryWrapper<PubMsgLogDO>().in(PubMsgLogDO::getObjID, msgIDList));
        for (PubMsgLogDO pubMsgLogDO : pubMsgLogDOS) {
            // Each deleted log row's own jobId is cancelled; no result from the scheduler is
            // checked, and true is returned regardless.
            jobServiceService.deleteJobApi(pubMsgLogDO.getJobId());
        }
        return Result.succeed(true);
    }

    @ApiOperation(value = "查询接收人")
    @GetMapping("/pubPlat/push/selectReceivers")
    public Result<Page<RosterVO>> receiverQuery(@RequestParam("msgId") @ApiParam("推送id") String msgId,
                                                @RequestParam(value = "organId", required = false) String organId,
                                                @RequestParam("name") String name,
                                                @RequestParam(value = "pageNum", defaultValue = "1") @ApiParam("当前页") int pageNum,
                                                @RequestParam(value = "pageSize", defaultValue = "30") @ApiParam("每页大小") int pageSize) {
        // The message is found in MongoDB by msgID; its pubplatReceiverCode is a comma-separated
        // list of user IDs that must all be numeric for the parse below.
        MessageDO messageDO = mongoTemplate.findOne(Query.query(Criteria.where("msgID").is(msgId)), MessageDO.class);
        String pubplatReceiverCode = messageDO.getPubplatReceiverCode();
        List<String> userIDS = Arrays.asList(pubplatReceiverCode.split(StrUtil.COMMA));
        //封装分页信息
        PageInfo pageInfo = new PageInfo();

        // PageInfo takes the requested size and page; the search service does the actual paging
        // over the receiver IDs.
        pageInfo.setSize(pageSize);
        pageInfo.setCurrent(pageNum);

        //搜索用户
        SearchOrganUserDto searchOrganUserDto = new SearchOrganUserDto();
        List<Long> receiverIds = userIDS.stream().map(Long::parseLong).collect(Collectors.toList());
        // With an organ given, receivers are narrowed to that organ's members. For example,
        // receivers [1,2,3] and members [2,4] leave [2]. An empty result returns an empty page
        // with total 0 without calling the search.
        if (ToolUtil.isNotEmpty(organId)) {
            List<Long> organUserIds = hussarBaseUserBoService.getStruUserByStruIds(Stream.of(organId).map(Long::parseLong).collect(Collectors.toList()))
                    .stream().map(SysStruUser::getUserId).collect(Collectors.toList());
            receiverIds = receiverIds.stream().filter(organUserIds::contains).collect(Collectors.toList());
            if (receiverIds.isEmpty()) {
                return Result.succeed(new Page<RosterVO>(pageNum, pageSize, 0));
            }
        }
        searchOrganUserDto.setUserIds(receiverIds);
        searchOrganUserDto.setName(name);
        // The result type "3" is passed as-is to searchUser together with the receiver IDs and the
        // name filter.
        searchOrganUserDto.setResultType("3");
        Page<SearchUserTreeVo> userPage = hussarBaseUserBoService.searchUser(pageInfo, searchOrganUserDto);

        List<SearchUserTreeVo> foundUsers = userPage.getRecords();
        List<SearchUserTreeVo> list = new ArrayList<>();
        // The page records are checked against the organ's members a second time; this reloads the
        // organ's users instead of reusing the earlier list.
        if (ToolUtil.isNotEmpty(organId)) {
            List<SysStruUser> tempList = hussarBaseUserBoService.getStruUserByStruIds(Stream.of(organId).map(Long::parseLong).collect(Collectors.toList()));
            for (SearchUserTreeVo searchUserTreeVo : foundUsers) {
                List<SysStruUser> temp = tempList.stream().filter(t -> t.getUserId().equals(searchUserTreeVo.getId())).collect(Collectors.toList());
                if (ToolUtil.isNotEmpty(temp)) {
                    list.add(searchUserTreeVo);
                }
            }
        } else {
            list = foundUsers;
        }
        List<RosterVO> resultList = new ArrayList<>();
        // Each found user becomes a roster entry with userId and label; type is set to "unread"
        // for every entry without checking read state.
        list.forEach(user -> {
            RosterVO vo = new RosterVO();
            vo.setUserId(user.getId());
            vo.setUserName(user.getLabel());
            vo.setType("unread");
            resultList.add(vo);
        });
        Page<RosterVO> page = new Page<>();
        //封装分页信息
        page.setTotal(userPage.getTotal());
        page.setSize(pageSize);
        page.setCurrent(pageNum);
        page.setRecords(resultList);
        return Result.succeed(page);
    }

    @GetMapping(value = "/pubPlat/manager/pageList")
    @ApiOperation("查微应用")
    public Result<Page<WorkstationApplicationVo>> getPageList(@RequestParam(value = "searchKey", required = false) String searchKey,
                                                              @RequestParam(value = "pageNum", defaultValue = "1") int pageNum,
                                                              @RequestParam(value = "pageSize", defaultValue = "30") int pageSize,
                                                              @RequestParam(value = "classifyId", required = false) String classifyID,
                                                              @RequestParam(value = "appTypes", required = false) String appTypes) {
        // The optional pubPlatService builds the Result itself, and it is returned unchanged.
        return pubPlatService.getPageList(searchKey, pageNum, pageSize, classifyID, appTypes);
    }

}
