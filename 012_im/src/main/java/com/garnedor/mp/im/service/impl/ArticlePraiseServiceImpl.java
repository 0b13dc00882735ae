/*
 * Provides a MyBatis-Plus service over ArticlePraiseMapper for ArticlePraiseDO records, annotated
 * with @HussarTokenDs for datasource selection. Each of the four overrides passes straight to
 * ServiceImpl, so counting, single-record lookup, insert and wrapper-based delete keep the
 * framework's behaviour.
 */
package com.garnedor.mp.im.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.hussar.support.datasource.annotations.HussarTokenDs;
import com.garnedor.mp.im.dao.material.ArticlePraiseMapper;
import com.garnedor.mp.im.model.material.ArticlePraiseDO;
import com.garnedor.mp.im.service.ArticlePraiseService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 服务实现类
 * </p>
 *
 */
@Service
@HussarTokenDs
public class ArticlePraiseServiceImpl extends ServiceImpl<ArticlePraiseMapper, ArticlePraiseDO> implements ArticlePraiseService {

    @Override
    public long count(Wrapper<ArticlePraiseDO> queryWrapper) {
        return super.count(queryWrapper);
    }

    /**
     * Inherited MyBatis-Plus behaviour throws when the wrapper matches more than one row.
     */
    @Override
    public ArticlePraiseDO getOne(Wrapper<ArticlePraiseDO> queryWrapper) {
        return super.getOne(queryWrapper);
    }

    @Override
    public boolean save(ArticlePraiseDO entity) {
        return super.save(entity);
    }

    @Override
    public boolean remove(Wrapper<ArticlePraiseDO> wrapper) {
        return super.remove(wrapper);
    }
}
