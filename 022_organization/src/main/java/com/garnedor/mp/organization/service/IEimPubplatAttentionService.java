/*
 * Extends MyBatis-Plus IService for EimPubplatAttention and adds a lookup of one record by user id
 * and app id.
 */
package com.garnedor.mp.organization.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.mp.organization.model.pubPlat.EimPubplatAttention;

/**
 * 微应用关注设置 服务类
 */
public interface IEimPubplatAttentionService extends IService<EimPubplatAttention> {

    EimPubplatAttention getInfo(Long userId, Long appId);
}
