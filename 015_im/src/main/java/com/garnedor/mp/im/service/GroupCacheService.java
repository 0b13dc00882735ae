/*
 * Declares group lookups by room ID alongside the calls that clear cached group data, either for
 * one room, for a list of users, or for a group given as a String.
 */
package com.garnedor.mp.im.service;

import com.garnedor.mp.common.model.PageVO;
import com.garnedor.mp.common.model.RosterVO;
import com.garnedor.mp.common.model.group.GroupVO;

import java.util.List;

/**
 * @ClassName GroupCacheService
 * @Description 群组信息查询缓存
 */
public interface GroupCacheService {

    GroupVO getRoomBean(Long roomId);

    List<RosterVO> getAllRosterBeanByRoomID(Long roomId);

    PageVO<RosterVO> getGroupUserList(PageVO<RosterVO> page, Long userID, List<Long> all, String keyWord);

    List<RosterVO> getRosterBeanByAmount(Long amount, int page);
    /**
     * 根据群组ID清理缓存
     * @param roomId 群组id
     */
    void clearRoomCache(Long roomId);
    /**
     * 批量清除群聊相关所有的缓存
     */
    void clearGroupChatCache(List<Long> userList);

    /**
     * Takes the group as a String rather than a Long room ID like clearRoomCache.
     */
    void delete(String groupInfoJson);
}
