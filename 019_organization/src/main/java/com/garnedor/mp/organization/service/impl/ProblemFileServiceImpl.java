/*
 * Stores the attachment rows for problems as a MyBatis-Plus ServiceImpl over ProblemFileMapper.
 * saveBatch, remove and list are overridden only to call the ServiceImpl versions, so they behave
 * as the base class does. The problem services here use these three to write, clear and read
 * attachments by BUSINESSID.
 */
package com.garnedor.mp.organization.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.hussar.support.datasource.annotations.HussarTokenDs;
import com.garnedor.mp.organization.dao.ProblemFileMapper;
import com.garnedor.mp.organization.model.feedback.ProblemFileDO;
import com.garnedor.mp.organization.service.ProblemFileService;

import java.util.Collection;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 问题附件附件
 *
 */
@Service
@HussarTokenDs
public class ProblemFileServiceImpl extends ServiceImpl<ProblemFileMapper, ProblemFileDO> implements ProblemFileService  {

    @Override
    public boolean saveBatch(Collection<ProblemFileDO> entityList) {
        return super.saveBatch(entityList);
    }

    @Override
    public boolean remove(Wrapper<ProblemFileDO> wrapper) {
        return super.remove(wrapper);
    }

    @Override
    public List<ProblemFileDO> list(Wrapper<ProblemFileDO> queryWrapper) {
        return super.list(queryWrapper);
    }
}
