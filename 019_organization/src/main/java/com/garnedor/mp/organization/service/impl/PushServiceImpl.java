/*
 * Registers and removes push channels for logged-in users in a table of user, channel and resource
 * rows. Each user's current registration is mirrored into the "eim_cache" cache under "push:" plus
 * the user id. addPush deletes clashing rows before inserting, which leaves one row for the user
 * and one for the channel, and then refreshes the cache. delPush deletes one exact row and evicts
 * that user's entry.
 */
package com.garnedor.mp.organization.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.hussar.support.cache.util.HussarCacheUtil;
import com.garnedor.hussar.support.datasource.annotations.HussarDs;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.organization.dao.PushMapper;
import com.garnedor.mp.organization.model.push.PushDO;
import com.garnedor.mp.organization.service.PushService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 终端推送配置
 */
@Service("com.garnedor.mp.organization.service.impl.PushServiceImpl")
@HussarDs("master")
public class PushServiceImpl extends ServiceImpl<PushMapper,PushDO> implements PushService{

    @Resource
    private PushMapper pushMapper;

    @Resource
    private RedisTemplate redisTemplate;

    /**
     * 添加推送
     *
     * @param channelID 客户端id
     * @param currentLoginUser    登录用户相关信息
     * @return
     */
    @Override
    @Transactional
    public boolean addPush(String channelID,String resource, CurrentLoginUser currentLoginUser) {
        LambdaQueryWrapper<PushDO> queryWrapper = new LambdaQueryWrapper<>();
        // The OR removes every row of this user and every row of this channel. For example, A
        // holds c1 and B holds c2; when A registers c2, both rows go and only (A, c2) is inserted.
        queryWrapper.eq(PushDO::getUserID, currentLoginUser.getId()).or().eq(PushDO::getChannelID, channelID);

        PushDO pushDO = new PushDO();
        pushDO.setUserID(currentLoginUser.getId());
        pushDO.setChannelID(channelID);
        pushDO.setResource(resource);

        // Other users currently holding this channel lose it, so their cache entries go too.
        LambdaQueryWrapper<PushDO> channelWrapper = new LambdaQueryWrapper<>();
        channelWrapper.eq(PushDO::getChannelID, channelID).ne(PushDO::getUserID, currentLoginUser.getId());
        // Read before the delete, because those rows are gone afterwards and they name the users
        // whose entries must be evicted.
        List<PushDO> channelRows = pushMapper.selectList(channelWrapper);

        //先删再插入
        pushMapper.delete(queryWrapper);
        boolean flag = pushMapper.insert(pushDO) > 0;

        if(flag){
            for (PushDO other : channelRows) {
                // In the example above, B's entry is evicted. Evictions happen only when the
                // insert succeeded.
                HussarCacheUtil.evict("eim_cache", "push:" + other.getUserID());
            }
            String key = "push:" + currentLoginUser.getId();
            HashMap<String, String> map = new HashMap<>();
            map.put("channelid",channelID);
            map.put("resource",resource);

            // 序列化后 Base64 编码存入缓存
            try (ByteArrayOutputStream bos = new ByteArrayOutputStream();
                 ObjectOutputStream oos = new ObjectOutputStream(bos)) {

                // The map is Java-serialized and then Base64-encoded. A reader must decode and
                // deserialize it back into a HashMap with the keys channelid and resource.
                oos.writeObject(map);
                String encodeChannelID = Base64.getEncoder().encodeToString(bos.toByteArray());
                HussarCacheUtil.put("eim_cache", key, encodeChannelID);
            } catch (IOException e) {
                // The RuntimeException makes the Spring transaction roll back the delete and
                // insert, but cache evictions already made stay in effect.
                throw new RuntimeException(e);
            }
        }

        return flag;
    }

    /**
     * 删除推送
     *
     * @param currentLoginUser
     * @return
     */
    @Override
    public boolean delPush(String channelID,String resource,CurrentLoginUser currentLoginUser) {

        LambdaQueryWrapper<PushDO> queryWrapper = new LambdaQueryWrapper<>();
        // All three fields must match, so a different resource deletes nothing and leaves the
        // cache as it is.
        queryWrapper.eq(PushDO::getUserID, currentLoginUser.getId())
                .eq(PushDO::getChannelID, channelID)
                .eq(PushDO::getResource,resource);

        boolean flag = pushMapper.delete(queryWrapper) > 0;

        if(flag){
            String key = "push:" + currentLoginUser.getId();
            HussarCacheUtil.evict("eim_cache", key);
        }

        return flag;
    }

    /**
     * 清理无效的推送
     */
    @Override
    public void cleanInvalidPushToken() {
        // Which rows count as invalid is defined by the mapper's query.
        pushMapper.cleanInvalidPushToken();
    }
}
