/*
 * Handles group membership rows on top of MyBatis-Plus ServiceImpl over GroupUserMapper. The
 * overridden CRUD methods pass straight to the base class, while the query helpers read
 * memberships, groups and org groups through GroupUserMapper or GroupMapper and reshape the
 * results into ID lists. cleanGroupCache is the one method that reaches GroupCacheService, passing
 * it the group ID of each membership row for the user.
 */
package com.garnedor.mp.im.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.hussar.support.datasource.annotations.HussarTokenDs;
import com.garnedor.mp.common.model.group.GroupVO;
import com.garnedor.mp.im.dao.group.GroupMapper;
import com.garnedor.mp.im.dao.group.GroupUserMapper;
import com.garnedor.mp.im.model.db.GroupDO;
import com.garnedor.mp.im.model.db.GroupUserDO;
import com.garnedor.mp.im.model.group.GroupUserVO;
import com.garnedor.mp.im.service.GroupCacheService;
import com.garnedor.mp.im.service.GroupUserService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * @description 群聊用户服务实现类
 */
@Service
@HussarTokenDs
public class GroupUserServiceImpl extends ServiceImpl<GroupUserMapper, GroupUserDO>
        implements GroupUserService {

    /**
     * 群聊缓存服务
     */
    @Resource
    GroupCacheService groupCacheService;

    @Resource
    GroupUserMapper groupUserMapper;

    @Resource
    private GroupMapper groupMapper;

    /**
     * This and the following overrides call the base implementation unchanged.
     */
    @Override
    public GroupUserDO getOne(Wrapper<GroupUserDO> queryWrapper) {
        return super.getOne(queryWrapper);
    }

    @Override
    public boolean updateById(GroupUserDO entity) {
        return super.updateById(entity);
    }

    @Override
    public boolean saveBatch(Collection<GroupUserDO> entityList) {
        return super.saveBatch(entityList);
    }

    @Override
    public boolean update(GroupUserDO entity, Wrapper<GroupUserDO> updateWrapper) {
        return super.update(entity, updateWrapper);
    }

    @Override
    public boolean updateBatchById(Collection<GroupUserDO> entityList) {
        return super.updateBatchById(entityList);
    }

    /**
     * 获取指定用户的所有群聊roomID
     *
     * @param userID 用户ID
     * @return 群聊ID列表
     */
    @Override
    public List<GroupUserVO> getAllRoomId(Long userID) {
        return groupUserMapper.getAllRoomId(userID);
    }

    /**
     * 清理当前用户所有群聊缓存
     *
     * @param userID 用户ID
     * @return 是否清理清楚
     */
    @Override
    public boolean cleanGroupCache(Long userID) {
        QueryWrapper<GroupUserDO> groupUserWrapper = new QueryWrapper<>();
        // An in clause with a single value behaves as an equality match on USER_ID.
        groupUserWrapper.in("USER_ID", userID);
        List<Long> groupIDList = new ArrayList<>();
        // A user with no membership rows leads to an empty ID list being handed to the cache
        // service.
        List<GroupUserDO> groupUserList = groupUserMapper.selectList(groupUserWrapper);
        groupUserList.forEach(groupUser -> {
            groupIDList.add(groupUser.getGroupID());
        });
        groupCacheService.clearGroupChatCache(groupIDList);
        // Returns true whenever the cache call finishes without throwing.
        return true;
    }

    @Override
    public List<GroupDO> selectGroup(Long organiseID) {
        QueryWrapper<GroupDO> groupWrapper = new QueryWrapper<>();
        // Matches groups whose ADMIN_ID equals the given ID.
        groupWrapper.eq("ADMIN_ID", organiseID);
        return groupMapper.selectList(groupWrapper);
    }

    /**
     * 批量获取部门群ID
     * @param orgIDList 部门列表
     * @return 部门群ID列表
     */
    @Override
    public List<Long> getOrgGroupIDList(List<Long> orgIDList) {
        List<GroupVO> groupVOList = groupMapper.getOrgGroupList(orgIDList);
        List<Long> orgGroupIDList = new ArrayList<>();
        // One room ID per returned group, in mapper order, with duplicates kept.
        groupVOList.forEach(groupVO -> {
            orgGroupIDList.add(groupVO.getRoomID());
        });
        return orgGroupIDList;
    }

    /**
     * 获取群聊用户信息表
     * @param userID 用户id
     * @return 群聊用户列表列表
     */
    @Override
    public List<GroupUserDO> getGroupUserList(Long userID) {
        return groupMapper.getGroupUserList(userID);
    }

    /**
     * 删除成员
     * @param groupId 群聊ID
     * @param orgIDList 成员ID列表
     */
    @Override
    public int deleteMember(Long groupId, List<Long> orgIDList) {
        // Returns the count reported by the mapper for the removed members.
        return groupMapper.deleteMember(groupId,orgIDList);
    }



    public int insertGroupUser(List<GroupUserDO> groupUserList) {
        // All rows go to the mapper in a single call.
        groupUserMapper.insertGroupUser(groupUserList);
        return 0;
    }
}
