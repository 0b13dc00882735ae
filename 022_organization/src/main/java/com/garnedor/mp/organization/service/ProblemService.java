package com.garnedor.mp.organization.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.mp.organization.model.feedback.ProblemDO;
import com.garnedor.mp.organization.model.feedback.ProblemDTO;

/**
 * <p>
 * 意见反馈 服务类
 * </p>
 *
 */
public interface ProblemService extends IService<ProblemDO> {

    /**
     * 保存反馈
     * @param problemDTO 反馈详情
     * @return true/false
     */
    boolean saveProblem(ProblemDTO problemDTO);
}
