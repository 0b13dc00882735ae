package com.garnedor.mp.organization.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.mp.organization.model.feedback.ProblemModuleDO;

/**
 * @Description 问题模块表Mapper接口
 */
public interface ProblemModuleMapper extends BaseMapper<ProblemModuleDO> {

}
