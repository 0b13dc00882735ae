package com.garnedor.mp.organization.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.mp.organization.model.feedback.ProblemModuleDO;

/**
 * <p>
 * 问题反馈模块 服务类
 * </p>
 *
 */
public interface ProblemModuleService extends IService<ProblemModuleDO> {

}
