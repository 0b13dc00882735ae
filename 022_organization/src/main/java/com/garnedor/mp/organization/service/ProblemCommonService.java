package com.garnedor.mp.organization.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.organization.model.feedback.ProblemCommonDO;
import com.garnedor.mp.organization.model.feedback.ProblemCommonDTO;
import com.garnedor.mp.organization.model.feedback.ProblemTypeDO;

/**
 * <p>
 * 常见问题相关表 服务类
 * </p>
 *
 */
public interface ProblemCommonService extends IService<ProblemCommonDO> {

    /**
     * 新建常见问题
     * @param detail 常见问题详情
     * @return true/false
     */
    boolean saveCommonProblem(ProblemCommonDTO detail);

    /**
     * 更新常见问题
     * @param detail 常见问题详情
     * @return true/false
     */
    boolean updateCommonProblem(ProblemCommonDTO detail);

    /**
     * 删除常见问题
     * @param commonId 常见问题ID
     * @return true/false
     */
    boolean removeCommonProblem(String commonId);

    /**
     * 获取常见问题列表
     * @param page 分页信息
     * @param searchKey 搜索条件 按问题查询
     * @return 分页数据
     */
    PageDTO<ProblemCommonDO> getCommonProblemList(PageDTO<ProblemCommonDO> page, String searchKey);

    /**
     * 获取常见问题详情
     * @param id id
     * @return 常见问题详情
     */
    ProblemCommonDTO getCommonProblem(String id);

    /**
     * Returns a boxed Boolean, unlike the primitive results above. Callers that unbox it into a
     * boolean get a NullPointerException if an implementation returns null.
     */
    Boolean saveType(ProblemTypeDO problemTypeDO);

}
