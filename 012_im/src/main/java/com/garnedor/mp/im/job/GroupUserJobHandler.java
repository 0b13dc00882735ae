/*
 * Scheduled job that hands group-member synchronisation entirely to GroupService.synchroGroup. It
 * reports success once that call returns; any exception propagates out of process to the job
 * framework.
 */
package com.garnedor.mp.im.job;

import com.garnedor.hussar.support.job.execution.core.processor.ProcessResult;
import com.garnedor.hussar.support.job.execution.core.processor.TaskContext;
import com.garnedor.hussar.support.job.execution.core.processor.sdk.BasicProcessor;
import com.garnedor.mp.im.service.GroupService;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * 群成员同步任务类
 *
 */
@Component
public class GroupUserJobHandler implements BasicProcessor {

    @Resource
    private GroupService groupService;

    @Override
    public ProcessResult process(TaskContext taskContext) throws Exception {
        groupService.synchroGroup();
        return new ProcessResult(true, "success");
    }
}
