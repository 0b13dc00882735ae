// Stand-in for the platform framework's job server: keeps the jobs in sys_job_info, schedules the enabled
// ones on this machine (again at every start), runs the BasicProcessor bean named by a job's processorInfo
// with a TaskContext and records each run's ProcessResult in sys_job_instance.
package com.garnedor.hussar.support.job.dispatch.api.service.impl;

import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.garnedor.hussar.platform.core.base.apiresult.ApiResponse;
import com.garnedor.hussar.support.job.core.enums.TimeExpressionType;
import com.garnedor.hussar.support.job.core.request.http.SaveJobInfoRequest;
import com.garnedor.hussar.support.job.dispatch.api.service.JobServiceService;
import com.garnedor.hussar.support.job.dispatch.dao.JobInfoMapper;
import com.garnedor.hussar.support.job.dispatch.dao.JobInstanceMapper;
import com.garnedor.hussar.support.job.dispatch.model.JobInfo;
import com.garnedor.hussar.support.job.dispatch.model.JobInstance;
import com.garnedor.hussar.support.job.execution.core.processor.ProcessResult;
import com.garnedor.hussar.support.job.execution.core.processor.TaskContext;
import com.garnedor.hussar.support.job.execution.core.processor.sdk.BasicProcessor;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationListener;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.scheduling.support.CronExpression;
import org.springframework.scheduling.support.CronTrigger;
import org.springframework.stereotype.Service;
import org.springframework.util.ClassUtils;

@Service
public class JobServiceServiceImpl implements JobServiceService, ApplicationListener<ApplicationReadyEvent>, DisposableBean {

    private static final Logger log = LoggerFactory.getLogger(JobServiceServiceImpl.class);

    private static final int MAX_RESULT_LENGTH = 1000;

    @Resource
    private JobInfoMapper jobInfoMapper;

    @Resource
    private JobInstanceMapper jobInstanceMapper;

    @Resource
    private ApplicationContext applicationContext;

    private final ThreadPoolTaskScheduler scheduler = new ThreadPoolTaskScheduler();

    private final Map<Long, ScheduledFuture<?>> scheduled = new ConcurrentHashMap<>();

    private final Map<Long, AtomicInteger> running = new ConcurrentHashMap<>();

    public JobServiceServiceImpl() {
        scheduler.setPoolSize(4);
        scheduler.setThreadNamePrefix("hussar-job-");
        scheduler.initialize();
    }

    @Override
    public ApiResponse<Long> saveJobApi(SaveJobInfoRequest request) {
        if (StrUtil.isEmpty(request.getProcessorInfo())) {
            return ApiResponse.fail("处理器不能为空");
        }
        String error = checkTime(request.getTimeExpressionType(), request.getTimeExpression());
        if (error != null) {
            return ApiResponse.fail(error);
        }
        JobInfo job = new JobInfo();
        job.setAppId(request.getAppId());
        job.setJobName(request.getJobName());
        job.setJobParams(request.getJobParams());
        job.setTimeExpressionType(request.getTimeExpressionType().name());
        job.setTimeExpression(request.getTimeExpression());
        job.setExecuteType(request.getExecuteType() == null ? null : request.getExecuteType().name());
        job.setProcessorType(request.getProcessorType() == null ? null : request.getProcessorType().name());
        job.setProcessorInfo(request.getProcessorInfo());
        job.setMaxInstanceNum(request.getMaxInstanceNum());
        job.setEnable(request.isEnable());
        job.setTenantCode(request.getTenantCode());
        job.setCreateTime(LocalDateTime.now());
        jobInfoMapper.insert(job);
        if (Boolean.TRUE.equals(job.getEnable())) {
            schedule(job);
        }
        return ApiResponse.success(job.getId());
    }

    @Override
    public ApiResponse<Boolean> deleteJobApi(Long jobId) {
        if (jobId == null) {
            return ApiResponse.fail("任务ID不能为空");
        }
        cancel(jobId);
        return ApiResponse.success(jobInfoMapper.deleteById(jobId) > 0);
    }

    /** Schedules the saved, enabled jobs once the program is up. */
    @Override
    public void onApplicationEvent(ApplicationReadyEvent event) {
        try {
            for (JobInfo job : jobInfoMapper.selectList(new LambdaQueryWrapper<JobInfo>().eq(JobInfo::getEnable, true))) {
                schedule(job);
            }
        } catch (RuntimeException e) {
            log.warn("saved jobs not scheduled: {}", e.getMessage());
        }
    }

    @Override
    public void destroy() {
        scheduler.shutdown();
    }

    private static String checkTime(TimeExpressionType type, String expression) {
        if (type == null) {
            return "时间表达式类型不能为空";
        }
        if (type == TimeExpressionType.CRON && (expression == null || !CronExpression.isValidExpression(expression))) {
            return "CRON表达式不正确：" + expression;
        }
        if (type == TimeExpressionType.FIXED_RATE && (!NumberUtil.isLong(expression) || Long.parseLong(expression) <= 0)) {
            return "固定频率须为正的毫秒数：" + expression;
        }
        return null;
    }

    private void schedule(JobInfo job) {
        cancel(job.getId());
        Long jobId = job.getId();
        Runnable run = () -> run(jobId);
        ScheduledFuture<?> future;
        switch (TimeExpressionType.valueOf(job.getTimeExpressionType())) {
            case CRON:
                future = scheduler.schedule(run, new CronTrigger(job.getTimeExpression()));
                break;
            case FIXED_RATE:
                future = scheduler.scheduleAtFixedRate(run, Duration.ofMillis(Long.parseLong(job.getTimeExpression())));
                break;
            default:
                future = scheduler.schedule(run, Instant.now());
                break;
        }
        scheduled.put(jobId, future);
    }

    private void cancel(Long jobId) {
        ScheduledFuture<?> future = scheduled.remove(jobId);
        if (future != null) {
            future.cancel(false);
        }
    }

    /** One run of a job: its processor bean over a fresh TaskContext, the result recorded. */
    void run(Long jobId) {
        JobInfo job = jobInfoMapper.selectById(jobId);
        if (job == null || !Boolean.TRUE.equals(job.getEnable())) {
            cancel(jobId);
            return;
        }
        AtomicInteger count = running.computeIfAbsent(jobId, id -> new AtomicInteger());
        int max = job.getMaxInstanceNum() == null ? 0 : job.getMaxInstanceNum();
        if (count.incrementAndGet() > max && max > 0) {
            count.decrementAndGet();
            log.info("job {} skipped: {} run(s) already going", jobId, max);
            return;
        }
        JobInstance instance = new JobInstance();
        instance.setId(IdWorker.getId());
        instance.setJobId(jobId);
        instance.setStartTime(LocalDateTime.now());
        ProcessResult result;
        try {
            TaskContext context = new TaskContext();
            context.setJobId(jobId);
            context.setInstanceId(instance.getId());
            context.setJobParams(job.getJobParams());
            result = processor(job.getProcessorInfo()).process(context);
        } catch (Exception e) {
            log.error("job {} failed", jobId, e);
            result = new ProcessResult(false, e.getClass().getSimpleName() + ": " + e.getMessage());
        } finally {
            count.decrementAndGet();
        }
        instance.setSuccess(result != null && result.isSuccess());
        instance.setResult(result == null ? null : StrUtil.sub(result.getMsg(), 0, MAX_RESULT_LENGTH));
        instance.setEndTime(LocalDateTime.now());
        jobInstanceMapper.insert(instance);
        if (TimeExpressionType.API.name().equals(job.getTimeExpressionType())) {
            JobInfo done = new JobInfo();
            done.setId(jobId);
            done.setEnable(false);
            jobInfoMapper.updateById(done);
            scheduled.remove(jobId);
        }
    }

    private BasicProcessor processor(String processorInfo) throws ClassNotFoundException {
        Class<?> type = ClassUtils.forName(processorInfo, applicationContext.getClassLoader());
        return (BasicProcessor) applicationContext.getBean(type);
    }
}
