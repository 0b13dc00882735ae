/*
 * Exposes the v2 group HTTP endpoints: create a group, read its detail, remove members or leave,
 * add members to one group or to many, and hand group ownership to other users in bulk. Each
 * handler checks and parses string IDs into longs and resolves the caller through UserService.
 * Most handlers then hand off to GroupService. Bulk joining skips the service and writes member
 * rows through GroupUserService, inserting unknown users and reactivating status-0 rows, then
 * clears each room's cache only after the transaction commits. Bulk transfer splits the list into
 * chunks of 50, keeps going past failed items and reports success and failure counts.
 */
package com.garnedor.mp.im.controller;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.garnedor.mp.common.annotation.ApiVersion;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.Result;
import com.garnedor.mp.common.model.RosterVO;
import com.garnedor.mp.common.model.group.GroupVO;
import com.garnedor.mp.common.model.organization.ContactDTO;
import com.garnedor.mp.im.enums.GroupErrorCode;
import com.garnedor.mp.im.model.db.GroupUserDO;
import com.garnedor.mp.im.model.group.GroupAdminDTO;
import com.garnedor.mp.im.model.group.GroupDTO;
import com.garnedor.mp.im.service.GroupCacheService;
import com.garnedor.mp.im.service.GroupService;
import com.garnedor.mp.im.service.GroupUserService;
import com.garnedor.mp.im.service.impl.GroupServiceImpl;
import com.garnedor.mp.organization.model.mobileuser.UserVO;
import com.garnedor.mp.organization.service.UserService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.transaction.support.TransactionSynchronizationAdapter;
import org.springframework.transaction.support.TransactionSynchronizationManager;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 群组相关接口控制器
 */
@Api(tags = "群组相关接口V2")
@ApiVersion
@RestController
@RequestMapping("v2/groups")
public class GroupControllerV2 {

    /**
     * Written to only from the catch blocks and the per-item transfer failures, so those failures
     * leave a server-side trace even though the client only gets a message.
     */
    private static final Logger log = LoggerFactory.getLogger(GroupControllerV2.class);

    @Resource
    private GroupService groupService;
    @Resource
    private GroupUserService groupUserService;
    @Resource
    private UserService userService;
    /**
     * Used only by the after-commit hook in the bulk join, which evicts each touched room's cache.
     */
    @Resource
    private GroupCacheService groupCacheService;

    /**
     * 创建群组
     */
    @ApiOperation("创建群组")
    @PostMapping
    public Result<String> creatGroup(@RequestBody @ApiParam("组织机构DTO") ContactDTO contactDTO,
                                     @RequestParam(required = false) @ApiParam("群组ID") String roomID,
                                     @RequestParam(required = false) @ApiParam("群组name") String roomName,
                                     @RequestParam @ApiParam("群主ID") String adminID,
                                     @RequestParam @ApiParam("当前用户ID") String userId,
                                     @RequestParam(required = false) @ApiParam("群类型,0 普通群，1 部门群，2 CRM群，默认为0普通群") String groupType
    ) throws Exception {
        // 参数校验 - 使用错误枚举
        if (StrUtil.isEmpty(adminID) || StrUtil.isEmpty(userId)) {
            // Only adminID and userId are required. A missing roomName or groupType still reaches
            // the service.
            return Result.failed(GroupErrorCode.PARAMETER_MISSING);
        }

        // A null name is allowed and passed through. Only names over 50 characters are rejected,
        // before any parsing or lookup.
        if(roomName != null && roomName.length()>50){
            return Result.failed(GroupErrorCode.GROUP_NAME_TOO_LONG);
        }

        GroupDTO groupDTO = new GroupDTO();
        if (StrUtil.isNotEmpty(roomID)) {
            // There is no try block here, so a non-numeric roomID or adminID throws
            // NumberFormatException out of the method.
            groupDTO.setRoomID(Long.parseLong(roomID));
        }
        groupDTO.setRoomName(roomName);
        groupDTO.setAdminID(Long.parseLong(adminID));

        // 设置群类型
        if (StrUtil.isNotEmpty(groupType)) {
            try {
                // For example, "2" is stored as 2. A value such as "x" returns PARAMETER_INVALID
                // instead of throwing.
                groupDTO.setGroupType(Integer.parseInt(groupType));
            } catch (NumberFormatException e) {
                return Result.failed(GroupErrorCode.PARAMETER_INVALID, "群类型格式错误");
            }
        } else {
            groupDTO.setGroupType(0); // 默认普通群
        }
        // Members are copied only when the body carries a users list. Otherwise the DTO keeps its
        // own default.
        if (contactDTO != null && contactDTO.getUsers() != null) {
            groupDTO.setUsers(contactDTO.getUsers());
        }
        // 获取群主姓名
        UserVO adminUser = userService.getUserInfo(Long.valueOf(adminID));
        // An unknown admin does not fail creation. The group is still created with an empty admin
        // name.
        String adminName = adminUser == null ? "" : adminUser.getStaffName();

        GroupVO result = groupService.createGroup(groupDTO, adminName);
        // Success needs both a non-null result and a room ID. The ID goes back to the client as a
        // string.
        if (result != null && result.getRoomID() != null) {
            return Result.succeed(result.getRoomID().toString(), "群聊创建成功");
        } else {
            return Result.failed(GroupErrorCode.GROUP_CREATE_FAILED);
        }
    }

    /**
     * 获取群组信息
     */
    @ApiOperation("获取群组信息")
    @GetMapping("/detail")
    public Result<GroupVO> groupDetail(@RequestParam @ApiParam("群组ID") String roomID,
                                       @RequestParam(required = false) @ApiParam("userId") Long userId
    ) {
        // 参数校验
        if (StrUtil.isBlank(roomID)) {
            return Result.failed(GroupErrorCode.PARAMETER_MISSING);
        }

        // 验证userId参数
        if (userId == null || userId <= 0) {
            return Result.failed(GroupErrorCode.PARAMETER_INVALID, "用户ID不能为空或无效");
        }

        // roomID is checked only for blankness, so a non-numeric value still throws here.
        long roomIDLong = Long.parseLong(roomID);
        return groupService.groupDetail(roomIDLong, userId);
    }

    /**
     * 退出群和群组删人
     */
    @ApiOperation("退出群组 + 群组删人 'J_T_0002'+'J_T_0004'")
    @PostMapping("/deleteUser")
    public Result<Boolean> exitGroup(@RequestParam @ApiParam("群组ID") String roomID,
                                     @RequestBody(required = false) @ApiParam("人员集合，[{\"userID\":\"6xxx3dxxx4-ce81-49b7-91a4-ac1cccccc576\",\"userName\":\"张三\"}]") String userList,
                                     @RequestParam(required = false) @ApiParam("当前登录人id") String userId
    ) throws Exception {
        // One endpoint serves two actions. With a body, the listed members are removed; without
        // one, the caller leaves the group. Any exception becomes a failed Result carrying its
        // message.
        try {
            // 检查当前用户是否存在
            if (StrUtil.isEmpty(userId)) {
                return Result.failed("未获取到当前登录用户信息");
            }
            // 获取当前登录用户信息
            CurrentLoginUser currentLoginUser = userService.getCurrentLoginUser(Long.parseLong(userId));
            Long roomIDLong = Long.parseLong(roomID);
            if(userList != null){
               // 转化 rosterList
                List<RosterVO> rosterList = JSON.parseArray(userList,RosterVO.class);
               return groupService.deleteGroupMember(roomIDLong,rosterList,currentLoginUser,true);
            }
            return groupService.exitGroup(roomIDLong, currentLoginUser);
               
        } catch (Exception e) {
            log.error("退出群组失败", e);
            return Result.failed("操作失败: " + e.getMessage());
        }
    }

    /**
     * 群组加人
     */
    @ApiOperation("群组加人")
    @PostMapping("/addUser")
    public Result<Boolean> addGroupMember(@RequestBody @ApiParam("组织机构DTO") ContactDTO contactDTO,
                                          @RequestParam String roomID,
                                          @RequestParam @ApiParam("当前用户ID") String userId,
                                          @RequestParam(value = "inviteUserID", required = false) @ApiParam("邀请人id，如果是主动加群，该值可不填") Long inviteUserID
    ) throws Exception {
        try {
            // 参数校验
            if (contactDTO == null || contactDTO.getUsers() == null || contactDTO.getUsers().isEmpty()) {
                return Result.failed(GroupErrorCode.GROUP_MEMBER_LIST_EMPTY, "用户列表不能为空");
            }
            if (StrUtil.isEmpty(roomID) || StrUtil.isEmpty(userId)) {
                return Result.failed(GroupErrorCode.PARAMETER_MISSING);
            }

            // 转换ID格式
            Long roomIDLong;
            Long userIDLong;
            // Parsing both IDs up front turns a non-numeric value into PARAMETER_INVALID rather
            // than the generic system error from the outer catch.
            try {
                roomIDLong = Long.parseLong(roomID);
                userIDLong = Long.parseLong(userId);
            } catch (NumberFormatException e) {
                return Result.failed(GroupErrorCode.PARAMETER_INVALID, "ID格式错误");
            }

            // 获取当前用户信息
            CurrentLoginUser currentLoginUser = userService.getCurrentLoginUser(Long.parseLong(userId));
            Long inviteUser ;
            String userName = "";
            if(currentLoginUser != null){
                inviteUser = currentLoginUser.getId();
                userName = currentLoginUser.getUserName();
            }else{
                inviteUser = inviteUserID;
            }
            // userId goes on as the original string, not the parsed long.
            return groupService.addGroupMember(contactDTO,roomIDLong,userName,inviteUser,userId);

        } catch (Exception e) {
            // Because the exception is the last argument after all placeholders are filled, SLF4J
            // logs its stack trace as well as the message.
            log.error("群组加人失败，群组ID: {}, 当前用户: {}, 错误信息: {}", roomID, userId, e.getMessage(), e);
            return Result.failed(GroupErrorCode.GROUP_SYSTEM_ERROR, "群组加人失败: " + e.getMessage());
        }
    }


    /**
     * 批量群组加人
     */
    @ApiOperation("批量群组加人")
    @PostMapping("/joinMultiGroups")
    @Transactional(rollbackFor = Exception.class)
    public Result<Boolean> joinMultiGroups(@RequestBody @ApiParam("组织机构DTO") ContactDTO contactDTO,
                                          @RequestParam("roomIDList") @ApiParam("群组id列表") List<String> roomIDList,
                @RequestParam @ApiParam("当前用户ID") String userID,
                @RequestParam(value = "inviteUserID",required = true) @ApiParam("邀请人id") String inviteUserID
    ) throws Exception {
        // The method is transactional, but exceptions are caught here and never reach the
        // transaction advice. Rollback therefore relies on the explicit setRollbackOnly in the
        // catch.
        try {
            // 参数校验
            if (contactDTO == null || contactDTO.getUsers() == null || contactDTO.getUsers().isEmpty()) {
                return Result.failed(GroupErrorCode.GROUP_MEMBER_LIST_EMPTY, "用户列表不能为空");
            }

            // Spring binds roomIDList from repeated roomIDList parameters or a comma-separated
            // value. An empty list, user or inviter is rejected before any lookup.
            if (CollUtil.isEmpty(roomIDList) || StrUtil.isEmpty(userID) || StrUtil.isEmpty(inviteUserID)) {
                return Result.failed(GroupErrorCode.PARAMETER_MISSING);
            }

            // 获取当前用户信息
            CurrentLoginUser currentLoginUser = userService.getCurrentLoginUser(Long.parseLong(userID));
            // Unlike single-group adding, a caller that cannot be resolved is a failure here, with
            // no fallback to the inviter parameter.
            if (currentLoginUser == null) {
                return Result.failed(GroupErrorCode.PARAMETER_INVALID);
            }

            // 批量处理群组加人
            return joinMultiGroupsBatch(contactDTO, roomIDList, inviteUserID, currentLoginUser);

        } catch (Exception e) {
            log.error("批量群组加人失败，用户ID: {}, 邀请人ID: {}, 错误信息: {}", userID, inviteUserID, e.getMessage(), e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return Result.failed(GroupErrorCode.GROUP_SYSTEM_ERROR, "批量群组加人失败: " + e.getMessage());
        }
    }

    /**
     * 批量处理多个群组的加人操作
     */
    @Transactional(rollbackFor = Exception.class)
    private Result<Boolean> joinMultiGroupsBatch(ContactDTO contactDTO, List<String> roomIDList,
                                                String inviteUserID, CurrentLoginUser currentLoginUser) throws Exception {
        // Repeats the caller's check so the method does not depend on its caller for this guard.
        if (contactDTO == null || contactDTO.getUsers() == null || contactDTO.getUsers().isEmpty()) {
            return Result.failed(GroupErrorCode.GROUP_MEMBER_LIST_EMPTY, "用户列表不能为空");
        }

        // 收集所有需要新增或更新的用户
        List<GroupUserDO> batchInsertList = new ArrayList<>();
        List<GroupUserDO> batchUpdateList = new ArrayList<>();
        // Parsing here makes a non-numeric inviter fail before any database query or write.
        Long inviteUserIDLong = Long.parseLong(inviteUserID);

        // 为每个群组处理用户加入
        for (String roomID : roomIDList) {
            Long roomIDLong = Long.parseLong(roomID);

            // 查询群组当前已有用户
            QueryWrapper<GroupUserDO> queryWrapper = new QueryWrapper<>();
            // Users with an active row in this room are left out entirely.
            queryWrapper.eq("GROUP_ID", roomIDLong)
                       .eq("DATA_STATUS", 1); // 只查询状态为1的用户
            List<GroupUserDO> existingUsers = groupUserService.list(queryWrapper);

            // 构建已有用户集合（用户ID）
            Set<Long> existingUserIds = existingUsers.stream()
                .map(GroupUserDO::getUserID)
                .collect(Collectors.toSet());

            // 查询群组中状态为0的已删除用户（用于更新）
            QueryWrapper<GroupUserDO> outQueryWrapper = new QueryWrapper<>();
            outQueryWrapper.eq("GROUP_ID", roomIDLong)
                          .eq("DATA_STATUS", 0); // 查询状态为0的用户
            List<GroupUserDO> outUsers = groupUserService.list(outQueryWrapper);

            // 构建状态为0的用户映射
            Map<Long, GroupUserDO> outUserMap = outUsers.stream()
                .collect(Collectors.toMap(GroupUserDO::getUserID, Function.identity(), (a, b) -> a));

            // 过滤出需要新增的用户
            for (RosterVO user : contactDTO.getUsers()) {
                // Example: a room with active users {1,2} and a status-0 row for 3 receives users
                // {2,3,4}. User 2 is skipped, 3 becomes an update reusing its row id, and 4
                // becomes an insert.
                if (!existingUserIds.contains(user.getUserId())) {
                    // 构建新的群组用户关系
                    GroupUserDO groupUserDO = new GroupUserDO();
                    groupUserDO.setUserID(user.getUserId());
                    groupUserDO.setGroupID(roomIDLong);
                    groupUserDO.setCreateTime(DateUtil.toLocalDateTime(new Date()));
                    groupUserDO.setDataStatus(1);
                    groupUserDO.setIsRemind(0);
                    groupUserDO.setIsSave(1);
                    groupUserDO.setIsTop(0);

                    // 检查是否是状态为0的用户，需要更新而不是新增
                    if (outUserMap.containsKey(user.getUserId())) {
                        GroupUserDO outUser = outUserMap.get(user.getUserId());
                        groupUserDO.setGroupUserId(outUser.getGroupUserId());
                        batchUpdateList.add(groupUserDO);
                    } else {
                        batchInsertList.add(groupUserDO);
                    }
                }
            }
        }

        // 批量插入新用户
        boolean success = true;
        // Inserts run first. Updates run only if the inserts succeeded, and an empty list skips
        // its call.
        if (!batchInsertList.isEmpty()) {
            success = groupUserService.saveBatch(batchInsertList);
        }

        // 批量更新状态为0的用户
        if (success && !batchUpdateList.isEmpty()) {
            success = groupUserService.updateBatchById(batchUpdateList);
        }
        if (!success) {
            // The call returns a failed Result instead of throwing, so the rollback is requested
            // explicitly.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        }
        // 与单群加人一样在提交后清除各群缓存，群详情才能看到新成员
        TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
            @Override
            public void afterCommit() {
                // Runs only after a successful commit. A rolled-back call leaves the caches
                // untouched, and each room ID is parsed again from the original strings.
                roomIDList.forEach(roomID -> groupCacheService.clearRoomCache(Long.parseLong(roomID)));
            }
        });

        // The message reports only the overall outcome, with no per-room detail.
        return success ? Result.succeed(true, "批量加人操作成功") :
                        Result.failed(GroupErrorCode.GROUP_SYSTEM_ERROR, "批量加人操作失败");
    }

    /**
     * 批量转让群组
     */
    @ApiOperation("批量转让群组")
    @PostMapping("/transfer")
    public Result<Boolean> transferGroupList(@RequestBody @ApiParam("群管理员DTO列表") List<GroupAdminDTO> groupAdminDTOList,
                                             @RequestParam @ApiParam("当前用户ID") String userId
                                             ) throws Exception {
        try {
            // 参数校验
            if (CollUtil.isEmpty(groupAdminDTOList) || StrUtil.isEmpty(userId)) {
                return Result.failed(GroupErrorCode.PARAMETER_MISSING, "转让列表不能为空");
            }

            // 获取当前用户信息
            CurrentLoginUser currentLoginUser = userService.getCurrentLoginUser(Long.parseLong(userId));
            if (currentLoginUser == null) {
                return Result.failed(GroupErrorCode.PARAMETER_INVALID, "当前用户不存在");
            }

           // The caller has already been resolved, so the batch method only deals with per-group
           // outcomes.
           return transferGroupListBatch(groupAdminDTOList, currentLoginUser);

        } catch (Exception e) {
            log.error("批量群组转让失败，用户ID: {}, 错误信息: {}", userId, e.getMessage(), e);
            return Result.failed(GroupErrorCode.GROUP_SYSTEM_ERROR, "批量群组转让失败: " + e.getMessage());
        }
    }

    /**
     * 批量处理群组转让
     */
    @Transactional(rollbackFor = Exception.class)
    private Result<Boolean> transferGroupListBatch(List<GroupAdminDTO> groupAdminDTOList,
                                                  CurrentLoginUser currentLoginUser) {
        if (groupAdminDTOList == null || groupAdminDTOList.isEmpty()) {
            return Result.failed(GroupErrorCode.PARAMETER_MISSING, "转让列表不能为空");
        }

        List<String> errorMessages = new ArrayList<>();
        int successCount = 0;
        // For example, 120 transfers run as index ranges 0-49, 50-99 and 100-119.
        int batchSize = 50; // 批次大小
        
        // 分批处理
        for (int i = 0; i < groupAdminDTOList.size(); i += batchSize) {
            int endIndex = Math.min(i + batchSize, groupAdminDTOList.size());
            // subList is a view of the request list, not a copy.
            List<GroupAdminDTO> batch = groupAdminDTOList.subList(i, endIndex);
            
            try {
                int batchSuccessCount = processBatchTransfer(batch, currentLoginUser, errorMessages);
                successCount += batchSuccessCount;
            } catch (Exception e) {
                // Item failures are caught inside processBatchTransfer, so this branch is reached
                // only by errors outside its per-item handling. All items in that batch then count
                // as failed.
                log.error("批次转让失败，批次范围: {}-{}", i, endIndex - 1, e);
                errorMessages.add(String.format("批次%d-%d转让失败: %s", i, endIndex - 1, e.getMessage()));
            }
        }

        // 返回结果
        int totalCount = groupAdminDTOList.size();
        // successCount counts items whose service result reported success. For example, 120 items
        // with 3 failures give "成功117个，失败3个", followed by at most the first three error messages.
        if (successCount == totalCount) {
            return Result.succeed(true, "批量转让操作成功");
        } else {
            String errorMsg = String.format("批量转让完成，成功%d个，失败%d个", successCount, totalCount - successCount);
            if (!errorMessages.isEmpty()) {
                errorMsg += "。错误详情: " + String.join("; ", errorMessages.subList(0, Math.min(3, errorMessages.size())));
            }
            return Result.failed(GroupErrorCode.GROUP_TRANSFER_FAILED, errorMsg);
        }
    }

    /**
     * 处理单个批次的转让
     */
    private int processBatchTransfer(List<GroupAdminDTO> batch, CurrentLoginUser currentLoginUser, 
                                   List<String> errorMessages) {
        int successCount = 0;
        
        for (GroupAdminDTO groupAdminDTO : batch) {
            try {
                // 转换ID格式
                Long roomIDLong = Long.parseLong(groupAdminDTO.getRoomID());
                Long newAdminID = Long.parseLong(groupAdminDTO.getUserID());
                Long oldAdminID = Long.parseLong(groupAdminDTO.getAdminID());
                String quit = groupAdminDTO.getQuit();

                // 调用单个群组转让方法
                Result<Boolean> result = ((GroupServiceImpl) groupService).transferGroup(roomIDLong, oldAdminID, newAdminID, currentLoginUser, true, quit);

                // A non-success result adds the service's message to the shared error list, which
                // the caller trims to three entries.
                if (result.getSuccess()) {
                    successCount++;
                } else {
                    String errorMsg = String.format("群组%s转让失败: %s", roomIDLong, result.getMsg());
                    errorMessages.add(errorMsg);
                    log.error(errorMsg);
                }

            } catch (NumberFormatException e) {
                String errorMsg = String.format("群组参数格式错误: roomID=%s, userID=%s, adminID=%s", 
                    groupAdminDTO.getRoomID(), groupAdminDTO.getUserID(), groupAdminDTO.getAdminID());
                errorMessages.add(errorMsg);
                log.error(errorMsg, e);
            } catch (Exception e) {
                String errorMsg = String.format("群组%s转让异常: %s", groupAdminDTO.getRoomID(), e.getMessage());
                errorMessages.add(errorMsg);
                log.error(errorMsg, e);
            }
        }
        
        // Only successes are returned. Failures reach the caller through the shared errorMessages
        // list.
        return successCount;
    }
}
