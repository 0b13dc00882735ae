/*
 * Serves the REST endpoints under /v1/groups for group chats and group audio/video calls. Most
 * handlers take request data plus the logged-in user that @LoginUser injects, pass them straight
 * to GroupService or GroupUserService, and wrap the answer in Result. A few handlers check their
 * input first and return a GroupErrorCode failure without calling any service. The rtc handlers at
 * the end first write per-user call rows through VideoUserService and only then announce the event
 * through GroupManageService.sendRoomNotice, so the stored call state is already updated when the
 * notice goes out.
 */
package com.garnedor.mp.im.controller;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.garnedor.hussar.common.security.BaseSecurityUtil;
import com.garnedor.mp.common.annotation.ApiVersion;
import com.garnedor.mp.common.annotation.LoginUser;
import com.garnedor.mp.common.constant.IMConstants;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.PageVO;
import com.garnedor.mp.common.model.Result;
import com.garnedor.mp.common.model.RosterVO;
import com.garnedor.mp.common.model.group.GroupVO;
import com.garnedor.mp.common.model.organization.ContactDTO;
import com.garnedor.mp.common.model.organization.ContactVO;
import com.garnedor.mp.im.enums.GroupErrorCode;
import com.garnedor.mp.im.model.NoticeMsgBean;
import com.garnedor.mp.im.model.db.GroupDO;
import com.garnedor.mp.im.model.db.GroupUserDO;
import com.garnedor.mp.im.model.group.GroupDTO;
import com.garnedor.mp.im.model.single.VideoUserDO;
import com.garnedor.mp.im.service.GroupManageService;
import com.garnedor.mp.im.service.GroupService;
import com.garnedor.mp.im.service.GroupUserService;
import com.garnedor.mp.im.service.VideoUserService;
import com.garnedor.mp.push.service.MessageProducerService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 群组相关接口
 */
@Api(tags = "群组相关接口")
@ApiVersion
@RestController
@RequestMapping("/v1/groups")
public class GroupController {

    /**
     * Only creatGroup uses this logger, to record the failure details before turning the exception
     * into a Result.
     */
    private static final Logger log = LoggerFactory.getLogger(GroupController.class);
    @Resource
    private GroupService groupService;
    @Resource
    private GroupUserService groupUserService;
    /**
     * In this controller it is used only to send room notices for call start, invite, end and
     * removal events.
     */
    @Resource
    private GroupManageService groupManageService;
    @Resource
    private MessageProducerService pushService;
    /**
     * Reads and writes the per-user participation rows of a call, keyed by VIDEO_ID and USER_ID,
     * for the rtc endpoints.
     */
    @Resource
    private VideoUserService videoUserService;
    @Resource
    private MongoTemplate mongoTemplate;
    @ApiOperation("发布编辑群公告,已测")
    @PostMapping("notice/{roomID}")
    public Result<Boolean> groupNotice(@PathVariable @ApiParam("群组ID") Long roomID, @RequestBody GroupVO groupVO,
                                       @ApiIgnore @LoginUser CurrentLoginUser currentLoginUser) {
        // Hutool's isEmpty is true for both null and "", so a missing or empty notice reaches the
        // service as "" and never as null.
        String notice = StrUtil.isEmpty(groupVO.getNotice()) ? "" : groupVO.getNotice();
        return groupService.groupNotice(roomID, notice, currentLoginUser);
    }

    @ApiOperation("修改群头像,已测")
    @PostMapping(value = "head/{roomID}")
    public Result<Boolean> modifyGroupHead(@PathVariable Long roomID,
                                           @RequestParam(name = "headImgId") @ApiParam("头像图片id") String headImgId,
                                           @ApiIgnore @LoginUser CurrentLoginUser currentLoginUser) {

        // Only the caller's id travels with the image id; the service gets no other user data.
        return groupService.modifyGroupHead(roomID, currentLoginUser.getId(), headImgId);
    }

    /**
     * 创建群组 'J_T_0001'
     *
     * @param groupDTO
     * @return
     */
    @ApiOperation("创建群组 'J_T_0001',该接口需要传一个GroupDTO")
    @PostMapping("addGroup")
    public Result<GroupVO> creatGroup(@RequestBody @ApiParam("群聊DTO") GroupDTO groupDTO,
                                      @ApiIgnore @LoginUser CurrentLoginUser currentLoginUser) throws Exception {
        // Any exception from the service is caught here, logged with user id and room name, and
        // turned into GROUP_CREATE_FAILED carrying the message, so the declared throws clause is
        // not reached from this body.
        try {
            // A null DTO returns PARAMETER_MISSING before the service is touched.
            if (groupDTO == null) {
                return Result.failed(GroupErrorCode.PARAMETER_MISSING, "群聊信息不能为空");
            }

            // The creator is identified to the service by user name, not by id.
            GroupVO result = groupService.createGroup(groupDTO, currentLoginUser.getUserName());
            // The service signals failure by returning null, which maps to GROUP_CREATE_FAILED
            // without a custom message.
            if (result != null) {
                return Result.succeed(result, "群聊创建成功");
            } else {
                return Result.failed(GroupErrorCode.GROUP_CREATE_FAILED);
            }

        } catch (Exception e) {
            log.error("创建群聊失败，用户ID: {}, 群聊名称: {}, 错误信息: {}",
                    currentLoginUser.getId(),
                    groupDTO != null ? groupDTO.getRoomName() : "null",
                    e.getMessage(), e);
            return Result.failed(GroupErrorCode.GROUP_CREATE_FAILED, "创建群聊失败: " + e.getMessage());
        }
    }

    /**
     * 退出群组'J_T_0002'
     *
     * @param roomID
     * @return
     */
    @ApiOperation("退出群组'J_T_0002'")
    @PostMapping("quit")
    public Result<Boolean> quitGroup(@RequestParam @ApiParam("群组ID") Long roomID,
                                     @ApiIgnore @LoginUser CurrentLoginUser currentLoginUser) throws Exception {

        // The full login user is forwarded, so the service decides who is leaving and whether that
        // is allowed.
        return groupService.exitGroup(roomID, currentLoginUser);
    }

    /**
     * 群主群组删人 'J_T_0004'
     *
     * @param roomID
     * @param userList
     * @return
     */
    @ApiOperation("群主群组删人 'J_T_0004'")
    @PostMapping("user/{roomID}/delete")
    public Result<Boolean> deleteGroupUser(@PathVariable @ApiParam("群组ID") Long roomID,
                                           @RequestBody(required = false) @ApiParam("人员集合") List<RosterVO> userList,
                                           @ApiIgnore @LoginUser CurrentLoginUser currentLoginUser) throws Exception {
        // The body is optional, and CollUtil.isNotEmpty is false for both null and an empty list,
        // so either case gets the "select people" failure instead of a service call.
        if (CollUtil.isNotEmpty(userList)) {
            return groupService.deleteGroupMember(roomID, userList, currentLoginUser,false);
        } else {
            return Result.failed("请选择要删除的人员");
        }
    }

    /**
     * 群组加人 'J_T_0003'
     *
     * @param contactDTO
     * @param roomID
     * @return
     */
    @ApiOperation("群组加人 'J_T_0003',已测")
    @PostMapping("/{roomID}/user")
    public Result<Boolean> addGroupMember(@RequestBody @ApiParam("组织机构DTO") ContactDTO contactDTO,
                                          @PathVariable Long roomID,
                                          @RequestParam(value = "inviteUserID", required = false) @ApiParam("邀请人id") Long inviteUserID,
                                          @ApiIgnore @LoginUser CurrentLoginUser currentLoginUser) throws Exception {
        // Rejects a null, zero or negative room ID before the body is examined.
        if (roomID == null || roomID <= 0) {
            return Result.failed(GroupErrorCode.PARAMETER_INVALID);
        }
        if (contactDTO == null) {
            return Result.failed(GroupErrorCode.PARAMETER_MISSING, "联系人信息不能为空");
        }
        // Without inviteUserID the caller is the one adding, so their user name is passed and the
        // inviter is null. With inviteUserID the name is null and the inviter id is passed
        // instead. Both paths send the caller's id as a string, for example 42 becomes "42".
        if (inviteUserID == null) {
            return groupService.addGroupMember(contactDTO, roomID, currentLoginUser.getUserName(),
                    null, String.valueOf(currentLoginUser.getId()));
        } else {
            // 邀请加入群聊
            return groupService.addGroupMember(contactDTO, roomID, null,
                    inviteUserID, String.valueOf(currentLoginUser.getId()));
        }
    }

    /**
     * 群组修改 'J_T_0005'
     *
     * @param groupDTO
     * @return
     */
    @ApiOperation(value = "修改群资料 'J_T_0005',已测", notes = "修改指定群的置顶、保存、提醒状态，当前登录人为群主，还可以更新群名(如果改变了)")
    @PostMapping("/update")
    public Result<Boolean> updateGroup(@RequestBody @ApiParam("群组信息") GroupDTO groupDTO,
                                       @ApiIgnore @LoginUser CurrentLoginUser currentLoginUser) throws Exception {
        // The controller does no checks here; ownership and field rules are left to updateGroup.
        return groupService.updateGroup(groupDTO, currentLoginUser);
    }

    /**
     * 群详情 'J_T_0006'
     *
     * @param roomID
     * @return
     */
    @ApiOperation("获取群组详情 'J_T_0006',已测")
    @GetMapping("{roomID}")
    public Result<GroupVO> groupDetail(@PathVariable @ApiParam("群组ID") Long roomID,
                                       @ApiIgnore @LoginUser CurrentLoginUser currentLoginUser) throws Exception {
        // Rejects a missing or non-positive room ID with PARAMETER_INVALID.
        if (roomID == null || roomID <= 0) {
            return Result.failed(GroupErrorCode.PARAMETER_INVALID);
        }
        // Also rejects a request with no resolved login user or user id, with the same error code.
        if (currentLoginUser == null || currentLoginUser.getId() == null) {
            return Result.failed(GroupErrorCode.PARAMETER_INVALID);
        }
        return groupService.groupDetail(roomID, currentLoginUser.getId());
    }

    /**
     * 群列表 + 查找群组 'J_T_0007' + 'J_T_0010'
     *
     * @param searchKey
     * @return
     */
    @ApiOperation("获取群组列表 + 查找群组,J_T_0007,J_T_0010,已测")
    @GetMapping
    public Result<List<GroupVO>> queryGroupList(@RequestParam(required = false) @ApiParam("查询条件") String searchKey, @RequestParam(required = false) String groupType,
                                                @ApiIgnore @LoginUser CurrentLoginUser currentLoginUser) throws Exception {
        //搜索关键字为空，就获取我加入的全部群组
        if (StrUtil.isNotEmpty(searchKey)) {
            // Hutool isNotEmpty is true for any non-empty string, including " ". Such a key goes
            // to findGroup, and groupType is ignored on that path.
            return Result.succeed(groupService.findGroup(currentLoginUser.getId(), searchKey));
        }
        // With no search key, the caller's groups are listed, filtered by groupType, which may be
        // null.
        return Result.succeed(groupService.queryGroupList(currentLoginUser.getId(), groupType));
    }


    /**
     * 群列表 + 查找群组 'J_T_0007' + 'J_T_0010'
     *
     * @return
     */
    @ApiOperation("获取群组列表 + 查找群组,分页 'J_T_0007' + 'J_T_0010',已测")
    @GetMapping("page")
    public Result<PageDTO<GroupVO>> queryGroupList(@RequestParam(required = false) @ApiParam("查询条件") String searchKey,
                                                   @RequestParam(required = false, defaultValue = "1") @ApiParam("查询条件") Integer pageNum,
                                                   @RequestParam(required = false, defaultValue = "20") @ApiParam("查询条件") Integer pageSize,
                                                   @ApiIgnore @LoginUser CurrentLoginUser currentLoginUser) throws Exception {
        // Page defaults are 1 and 20. The search key goes through as it arrives, possibly null,
        // and the service chooses between search and listing.
        PageDTO<GroupVO> pageDTO = new PageDTO<>();
        pageDTO.setPageNum(pageNum);
        pageDTO.setPageSize(pageSize);
        return Result.succeed(groupService.findGroupPage(pageDTO, currentLoginUser.getId(), searchKey));
    }

    /**
     * 获取群成员 'J_T_0008'
     *
     * @param roomID
     * @return
     */
    @ApiOperation("获取群成员 'J_T_0008',已测")
    @GetMapping("/{roomID}/users")
    public Result<PageVO<RosterVO>> groupUserList(@PathVariable @ApiParam("群组ID") Long roomID,
                                                  @RequestParam(required = false, defaultValue = "false") @ApiParam("是否返回当前登录用户") boolean includeMe,
                                                  @RequestParam(defaultValue = "1") int pageNum,
                                                  @RequestParam(defaultValue = "20") int pageSize,@RequestParam(required = false) String searchKey) {
        // No login user is bound here; includeMe defaults to false, and searchKey is optional and
        // passed through unchanged.
        PageVO<RosterVO> pageVO = new PageVO<>();
        pageVO.setPageSize(pageSize);
        pageVO.setPageNum(pageNum);
        return Result.succeed(groupService.getGroupUserList(roomID, includeMe, pageVO, searchKey));
    }

    /**
     * 搜索群成员 'J_T_0009'
     *
     * @param roomID
     * @param includeMe 是否包括自己
     * @param searchKey
     * @return
     */
    @ApiOperation("搜索群成员 'J_T_0009',搜索不会走缓存！")
    @GetMapping("/{roomID}/users/search")
    public Result<List<RosterVO>> findGroupUserList(@PathVariable @ApiParam("群组ID") Long roomID,
                                                    @RequestParam(required = false) boolean includeMe,
                                                    @RequestParam(required = false) String searchKey) {
        // Normalises a null search key to "" so the service always gets a string.
        String userName = StrUtil.isEmpty(searchKey) ? "" : searchKey;
        List<Long> excludeUserList = new ArrayList<>();
        // includeMe is a primitive boolean, so Spring binds a missing parameter as false and the
        // caller is excluded by default.
        if (!includeMe) {
            // The caller id comes from BaseSecurityUtil rather than @LoginUser. For example,
            // caller 42 with includeMe false gives excludeUserList [42].
            excludeUserList.add(BaseSecurityUtil.getUser().getId());
        }
        return Result.succeed(groupService.findGroupUserList(roomID, userName, excludeUserList));
    }

    /**
     * 查找人员 'J_T_0013'
     *
     * @param roomID
     * @param searchKey
     * @return
     */
    @ApiOperation("查找人员(带是否已经添加到群组) 'J_T_0013'")
    @GetMapping("/contacts")
    public Result<List<RosterVO>> findUser(@RequestParam(required = false) @ApiParam("群组ID") Long roomID,
                                           @RequestParam(required = false) @ApiParam("查询条件") String searchKey,
                                           @RequestParam(required = false) @ApiParam("组织ID") Long orgID,
                                           @RequestParam(required = false, defaultValue = "1") @ApiParam("查询条件") Integer pageNum,
                                           @RequestParam(required = false, defaultValue = "-1") @ApiParam("查询条件") Integer pageSize) {
        // A null key becomes "". The page defaults of 1 and -1 are copied into the PageDTO
        // unchanged, and the service decides how they are read.
        String userName = StrUtil.isEmpty(searchKey) ? "" : searchKey;
        PageDTO<RosterVO> pageDTO = new PageDTO<>();
        pageDTO.setPageSize(pageSize);
        pageDTO.setPageNum(pageNum);
        return Result.succeed(groupService.findUser(roomID, userName, orgID, pageDTO));
    }

    /**
     * 获取联系人(带是否是群组成员) 'J_T_0014'
     *
     * @param roomID
     * @return
     */
    @ApiOperation("获取联系人(带是否是群组成员) 'J_T_0014'")
    @GetMapping("linkmen")
    public Result<List<RosterVO>> getLinkMan(@RequestParam(required = false) @ApiParam("群组ID") Long roomID) {
        // Overload of getLinkMan that takes only the optional room ID and returns a plain list.
        return Result.succeed(groupService.getLinkMan(roomID));
    }

    /**
     * Overload sharing the name above but mapped to /linkman (singular) and returning a paged
     * ContactVO result.
     */
    @ApiOperation("获取部门和人员(带是否是群组成员) 'J_T_0012'")
    @GetMapping("/linkman")
    public Result<PageVO<ContactVO>> getLinkMan(@RequestParam(required = false) @ApiParam("群组ID") Long roomID,
                                                @RequestParam(name = "orgID", required = false) @ApiParam("部门id") Long orgID) {
        // The service takes orgID first and roomID second, the reverse of the request parameter
        // order, so keep that order when editing.
        return Result.succeed(groupService.getLinkMan(orgID, roomID));
    }
    /**
     * 转让群组 'J_T_0017'
     *
     * @param roomID
     * @return
     */
    @ApiOperation("转让群组 'J_T_0017',已测")
    @PostMapping("{roomID}/transfer")
    public Result<Boolean> transferGroup(@PathVariable @ApiParam("群组ID") Long roomID, @RequestParam @ApiParam(
            "原群主ID") Long userID, @RequestParam @ApiParam("新群主ID") Long adminID,
                                         @ApiIgnore @LoginUser CurrentLoginUser currentLoginUser) {
        // userID is the original owner and adminID the new one. The whole login user and a false
        // flag are forwarded as they are.
        return groupService.transferGroup(roomID, userID, adminID, currentLoginUser,false);
    }

    /**
     * 变更群主
     *
     * @param roomID
     * @return
     */
    @ApiOperation("变更群主,已测")
    @GetMapping("/manage/{roomID}")
    public Result<Boolean> changeGroupAdmin(@PathVariable @ApiParam("群组ID") Long roomID, @RequestParam @ApiParam("新群主ID") Long userID, @RequestParam @ApiParam(
            "原群主ID") Long adminID, @ApiIgnore @LoginUser CurrentLoginUser currentLoginUser) {
        // Unlike transferGroup, userID here labels the new owner and adminID the original one, and
        // the logged-in user is not forwarded to the service.
        return groupService.changeGroupAdmin(roomID, userID, adminID);
    }

    /**
     * 解散群组 'J_T_0018'
     *
     * @param roomID
     * @return
     */
    @ApiOperation("解散群组 'J_T_0018',已测")
    @GetMapping("/dissolve")
    public Result<Boolean> ungroup(@RequestParam @ApiParam("群组ID") Long roomID, @RequestParam
    @ApiParam("用户ID") Long userID, @ApiIgnore @LoginUser CurrentLoginUser currentLoginUser) {
        // Both the explicit userID and the login user go to the service, which is left to
        // reconcile them.
        return groupService.ungroup(roomID, userID, currentLoginUser);
    }

    /**
     * 清除用户群组缓存
     *
     * @param userID
     * @return
     */
    @ApiOperation("清除用户群组缓存,已测")
    @DeleteMapping("cache/{userID}")
    public Result<Boolean> cleanGroupCache(@PathVariable @ApiParam("用户ID") Long userID) {
        // Clears the cached group data of whichever user id is in the path, not only the caller's.
        return Result.succeed(groupUserService.cleanGroupCache(userID));
    }

    /**
     * 根据用户id获取所在群组的状态
     *
     */
    @ApiOperation("根据用户id获取所在群组的状态,已测")
    @PostMapping("/status")
    public Result<List<GroupVO>> getGroupStatus(@ApiIgnore @LoginUser CurrentLoginUser currentLoginUser,
                                                @RequestParam(value = "time",required = false) @ApiParam("群组时间,仅筛选该时间之后的群组") String time) {
        // time is optional and passed as the raw string, null when absent; any parsing happens in
        // the service.
        return Result.succeed(groupService.getGroupStatusByUserID(currentLoginUser,time));
    }

    /**
     * 创建部门群
     *
     * @return
     */
    @ApiOperation(value = "创建部门群,已测", notes = "部门群的群主id为部门id")
    @PostMapping("/orgGroup")
    public Result<Boolean> creatOrgGroup() {
        // Takes no input and always builds the department groups for
        // IMConstants.DEFAULT_COMPANY_ID.
        return Result.succeed(groupService.createOrgGroup(IMConstants.DEFAULT_COMPANY_ID));
    }

    /**
     * 查询部门群是否存在
     *
     * @param organiseID
     * @return
     */
    @ApiOperation("查询部门群是否存在,已测")
    @GetMapping("/organise/{organiseID}")
    public Result<List<GroupDO>> selectGroup(@PathVariable("organiseID") Long organiseID) {
        // Wraps the list of GroupDO rows the service returns for the department id.
        return Result.succeed(groupUserService.selectGroup(organiseID));
    }

    /**
     * 新增群组成员
     *
     * @param groupUserDOList
     * @return
     */
    @ApiOperation("新增群组成员,已测")
    @PutMapping("/user")
    public Result<Boolean> addMember(@RequestBody List<GroupUserDO> groupUserDOList) {
        // MyBatis-Plus saveBatch inserts the rows exactly as sent, with no checks or defaults
        // added here, and returns whether the batch succeeded.
        return Result.succeed(groupUserService.saveBatch(groupUserDOList));
    }

    /**
     * 获取该用户加入的群
     *
     * @param userID
     * @return
     */
    @ApiOperation("获取该用户加入的群,已测")
    @GetMapping("/currentUser/{userID}")
    public Result<List<GroupUserDO>> getGroupUserList(@PathVariable("userID") Long userID) {
        // Returns the raw membership rows of the given user, not GroupVO views.
        return Result.succeed(groupUserService.getGroupUserList(userID));
    }

    /**
     * 删除不在指定部门的群成员
     *
     * @param groupId
     * @param orgIDList
     * @return
     */
    @ApiOperation("删除不在指定部门的群成员")
    @DeleteMapping("/user")
    public Result<Integer> deleteMember(@RequestParam("groupId") Long groupId, @RequestParam @ApiParam("要指定的部门ID") List<Long> orgIDList) {
        // orgIDList binds from repeated or comma-separated request parameters. The Integer result
        // is whatever count the service reports.
        return Result.succeed(groupUserService.deleteMember(groupId, orgIDList));
    }

    /**
     * 将运营支撑同步过来的人同步到部门群
     *
     * @return
     */
    @ApiOperation("将运营支撑同步过来的人同步到部门群")
    @PostMapping("/allUser")
    public Result<Boolean> synchroGroup() {
        // Takes no input; the service does the whole synchronisation and reports success as a
        // boolean.
        return Result.succeed(groupService.synchroGroup());
    }

    @ApiOperation("删除所有群中的的指定离职人员,已测")
    @DeleteMapping("/quitedUser")
    public Result<Boolean> deleteQuitUser(@RequestBody @ApiParam("离职人员列表") List<Long> outUserList) {
        // The body is a list of user IDs, and the service applies the removal across groups.
        return Result.succeed(groupService.deleteQuitUser(outUserList));
    }
    //============================视频音频通话接口==========================================================
    @ApiOperation("发起语音或视频通话 J_L_0010")
    @PostMapping("/rtc")
    public Result<Boolean> startVideoAudio(@RequestParam("videoId") @ApiParam("音视频Id") Long videoId,
                                           @RequestParam("videoType") @ApiParam("音视频类型") String videoType,
                                           @RequestParam("roomId") @ApiParam("群组Id") Long roomId,
                                           @RequestParam("roomName") @ApiParam("群组名称") String roomName,
                                           @RequestBody @ApiParam("邀请的人list") List<VideoUserDO> videoUserDOList,
                                           @ApiIgnore @LoginUser CurrentLoginUser currentLoginUser) {
        //被邀请人
        videoUserDOList.forEach(v -> {
            // Each invitee row keeps the client-sent user fields and is stamped with this call's
            // id and status 4. Hutool DateUtil.now() supplies the time as a formatted string.
            v.setVideoID(videoId);
            v.setDataStatus(4L);
            v.setCreateTime(DateUtil.now());
            v.setModifyTime(DateUtil.now());
        });
        //发起人，与被邀请人一起保存
        VideoUserDO videoUserDO = new VideoUserDO();
        // The initiator row gets status 5 instead of 4 and the same timestamps, which marks the
        // caller apart from the invitees in stored rows.
        videoUserDO.setUserID(currentLoginUser.getId());
        videoUserDO.setUserName(currentLoginUser.getUserName());
        videoUserDO.setVideoID(videoId);
        videoUserDO.setDataStatus(5L);
        videoUserDO.setCreateTime(DateUtil.now());
        videoUserDO.setModifyTime(DateUtil.now());
        // Appending the initiator means one saveBatch writes all rows, and the notice below also
        // reaches the caller. For example, caller 3 inviting 7 and 8 stores rows 7(4), 8(4), 3(5)
        // and notifies ["7","8","3"].
        videoUserDOList.add(videoUserDO);
        videoUserService.saveBatch(videoUserDOList);
        //发送通知
        String body = currentLoginUser.getUserName() + "发起了" + ("1".equals(videoType) ? "视频" : "语音") + "通话";
        // videoId + "" turns the Long into the string id the notice needs, and each recipient id
        // is converted the same way.
        this.groupManageService.sendRoomNotice(roomId, roomName, videoId + "", body,
                currentLoginUser.getId(), currentLoginUser.getUserName(),
                videoUserDOList.stream().map(v -> v.getUserID() + "").collect(Collectors.toList()),
                NoticeMsgBean.EventType.VIDEOSTART);
        return Result.succeed(true);
    }
    @ApiOperation("结束语音或视频通话 J_L_0010")
    @DeleteMapping("/rtc")
    public Result<Boolean> endVideoAudio(@RequestParam("videoId") @ApiParam("音视频Id") Long videoId,
                                         @RequestParam("videoType") @ApiParam("音视频类型") String videoType,
                                         @RequestParam("roomId") @ApiParam("群组Id") Long roomID,
                                         @RequestParam("roomName") @ApiParam("群组名称") String roomName,
                                         @RequestBody List<VideoUserDO> videoUserDOList,
                                         @ApiIgnore @LoginUser CurrentLoginUser currentLoginUser) {
        //所有人的状态——>移除
        UpdateWrapper<VideoUserDO> updateWrapper = new UpdateWrapper<>();
        // Every row of this call is set to status 0 with LAST_TIME, whatever the body list
        // contains; the body list only chooses who is notified.
        updateWrapper.eq("VIDEO_ID", videoId);
        updateWrapper.set("DATA_STATUS", 0);
        updateWrapper.set("LAST_TIME", DateUtil.now());
        videoUserService.update(updateWrapper);
        //发送通知
        String body = ("1".equals(videoType) ? "视频" : "语音") + "通话结束";
        this.groupManageService.sendRoomNotice(
                roomID,
                roomName,
                videoId + "",
                body,
                currentLoginUser.getId(),
                currentLoginUser.getUserName(),
                videoUserDOList.stream().map(v -> v.getUserID() + "").collect(Collectors.toList()),
                NoticeMsgBean.EventType.VIDEOEND
        );
        return Result.succeed(true);
    }
    @ApiOperation("邀请人加入视频通话 J_L_0010")
    @PostMapping("/rtc/user")
    public Result<Boolean> inviteVideoAudio(@RequestParam("videoId") @ApiParam("音视频Id") Long videoId,
                                            @RequestParam("videoType") @ApiParam("音视频类型") String videoType,
                                            @RequestParam("roomId") @ApiParam("群组Id") Long roomId,
                                            @RequestParam("roomName") @ApiParam("群组名称") String roomName,
                                            @RequestBody List<VideoUserDO> videoUserDOList,
                                            @ApiIgnore @LoginUser CurrentLoginUser currentLoginUser) {
        // Same stamping as startVideoAudio: status 4, this call's id, and string timestamps on
        // every invitee.
        videoUserDOList.forEach(v -> {
            v.setVideoID(videoId);
            v.setDataStatus(4L);
            v.setCreateTime(DateUtil.now());
            v.setModifyTime(DateUtil.now());
        });
        QueryWrapper<VideoUserDO> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("VIDEO_ID", videoId);
        // Loads every existing row of this call once so the invitees can be split into users
        // already in the call and new users.
        List<VideoUserDO> allUserList = videoUserService.list(queryWrapper);
        queryWrapper.eq("DATA_STATUS", 5);
        videoUserService.list(queryWrapper);
        // 筛选要更新状态的用户ID
        List<Long> updateUserIDList = videoUserDOList.stream()
                .map(VideoUserDO::getUserID)
                .filter(s -> allUserList.stream()
                        .map(VideoUserDO::getUserID)
                        .collect(Collectors.toList()).contains(s))
                .collect(Collectors.toList());

// 批量更新用户状态
        if (!CollUtil.isEmpty(updateUserIDList)) {
            UpdateWrapper<VideoUserDO> updateWrapper = new UpdateWrapper<>();
            updateWrapper.eq("VIDEO_ID", videoId);
            updateWrapper.in("USER_ID", updateUserIDList);
            updateWrapper.set("DATA_STATUS", 4);
            updateWrapper.set("LAST_TIME", DateUtil.now());
            videoUserService.update(updateWrapper);
        }

// 批量保存新增的用户记录
        videoUserService.saveBatch(
                videoUserDOList.stream()
                        .filter(s -> !allUserList.stream()
                                .map(VideoUserDO::getUserID)
                                .collect(Collectors.toList())
                                .contains(s.getUserID()))
                        .collect(Collectors.toList())

        );
        GroupDO groupDO = new GroupDO();
        groupDO.setGroupId(roomId);
        groupDO.setGroupName(roomName);
        // 批量发送通知
        String userNameStr = videoUserDOList.stream()
                .map(VideoUserDO::getUserName)
                .collect(Collectors.joining("，"));
        String body = currentLoginUser.getUserName() + "邀请" + userNameStr + "加入了" + ("1".equals(videoType) ? "视频" : "语音") + "通话";
        // The caller is appended only after the body is built, so they receive the notice without
        // being named as an invitee. This row is not saved, because the inserts above already ran.
        VideoUserDO videoUserDO = new VideoUserDO();
        videoUserDO.setUserID(currentLoginUser.getId());
        videoUserDO.setUserName(currentLoginUser.getUserName());
        videoUserDOList.add(videoUserDO);
        // Invites reuse the VIDEOSTART event type, sent to the invitees plus the caller.
        this.groupManageService.sendRoomNotice(
                roomId,
                roomName,
                videoId + "",
                body,
                currentLoginUser.getId(),
                currentLoginUser.getUserName(),
                videoUserDOList.stream().map(v -> v.getUserID() + "").collect(Collectors.toList()),
                NoticeMsgBean.EventType.VIDEOSTART
        );
        return Result.succeed(true);
    }

    @ApiOperation("把人踢出音视频通话 J_L_0010")
    @DeleteMapping("/rtc/user")
    public Result<Boolean> deleteVideoAudioUser(@RequestParam("videoId") @ApiParam("音视频Id") Long videoId,
                                                @RequestParam("videoType") @ApiParam("音视频类型") String videoType,
                                                @RequestParam("roomId") @ApiParam("群组Id") Long roomID,
                                                @RequestParam("roomName") @ApiParam("群组名称") String roomName,
                                                @RequestBody List<VideoUserDO> videoUserDOList,
                                                @ApiIgnore @LoginUser CurrentLoginUser currentLoginUser) {
        UpdateWrapper<VideoUserDO> updateWrapper = new UpdateWrapper<>();
        updateWrapper.eq("VIDEO_ID", videoId);
        // USER_ID values are passed as strings built from each row's user id, and only rows of
        // this call are matched.
        updateWrapper.in("USER_ID", videoUserDOList.stream().map(v -> v.getUserID() + "").collect(Collectors.toList()));
        // Removed users get status 6 and a LAST_TIME, distinct from the 0 set when the whole call
        // ends.
        updateWrapper.set("DATA_STATUS", 6);
        updateWrapper.set("LAST_TIME", DateUtil.now());
        videoUserService.update(updateWrapper);
        // The message is written to the removed person, and the same "1" check picks video or
        // voice wording.
        String body = "你被移出" + ("1".equals(videoType) ? "视频" : "语音") + "通话";
        // Only the removed users receive this notice, sent with the VIDEOSTART event type.
        this.groupManageService.sendRoomNotice(roomID, roomName, videoId + "", body, currentLoginUser.getId(), currentLoginUser.getUserName(),
                videoUserDOList.stream().map(v -> (String.valueOf(v.getUserID()))).collect(Collectors.toList()),
                NoticeMsgBean.EventType.VIDEOSTART
        );
        QueryWrapper<VideoUserDO> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("DATA_STATUS", 5);
        queryWrapper.eq("VIDEO_ID", videoId);
        String userIDs = videoUserService.list(queryWrapper).stream().map(v -> String.valueOf(v.getUserID())).collect(Collectors.joining(","));
        return Result.succeed(true);
    }
}
