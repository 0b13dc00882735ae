/*
 * Scheduled job that rebuilds department groups by calling GroupService.createOrgGroup for the
 * fixed default company ID, logging the start and the end.
 */
package com.garnedor.mp.im.job;

import com.garnedor.hussar.support.job.execution.core.processor.ProcessResult;
import com.garnedor.hussar.support.job.execution.core.processor.TaskContext;
import com.garnedor.hussar.support.job.execution.core.processor.sdk.BasicProcessor;
import com.garnedor.mp.common.constant.IMConstants;
import com.garnedor.mp.im.service.GroupService;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 定时更新部门群的任务类
 *
 */
@Component
public class OrgGroupJobHandler implements BasicProcessor {

    /**
     * 日志记录
     */
    private static final Logger log = LoggerFactory.getLogger(OrgGroupJobHandler.class);

    /**
     * 群聊服务
     */
    @Resource
    private GroupService groupService;

    @Override
    public ProcessResult process(TaskContext taskContext) throws Exception {
        log.info("============定时更新部门群开始==============");
        // Only IMConstants.DEFAULT_COMPANY_ID is processed. Success is returned whenever this call
        // completes without throwing; an exception skips the completion log and leaves process.
        groupService.createOrgGroup(IMConstants.DEFAULT_COMPANY_ID);
        log.info("============定时更新部门群完成==============");
        return new ProcessResult(true, "success");
    }
}
