/*
 * Saves, updates and lists group audio and video records. Every method here calls the base service
 * with the same arguments and returns its result, so batch size, update conditions and
 * insert-or-update choices are all the base service's.
 */
package com.garnedor.mp.im.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.hussar.support.datasource.annotations.HussarTokenDs;
import com.garnedor.mp.im.dao.group.VideoUserMapper;
import com.garnedor.mp.im.model.single.VideoUserDO;
import com.garnedor.mp.im.service.VideoUserService;

import java.util.Collection;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 群聊音视频服务实现类
 * </p>
 */
@Service
@HussarTokenDs
public class VideoUserServiceImpl extends ServiceImpl<VideoUserMapper, VideoUserDO> implements VideoUserService {
    @Override
    public boolean saveBatch(Collection<VideoUserDO> entityList, int batchSize) {
        return super.saveBatch(entityList, batchSize);
    }

    @Override
    public boolean update(Wrapper<VideoUserDO> updateWrapper) {
        return super.update(updateWrapper);
    }

    @Override
    public List<VideoUserDO> list(Wrapper<VideoUserDO> queryWrapper) {
        return super.list(queryWrapper);
    }

    @Override
    public boolean saveOrUpdateBatch(Collection<VideoUserDO> entityList) {
        // Inserts or updates each record, depending on whether it already exists.
        return super.saveOrUpdateBatch(entityList);
    }
}
