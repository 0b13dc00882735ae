// Stand-in for the platform framework's unified to-do service: tasks (SYS_UNIFIED_TASK_INFO), their executors
// and followers (SYS_UNIFIED_TASK_USER, USER_TYPE 1 executor / 0 follower) and started processes.
package com.garnedor.hussar.unifiedtodo.service;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.hussar.platform.core.base.apiresult.ApiResponse;
import com.garnedor.hussar.unifiedtodo.dto.CountQueryDto;
import com.garnedor.hussar.unifiedtodo.dto.QueryToDoDto;
import com.garnedor.hussar.unifiedtodo.dto.SaveProcessDto;
import com.garnedor.hussar.unifiedtodo.dto.SaveToDoDto;
import com.garnedor.hussar.unifiedtodo.dto.TransferTaskDto;
import com.garnedor.hussar.unifiedtodo.model.UnifiedTaskUser;
import com.garnedor.hussar.unifiedtodo.vo.ToDoVo;

import java.util.List;

public interface IUnifiedToDoService {

    ApiResponse<String> saveTask(SaveToDoDto saveToDoDto);

    ApiResponse<String> updateTask(SaveToDoDto saveToDoDto);

    /**
     * 删除待办：taskIds 为逗号分隔的待办ID；为空时按流程实例删除
     */
    ApiResponse<String> deleteTask(String taskIds, String systemId, String processInstId);

    /**
     * 更新待办状态（任务、执行人与关注人），taskId 可为逗号分隔的多个
     */
    ApiResponse<String> updateTaskStatus(String taskId, String systemId, String processInstId, String taskStatus,
                                         String webLinkurl, String mobileLinkurl, String lastTime);

    /**
     * 更新待办状态（只修改任务及所有执行人的状态，不修改关注人的状态）
     */
    ApiResponse<String> updateTaskStatusWithOutFollowers(String taskId, String systemId, String processInstId,
                                                         String taskStatus, String webLinkurl, String mobileLinkurl,
                                                         String lastTime, String formId);

    ApiResponse<String> updateUserStatus(UnifiedTaskUser unifiedTaskUser);

    /**
     * 变更执行人/关注人（全量变更）
     */
    ApiResponse<String> updateTaskUser(String taskId, String systemId, String taskStatus,
                                       List<UnifiedTaskUser> executors, List<UnifiedTaskUser> followers);

    ApiResponse<String> addTaskUser(List<UnifiedTaskUser> unifiedTaskUsers);

    ApiResponse<String> deleteTaskUser(List<UnifiedTaskUser> unifiedTaskUsers);

    ApiResponse<String> transferTaskDeleteTaskUser(List<UnifiedTaskUser> unifiedTaskUsers);

    ApiResponse<Page<SaveToDoDto>> getListTask(Page<SaveToDoDto> page, QueryToDoDto queryToDoDto);

    /**
     * 待办详情：按任务表ID，其次按待办ID
     */
    ApiResponse<ToDoVo> getToDoByTaskId(String taskId);

    ApiResponse<String> transferUserTask(TransferTaskDto transferTaskDto);

    ApiResponse<String> addUrgeTask(SaveToDoDto saveToDoDto);

    ApiResponse<String> addStartProcess(SaveProcessDto saveProcessDto);

    ApiResponse<String> updateStartProcess(SaveProcessDto saveProcessDto);

    ApiResponse<String> deleteStartProcess(SaveProcessDto saveProcessDto);

    /**
     * 修改任务表中的业务字段（非空字段）
     */
    ApiResponse<String> updateBusinessInfo(SaveToDoDto saveToDoDto);

    /**
     * 用户的待办、已办、催办、传阅、发起数量
     */
    ApiResponse<JSONObject> countAllTotal(String systemId, String userId);

    ApiResponse<JSONObject> countAllTotal(CountQueryDto countQueryDto);
}
