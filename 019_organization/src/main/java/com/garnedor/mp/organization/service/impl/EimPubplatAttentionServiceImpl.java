/*
 * Serves public-account subscriber records, adding to the inherited HussarServiceImpl operations a
 * lookup by user and app id that delegates straight to the mapper.
 */
package com.garnedor.mp.organization.service.impl;

import com.garnedor.hussar.support.mp.base.service.impl.HussarServiceImpl;
import com.garnedor.mp.organization.dao.EimPubplatAttentionMapper;
import com.garnedor.mp.organization.model.pubPlat.EimPubplatAttention;
import com.garnedor.mp.organization.service.IEimPubplatAttentionService;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 公众号订阅人服务实现类
 */
@Service
public class EimPubplatAttentionServiceImpl extends HussarServiceImpl<EimPubplatAttentionMapper, EimPubplatAttention> implements IEimPubplatAttentionService {

    @Resource
    private EimPubplatAttentionMapper eimPubplatAttentionMapper;

    /**
     * 根据userId appId获取EimPubplatAttention
     *
     * @param userId
     * @param appId
     * @return
     */
    @Override
    public EimPubplatAttention getInfo(Long userId, Long appId) {
        // The mapper query decides how both ids are matched and what comes back when no row fits.
        return eimPubplatAttentionMapper.getInfo(userId, appId);
    }
}
