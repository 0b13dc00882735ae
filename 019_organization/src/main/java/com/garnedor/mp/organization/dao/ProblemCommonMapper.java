package com.garnedor.mp.organization.dao;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.organization.model.feedback.ProblemCommonDO;

import org.apache.ibatis.annotations.Param;

/**
 * @Description 问题表Mapper接口
 */
public interface ProblemCommonMapper extends BaseMapper<ProblemCommonDO> {

    /**
     * 获取问题列表
     * @param pageDTO 分页对象
     * @param queryWrapper 查询条件
     * @return 问题列表
     */
    PageDTO<ProblemCommonDO> getCommentProblemList(PageDTO pageDTO, @Param("ew") QueryWrapper queryWrapper);
}
