/*
 * Job processor that clears expired push tokens: the job framework calls process, which logs start
 * and end around a single PushService cleanup call and then reports success.
 */
package com.garnedor.mp.organization.job;

import com.garnedor.hussar.support.job.execution.core.processor.ProcessResult;
import com.garnedor.hussar.support.job.execution.core.processor.TaskContext;
import com.garnedor.hussar.support.job.execution.core.processor.sdk.BasicProcessor;
import com.garnedor.mp.organization.service.PushService;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class CleanInvalidPushTokenHandler implements BasicProcessor {

    private static final Logger log = LoggerFactory.getLogger(CleanInvalidPushTokenHandler.class);


    @Resource
    private PushService pushService;


    @Override
    public ProcessResult process(TaskContext taskContext) throws Exception {

        log.info("============定时清理过期推送token开始==============");

        // An exception from the cleanup leaves process, which declares throws Exception, so the
        // success result below is reached only when this call returns normally.
        pushService.cleanInvalidPushToken();

        log.info("============定时清理过期推送token完成==============");


        // The result carries only a fixed success flag and message, not how many tokens were
        // removed.
        return new ProcessResult(true,"success");
    }
}
