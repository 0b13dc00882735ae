package com.garnedor.mp.organization.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.mp.organization.model.feedback.ProblemTypeDO;

/**
 * <p>
 * 问题反馈类型表 服务类
 * </p>
 *
 */
public interface ProblemTypeService extends IService<ProblemTypeDO> {

}
