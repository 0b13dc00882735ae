/*
 * Reads user online states from Redis, writes them into user and roster lists, and clears the
 * state and contact-list cache keys.
 */
package com.garnedor.mp.organization.service.impl;

import com.garnedor.mp.common.model.EimUserVO;
import com.garnedor.mp.common.model.RosterVO;
import com.garnedor.mp.organization.service.UserCacheService;

import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 缓存用户状态 服务实现类
 * </p>
 * 用户在线状态存于 Redis 键 userState:用户ID；通讯录缓存键为 organise:组织ID。
 */
@Service
public class UserCacheServiceImpl implements UserCacheService {

    private static final String USER_STATE_KEY = "userState:";

    private static final String ORGANISE_KEY = "organise:";

    @Resource
    private RedisTemplate redisTemplate;

    @Override
    public String getUserState(String userId) {
        Object state = redisTemplate.opsForValue().get(USER_STATE_KEY + userId);
        // A missing key gives null, not an empty string; any stored value is returned through
        // toString.
        return state == null ? null : state.toString();
    }

    @Override
    public List<EimUserVO> getRosterDTOListState(List<EimUserVO> list) {
        // Fills the list in place and returns the same list, with one Redis read per entry, so a
        // list of 100 users costs 100 round trips.
        list.forEach(user -> user.setUserState(getUserState(String.valueOf(user.getId()))));
        return list;
    }

    @Override
    public List<RosterVO> getRosterVoListState(List<RosterVO> list) {
        list.forEach(roster -> roster.setUserState(getUserState(String.valueOf(roster.getUserId()))));
        return list;
    }

    /**
     * 清除全部用户状态与通讯录缓存
     */
    @Override
    public boolean clearUserAll() {
        Set keys = redisTemplate.keys(USER_STATE_KEY + "*");
        keys.addAll(redisTemplate.keys(ORGANISE_KEY + "*"));
        redisTemplate.delete(keys);
        return true;
    }

    @Override
    public void delete(String id) {
        // The ID is used as the whole Redis key with no prefix added.
        redisTemplate.delete(id);
    }
}
