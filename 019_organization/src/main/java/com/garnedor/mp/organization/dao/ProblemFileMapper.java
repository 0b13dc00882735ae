package com.garnedor.mp.organization.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.mp.organization.model.feedback.ProblemFileDO;

/**
 * @Description 问题文件Mapper接口
 */
public interface ProblemFileMapper extends BaseMapper<ProblemFileDO> {

}
