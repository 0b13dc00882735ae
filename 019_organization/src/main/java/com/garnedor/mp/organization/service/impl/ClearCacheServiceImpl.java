/*
 * Deletes cached organisation and public-platform entries, keyed by an "organise:" or "PubPlat:"
 * prefix plus an id, and the shared "pubList:" key. clearCacheByUserID deletes through
 * RedisTemplate and also asks the IM service to clear the user's group cache; the other two
 * methods delete through UserCacheService. When no organisation id is known, the current user's
 * tenant id supplies the key suffix.
 */
package com.garnedor.mp.organization.service.impl;

import com.garnedor.hussar.common.security.BaseSecurityUtil;
import com.garnedor.hussar.support.datasource.annotations.HussarTokenDs;
import com.garnedor.mp.im.service.IIMService;
import com.garnedor.mp.organization.dao.LinkManMapper;
import com.garnedor.mp.organization.service.ClearCacheService;
import com.garnedor.mp.organization.service.UserCacheService;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
@HussarTokenDs
public class ClearCacheServiceImpl implements ClearCacheService {
    @Resource
    private LinkManMapper linkManMapper;
    @Resource
    private RedisTemplate redisTemplate;
    @Resource
    private IIMService imService;
    @Resource
    private UserCacheService userCacheService;

    @Override
    public void clearCacheByUserID(Long userID) {
        List<String> keys = new ArrayList<>();
        // The organisation id comes from the user's link-man record; if it is null, the
        // tenant-level key is cleared instead.
        Long orgID = linkManMapper.getLinkManInfoByUserID(userID).getOrganiseID();
        if (orgID == null) {
            String key = "organise:" + BaseSecurityUtil.getUser().getTenantId();
            keys.add(key);
        } else {
            String key = "organise:" + orgID;
            keys.add(key);
        }
        imService.cleanGroupCache(userID);
        // The list always holds exactly one key here.
        redisTemplate.delete(keys);
    }

    public void clearDeptCache(Long orgID, Long parentOrgID) {
        // 当前部门map的key
        String key1 = "organise:" + orgID;
        // Without a parent, the tenant-level entry is cleared as the parent; the department's own
        // entry is deleted in either case.
        if (parentOrgID == null) {
            String key2 = "organise:" + BaseSecurityUtil.getUser().getTenantId();
            userCacheService.delete(key2);
        } else {
            String key2 = "organise:" + parentOrgID;
            userCacheService.delete(key2);
        }
        userCacheService.delete(key1);

    }

    public void clearPubPlatCache(Long pubplatID) {
        //单个公众号map 更新
        String key1 = "pubList:";
        // A null id clears only the list key. Zero clears the bare "PubPlat:" key. Any other id
        // clears that platform's own entry.
        if (pubplatID != null) {

            if (pubplatID != 0) {
                String key2 = "PubPlat:" + pubplatID;
                userCacheService.delete(key2);
            } else {
                String key2 = "PubPlat:";
                userCacheService.delete(key2);
            }
        }
        // 所有公众号list 更新
        userCacheService.delete(key1);

    }

}
