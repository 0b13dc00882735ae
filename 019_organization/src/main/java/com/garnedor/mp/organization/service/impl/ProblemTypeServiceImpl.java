/*
 * MyBatis-Plus service for problem categories over ProblemTypeMapper;
 * ProblemCommonServiceImpl.saveType inserts through it. save, removeByIds and updateById only call
 * the ServiceImpl versions.
 */
package com.garnedor.mp.organization.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.hussar.support.datasource.annotations.HussarTokenDs;
import com.garnedor.mp.organization.dao.ProblemTypeMapper;
import com.garnedor.mp.organization.model.feedback.ProblemTypeDO;
import com.garnedor.mp.organization.service.ProblemTypeService;

import java.util.Collection;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 问题分类 服务实现类
 * </p>
 *
 */
@Service
@HussarTokenDs
public class ProblemTypeServiceImpl extends ServiceImpl<ProblemTypeMapper, ProblemTypeDO> implements ProblemTypeService {

    @Override
    public boolean save(ProblemTypeDO entity) {
        return super.save(entity);
    }

    /**
     * Accepts any collection of ids and forwards it unchanged.
     */
    @Override
    public boolean removeByIds(Collection<?> idList) {
        return super.removeByIds(idList);
    }

    @Override
    public boolean updateById(ProblemTypeDO entity) {
        return super.updateById(entity);
    }
}
