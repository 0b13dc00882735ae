/*
 * Serves group-chat members from a shared cache region, loading them from the database on a miss.
 * It derives paged, filtered or truncated member lists from that one cached roster. getRoomBean is
 * the single loader, and the other read methods go through it, so they all see the same member
 * list. Organisation names are looked up on every read, after the cache step. The clear methods
 * evict both group keys from the cache region and also delete the message server's raw Redis key,
 * logging rather than throwing if that deletion fails.
 */
package com.garnedor.mp.im.service.impl;

import cn.hutool.core.util.StrUtil;

import com.garnedor.hussar.authorization.organ.service.IHussarBaseOrganizationBoService;
import com.garnedor.hussar.authorization.organ.vo.OrganVo;
import com.garnedor.hussar.core.util.ToolUtil;
import com.garnedor.hussar.platform.core.utils.HussarUtils;
import com.garnedor.hussar.support.cache.util.HussarCacheUtil;
import com.garnedor.mp.common.model.PageVO;
import com.garnedor.mp.common.model.RosterVO;
import com.garnedor.mp.common.model.group.GroupVO;
import com.garnedor.mp.im.dao.group.GroupMapper;
import com.garnedor.mp.im.service.GroupCacheService;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class GroupCacheServiceImpl implements GroupCacheService {
    
    private static final Logger log = LoggerFactory.getLogger(GroupCacheServiceImpl.class);
    
    @Resource
    private GroupMapper groupMapper;
    
    @Resource
    private IHussarBaseOrganizationBoService hussarBaseOrganizationBoService;

    @Resource
    private StringRedisTemplate stringRedisTemplate;
    
    /**
     * This prefix builds the message server's own Redis key for a group: the region name joined
     * with :: and the OfGroupChat key, for example eim_cache::OfGroupChat:42.
     */
    private static final String OPENFIRE_CACHE_PREFIX = "eim_cache::";

    /**
     * 根据roomID获取群Bean
     * 并填充成员的组织名称
     * @param roomID 群ID
     * @return 群Bean
     */
    @Override
    public GroupVO getRoomBean(Long roomID) {
        // For room 42 the key is ApiGroupChat:42 in the eim_cache region; the clear methods evict
        // this same key.
        String key = "ApiGroupChat:" + roomID;
        //从redis中获取群成员信息缓存数据
        GroupVO groupVO = (GroupVO) HussarCacheUtil.get("eim_cache",key);
        if (groupVO == null) {
            groupVO = groupMapper.getGroupByRoomID(roomID);
            // An unknown room returns null, and nothing is put in the cache.
            if(groupVO == null){
                return null;
            }
            List<RosterVO> userList;
            // Group type 1 loads members through the department query; every other type uses the
            // plain room member query.
            if (groupVO.getGroupType() == 1) {
                //组织群
                userList = groupMapper.getAllDeptUserByRoomID(roomID);
            } else {
                userList = groupMapper.getAllUserByRoomID(roomID);
            }
            if (userList.isEmpty()) {
                userList = new ArrayList<>();
            }
            groupVO.setUsers(userList);
            groupVO.setUserCount(userList.size());

            System.out.println("向redis中保存群成员信息：key为" + key);
            // The group is cached with its members and count, while the sender default and
            // organisation names below are applied after this put.
            HussarCacheUtil.put("eim_cache", key, groupVO);
        }

        //发送者为空时使用群管理员
        if (HussarUtils.isEmpty(groupVO.getSenderID())) {
            groupVO.setSenderID(groupVO.getAdminID());
        }
        List<RosterVO> users = groupVO.getUsers();
        // Organisation IDs are deduplicated so that one lookup covers all members. Organisation
        // ids are compared as strings, so each member's ID goes through String.valueOf before
        // matching, and the first match's label becomes the name. Members with no match keep their
        // existing name.
        List<OrganVo> organs = hussarBaseOrganizationBoService.getSimpleOrganByIds(users.stream().map(RosterVO::getOrganiseID).distinct().collect(Collectors.toList()));
        if (ToolUtil.isNotEmpty(organs)) {
            for (RosterVO user : users) {
                List<OrganVo> matchedOrgans = organs.stream().filter(a -> a.getId().equals(String.valueOf(user.getOrganiseID()))).collect(Collectors.toList());
                if (ToolUtil.isNotEmpty(matchedOrgans)) {
                    user.setOrganiseName(matchedOrgans.get(0).getLabel());
                }
            }
        }
        return groupVO;
    }

    /**
     * 获取群当前所有用户
     * @param roomID 群ID
     * @return 群当前所有用户
     */
    @Override
    public List<RosterVO> getAllRosterBeanByRoomID(Long roomID) {
        // Delegates to getRoomBean, so the list is the cached roster with organisation names
        // filled in.
        return getRoomBean(roomID).getUsers();
    }

    @Override
    public PageVO<RosterVO> getGroupUserList(PageVO<RosterVO> pageVO, Long roomID, List<Long> excludeUserList, String searchKey) {
        List<RosterVO> rosterBeanList = getAllRosterBeanByRoomID(roomID);
        // The search matches a substring of the user name or of the user ID's decimal text, so 12
        // matches IDs 12, 120 and 312.
        if (StrUtil.isNotEmpty(searchKey)) {
            rosterBeanList = rosterBeanList.stream().filter(r -> r.getUserName().contains(searchKey) || String.valueOf(r.getUserId()).contains(searchKey)).collect(Collectors.toList());
        }
        if (HussarUtils.isNotEmpty(excludeUserList)) {
            rosterBeanList = rosterBeanList.stream().filter(r -> !excludeUserList.contains(r.getUserId())).collect(Collectors.toList());
        }
        // Pages are 1-based. With 25 matches and a page size of 10, page 3 gives start 20 and end
        // 30, so end is clamped and the page holds items 20 to 24.
        int start = (pageVO.getPageNum() - 1) * pageVO.getPageSize();
        int end = pageVO.getPageNum() * pageVO.getPageSize();
        // pageCount holds the total number of filtered members, not a number of pages.
        pageVO.setPageCount(rosterBeanList.size());
        // In that example page 4 starts at 30, which is past 25, so the page list is left as the
        // caller passed it. A start equal to the size yields an empty sublist instead.
        if (start > rosterBeanList.size()){
            return pageVO;
        }
        if (end >= rosterBeanList.size()) {
            pageVO.setList(rosterBeanList.subList(start, rosterBeanList.size()));
        } else {
            pageVO.setList(rosterBeanList.subList(start, end));
        }
        return pageVO;
    }

    /**
     * 根据数量获取群用户数据
     * @param roomID 群ID
     * @param number 个数
     * @return 群用户
     */
    @Override
    public List<RosterVO> getRosterBeanByAmount(Long roomID, int number) {
        List<RosterVO> rosterBeanList = getAllRosterBeanByRoomID(roomID);
        // When the group has no more than number members, the whole roster is returned; otherwise
        // the result is a view of its first number entries.
        if (rosterBeanList.size() <= number) {
            return rosterBeanList;
        }
        return rosterBeanList.subList(0,number);
    }


    /**
     * 清除群的相关缓存
     * @param roomID 群聊ID
     */
    @Override
    public void clearRoomCache(Long roomID) {
        String ofGroupChatKey = "OfGroupChat:" + roomID;
        String apiGroupChatKey = "ApiGroupChat:" + roomID;
        // Both the OfGroupChat and the ApiGroupChat keys are evicted from the cache region before
        // the raw Redis key is removed.
        this.delete(ofGroupChatKey);
        this.delete(apiGroupChatKey);
        // 同时删除Openfire消息服务器群的缓存
        String openfireKey = OPENFIRE_CACHE_PREFIX + ofGroupChatKey;
        // A Redis failure is logged and swallowed, so the evictions above still stand and the
        // caller sees no exception.
        try {
            Boolean deleted = stringRedisTemplate.delete(openfireKey);
            log.info("[clearRoomCache] 清除消息服务器缓存 - key={}, deleted={}", openfireKey, deleted);
        } catch (Exception e) {
            log.error("[clearRoomCache] 清除消息服务器缓存失败 - key={}, error={}", openfireKey, e.getMessage(), e);
        }
    }


    /**
     * 清理群缓存
     */
    @Override
    public void clearGroupChatCache(List<Long> roomIDs) {
        List<String> keys = new ArrayList<>();
        // A null list clears nothing. Each room is handled on its own, so a Redis error for one
        // room is logged and the loop goes on to the next.
        if (roomIDs != null) {
            for (Long roomID : roomIDs) {
                String ofGroupChatKey = "OfGroupChat:" + roomID;
                keys.add(ofGroupChatKey);
                String apiGroupChatKey = "ApiGroupChat:" + roomID;
                keys.add(apiGroupChatKey);
                this.delete(apiGroupChatKey);
                this.delete(ofGroupChatKey);
                // 同时删除Openfire消息服务器群的缓存
                String openfireKey = OPENFIRE_CACHE_PREFIX + ofGroupChatKey;
                try {
                    Boolean deleted = stringRedisTemplate.delete(openfireKey);
                    log.info("[clearGroupChatCache] 清除消息服务器缓存 - key={}, deleted={}", openfireKey, deleted);
                } catch (Exception e) {
                    log.error("[clearGroupChatCache] 清除消息服务器缓存失败 - key={}, error={}", openfireKey, e.getMessage(), e);
                }
            }
        }
    }
    
    @Override
    public void delete(final String key) {
        // Evicts one key from the eim_cache region; both clear methods use it for the OfGroupChat
        // and ApiGroupChat keys.
        HussarCacheUtil.evict("eim_cache", key);
    }
}
