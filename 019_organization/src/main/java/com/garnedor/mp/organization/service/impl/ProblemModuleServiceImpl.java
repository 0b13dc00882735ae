/*
 * MyBatis-Plus service for problem module rows over ProblemModuleMapper. save, removeByIds and
 * updateById each just call the ServiceImpl method of the same name, so inserts, deletes by id and
 * updates by id behave exactly as in the base class.
 */
package com.garnedor.mp.organization.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.hussar.support.datasource.annotations.HussarTokenDs;
import com.garnedor.mp.organization.dao.ProblemModuleMapper;
import com.garnedor.mp.organization.model.feedback.ProblemModuleDO;
import com.garnedor.mp.organization.service.ProblemModuleService;

import java.util.Collection;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 模块信息 服务实现类
 * </p>
 *
 */
@Service
@HussarTokenDs
public class ProblemModuleServiceImpl extends ServiceImpl<ProblemModuleMapper, ProblemModuleDO> implements ProblemModuleService {

    @Override
    public boolean save(ProblemModuleDO entity) {
        return super.save(entity);
    }

    @Override
    public boolean removeByIds(Collection<?> idList) {
        return super.removeByIds(idList);
    }

    @Override
    public boolean updateById(ProblemModuleDO entity) {
        return super.updateById(entity);
    }
}
