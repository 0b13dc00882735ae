package com.garnedor.mp.organization.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.mp.organization.model.feedback.ProblemFileDO;

/**
 * <p>
 * 问题文件表 服务类
 * </p>
 *
 */
public interface ProblemFileService extends IService<ProblemFileDO> {

}
