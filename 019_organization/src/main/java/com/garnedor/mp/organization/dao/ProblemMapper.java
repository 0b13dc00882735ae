package com.garnedor.mp.organization.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.mp.organization.model.feedback.ProblemDO;

/**
 * @Description 问题表Mapper接口
 */
public interface ProblemMapper extends BaseMapper<ProblemDO> {
}
