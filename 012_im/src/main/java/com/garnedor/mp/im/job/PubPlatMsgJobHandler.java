/*
 * One-shot scheduled job that pushes a material to a public platform's users and records the
 * result. It parses the @-separated job parameters, loads the material, and collects the distinct
 * target user IDs from the push log. It then sends through PubPlatMessageService, writes the
 * returned status onto the log row, and finally deletes its own job so the push is not repeated.
 */
package com.garnedor.mp.im.job;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.convert.Convert;

import com.garnedor.hussar.support.job.dispatch.api.service.JobServiceService;
import com.garnedor.hussar.support.job.execution.core.processor.ProcessResult;
import com.garnedor.hussar.support.job.execution.core.processor.TaskContext;
import com.garnedor.hussar.support.job.execution.core.processor.sdk.BasicProcessor;
import com.garnedor.mp.im.dao.single.PubMsgLogMapper;
import com.garnedor.mp.im.model.material.MaterialDTO;
import com.garnedor.mp.im.model.single.PubMsgLogDO;
import com.garnedor.mp.im.model.single.PubMsgLogDTO;
import com.garnedor.mp.im.service.MaterialService;
import com.garnedor.mp.im.service.PubPlatMessageService;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * 公众平台消息推送任务类
 *
 */
@Component
public class PubPlatMsgJobHandler implements BasicProcessor {


    /**
     * 公众平台服务接口
     */
    @Resource
    private PubPlatMessageService pubPlatMessageService;

    /**
     * 素材服务接口
     */
    @Resource
    private MaterialService materialService;

    /**
     * 公众平台日志类
     */
    @Resource
    private PubMsgLogMapper pubMsgLogMapper;

    /**
     * 任务接口
     */
    @Resource
    private JobServiceService jobServiceService;

    @Override
    public ProcessResult process(TaskContext taskContext) throws Exception {
        // 获取任务参数
        String jobParams = taskContext.getJobParams();
        // 格式化任务参数 , 范围ID@范围名字@素材ID@ 日志ID
        List<String> paramList = CollUtil.toList(jobParams.split("@"));
        // materialID
        MaterialDTO materialDTO =  materialService.getMaterial(Long.valueOf(paramList.get(2))).getMaterialDTO();
        // 获取推送用户ID并去重
        List<String> userIDs = pubMsgLogMapper.getPubUserIDs(Long.valueOf(paramList.get(3)));
        // Removes duplicates while keeping the order in which IDs were first seen.
        userIDs = userIDs.stream().distinct().collect(Collectors.toList());
        PubMsgLogDTO pubMsgLogDTO = new PubMsgLogDTO();
        pubMsgLogDTO.setPubPlatID(Long.valueOf(paramList.get(0)));
        pubMsgLogDTO.setPubPlatName(paramList.get(1));
        // List.toString without its brackets gives a comma-and-space separated string. For
        // example, [u1, u2] becomes u1, u2, and an empty list gives an empty string.
        pubMsgLogDTO.setUserIDs(userIDs.toString().substring(1, userIDs.toString().length() - 1));
        pubMsgLogDTO.setMaterialDTO(materialDTO);
        // 消息模型赋值
        PubMsgLogDO pubMsgLogDO = new PubMsgLogDO();
        // Part 3, the log ID, also selects the row updated below. Fewer than four parts raise
        // IndexOutOfBoundsException, and non-numeric IDs raise NumberFormatException.
        pubMsgLogDO.setObjID(Long.valueOf(paramList.get(3)));
        // 根据推送结果设置状态
        pubMsgLogDO.setState(Convert.toInt(pubPlatMessageService.sendPubMsg(pubMsgLogDTO).getData()));
        // 修改日志状态
        pubMsgLogMapper.updateById(pubMsgLogDO);
        // 调用接口删除该任务
        jobServiceService.deleteJobApi(taskContext.getJobId());
        // Reached only if every step above succeeds. An exception before deleteJobApi means the
        // job is never deleted here.
        return new ProcessResult(true, "success");
    }

}
