/*
 * Manages chat groups: creating them, adding and removing members, leaving, passing or reassigning
 * the admin role, dissolving, per-user settings, searches, contact pickers, and syncing department
 * and company groups. Group rows and membership rows live in relational tables reached through
 * MyBatis-Plus mappers. A cached GroupVO per room, from groupCacheService.getRoomBean, supplies
 * the current admin and members for permission checks. Most mutating methods write the database,
 * regenerate the system head image when headType is 0, then register an afterCommit callback that
 * clears the room cache and sends a room notice, so these run only if the transaction commits.
 * getAllGroupPage joins group rows with MongoDB "message" aggregates to get each room's last
 * message time.
 */
package com.garnedor.mp.im.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.hussar.authorization.organ.service.IHussarBaseOrganizationBoService;
import com.garnedor.hussar.authorization.organ.vo.OrganizationBo;
import com.garnedor.hussar.authorization.organ.vo.OrganizationTreeVo;
import com.garnedor.hussar.authorization.permit.model.SysUsers;
import com.garnedor.hussar.authorization.permit.service.IHussarBaseUserBoService;
import com.garnedor.hussar.authorization.permit.vo.OrganUserTreeVo;
import com.garnedor.hussar.authorization.permit.vo.UserStaffVo;
import com.garnedor.hussar.common.base.PageInfo;
import com.garnedor.hussar.common.security.BaseSecurityUtil;
import com.garnedor.hussar.common.security.SecurityUser;
import com.garnedor.hussar.common.utils.SqlQueryUtil;
import com.garnedor.hussar.platform.core.utils.HussarUtils;
import com.garnedor.hussar.support.cache.util.HussarCacheUtil;
import com.garnedor.hussar.support.datasource.annotations.HussarTokenDs;
import com.garnedor.mp.common.config.OrganizationProperties;
import com.garnedor.mp.common.constant.IMConstants;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.HeadingImg;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.PageVO;
import com.garnedor.mp.common.model.Result;
import com.garnedor.mp.common.model.RosterVO;
import com.garnedor.mp.common.model.group.GroupVO;
import com.garnedor.mp.common.model.organization.ContactDTO;
import com.garnedor.mp.common.model.organization.ContactVO;
import com.garnedor.mp.common.utils.StringUtil;
import com.garnedor.mp.im.dao.custom.IHeadImg2Mapper;
import com.garnedor.mp.im.dao.group.GroupMapper;
import com.garnedor.mp.im.dao.group.GroupUserMapper;
import com.garnedor.mp.im.enums.GroupErrorCode;
import com.garnedor.mp.im.model.NoticeMsgBean;
import com.garnedor.mp.im.model.db.GroupDO;
import com.garnedor.mp.im.model.db.GroupUserDO;
import com.garnedor.mp.im.model.group.GroupDTO;
import com.garnedor.mp.im.model.single.MessageDO;
import com.garnedor.mp.im.service.GroupCacheService;
import com.garnedor.mp.im.service.GroupManageService;
import com.garnedor.mp.im.service.GroupService;
import com.garnedor.mp.im.service.GroupUserService;
import com.garnedor.mp.im.util.ListUtil;
import com.garnedor.mp.organization.service.ContactService;
import com.garnedor.mp.organization.service.IOrganizationBoService;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.GroupOperation;
import org.springframework.data.mongodb.core.aggregation.MatchOperation;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionSynchronizationAdapter;
import org.springframework.transaction.support.TransactionSynchronizationManager;

@Service
@HussarTokenDs
public class GroupServiceImpl extends ServiceImpl<GroupMapper, GroupDO> implements GroupService {

    private static final Logger log = LoggerFactory.getLogger(GroupServiceImpl.class);

    /**
     * Saves and updates membership rows in batches, and applies update templates to rows matched
     * by a wrapper.
     */
    @Resource
    private GroupUserService groupUserService;

    /**
     * Builds room head images and sends room notices; most methods here call it from afterCommit
     * callbacks.
     */
    @Resource
    private GroupManageService groupManageService;

    @Resource
    private IOrganizationBoService organizationService;

    /**
     * Source of cached room beans and rosters, and the place where room cache entries are evicted
     * after changes.
     */
    @Resource
    private GroupCacheService groupCacheService;

    @Resource
    private GroupMapper groupMapper;

    @Resource
    private GroupUserMapper groupUserMapper;

    /**
     * Head image rows keyed by room ID, written by modifyGroupHead.
     */
    @Resource
    private IHeadImg2Mapper IHeadImg2Mapper;

    /**
     * Reads the "message" collection in getAllGroupPage to find each room's last message time.
     */
    @Resource
    private MongoTemplate mongoTemplate;

    /**
     * Lists organization users not yet in a given group, which fillOrgGroup uses to add new
     * members.
     */
    @Resource
    private ContactService contactService;

    /**
     * Supplies the departing organization ID whose users are left out of the company group.
     */
    @Resource
    private OrganizationProperties organizationProperties;

    /**
     * Loads the lazy organization and user tree, and looks up user names for admin-change notices.
     */
    @Resource
    private IHussarBaseUserBoService userBoService;

    /**
     * Lists the child organizations that fillOrgGroup includes in a department group's scope.
     */
    @Resource
    private IHussarBaseOrganizationBoService organizationBoService;

    private static final Long BOSS_ID = 1994060001L;

    /**
     * 将用户添加到群聊中
     *
     * @param roomID   群聊的ID
     * @param rosterList 用户列表
     */
    private void addMember(Long roomID, List<RosterVO> rosterList) {
        // New members go to addList and are inserted; members who left earlier go to updateList,
        // so their old row is revived by primary key instead of a second row being added.
        List<GroupUserDO> addList = new ArrayList<>();
        List<GroupUserDO> updateList = new ArrayList<>();

        // Existing memberships are loaded only when the room bean is under this key in
        // "eim_cache". If it is absent, both lists stay empty and every roster entry is inserted.
        // createGroup puts this key only after calling here, so a brand-new group takes that
        // all-insert path.
        String key = "ApiGroupChat:" + roomID;
        Object groupVO = HussarCacheUtil.get("eim_cache", key);
        List<GroupUserDO> groupUserDOOut = new ArrayList<>();
        List<GroupUserDO> groupUserDOIn = new ArrayList<>();
        if (groupVO != null) {
            QueryWrapper<GroupUserDO> queryWrapper = new QueryWrapper<>();

            // DATA_STATUS 0 marks people who exited or were removed; these rows are reused below.
            queryWrapper.eq("GROUP_ID", roomID)
                    .eq("DATA_STATUS", 0);
            groupUserDOOut = groupUserMapper.selectList(queryWrapper);

            QueryWrapper<GroupUserDO> queryWrapper2 = new QueryWrapper<>();
            queryWrapper2.eq("GROUP_ID", roomID)
                    .eq("DATA_STATUS", 1);
            // Active members (DATA_STATUS 1) are skipped in the loop, so adding someone who is
            // already in the group creates no second row.
            groupUserDOIn = groupUserMapper.selectList(queryWrapper2);
        }

        for (RosterVO item : rosterList) {
            // Only checks against rows already in the database. Two identical users inside
            // rosterList are not compared with each other here; addGroupMember removes duplicates
            // with distinct() before it calls this method.
            if (groupUserDOIn.stream()
                    .anyMatch(e -> e.getUserID().equals(item.getUserId()))) {
                continue;
            }
            GroupUserDO groupUserDO = new GroupUserDO();
            groupUserDO.setUserID(item.getUserId());
            groupUserDO.setGroupID(roomID);
            // Defaults for a new or revived member: active, reminders off, saved, not pinned.
            groupUserDO.setCreateTime(DateUtil.toLocalDateTime(new Date()));
            groupUserDO.setDataStatus(1);
            groupUserDO.setIsRemind(0);
            groupUserDO.setIsSave(1);
            groupUserDO.setIsTop(0);

            int flag = 0;
            // If the user has an exited row, its groupUserId is copied so updateBatchById turns
            // that row back on. For example, user 7 who left earlier has his old row changed from
            // status 0 to 1 and his flags reset.
            for (GroupUserDO groupUser : groupUserDOOut) {
                if (groupUserDO.getUserID()
                        .equals(groupUser.getUserID())) {
                    groupUserDO.setDataStatus(1);
                    groupUserDO.setGroupUserId(groupUser.getGroupUserId());
                    flag = 1;
                    break;
                }
            }

            if (flag == 1) {
                updateList.add(groupUserDO);
            } else {
                addList.add(groupUserDO);
            }
        }


        // The empty checks mean no batch call is made when every roster entry was already an
        // active member.
        if (CollectionUtil.isNotEmpty(addList)) {
            groupUserService.saveBatch(addList);
        }
        if (CollectionUtil.isNotEmpty(updateList)) {
            groupUserService.updateBatchById(updateList);
        }
    }

    /**
     * 判断是否系统生成的群头像
     */
    private boolean judgeGroupHead(Long roomID) {
        // Returns true only when the group row exists and headType is 0. modifyGroupHead sets 1
        // after a custom upload, which stops the automatic regeneration that callers make depend
        // on this check.
        GroupDO groupDO = groupMapper.selectById(roomID);
        if (groupDO == null) {
            return false;
        } else {
            int headType = groupDO.getHeadType();
            return headType == 0;
        }
    }

    @Override
    @Transactional
    public Result<Boolean> groupNotice(Long roomID, String notice, CurrentLoginUser currentLoginUser) {
        // Only the stored admin may post a notice. A group whose ADMIN_ID was cleared by ungroup
        // or exitGroup fails this check.
        GroupDO groupDO = groupMapper.selectById(roomID);
        if (groupDO.getAdminID() == null
                || !currentLoginUser.getId().equals(groupDO.getAdminID())) {
            return Result.failed(false, "不是群主，没有权限");
        }
        groupDO.setNotice(notice);
        /**公告设置时间*/
        groupDO.setNoticeTime(DateUtil.now());
        groupDO.setSenderID(currentLoginUser.getId());
        groupDO.setSenderName(currentLoginUser.getUserName());
        // The cache is evicted before the row update, inside the same transaction, so the next
        // read loads the new notice.
        groupCacheService.clearRoomCache(roomID);
        return Result.succeed(groupMapper.updateById(groupDO) > 0);
    }

    @Override
    @Transactional
    public Result<Boolean> modifyGroupHead(Long roomID, Long userID, String headImgId) {
        // Same admin-only rule as groupNotice, here checked against the userID argument.
        GroupDO groupDO = groupMapper.selectById(roomID);
        if (groupDO.getAdminID() == null || !userID.equals(groupDO.getAdminID())) {
            return Result.failed(false, "不是群主，没有权限");
        }

        // The head image row uses the room ID as its key. A headImgId that is not a number makes
        // Long.parseLong throw, a runtime exception that rolls the transaction back.
        HeadingImg head = new HeadingImg();
        head.setHeadimgId(roomID);
        head.setFileId(Long.parseLong(headImgId));
        // Insert or update: the first custom head inserts a row, and later changes update it.
        HeadingImg headingImg = IHeadImg2Mapper.selectById(roomID);
        if (headingImg == null) {
            IHeadImg2Mapper.insert(head);
        } else {
            IHeadImg2Mapper.updateById(head);
        }

        // headType 1 marks a custom head, so later member changes no longer regenerate the image.
        groupDO.setHeadType(1);
        groupCacheService.clearRoomCache(roomID);
        int num = groupMapper.updateById(groupDO);
        return Result.succeed(num > 0);
    }

    @Override
    @org.springframework.transaction.annotation.Transactional(
            propagation = Propagation.REQUIRED,
            rollbackFor = RuntimeException.class)
    public GroupVO createGroup(GroupDTO groupDTO, String adminName) throws IOException{
        // Timings for each step are printed to standard output and do not change the result.
        long createStart = System.currentTimeMillis();
        List<RosterVO> rosterList = groupDTO.getUsers();
        Long roomID = groupDTO.getRoomID();
        Long adminID = groupDTO.getAdminID();
        String roomName = groupDTO.getRoomName();
        final GroupDO groupDO = new GroupDO();
        // A room ID given by the caller is kept; otherwise IdWorker makes a new ID for the row.
        Long groupID = roomID == null ? IdWorker.getId(groupDO) : roomID;
        // An empty name leaves GROUP_NAME unset, and getRoomName later derives a display name from
        // the members.
        if (StrUtil.isNotEmpty(roomName)) {
            groupDO.setGroupName(roomName);
        }
        groupDO.setGroupId(groupID);
        groupDO.setAdminID(adminID);
        // Type 0 is an ordinary group. Type 1, set by createOrgGroup, blocks leaving and adding
        // members.
        groupDO.setGroupType(0);
        groupMapper.insert(groupDO);
        
        long start = System.currentTimeMillis();
        // The roster is stored as given, including the admin if the caller listed them.
        addMember(groupID, rosterList);
        System.out.println("群的人员添加耗时：" + (System.currentTimeMillis() - start) + "ms");
        long cacheStart = System.currentTimeMillis();
        GroupVO groupVO = new GroupVO();
        groupVO.setRoomID(groupID);
        groupVO.setUsers(rosterList);
        groupVO.setUserCount(rosterList.size());
        groupVO.setRoomName(groupDO.getGroupName());
        String key = "ApiGroupChat:" + groupID;
        HussarCacheUtil.put("eim_cache", key, groupVO);
        groupVO.setRoomName(getRoomName(groupVO,false));
        System.out.println("redis存储耗时：" + (System.currentTimeMillis() - cacheStart) + "ms");
        long headImgStart = System.currentTimeMillis();
        // 生成群头像
        if (judgeGroupHead(groupID)){
            // The head image is generated inside the transaction, before commit; only the cache
            // eviction and notice wait for commit.
            groupManageService.generateRoomHeadImg(groupVO);
        }
        System.out.println("生成群头像耗时：" + (System.currentTimeMillis() - headImgStart) + "ms");
        long noticeStart = System.currentTimeMillis();
        // The notice lists everyone except the admin, joined with a full-width comma, for example
        // "B，C" when admin A creates a group with B and C.
        String inviteeNames = ListUtil.listToString(rosterList.stream().filter(r -> !r.getUserId().equals(adminID)).map(RosterVO::getUserName).collect(Collectors.toList()), "，");
        String bodyStr = adminName + "邀请" + inviteeNames + "进入群聊";
        // The notice carries the display name, not the stored one, so unnamed groups show the
        // member list.
        groupDO.setGroupName(groupVO.getRoomName());
        // If the transaction rolls back, this callback never runs, so no notice goes out for a
        // group that was not saved.
        TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
            @Override
            public void afterCommit() {
                groupCacheService.clearRoomCache(groupID);
                groupManageService.sendRoomNotice(groupDO, bodyStr, "" ,NoticeMsgBean.EventType.ADDUSER);
            }
        });
        System.out.println("发送notice耗时：" + (System.currentTimeMillis() - noticeStart) + "ms");
        System.out.println("创建群聊耗时：" + (System.currentTimeMillis() - createStart) + "ms");
        return groupVO;
    }

    @Override
    @org.springframework.transaction.annotation.Transactional(
            propagation = Propagation.REQUIRED,
            rollbackFor = RuntimeException.class)
    public Result<Boolean> exitGroup(Long roomID, CurrentLoginUser currentLoginUser) throws IOException{
        // Starts as failure, and only the success branches below switch it to true.
        Result result = new Result();
        result.setSuccess(false);
        result.setData(false);

        // A cleared admin or an empty member list means the group was dissolved.
        GroupVO groupVO = groupCacheService.getRoomBean(roomID);
        if (groupVO.getAdminID() == null || CollectionUtil.isEmpty(groupVO.getUsers())) {
            return Result.failed(false, GroupErrorCode.GROUP_NOT_EXIST);
        }
        List<Long> groupUserIdList = groupVO.getUsers().stream().map(RosterVO::getUserId).collect(Collectors.toList());
        // Only a current member may leave.
        if (CollectionUtil.isNotEmpty(groupUserIdList) && !groupUserIdList.contains(currentLoginUser.getId())) {
            return Result.failed(false, GroupErrorCode.GROUP_MEMBER_NOT_EXIST);
        }
        // Type 1 groups are department or company groups, and members cannot leave them.
        if (groupVO.getGroupType() != null && groupVO.getGroupType() == 1) {
            return Result.failed(false, GroupErrorCode.GROUP_PERMISSION_DENIED );
        }
        /**退出群聊时，需要发一条消息通知群成员*/
        String msgBody = currentLoginUser.getUserName() + "退出了当前群聊";

        QueryWrapper<GroupUserDO> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("GROUP_ID", roomID)
                .eq("USER_ID", currentLoginUser.getId());
        // Expects a single membership row for this group and user; getOne is used on that basis.
        GroupUserDO groupUserDO = groupUserService.getOne(queryWrapper);

        // Leaving is a soft delete: status 0 keeps the row so addMember can revive it later, and
        // pinning is cleared.
        groupUserDO.setDataStatus(0);
        groupUserDO.setIsTop(0);
        int flag = groupUserMapper.updateById(groupUserDO);

        GroupDO groupDO = new GroupDO();
        // The admin is read from the database row, not from the cache, to decide whether the role
        // must be passed on.
        GroupDO storedGroupDO = groupMapper.selectById(roomID);
        groupDO.setGroupId(roomID);
        groupDO.setGroupName(groupVO.getRoomName());
        LambdaUpdateWrapper<GroupDO> lambdaUpdateWrapper = new LambdaUpdateWrapper<>();

        /**判断该群是否还有其他成员，如果有其他成员，则将群主转让给成员列表中的第二个人*/
        if (groupVO.getUsers().size() > 1) {
            // 如果此人为群主
            if (storedGroupDO.getAdminID().equals(currentLoginUser.getId())) {
                // Takes the user at index 1 of the cached list. With members [10, 20, 30] and
                // admin 10 leaving, user 20 becomes admin.
                Long newAdminID = groupVO.getUsers().get(1).getUserId();
                /**设置新群主*/
                groupDO.setAdminID(newAdminID);
                // updateById writes the non-null fields, here the group name and the new admin.
                groupMapper.updateById(groupDO);
            }
        } else {
            /**如果群成员为0了，则将该群解散*/
            groupDO.setAdminID(null);
            // With MyBatis-Plus's default field strategy, a null field in the entity is skipped.
            // The explicit set() is what writes NULL to ADMIN_ID, and other methods read a null
            // admin as a dissolved group.
            lambdaUpdateWrapper.eq(GroupDO::getGroupId,roomID)
                    .set(GroupDO::getAdminID, null);
            groupMapper.update(groupDO, lambdaUpdateWrapper);
        }


        // search=true reads the member names from the database, after the status change above, to
        // build the name used in the notice.
        groupDO.setGroupName(getRoomName(groupVO,true));
        // 过滤掉退出用户的userBean
        groupVO.setUsers(
                groupVO.getUsers().stream()
                        .filter(r -> !r.getUserId().equals(currentLoginUser.getId()))
                        .collect(Collectors.toList()));

        // Outcomes: members remain, so regenerate the head and send the notice after commit; the
        // row update failed, so return an error; or nobody is left, so only the cache is cleared
        // and no notice is sent.
        if (flag > 0 && groupVO.getUsers().size() > 0) {
            // 生成群头像
            if (judgeGroupHead(roomID)) {
                groupManageService.generateRoomHeadImg(groupVO);
            }

            TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
                @Override
                public void afterCommit() {
                    groupCacheService.clearRoomCache(roomID);
                    groupManageService.sendRoomNotice(groupDO, msgBody, currentLoginUser.getId() + "", NoticeMsgBean.EventType.DELETEUSER);
                }
            });
            result.setSuccess(true);
            result.setData(true);
        } else if (flag <= 0) { // if exit failed
            return Result.failed(GroupErrorCode.GROUP_REMOVE_MEMBER_FAILED);
        }else if (groupVO.getUsers().size() == 0){
            groupCacheService.clearRoomCache(roomID);
            result.setSuccess(true);
            result.setData(true);
        }
        return result;

    }

    @Override
    @org.springframework.transaction.annotation.Transactional(
            propagation = Propagation.REQUIRED,
            rollbackFor = RuntimeException.class)
    public Result<Boolean> addGroupMember(ContactDTO contactDTO, Long roomID, String userName, Long inviteUserID, String userId) throws IOException {
        Result<Boolean> result = new Result<>();
        result.setSuccess(false);
        result.setData(false);
        // The cached bean holds the current members, which are used both for checks and for
        // removing duplicates.
        GroupVO groupVO = groupCacheService.getRoomBean(roomID);

        // Department or company groups (type 1) reject manual additions.
        if (groupVO.getGroupType() != null && groupVO.getGroupType() == 1) {
            return Result.failed(false, GroupErrorCode.GROUP_PERMISSION_DENIED);
        }
        // 群主为空或没有成员说明已经解散了
        if (groupVO.getAdminID() == null || CollectionUtil.isEmpty(groupVO.getUsers())) {
            return Result.failed(false, GroupErrorCode.GROUP_NOT_EXIST );
        }
        List<Long> groupUserIdList = groupVO.getUsers().stream().map(RosterVO::getUserId).collect(Collectors.toList());
        // A null inviteUserID skips this check. Otherwise the person who shared the QR code must
        // still be a member.
        if (inviteUserID != null && !groupUserIdList.contains(inviteUserID)) {
            return Result.failed(false, GroupErrorCode.GROUP_MEMBER_NOT_EXIST);
        }

        List<RosterVO> rosterList = contactDTO.getUsers();
        List<ContactVO> contactList =contactDTO.getOrgs();
        // A non-empty org list triggers one searchContact call for contactDTO.getOrgID(), and all
        // of its contacts are appended to the directly chosen users.
        if(contactList!= null && contactList.size()!= 0){
            Long orgID = contactDTO.getOrgID();
            List<RosterVO> list = organizationService.searchContact(orgID, null, null);
            rosterList.addAll(list);
        }

        List<Long> existingUserIds = groupVO.getUsers().stream().map(RosterVO::getUserId).collect(Collectors.toList());
        // Removes people who are already members, then removes duplicates using RosterVO.equals,
        // so someone chosen both directly and through an org is added once only if the two entries
        // are equal.
        rosterList = rosterList.stream()
                .filter(r -> !existingUserIds.contains(r.getUserId()))
                .distinct()
                .collect(Collectors.toList());
        if (!rosterList.isEmpty()) {
            addMember(roomID,rosterList);
            // The creation time is stamped after the database insert and affects only the beans
            // that are appended to the cached group below.
            rosterList.forEach(r -> r.setCreateTime(DateUtil.now()));
            String inviteeNames = ListUtil.listToString(rosterList.stream().map(RosterVO::getUserName).collect(Collectors.toList()), "，");
            String groupUserIDs = ListUtil.listToString(rosterList.stream().map(r -> String.valueOf(r.getUserId())).collect(Collectors.toList()));
            String body;
            // An empty userName means a QR-code join. The message names the inviter if they are
            // found among the members, and otherwise gives a generic QR text.
            if (StrUtil.isEmpty(userName)) {
                Optional<RosterVO> inviteUser = groupVO.getUsers().stream().filter(rosterVO -> rosterVO.getUserId().equals(inviteUserID)).findFirst();
                if (inviteUser.isPresent()) {
                    body = inviteeNames + "通过" + inviteUser.get().getUserName() + "分享的二维码加入群聊";
                } else {
                    body = inviteeNames + "通过二维码加入群聊";
                }
            } else {
                body = userName + "邀请" + inviteeNames + "进入群聊";
            }

            // The head image is rebuilt only when the group had fewer than 9 members before this
            // addition. At 9 or more, the cached list is not extended and the image stays as it
            // is.
            if (groupVO.getUsers().size() < 9) {
                groupVO.getUsers().addAll(rosterList);
                groupVO.setUsers(groupVO.getUsers());
                // 生成群头像
                if (judgeGroupHead(roomID)) {
                    groupManageService.generateRoomHeadImg(groupVO);
                }
            }

            GroupDO groupDO = new GroupDO();
            // search=true reads the member names from the database so the name in the notice
            // includes the people just added.
            groupDO.setGroupName(getRoomName(groupVO,true));
            groupDO.setGroupId(groupVO.getRoomID());

            // The anonymous callback needs an effectively final copy of body.
            String finalBody = body;
            TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
                @Override
                public void afterCommit() {
                    groupCacheService.clearRoomCache(roomID);
                    groupManageService.sendRoomNotice(groupDO, finalBody, groupUserIDs, NoticeMsgBean.EventType.ADDUSER);
                }
            });
            result.setSuccess(true);
            result.setData(true);
        } else {
            // Every chosen user was already a member, so success stays false and this message
            // explains why.
            result.setMsg("该人已存在");
        }
        return result;
    }

    /**
     * A stored name is returned unchanged. Otherwise up to five member names are joined with "，";
     * search=true takes the members from the database and false takes them from the bean.
     */
    private String getRoomName(GroupVO groupVO,boolean search) {
        if (groupVO.getRoomName() == null || "".equals(groupVO.getRoomName())) {
            List<RosterVO> userList;
            if (search) {
                userList=groupMapper.getAllUserByRoomID(groupVO.getRoomID());
                // Caps the list at five names: with 8 members, subList(0, 5) keeps the first five.
                userList = userList.subList(0, userList.size() > 5 ? 5 : userList.size());
            } else {
                userList = groupVO.getUsers();
                userList = userList.subList(0, Math.min(userList.size(), 5));
            }
            // Null roster entries are skipped so a gap in the list does not break the name.
            return ListUtil.listToString(userList.stream()
                    .filter(Objects::nonNull)
                    .map(RosterVO::getUserName).collect(Collectors.toList()), "，");
        } else {
            return groupVO.getRoomName();
        }
    }

    @Override
    @org.springframework.transaction.annotation.Transactional(
            propagation = Propagation.REQUIRED,
            rollbackFor = RuntimeException.class)
    public Result<Boolean> deleteGroupMember(Long roomID, List<RosterVO> rosterList, CurrentLoginUser currentLoginUser, boolean superadmin) throws IOException{
        // The admin, or any caller when superadmin is true, may remove members.
        GroupVO groupVO = groupCacheService.getRoomBean(roomID);
        if (!currentLoginUser.getId()
                .equals(groupVO.getAdminID()) && !superadmin) {
            return Result.failed(false, "不是群主，没有权限");
        }

        List<Long> useridList = new ArrayList<>();
        rosterList.forEach(r -> useridList.add(r.getUserId()));

        QueryWrapper<GroupUserDO> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("GROUP_ID", roomID)
                .in("USER_ID", useridList);

        // An update template: groupUserService.update copies its non-null fields, status 0 and not
        // pinned, onto every row that matches the group and the listed users.
        GroupUserDO groupUserDO = new GroupUserDO();
        groupUserDO.setDataStatus(0);
        groupUserDO.setIsTop(0);

        // Removing the users from the bean first lets the name, head image and recipient list
        // below reflect the remaining members.
        groupVO.getUsers().removeIf(r -> useridList.contains(r.getUserId()));

        /**先修改数据库*/
        if (groupUserService.update(groupUserDO, queryWrapper)) {
            GroupDO groupDO = new GroupDO();
            groupDO.setGroupName(getRoomName(groupVO,false));
            groupDO.setGroupId(groupVO.getRoomID());

            // 生成群头像
            if (judgeGroupHead(roomID)) {
                groupManageService.generateRoomHeadImg(groupVO);
            }
            String deleteUserName = rosterList.stream().map(RosterVO::getUserName).collect(Collectors.joining("，"));
            String deleteUserIds = rosterList.stream().map(rosterVO -> String.valueOf(rosterVO.getUserId())).collect(Collectors.joining(","));
            // Because removeIf already ran, beforeDeleteUser holds the remaining members. Removing
            // 4 from [1, 2, 3, 4] gives noticeUserIds "4,1,2,3", so both the removed and the
            // remaining users are notified.
            String beforeDeleteUser = groupVO.getUsers().stream().map(rosterVO -> rosterVO.getUserId().toString()).collect(Collectors.joining(","));
            String noticeUserIds = deleteUserIds + "," + beforeDeleteUser;
            TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
                @Override
                public void afterCommit() {
                    String msgBody = currentLoginUser.getUserName() + "将" + deleteUserName + "移出了群聊";
                    groupCacheService.clearRoomCache(roomID);
                    groupManageService.sendRoomNotice(groupDO, msgBody, noticeUserIds, NoticeMsgBean.EventType.DELETEUSER);
                }
            });
            return Result.succeed(true);
        } else {
            return Result.failed(false, "群组删人失败");
        }
    }

    @Override
    @org.springframework.transaction.annotation.Transactional(
            propagation = Propagation.REQUIRED,
            rollbackFor = RuntimeException.class)
    public Result<Boolean> updateGroup(GroupDTO groupDTO, CurrentLoginUser currentLoginUser) throws NullPointerException{
        // Rejects dissolved groups, meaning a null admin or no members in the cached bean.
        GroupVO groupVO = groupCacheService.getRoomBean(groupDTO.getRoomID());
        if (groupVO.getAdminID() == null || CollectionUtil.isEmpty(groupVO.getUsers())) {
            return Result.failed(false, "该群已解散");
        }

        // A user who was removed gets a specific message instead of a silent settings update.
        if(!groupVO.getUsers().stream().map(RosterVO::getUserId).collect(Collectors.toList()).contains(currentLoginUser.getId())){
          return Result.failed(false, "你已被移出该群聊");
        }
        Long userID = currentLoginUser.getId();
        Result<Boolean> result = new Result<>();
        result.setSuccess(true);
        result.setData(true);

        // Each user's remind, save and top flags are stored on their own membership row, and each
        // boolean is written as 1 or 0.
        UpdateWrapper<GroupUserDO> updateWrapper = new UpdateWrapper<>();
        updateWrapper.eq("GROUP_ID", groupDTO.getRoomID())
                .eq("USER_ID", userID);
        updateWrapper.set("IS_REMIND", groupDTO.getRemind() ? 1 : 0);
        updateWrapper.set("IS_SAVE", groupDTO.getSave() ? 1 : 0);
        updateWrapper.set("IS_TOP", groupDTO.getTop() ? 1 : 0);

        // This flag update is not undone by the permission-denied return below, because a failed
        // Result does not throw and so does not roll back.
        groupUserService.update(updateWrapper);

        /**在后端保存一份群名称*/
        GroupVO oldGroup = groupCacheService.getRoomBean(groupDTO.getRoomID());
        //        如果是默认群名、当前用户为群主，且修改了群名
        if (groupDTO.getDefaultRoomName() > 0 && oldGroup.getAdminID().equals(userID)
                && StrUtil.isNotEmpty(groupDTO.getRoomName()) && !groupDTO.getRoomName().equals(oldGroup.getRoomName())) {
            GroupDO groupDO = new GroupDO();
            groupDO.setGroupName(groupDTO.getRoomName());
            groupDO.setGroupId(groupDTO.getRoomID());
            groupMapper.updateById(groupDO);
            String bodyStr = currentLoginUser.getUserName() + "修改了群名称为'" + groupDTO.getRoomName() + "'";
            // The cache eviction and rename notice run only after commit; the new name is passed
            // as the notice's extra value.
            TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
                @Override
                public void afterCommit() {
                    groupCacheService.clearRoomCache(groupDTO.getRoomID());
                    groupManageService.sendRoomNotice(groupDO, bodyStr, groupDTO.getRoomName(), NoticeMsgBean.EventType.MODIFYGROUPNAME);
                }
            });
        } else {
            // 无权限修改群名
            if (StrUtil.isNotEmpty(groupDTO.getRoomName()) && !groupDTO.getRoomName().equals(oldGroup.getRoomName())
                    && !groupDTO.getRoomName().equals(getRoomName(oldGroup,false))) {
                return Result.failed(GroupErrorCode.GROUP_PERMISSION_DENIED);
            }
            // Settings-only saves evict the cache at once so the next read shows the new flags.
            groupCacheService.clearRoomCache(groupDTO.getRoomID());
        }
        return result;
    }

    @Override
    public Result<GroupVO> groupDetail(Long roomID, Long userID) {
        // A missing bean or a cleared admin means the group does not exist.
        GroupVO groupVO = groupCacheService.getRoomBean(roomID);
        if (groupVO == null || groupVO.getAdminID() == null) {
            return Result.failed(GroupErrorCode.GROUP_NOT_EXIST);
        }
        if (!groupVO.getUsers().stream().map(RosterVO::getUserId).collect(Collectors.toList()).contains(userID)){
            return Result.failed(GroupErrorCode.GROUP_MEMBER_NOT_EXIST );
        }
        Long adminID = groupVO.getAdminID();
        List<RosterVO> rosterList;

        // The amount passed to getRosterBeanByAmount depends on whether the group is type 1 and
        // whether the caller is the admin.
        if (groupVO.getGroupType() == 1) {
            rosterList = groupCacheService.getRosterBeanByAmount(roomID, 45);
        } else if (adminID.equals(userID)) {
            rosterList = groupCacheService.getRosterBeanByAmount(roomID, 43);
        } else {
            rosterList = groupCacheService.getRosterBeanByAmount(roomID, 44);
        }

        // The caller's remind, save and top flags come from their room status list, filtered to
        // this room. If the room is not in that list, the caller is treated as a non-member.
        List<GroupVO> userRoomList = groupUserMapper.getAllRoomStatusByUserId(userID, "");
        List<GroupVO> groupVOList = userRoomList.stream().filter(r -> r.getRoomID().equals(roomID)).collect(Collectors.toList());
        if (HussarUtils.isEmpty(groupVOList)) {
            return Result.failed(GroupErrorCode.GROUP_MEMBER_NOT_EXIST);
        }

        GroupVO currentRoomBean = groupVOList.get(0);
        groupVO.setRemind(currentRoomBean.getRemind());
        groupVO.setSave(currentRoomBean.getSave());
        groupVO.setTop(currentRoomBean.getTop());

        // The bean's members are replaced with the limited roster, so the derived name below uses
        // that roster.
        groupVO.setUsers(rosterList);
        // 设置群名称
        groupVO.setRoomName(getRoomName(groupVO,false));

        return Result.succeed(groupVO);
    }

    @Override
    public List<GroupVO> queryGroupList(Long userID, String groupType) {
        // Unnamed rooms get a name joined from all listed members, with no five-name cap here.
        List<GroupVO> list = groupMapper.getRoomList(userID, groupType);
        list.forEach(groupVO -> {
            if (groupVO.getRoomName() == null || "".equals(groupVO.getRoomName())) {
                groupVO.setRoomName(ListUtil.listToString(groupVO.getUsers().stream().filter(Objects::nonNull).map(RosterVO::getUserName).collect(Collectors.toList()), "，"));
            }
        });
        return list;
    }

    @Override
    public List<GroupVO> findGroup(Long userID, String searchKey) {
        // The whole result is requested as one page with size -1, and special characters in
        // searchKey are escaped by SqlQueryUtil.
        PageDTO<GroupVO> pageDTO = new PageDTO<>();
        pageDTO.setPageNum(1);
        pageDTO.setPageSize(-1);

        return groupMapper.findRoom(pageDTO, userID, SqlQueryUtil.transferSpecialChar(searchKey)).getList();
    }

    /**
     * Returns the map keys "room" and "user". Unlike findGroup, the search key is passed to
     * findRoom without escaping.
     */
    public Map<String, List> findGroupAndUser(Long userID, String searchKey, Long orgID) {
        Map<String, List> map = new HashMap<>(2);

        PageDTO<GroupVO> pageDTO = new PageDTO<>();
        pageDTO.setPageNum(1);
        pageDTO.setPageSize(-1);
        List<GroupVO> groupList = groupMapper.findRoom(pageDTO, userID, searchKey).getList();
        List<RosterVO> userList = organizationService.searchContact(orgID,searchKey,null);
        map.put("room", groupList);
        map.put("user", userList);

        return map;
    }

    @Override
    public List<RosterVO> findUser(Long roomID, String userName, Long orgID, PageDTO<RosterVO> pageDTO){
        // A null contact list becomes an empty list, so callers can always iterate over the
        // result.
        List<RosterVO> rosterList = organizationService.searchContact(orgID, userName, pageDTO);
        if (rosterList == null) {
            return new ArrayList<>();
        }
        if (roomID != null) {
            // Membership is checked by comparing user IDs as strings, and groupMember is set for
            // each contact.
            List<String> groupUidList=groupCacheService.getAllRosterBeanByRoomID(roomID).stream().map(r -> r.getUserId() + "").collect(Collectors.toList());
            rosterList.forEach(rosterBean -> rosterBean.setGroupMember(groupUidList.indexOf(String.valueOf(rosterBean.getUserId())) > -1));
        }
        return rosterList;
    }

    @Override
    public List<RosterVO> getLinkMan(Long roomID) {
        // One page with size Integer.MAX_VALUE is used to fetch every linked contact at once.
        PageInfo pageInfo = new PageInfo();
        pageInfo.setCurrent(1L);
        pageInfo.setSize((long) Integer.MAX_VALUE);
        List<RosterVO> rosterList = organizationService.getLinkManList(pageInfo).getRecords();
        List<Long> uidList;
        // Room IDs 0 and -1 are handled like null, so no membership lookup is done.
        if (roomID != null && roomID != 0 && roomID != -1) {
            uidList = groupCacheService.getAllRosterBeanByRoomID(roomID).stream().map(RosterVO::getUserId).collect(Collectors.toList());
        } else {
            uidList = new ArrayList<>();
        }
        return rosterList.stream().map(r -> {
            RosterVO rosterVO = new RosterVO();
            // Each contact is copied into a new RosterVO; groupMember is set only when the room
            // has members.
            BeanUtil.copyProperties(r, rosterVO);
            rosterVO.setUserId(r.getUserId());
            if (CollUtil.isNotEmpty(uidList)) {
                rosterVO.setGroupMember(uidList.contains(r.getUserId()));
            }
            return rosterVO;
        }).collect(Collectors.toList());
    }

    @Override
    public PageVO<ContactVO> getLinkMan(Long orgID, Long roomID) {
        // Returns a single page holding one ContactVO with the child orgs and users of orgID;
        // pageCount is fixed at 1000.
        PageVO<ContactVO> pageVO = new PageVO<>();
        pageVO.setList(new ArrayList<>());
        pageVO.setPageNum(1);
        pageVO.setPageSize(Integer.MAX_VALUE);
        pageVO.setPageCount(1000);
        ContactVO levelContactVO = new ContactVO();
        levelContactVO.setOrgs(new ArrayList<>());
        levelContactVO.setUsers(new ArrayList<>());
        ArrayList<Long> parentOrgIdList = new ArrayList<>();
        // A null orgID falls back to the default company.
        if (orgID == null) {
            orgID = IMConstants.DEFAULT_COMPANY_ID;
        }
        parentOrgIdList.add(orgID);
        // The arguments false and 2 are passed to lazyOrganUserTree as given, for the single
        // parent org.
        List<OrganUserTreeVo> organUserTreeVos = userBoService.lazyOrganUserTree(parentOrgIdList, false, 2);
        organUserTreeVos.forEach(treeVo -> {
            // "organ" nodes become org entries with their child count and user count; "user" nodes
            // become roster entries. Other node types are ignored.
            if ("organ".equals(treeVo.getTypes())) {
                ContactVO contactVO = new ContactVO();
                contactVO.setOrgID(treeVo.getId());
                contactVO.setOrgName(treeVo.getLabel());
                contactVO.setParentOrgID(treeVo.getParentId());
                contactVO.setOrgsCount(treeVo.getChildren().size());
                contactVO.setMembersCount(treeVo.getUserCount());
                levelContactVO.getOrgs().add(contactVO);
            } else if ("user".equals(treeVo.getTypes())) {
                RosterVO rosterVO = new RosterVO();
                rosterVO.setUserId(treeVo.getId());
                rosterVO.setUserName(treeVo.getLabel());
                rosterVO.setOrganiseID(treeVo.getParentId());
                levelContactVO.getUsers().add(rosterVO);
            }
        });

        if (roomID != null) {
            // When a room is given and the level has sub-orgs, the users are dropped, so only the
            // orgs are shown at that level.
            if (CollectionUtil.isNotEmpty(levelContactVO.getOrgs())) {
                levelContactVO.setUsers(null);
            }
            //联系人分组，管理群成员
            if (CollectionUtil.isNotEmpty(levelContactVO.getUsers())) {
                // Marks each user who is already in the room, again by comparing IDs as strings.
                List<String> groupUidList = groupCacheService.getAllRosterBeanByRoomID(roomID).stream().map(r -> r.getUserId() + "").collect(Collectors.toList());
                levelContactVO.getUsers().forEach(rosterBean -> rosterBean.setGroupMember(groupUidList.indexOf(String.valueOf(rosterBean.getUserId())) > -1));
            }
        }
        pageVO.getList().add(levelContactVO);
        return pageVO;
    }

    @Override
    public PageVO<RosterVO> getGroupUserList(Long roomID, boolean includeMe, PageVO<RosterVO> pageVO, String searchKey) {
        List<Long> excludeUserList = new ArrayList<>();
        if (!includeMe) {
            // Leaves out the logged-in user unless includeMe is set; this relies on a security
            // user being present.
            excludeUserList.add((BaseSecurityUtil.getUser().getId()));
        }
        return groupCacheService.getGroupUserList(pageVO, roomID, excludeUserList, searchKey);
    }

    @Override
    public List<RosterVO> findGroupUserList(Long roomID, String searchKey, List<Long> excludeUserList) {
        QueryWrapper<GroupUserDO> queryWrapper = new QueryWrapper<>();
        if (StrUtil.isNotEmpty(searchKey)) {
            // Wrapping the OR terms in and() keeps them inside brackets, so the group and status
            // filters still apply. A match can be on the user name, on CHAR_1 with '-' removed, or
            // on CHAR_2.
            queryWrapper.and(wrapper -> wrapper
                    .like("EU.USER_NAME", searchKey)
                    .or()
                    .like("REPLACE(EU.CHAR_1,'-','')", searchKey)
                    .or()
                    .like("EU.CHAR_2", searchKey));
        }
        queryWrapper.eq("EGU.GROUP_ID", roomID);
        // Only active members (status "1") are returned, minus any excluded IDs.
        queryWrapper.eq("EGU.DATA_STATUS", "1");
        if (CollUtil.isNotEmpty(excludeUserList)) {
            queryWrapper.notIn("EGU.USER_ID", excludeUserList);
        }
        return groupUserMapper.findUser(queryWrapper);
    }

    @Override
    public Result<Boolean> transferGroup(Long roomID, Long userID, Long newAdminID, CurrentLoginUser currentLoginUser, boolean superadmin) {
        // Passes quit "0", so the previous admin stays in the group.
        return transferGroup(roomID, userID, newAdminID, currentLoginUser, superadmin, "0");
    }

    public Result<Boolean> transferGroup(Long roomID, Long userID, Long newAdminID, CurrentLoginUser currentLoginUser, boolean superadmin, String quit) {
        GroupVO groupVO = groupCacheService.getRoomBean(roomID);
        // The current admin, or any caller when superadmin is true, may hand over the role.
        if (!userID.equals(groupVO.getAdminID()) && !superadmin) {
            return Result.failed(GroupErrorCode.GROUP_PERMISSION_DENIED);
        }
        boolean newAdminInGroup = groupVO.getUsers().stream().anyMatch(r -> r.getUserId().equals(newAdminID));
        // A new admin who is missing from the cached list is first inserted as an active member
        // with a fresh ID.
        if (!newAdminInGroup) {
            GroupUserDO groupUserDO = new GroupUserDO();
            groupUserDO.setGroupID(roomID);
            groupUserDO.setUserID(newAdminID);
            groupUserDO.setGroupUserId(IdWorker.getId(groupUserDO));
            groupUserDO.setDataStatus(1);
            groupUserDO.setIsRemind(0);
            groupUserDO.setIsSave(1);
            groupUserDO.setIsTop(0);
            List<GroupUserDO> groupUserDOList = new ArrayList<>();
            groupUserDOList.add(groupUserDO);
            groupUserService.saveBatch(groupUserDOList);
        }

        GroupDO groupDO = new GroupDO();
        groupDO.setGroupName(groupVO.getRoomName());
        groupDO.setGroupId(roomID);
        groupDO.setAdminID(newAdminID);
        // Writes the stored name and the new admin. The display name for the notice is derived
        // afterwards.
        groupMapper.updateById(groupDO);
        groupDO.setGroupName(getRoomName(groupVO,false));
        // quit "1" also hard-deletes the previous admin's membership row.
        if (StrUtil.equals(quit, "1")) {
            groupUserMapper.delete(new QueryWrapper<GroupUserDO>().eq("GROUP_ID", roomID).eq("USER_ID", userID));
        }
        // This method is not transactional itself, so the cache is cleared and the notice is sent
        // at once instead of in an afterCommit callback.
        groupCacheService.clearRoomCache(roomID);
        groupVO.setAdminID(newAdminID);
        UserStaffVo userAndStaffInfo = userBoService.getUserAndStaffInfo(newAdminID);
        String bodyStr;
        // Without a named operator, the notice just announces the new admin.
        if (currentLoginUser == null || StrUtil.isEmpty(currentLoginUser.getUserName())) {
            bodyStr = userAndStaffInfo.getUserName() + "已成为新群主";
        } else {
            bodyStr = currentLoginUser.getUserName() + "将群主转让给" + userAndStaffInfo.getUserName();
        }

        groupManageService.sendRoomNotice(groupDO, bodyStr, newAdminID + "", NoticeMsgBean.EventType.ASSIGNMENTADMIN);
        return Result.succeed(true);
    }

    @Override
    @org.springframework.transaction.annotation.Transactional(
            propagation = Propagation.REQUIRED,
            rollbackFor = RuntimeException.class)
    public Result<Boolean> ungroup(Long roomID, Long userID, CurrentLoginUser currentLoginUser) {
        Result<Boolean> result = new Result<>();
        result.setSuccess(true);
        result.setData(true);
        GroupVO groupVO = groupCacheService.getRoomBean(roomID);
        // Only the admin can dissolve, with no superadmin override; deleteGroupUser passes the
        // cached admin so its system dissolve passes this check.
        if (!userID.equals(groupVO.getAdminID())) {
            return Result.failed(GroupErrorCode.GROUP_PERMISSION_DENIED);
        }

        QueryWrapper<GroupUserDO> queryWrapper = new QueryWrapper<>();
        // Active members are moved to status 2, which keeps these rows apart from the status 0 of
        // ordinary exits.
        queryWrapper.eq("GROUP_ID", roomID)
                .eq("DATA_STATUS", 1);
        List<GroupUserDO> list = groupUserMapper.selectList(queryWrapper);
        for (GroupUserDO groupUserDO : list) {
            groupUserDO.setDataStatus(2);
        }
        groupUserService.updateBatchById(list);


        GroupDO groupDO = new GroupDO();
        groupDO.setGroupId(roomID);
        groupDO.setGroupName(getRoomName(groupVO,false));
        groupDO.setAdminID(null);
        LambdaUpdateWrapper<GroupDO> lambdaUpdateWrapper = new LambdaUpdateWrapper<>();
        // The explicit set() writes a NULL admin, which every other method treats as a dissolved
        // group.
        lambdaUpdateWrapper.eq(GroupDO::getGroupId,roomID)
                .set(GroupDO::getAdminID, null);
        groupMapper.update(groupDO, lambdaUpdateWrapper);


        String msgBody = "";
        // The notice names the group if it has a stored name, and otherwise refers to it
        // generically.
        if (StrUtil.isEmpty(groupVO.getRoomName())) {
            msgBody = "该群已被" + currentLoginUser.getUserName() + "解散";
        } else {
            msgBody = groupVO.getRoomName() + "已被" + currentLoginUser.getUserName() + "解散";
        }

        // This notice is sent inside the transaction, before commit; only the cache eviction waits
        // for commit.
        groupManageService.sendRoomNotice(groupDO, msgBody, userID + "" , NoticeMsgBean.EventType.DELETEGROUP);

        TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
            @Override
            public void afterCommit() {
                groupCacheService.clearRoomCache(roomID);
            }
        });
        return result;
    }

    @Override
    public List<GroupVO> getGroupStatusByUserID(CurrentLoginUser currentLoginUser, String time) {
        // Passes the caller's ID and the time string straight to the mapper.
        return groupMapper.getGroupStatusByUserID(currentLoginUser.getId(), time);
    }


    @Override
    public PageDTO<GroupVO> getAllGroupPage(PageDTO<GroupVO> pageDTO, String searchKey) {
        // Rows to skip for the page, for example page 3 with size 20 skips 40 grouped rooms.
        long skipNum = (pageDTO.getPageNum() - 1) * pageDTO.getPageSize();
        // Groups message documents by receiverCode, keeping that code as roomID and the largest
        // msgTime as lastMsgTime.
        GroupOperation groupOperation = Aggregation.group("receiverCode").last("receiverCode").as("roomID").max("msgTime").as("lastMsgTime");
        List<GroupVO> adminNameGroupVOList;
        List<GroupVO> msgTimeGroupVOList;

        /**
         * 查出所有群
         * 按群构建aggregation字符串
         * 将结果集合，根据roomID按序赋值到mongoDB结果集中
         */
        PageDTO page = new PageDTO<GroupVO>();
        // A very large page size loads every matching group in one query, and these rows are later
        // joined with the Mongo page.
        page.setPageSize(500000000);
        page.setPageNum(1);
        page.setMaxLimit((long)-1);
        if(!StrUtil.isEmpty(searchKey)) {
            QueryWrapper<GroupVO> queryWrapper = new QueryWrapper<>();
            // The search matches the admin's user name or the group name, after replaceSpecialChar
            // has processed the key.
            queryWrapper.and(wrapper -> wrapper.like("C.USER_NAME", StringUtil.replaceSpecialChar(searchKey))
                    .or().like("B.GROUP_NAME", StringUtil.replaceSpecialChar(searchKey)));
            pageDTO.setList(groupMapper.getAllGroupPage(page, queryWrapper).getList());
            adminNameGroupVOList = pageDTO.getList();
            // Only mode 1 messages sent to the found rooms are grouped; the room IDs are turned
            // into strings to match receiverCode.
            MatchOperation matchOperation = Aggregation.match(new Criteria().andOperator(Criteria.where("mode").is(1), Criteria.where("receiverCode").in(adminNameGroupVOList.stream().map(GroupVO::getRoomID).map(String::valueOf).collect(Collectors.toList()))));
            Aggregation aggregation = Aggregation.newAggregation(
                    matchOperation,
                    groupOperation,
                    Aggregation.sort(Sort.by(Sort.Order.desc("lastMsgTime"))),
                    Aggregation.skip(skipNum),
                    Aggregation.limit(pageDTO.getPageSize())
            );
            msgTimeGroupVOList = mongoTemplate.aggregate(aggregation, "message", GroupVO.class).getMappedResults();
            // pageCount is set to the number of rooms that have matching messages, worked out with
            // the same match and group steps but without skip or limit.
            pageDTO.setPageCount(mongoTemplate.aggregate(Aggregation.newAggregation(
                    matchOperation,
                    groupOperation
            ), "message", GroupVO.class).getMappedResults().size());
        }

        else {
            List<MessageDO> messageDOS = mongoTemplate.find(new Query(Criteria.where("mode").is(1)), MessageDO.class);
            QueryWrapper<GroupVO> queryWrapper=new QueryWrapper<>();
            // Without a search key, only groups with a non-empty ADMIN_ID are listed, which leaves
            // out dissolved groups.
            queryWrapper.isNotNull("ADMIN_ID");
            queryWrapper.ne("ADMIN_ID","");
            adminNameGroupVOList = groupMapper.getAllGroupPage(page, queryWrapper).getList();
            Criteria.where("mode").is(1);
            // Unlike the search branch, this match filters only on receiverCode.
            MatchOperation matchOperation = Aggregation.match(Criteria.where("receiverCode").in(adminNameGroupVOList.stream().map(GroupVO::getRoomID).map(String::valueOf).collect(Collectors.toList())));
            pageDTO.setPageCount(mongoTemplate.aggregate(Aggregation.newAggregation(
                    matchOperation,
                    groupOperation
            ), "message", GroupVO.class).getMappedResults().size());
            Aggregation aggregation = Aggregation.newAggregation(
                    matchOperation,
                    groupOperation,
                    Aggregation.sort(Sort.by(Sort.Order.desc("lastMsgTime"))),
                    Aggregation.skip(skipNum),
                    Aggregation.limit(pageDTO.getPageSize())
            );
            msgTimeGroupVOList = mongoTemplate.aggregate(aggregation, "message", GroupVO.class).getMappedResults();

        }
        // Joins each Mongo page row to its group row by roomID, so only rooms with messages appear
        // in the result.
        msgTimeGroupVOList.forEach(msgTimeGroupVO -> {
            adminNameGroupVOList.forEach(adminNameGroupVO -> {
                if (msgTimeGroupVO.getRoomID().equals(adminNameGroupVO.getRoomID())) {
                    String lastMsgTime = msgTimeGroupVO.getLastMsgTime();
                    if (HussarUtils.isNotEmpty(lastMsgTime)) {
                        // msgTime is parsed as a double, cut to a whole number of epoch
                        // milliseconds, and formatted as "yyyy-MM-dd HH:mm:ss".
                        long l = (long) Double.parseDouble(lastMsgTime);
                        msgTimeGroupVO.setLastMsgTime(DateUtil.format(DateUtil.date(l), "yyyy-MM-dd HH:mm:ss"));
                    }
                    msgTimeGroupVO.setRoomName(adminNameGroupVO.getRoomName());
                    msgTimeGroupVO.setAdminName(adminNameGroupVO.getAdminName());
                    msgTimeGroupVO.setAdminID(adminNameGroupVO.getAdminID());
                    msgTimeGroupVO.setCreateTime(adminNameGroupVO.getCreateTime());
                    msgTimeGroupVO.setNotice(adminNameGroupVO.getNotice());
                }
            });
        });
        pageDTO.setList(msgTimeGroupVOList);
        return pageDTO;
    }

    @Override
    public Result<Boolean> changeGroupAdmin(Long roomID, Long userID, Long adminID) {
        // Makes userID the admin with no permission check and no membership insert; callers must
        // make sure userID is a member.
        GroupVO groupVO = groupCacheService.getRoomBean(roomID);
        GroupDO groupDO = new GroupDO();
        groupDO.setGroupName(groupVO.getRoomName());
        groupDO.setGroupId(roomID);
        groupDO.setAdminID(userID);
        groupMapper.updateById(groupDO);
        // The display name for the notice is derived after the stored name is written.
        groupDO.setGroupName(getRoomName(groupVO,false));
        groupCacheService.clearRoomCache(roomID);
        groupVO.setAdminID(userID);
        UserStaffVo userAndStaffInfo = userBoService.getUserAndStaffInfo(userID);
        String bodyStr = userAndStaffInfo.getUserName() + "已成为新群主";
        groupManageService.sendRoomNotice(groupDO, bodyStr, userID + "", NoticeMsgBean.EventType.ASSIGNMENTADMIN);

        return Result.succeed(true);
    }

    @Override
    @org.springframework.transaction.annotation.Transactional
    public Result<Boolean> deleteGroupUser(Long roomID, List<Long> userList) throws IOException{
        GroupVO groupVO = groupCacheService.getRoomBean(roomID);

        // The users who would remain after removing userList from the cached members.
        List<RosterVO> remainingUsers = groupVO.getUsers().stream().filter(rosterVO -> !userList.contains(rosterVO.getUserId())).collect(Collectors.toList());

        // Removing everyone dissolves the group through ungroup, as a system operator named
        // "系统管理员" acting with the cached admin ID.
        if (CollUtil.isEmpty(remainingUsers)) {
            CurrentLoginUser currentLoginUser = new CurrentLoginUser();
            currentLoginUser.setUserName("系统管理员");
            // 移除所有人后直接将该群强制解散
            ungroup(roomID, groupVO.getAdminID(), currentLoginUser);
            return Result.succeed(true);
        }

        // 判断群主是否在里面，是的话需要进行转让
        if (userList.contains(groupVO.getAdminID())) {  // 进行群主转让
            // 转给剩余成员中的第一个人
            Long newAdminId = remainingUsers.get(0).getUserId();
            this.changeGroupAdmin(roomID,newAdminId,groupVO.getAdminID());
        }

        QueryWrapper<GroupUserDO> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("GROUP_ID", roomID)
                .in("USER_ID", userList);

        // The same update template as deleteGroupMember: status 0 and unpinned for each matched
        // row.
        GroupUserDO groupUserDO = new GroupUserDO();
        groupUserDO.setDataStatus(0);
        groupUserDO.setIsTop(0);

        // The removed members' names go into the notice, and the bean keeps only those who remain
        // for the name and head image.
        List<RosterVO> rosterVOList = groupVO.getUsers().stream().filter(r -> userList.contains(r.getUserId())).collect(Collectors.toList());
        groupVO.setUsers(groupVO.getUsers().stream().filter(r -> !userList.contains(r.getUserId())).collect(Collectors.toList()));

        /**先修改数据库*/
        if (groupUserService.update(groupUserDO, queryWrapper)) {
            GroupDO groupDO = new GroupDO();
            groupDO.setGroupName(getRoomName(groupVO,false));
            groupDO.setGroupId(groupVO.getRoomID());

            // 生成群头像
            if (judgeGroupHead(roomID)) {
                groupManageService.generateRoomHeadImg(groupVO);
            }

            String msgBody = "系统将" + CollUtil.join(rosterVOList.stream().map(RosterVO::getUserName).collect(Collectors.toList()).iterator(), "，") + "移出了群聊";

            TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
                @Override
                public void afterCommit() {
                    groupCacheService.clearRoomCache(roomID);
                    // After commit, one notice is sent per removed user ID, each with the same
                    // message.
                    for (Long l : userList) {
                        groupManageService.sendRoomNotice(groupDO, msgBody, l + "", NoticeMsgBean.EventType.DELETEUSER);
                    }
                }
            });
            return Result.succeed(true);
        } else {
            return Result.failed(GroupErrorCode.GROUP_REMOVE_MEMBER_FAILED);
        }
    }

    @Transactional
    @Override
    public boolean createOrgGroup(Long pOrgID) {
        log.error("创建部门群");
        SecurityUser user = BaseSecurityUtil.getUser();
        Long tenantId = user == null ? Long.valueOf(0L) : user.getTenantId();

        boolean flag = false;
        List<OrganizationTreeVo> contactVOList = organizationService.selectOrgList("","", pOrgID, -1, 1);
        for (OrganizationTreeVo contactVO : contactVOList) {
            flag = false;
            Long orgID = contactVO.getId();
            String orgName = contactVO.getLabel();
            //过滤非法部门
            if (1696830512947708241L == orgID || 100122L == orgID || 883004270675501057L == orgID) {
                continue;
            }
            // The group name always ends with "群", for example "Sales" becomes "Sales群", while
            // "Sales群" stays as it is.
            if (!"群".equals(orgName.substring(orgName.length() - 1))) {
                orgName = orgName + "群";
                log.error("部门名拼接：{}", orgName);
            }
            // A department group is found by ADMIN_ID equal to the org ID and type 1, because
            // these groups store the org ID in the admin column.
            QueryWrapper<GroupDO> groupWrapper = new QueryWrapper<>();
            groupWrapper.eq("ADMIN_ID", orgID);
            groupWrapper.eq("GROUP_TYPE", 1);
            GroupDO group = groupMapper.selectOne(groupWrapper);
            Long groupID;
            if (group == null) {
                // A new department group uses the org ID as its group ID. flag marks it as new, so
                // fillOrgGroup does not prune it.
                groupID = orgID;
                GroupDO groupDO = new GroupDO();
                groupDO.setGroupId(groupID);
                groupDO.setAdminID(orgID);
                groupDO.setGroupType(1);
                groupDO.setGroupName(orgName);
                groupMapper.insert(groupDO);
                flag = true;
            } else {
                groupID = group.getGroupId();
                // 部门名称有变更
                if (!orgName.equals(group.getGroupName())) {
                    group.setAdminID(orgID);
                    group.setGroupName(orgName);
                    // Updates by the same admin-and-type wrapper, writing the new name.
                    int update = groupMapper.update(group, groupWrapper);
                    log.error("更新群名完成：{},{}", orgName, update);
                }
                // Both cache keys for the group are removed so later reads see the new name and
                // members.
                groupCacheService.delete("OfGroupChat:" + group.getGroupId());
                groupCacheService.delete("ApiGroupChat:" + group.getGroupId());
            }

            fillOrgGroup(groupID, orgID, !flag);
            // Depth-first recursion: each sub-org's children are processed before the next
            // sibling.
            createOrgGroup(orgID);
        }

        // Only the call for the default company also makes sure the company group exists and fills
        // it with every user.
        if (Objects.equals(pOrgID, IMConstants.DEFAULT_COMPANY_ID)) {
            log.error("创建公司群：" + IMConstants.DEFAULT_COMPANY_ID);
            QueryWrapper<GroupDO> groupWrapper = new QueryWrapper<>();
            groupWrapper.eq("ADMIN_ID", IMConstants.DEFAULT_COMPANY_ID);
            groupWrapper.eq("GROUP_TYPE", 1);
            GroupDO group = groupMapper.selectOne(groupWrapper);
            if (group == null) {
                GroupDO groupDO = new GroupDO();
                groupDO.setGroupId(IMConstants.DEFAULT_COMPANY_ID);
                groupDO.setAdminID(IMConstants.DEFAULT_COMPANY_ID);
                groupDO.setGroupType(1);
                groupDO.setGroupName("公司群");
                groupMapper.insert(groupDO);
            }
            this.createGroup(IMConstants.DEFAULT_COMPANY_ID);
            groupCacheService.delete("OfGroupChat:");
            groupCacheService.delete("ApiGroupChat:");
        }
        return true;
    }

    @Transactional(rollbackFor = RuntimeException.class)
    @Override
    public boolean synchroGroup() {
        // Loads the orgs under the default company, then refills each of their existing department
        // groups with pruning and clears their cache.
        List<OrganizationTreeVo> organizationTreeVos = organizationService.selectOrgList("","",
                IMConstants.DEFAULT_COMPANY_ID, -1, 1);
        List<Long> orgIDList = new ArrayList<>();
        organizationTreeVos.forEach(organizationTreeVo -> orgIDList.add(organizationTreeVo.getId()));
        groupMapper.getOrgGroupList(orgIDList).forEach(group -> {
            fillOrgGroup(group.getRoomID(), group.getAdminID(), true);
            groupCacheService.clearRoomCache(group.getRoomID());
        });

        return true;
    }

    /**
     * 部门群成员：移除（prune 时）不在部门及其下一级部门的人员，补入其中尚未入群的人员
     */
    private void fillOrgGroup(Long groupID, Long orgID, boolean prune) {
        //添加存量人员
        List<Long> orgIDList = organizationBoService.findOrganizationsByParentId(orgID).stream().map(OrganizationBo::getId).collect(Collectors.toList());
        // The scope is the org itself plus its direct children, as returned by
        // findOrganizationsByParentId.
        orgIDList.add(orgID);
        //移除不在建群范围内的人员
        if (prune) {
            // With prune set, members outside the scope are removed by deleteMember; new groups
            // skip this step.
            groupMapper.deleteMember(groupID, orgIDList);
        }
        //开始创建群员
        QueryWrapper<SysUsers> rosterWrapper = new QueryWrapper<>();

        rosterWrapper.in("DEPARTMENT_ID", orgIDList);
        List<GroupUserDO> groupUserDOList = new ArrayList<>();


        // Users in scope who are not yet in the group are added as active, saved members with
        // fresh IDs, after duplicates are removed with distinct().
        contactService.getAllOrgUserNotInGroup(groupID, orgIDList)
                .stream().distinct().forEach(rosterDO -> {
                    GroupUserDO groupUserDO = new GroupUserDO();
                    groupUserDO.setUserID(rosterDO.getUserID());
                    groupUserDO.setGroupUserId(IdWorker.getId(groupUserDO));
                    groupUserDO.setIsSave(1);
                    groupUserDO.setDataStatus(1);
                    groupUserDO.setGroupID(groupID);
                    groupUserDOList.add(groupUserDO);
                });
        if (!groupUserDOList.isEmpty()) {
            groupUserService.saveBatch(groupUserDOList);
        }
    }

    /**
     * 将所有人员加入企业群
     */
    private void createGroup(Long groupId) {
        QueryWrapper<GroupUserDO> wrapper = new QueryWrapper<>();
        wrapper.eq("GROUP_ID", groupId);
        // The existing rows are loaded first so current members keep their rows when the
        // membership is rebuilt.
        List<GroupUserDO> groupUserDOList = groupUserMapper.selectList(wrapper);
        if (groupUserDOList != null) {
            List<RosterVO> allUserList = groupMapper.getAllUser();
            List<GroupUserDO> groupUserList = new ArrayList<>();
            for (RosterVO rosterVO : allUserList) {
                // Users of the departing organization are left out of the company group.
                if (Objects.equals(organizationProperties.getDepartingOrgId(), rosterVO.getOrganiseID())) {
                    //排除待离职部门人员
                    continue;
                }
                //先判断groupuser中是否已存在，若存在不需再添加
                boolean oldGroupUser = false;
                // A user who already has a row keeps it unchanged, with the same ID, status and
                // flags, in the rebuilt list.
                for (GroupUserDO oldGroupUserDO : groupUserDOList) {
                    if (rosterVO.getUserId().equals(oldGroupUserDO.getUserID())) {
                        groupUserList.add(oldGroupUserDO);
                        oldGroupUser = true;
                        break;
                    }
                }
                if (!oldGroupUser) {
                    //新建群成员
                    GroupUserDO groupUserDO = new GroupUserDO();
                    groupUserDO.setUserID(rosterVO.getUserId());
                    groupUserDO.setGroupID(groupId);
                    groupUserDO.setIsSave(1);
                    groupUserDO.setDataStatus(1);
                    groupUserList.add(groupUserDO);
                }
            }
            //删除原有的群成员
            groupUserMapper.delete(wrapper);
            long start = System.currentTimeMillis();
            //批量添加
            groupUserService.saveBatch(groupUserList);
            log.error("将所有人员拉近公司群,{}", System.currentTimeMillis() - start);
        }
    }

    /**
     * 删除离职人员的群成员记录
     * @param outUserList
     * @return
     */
    @Override
    public boolean deleteQuitUser(List<Long> outUserList) {
        // Hard-deletes every membership row of the listed users, in all groups.
        QueryWrapper<GroupUserDO> wrapper = new QueryWrapper<>();
        wrapper.in("USER_ID", outUserList);

        groupUserMapper.delete(wrapper);

        return true;
    }

    @Override
    public PageDTO<GroupVO> findGroupPage(PageDTO<GroupVO> pageDTO, Long userID, String searchKey) {
        // Special characters in searchKey are replaced before the paged room search.
        PageDTO<GroupVO> voPageDTO = groupMapper.findRoom(pageDTO, userID, StringUtil.replaceSpecialChar(searchKey));
        voPageDTO.getList().forEach(groupVO -> {
            if(StrUtil.isEmpty(groupVO.getRoomName())) {
                StringBuilder stringBuilder = new StringBuilder();
                groupVO.getUsers().forEach(rosterVO -> {
                    stringBuilder.append(rosterVO.getUserName()).append(",");
                });
                // Unnamed groups are named by joining member names with ",", and the trailing
                // comma is cut off, for example "A,B," becomes "A,B".
                groupVO.setRoomName(stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1));
            }
            // Only members whose name contains searchKey are kept in each returned group.
            List<RosterVO> rosterVOS = groupVO.getUsers().stream().filter(rosterVO -> rosterVO.getUserName().contains(searchKey)).collect(Collectors.toList());
            groupVO.setUsers(rosterVOS);
        });
        return voPageDTO;
    }

    @Override
    public GroupDO getById(Serializable id) {
        // Plain lookup by primary key through ServiceImpl.
        return super.getById(id);
    }
}
