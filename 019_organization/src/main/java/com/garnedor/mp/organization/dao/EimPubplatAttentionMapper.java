package com.garnedor.mp.organization.dao;

import com.garnedor.hussar.support.mp.base.mapper.HussarMapper;
import com.garnedor.mp.organization.model.pubPlat.EimPubplatAttention;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 取消收藏/收藏表 Mapper 接口
 * </p>
 *
 */
public interface EimPubplatAttentionMapper extends HussarMapper<EimPubplatAttention> {

    /**
     * 查询收藏记录
     * @param userId
     * @param appId
     * @return
     */
    EimPubplatAttention getInfo(@Param("userId") Long userId, @Param("appId") Long appId);

}
