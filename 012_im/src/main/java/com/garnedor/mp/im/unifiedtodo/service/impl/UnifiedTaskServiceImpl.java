/*
 * Looks up one unified to-do record by its real task id through the mapper and wraps the outcome
 * in an ApiResponse. An empty id, a missing record and any exception each return a failure
 * response with a message, so callers get no thrown exception from this method.
 */
package com.garnedor.mp.im.unifiedtodo.service.impl;

import cn.hutool.core.util.StrUtil;

import com.garnedor.hussar.platform.core.base.apiresult.ApiResponse;
import com.garnedor.hussar.unifiedtodo.dto.SaveToDoDto;
import com.garnedor.mp.im.unifiedtodo.dao.UnifiedTaskMapper;
import com.garnedor.mp.im.unifiedtodo.service.UnifiedTaskService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 统一待办服务实现
 */
@Service
public class UnifiedTaskServiceImpl implements UnifiedTaskService {

    private static final Logger log = LoggerFactory.getLogger(UnifiedTaskServiceImpl.class);

    @Autowired
    private UnifiedTaskMapper unifiedTaskMapper;

    @Override
    public ApiResponse<SaveToDoDto> getToDoByRealTaskId(String taskId) {
        // Catching Exception turns mapper or database errors into a failure response instead of
        // passing them to the caller.
        try {
            // 1. 参数校验
            if (StrUtil.isEmpty(taskId)) {
                log.warn("[统一待办查询] taskId不能为空");
                return ApiResponse.fail("taskId不能为空");
            }
            // 2. 调用Mapper查询待办信息
            SaveToDoDto saveToDoDto = unifiedTaskMapper.getToDoByRealTaskId(taskId);
            // A null from the mapper means no record matched, and this is reported as a failure,
            // not as a success with empty data.
            if (saveToDoDto == null) {
                log.warn("[统一待办查询] 未找到taskId为{}的待办信息", taskId);
                return ApiResponse.fail("未找到对应的待办信息");
            }
            // 3. 返回查询结果
            log.info("[统一待办查询] 成功查询到taskId为{}的待办信息", taskId);
            return ApiResponse.success(saveToDoDto);
        } catch (Exception e) {
            log.error("[统一待办查询] 查询taskId为{}的待办信息时发生异常", taskId, e);
            // The exception message is appended to the reply text, so a null message makes the
            // text end in "null".
            return ApiResponse.fail("查询待办信息失败: " + e.getMessage());
        }
    }
}
