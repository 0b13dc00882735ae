/*
 * Scheduled cleanup that deletes offline messages older than a configured number of days from the
 * messageOffline MongoDB collection. The number of days comes from mp.im.sync_message_days and
 * falls back to 7 when that property is unset.
 */
package com.garnedor.mp.im.job;

import cn.hutool.core.date.DateUtil;

import com.garnedor.hussar.support.job.execution.core.processor.ProcessResult;
import com.garnedor.hussar.support.job.execution.core.processor.TaskContext;
import com.garnedor.hussar.support.job.execution.core.processor.sdk.BasicProcessor;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.env.Environment;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

/**
 * 清除过期离线消息的定时任务
 *
 */
@Component // 一定要初始化到spring中
public class MessageJobHandler implements BasicProcessor {

    /**
     * 日志记录
     */
    private static final Logger log = LoggerFactory.getLogger(MessageJobHandler.class);
    /**
     * mongo模板
     */
    @Resource
    private MongoTemplate mongoTemplate;

    /**
     * 环境参数
     */
    @Resource
    private Environment environment;


    @Override
    public ProcessResult process(TaskContext taskContext) throws Exception {
        log.info("============离线库定时任务清除开始==============");
        //读取消息同步时间范围
        Integer messageDay = environment.getProperty("mp.im.sync_message_days",Integer.class,7);
        //获取消息结束时间
        Long chatEndTime = DateUtil.parse(DateUtil.formatDateTime(DateUtil.offsetDay(DateUtil.date(), - messageDay))+":000", "yyyy-MM-dd HH:mm:ss:SSS").getTime();
        // The cutoff is now minus messageDay days, cut to whole seconds by appending :000. For
        // example, a run at 10:15:30.250 with the default of 7 deletes documents whose msgTime is
        // numerically below the epoch milliseconds of 10:15:30.000 seven days earlier.
        mongoTemplate.remove(new Query(Criteria.where("msgTime").lt(chatEndTime)),"messageOffline");
        log.info("============离线库定时任务清除结束==============");
        return new ProcessResult(true, "success");
    }
}
