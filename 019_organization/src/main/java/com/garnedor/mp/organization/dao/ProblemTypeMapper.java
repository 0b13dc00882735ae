package com.garnedor.mp.organization.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.mp.organization.model.feedback.ProblemTypeDO;

/**
 * @Description 问题类型表Mapper接口
 */
public interface ProblemTypeMapper extends BaseMapper<ProblemTypeDO> {

}
