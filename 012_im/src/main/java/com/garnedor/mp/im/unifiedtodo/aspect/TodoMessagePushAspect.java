package com.garnedor.mp.im.unifiedtodo.aspect;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.garnedor.hussar.common.security.BaseSecurityUtil;
import com.garnedor.hussar.common.security.SecurityUser;
import com.garnedor.hussar.platform.core.base.apiresult.ApiResponse;
import com.garnedor.hussar.unifiedtodo.dto.SaveToDoDto;
import com.garnedor.hussar.unifiedtodo.dto.TransferTaskDto;
import com.garnedor.hussar.unifiedtodo.dto.UpdateTaskStatusDto;
import com.garnedor.hussar.unifiedtodo.model.UnifiedTaskUser;
import com.garnedor.mp.im.unifiedtodo.annotation.TodoMessagePush;
import com.garnedor.mp.im.unifiedtodo.config.UnifiedTodoProperties;
import com.garnedor.mp.im.unifiedtodo.dto.TodoPushMessageDTO;
import com.garnedor.mp.im.unifiedtodo.service.TodoMessagePushService;
import com.garnedor.mp.im.unifiedtodo.service.TodoPushDeduplicationService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * <p>
 * 统一待办消息推送AOP切面
 * 拦截统一待办相关方法，构造推送消息并交由去重服务处理
 * </p>
 */
@Aspect
@Component
public class TodoMessagePushAspect {

    private static final Logger log = LoggerFactory.getLogger(TodoMessagePushAspect.class);

    /**
     * Looks up a task's full detail by task id. Used by the pre-delete lookup and by every builder
     * except the basic delete builder.
     */
    @Autowired
    private TodoMessagePushService todoMessagePushService;

    /**
     * Only isEnabled() is read here. When it is false, the advice just proceeds and does nothing
     * else.
     */
    @Autowired
    private UnifiedTodoProperties unifiedTodoProperties;

    /**
     * Receives every message that gets built, through processPushMessage. The aspect never sends a
     * push itself.
     */
    @Autowired
    private TodoPushDeduplicationService todoPushDeduplicationService;

    /**
     * 定义切点，拦截统一待办外部控制器的相关方法
     */
    @Pointcut("execution(* com.garnedor.hussar.unifiedtodo.controller.UnifiedToDoExternalController.saveTask(..)) || " +
            "execution(* com.garnedor.hussar.unifiedtodo.controller.UnifiedToDoExternalController.updateTask(..)) || " +
            "execution(* com.garnedor.hussar.unifiedtodo.controller.UnifiedToDoExternalController.deleteTask(..)) || " +
            "execution(* com.garnedor.hussar.unifiedtodo.controller.UnifiedToDoExternalController.updateTaskStatus(..)) || " +
            "execution(* com.garnedor.hussar.unifiedtodo.controller.UnifiedToDoExternalController.updateUserStatus(..)) || " +
            "execution(* com.garnedor.hussar.unifiedtodo.controller.UnifiedToDoExternalController.updateTaskUser(..)) || " +
            "execution(* com.garnedor.hussar.unifiedtodo.controller.UnifiedToDoExternalController.addTaskUser(..)) || " +
            "execution(* com.garnedor.hussar.unifiedtodo.controller.UnifiedToDoExternalController.deleteTaskUser(..)) || " +
            "execution(* com.garnedor.hussar.unifiedtodo.controller.UnifiedToDoExternalController.addUrgeTask(..)) || " +
            "execution(* com.garnedor.hussar.unifiedtodo.controller.UnifiedToDoExternalController.transferUserTask(..)) || " +
            "execution(* com.garnedor.hussar.unifiedtodo.controller.UnifiedToDoExternalController.updateTaskStatusWithOutFollowers(..)) || " +
            "execution(* com.garnedor.hussar.unifiedtodo.controller.UnifiedToDoExternalController.transferTaskDeleteTaskUser(..))")
    public void todoMessagePushPointcut() {
        // 切点定义
    }

    /**
     * 环绕通知，拦截统一待办方法并构造推送消息
     */
    @Around("todoMessagePushPointcut()")
    public Object around(ProceedingJoinPoint joinPoint) throws Throwable {
        // 检查功能开关
        if (!unifiedTodoProperties.isEnabled()) {
            log.debug("[统一待办消息推送] 功能已禁用，跳过AOP拦截逻辑");
            // This returns before any argument logging, pre-delete lookup or result check, so a
            // disabled switch costs one flag read per call.
            return joinPoint.proceed();
        }

        // 获取方法签名和方法名
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        // The name alone selects the push type, so overloads with the same name share a type. Any
        // name not in the switch gives a null type: the method still runs but nothing is pushed.
        String methodName = signature.getName();
        
        // 获取对应的推送类型
        TodoMessagePush.PushType pushType = getPushTypeByMethodName(methodName);

        // 对于DELETE_TASK操作，在方法执行前保存待办详情
        Object[] originalArgs = joinPoint.getArgs();
        // Every intercepted call serializes its full argument array to JSON for this log line,
        // even when no message is built later.
        log.error("[统一待办消息推送] 拦截方法：{},参数:{}", methodName, JSONUtil.toJsonStr(originalArgs));
        // Stays empty for every type except DELETE_TASK. It is filled before proceed so the detail
        // still reflects the task as it stood before the delete.
        List<SaveToDoDto> preDeleteTaskDetails = new ArrayList<>();

        if (pushType == TodoMessagePush.PushType.DELETE_TASK) {
            try {
                // The delete body is read as a Map whose "taskIds" entry is a comma-separated
                // list. For example, "a, b,,c" splits into "a", " b", "", "c". After trimming, the
                // empty part is skipped, so details are looked up for a, b and c.
                Map<String, String> body = findArgument(originalArgs, Map.class);
                if (body != null) {
                    String taskIds = body.get("taskIds");
                    if (StrUtil.isNotEmpty(taskIds)) {
                        // 处理批量taskId，逐个获取详情
                        String[] taskIdArray = taskIds.split(",");
                        for (String taskId : taskIdArray) {
                            String trimmedTaskId = taskId.trim();
                            if (StrUtil.isNotEmpty(trimmedTaskId)) {
                                // Each id is fetched in its own try, so one failed lookup does not
                                // stop the others.
                                try {
                                    // 在删除前获取待办详情，包含完整的执行人和关注人信息
                                    SaveToDoDto taskDetail = todoMessagePushService.getTaskDetailByTaskId(trimmedTaskId);
                                    if (taskDetail != null) {
                                        // A null detail is skipped, so an id the service cannot
                                        // resolve gets no message on the detailed path.
                                        preDeleteTaskDetails.add(taskDetail);
                                        log.debug("[统一待办消息推送] DELETE_TASK操作前已获取待办详情，taskId: {}", trimmedTaskId);
                                    }
                                } catch (Exception ex) {
                                    log.warn("[统一待办消息推送] 获取taskId: {} 的详情失败: {}", trimmedTaskId, ex.getMessage());
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Catches failures while reading the body itself. The controller method still runs
                // below in every case.
                log.warn("[统一待办消息推送] DELETE_TASK操作前获取待办详情失败: {}", e.getMessage());
            }
        }

        // 执行原方法
        Object result = joinPoint.proceed();

        // If proceed throws, the exception propagates from the line above and this block never
        // runs. Exceptions thrown here are caught below so that a push failure never replaces the
        // controller's result.
        try {
            // 处理操作成功后的推送逻辑
            if (pushType != null && isMethodExecutionSuccessful(result)) {
                // 对于DELETE_TASK操作，处理多个待办详情
                if (pushType == TodoMessagePush.PushType.DELETE_TASK && !preDeleteTaskDetails.isEmpty()) {
                    // One message is built per pre-fetched detail, so a two-id delete yields two
                    // messages. The argument array is passed along, but the message content comes
                    // from the detail.
                    for (SaveToDoDto taskDetail : preDeleteTaskDetails) {
                        TodoPushMessageDTO pushMessageDTO = buildTodoPushMessageDTO(pushType, originalArgs, taskDetail);
                        if (pushMessageDTO != null) {
                            // 使用去重服务处理推送，避免重复推送
                            todoPushDeduplicationService.processPushMessage(pushMessageDTO);
                            log.error("[统一待办消息推送] 推送请求已处理，推送类型：{}, 任务ID：{},打开方式：{}", pushType, pushMessageDTO.getTaskId(),pushMessageDTO.getOpenType());
                        }
                    }
                } else if (pushType == TodoMessagePush.PushType.UPDATE_TASK_STATUS
                        || pushType == TodoMessagePush.PushType.UPDATE_TASK_STATUS_WITHOUT_FOLLOWERS) {
                    // 对于UPDATE_TASK_STATUS操作，处理批量taskId的情况
                    UpdateTaskStatusDto updateTaskStatusDto = findArgument(originalArgs, UpdateTaskStatusDto.class);
                    // Status updates may name several tasks in one comma-separated taskId. Each
                    // trimmed, non-empty id gets its own message, so deduplication and recipients
                    // work per task.
                    if (updateTaskStatusDto != null && StrUtil.isNotEmpty(updateTaskStatusDto.getTaskId())) {
                        String taskIds = updateTaskStatusDto.getTaskId();

                        // 分割taskId（逗号分隔）
                        String[] taskIdArray = taskIds.split(",");

                        // 为每个taskId构建单独的推送消息
                        for (String taskId : taskIdArray) {
                            String trimmedTaskId = taskId.trim();
                            if (StrUtil.isNotEmpty(trimmedTaskId)) {
                                // 创建副本并设置单个taskId
                                UpdateTaskStatusDto singleTaskDto = new UpdateTaskStatusDto();
                                // The copy carries all of the request's fields, such as status,
                                // links and formId, and then narrows taskId. For taskId "t1, t2"
                                // this produces two DTOs with taskIds "t1" and "t2" and identical
                                // other fields.
                                BeanUtils.copyProperties(updateTaskStatusDto, singleTaskDto);
                                singleTaskDto.setTaskId(trimmedTaskId);

                                // Passing a one-element array makes findArgument return the
                                // narrowed copy rather than the original request argument.
                                TodoPushMessageDTO pushMessageDTO = buildTodoPushMessageDTO(pushType, new Object[]{singleTaskDto});
                                if (pushMessageDTO != null) {
                                    // 使用去重服务处理推送，避免重复推送
                                    todoPushDeduplicationService.processPushMessage(pushMessageDTO);
                                    log.error("[统一待办消息推送] 推送请求已处理，推送类型：{}, 任务ID：{},打开方式：{}", pushType, pushMessageDTO.getTaskId(),pushMessageDTO.getOpenType());
                                }
                            }
                        }
                    }
                } else {
                    // 其他操作的标准推送逻辑
                    TodoPushMessageDTO pushMessageDTO = buildTodoPushMessageDTO(pushType, originalArgs);
                    // A null DTO means the expected argument type was not found, and then nothing
                    // is pushed. This path covers every remaining type, plus DELETE_TASK without
                    // pre-fetched details, which yields one message whose taskId holds the whole
                    // comma list.
                    if (pushMessageDTO != null) {
                        // 使用去重服务处理推送，避免重复推送
                        todoPushDeduplicationService.processPushMessage(pushMessageDTO);
                        log.error("[统一待办消息推送] 推送请求已处理，推送类型：{}, 任务ID：{},打开方式：{}", pushType, pushMessageDTO.getTaskId(),pushMessageDTO.getOpenType());
                    }
                }
            }
        } catch (Exception e) {
            // Also catches NumberFormatException from the user-id parsing in the builders, so a
            // non-numeric id cancels the push but not the response.
            log.error("统一待办消息推送失败", e);
        }

        // This is the object proceed returned, whether or not a push was made.
        return result;
    }

    /**
     * 判断原方法是否执行成功
     */
    private boolean isMethodExecutionSuccessful(Object result) {
        // A null result counts as failure, and so does a void controller, whose proceed result is
        // null; neither triggers a push. An ApiResponse counts only when isSuccess() is true, and
        // any other non-null value counts as success.
        if (result == null) {
            return false;
        }

        // 对于ApiResponse类型的返回值，只有成功状态才返回true
        if (result instanceof ApiResponse) {
            ApiResponse<?> apiResponse = (ApiResponse<?>) result;
            return apiResponse.isSuccess();
        }

        // 对于其他类型的返回值，认为成功
        return true;
    }

    /**
     * 根据方法名获取推送类型
     */
    private TodoMessagePush.PushType getPushTypeByMethodName(String methodName) {
        // The labels must match the controller method names exactly. They cover the same twelve
        // names as the pointcut.
        switch (methodName) {
            case "saveTask":
                return TodoMessagePush.PushType.SAVE_TASK;
            case "updateTask":
                return TodoMessagePush.PushType.UPDATE_TASK;
            case "deleteTask":
                return TodoMessagePush.PushType.DELETE_TASK;
            case "updateTaskStatus":
                return TodoMessagePush.PushType.UPDATE_TASK_STATUS;
            case "updateUserStatus":
                return TodoMessagePush.PushType.UPDATE_USER_STATUS;
            case "updateTaskUser":
                return TodoMessagePush.PushType.UPDATE_TASK_USER;
            case "addTaskUser":
                return TodoMessagePush.PushType.ADD_TASK_USER;
            case "deleteTaskUser":
                return TodoMessagePush.PushType.DELETE_TASK_USER;
            case "addUrgeTask":
                return TodoMessagePush.PushType.ADD_URGE_TASK;
            case "transferUserTask":
                return TodoMessagePush.PushType.TRANSFER_USER_TASK;
            case "updateTaskStatusWithOutFollowers":
                return TodoMessagePush.PushType.UPDATE_TASK_STATUS_WITHOUT_FOLLOWERS;
            case "transferTaskDeleteTaskUser":
                return TodoMessagePush.PushType.TRANSFER_TASK_DELETE_USER;
            default:
                // This gives the around advice its null type, which skips all push handling.
                return null;
        }
    }

    /**
     * 构造推送消息DTO（从方法参数）
     */
    private TodoPushMessageDTO buildTodoPushMessageDTO(TodoMessagePush.PushType pushType, Object[] args) {
        // With no pre-saved detail, a DELETE_TASK built through this overload always goes to the
        // basic Map-based builder.
        return buildTodoPushMessageDTO(pushType, args, null);
    }

    /**
     * 构造推送消息DTO（支持预保存的待办详情）
     */
    private TodoPushMessageDTO buildTodoPushMessageDTO(TodoMessagePush.PushType pushType, Object[] args, SaveToDoDto preDeleteTaskDetail) {
        // 检查参数有效性
        if (args == null || args.length == 0) {
            // An empty or null argument array yields no message, so a no-argument controller call
            // pushes nothing.
            return null;
        }

        // Fields set here can later be overwritten. This happens when a builder's
        // BeanUtils.copyProperties source has a readable property of the same name and an
        // assignable type.
        TodoPushMessageDTO pushMessageDTO = new TodoPushMessageDTO();
        pushMessageDTO.setPushType(pushType);
        pushMessageDTO.setCreateTime(new Date());

        // 设置当前操作者ID
        String currentOperatorId = getCurrentOperatorId();
        // Null when nobody is logged in or the lookup fails; the message is still built.
        pushMessageDTO.setCurrentOperatorId(currentOperatorId);

        // pushType must be non-null here, since a switch on a null enum throws. The around advice
        // only calls this after checking that.
        switch (pushType) {
            case SAVE_TASK:
            case UPDATE_TASK:
            case UPDATE_TASK_USER:
                return buildSaveToDoMessage(pushMessageDTO, args);
            case ADD_URGE_TASK:
                // 增加催办任务
                return buildUrgeTaskMessage(pushMessageDTO, args);
            case DELETE_TASK:
                // 如果有预保存的待办详情，使用它来构建消息
                if (preDeleteTaskDetail != null) {
                    // Builds from the detail captured before deletion instead of from the request
                    // body.
                    return buildDeleteTaskMessageWithPreSavedDetail(pushMessageDTO, args, preDeleteTaskDetail);
                } else {
                    return buildDeleteTaskMessageBasic(pushMessageDTO, args);
                }
            case UPDATE_TASK_STATUS:
            case UPDATE_TASK_STATUS_WITHOUT_FOLLOWERS:
                return buildUpdateTaskStatusMessage(pushMessageDTO, args);
            case UPDATE_USER_STATUS:
                return buildUpdateUserStatusMessage(pushMessageDTO, args);
            case ADD_TASK_USER:
            case DELETE_TASK_USER:
            case TRANSFER_TASK_DELETE_USER:
                return buildTaskUserMessage(pushMessageDTO, args);
            case TRANSFER_USER_TASK:
                return buildTransferTaskMessage(pushMessageDTO, args);
            default:
                // Any enum constant not listed above reaches this line and yields no message.
                log.warn("未处理的推送类型: {}", pushType);
                return null;
        }
    }


    /**
     * 构造新建/更新任务消息
     */
    private TodoPushMessageDTO buildSaveToDoMessage(TodoPushMessageDTO pushMessageDTO, Object[] args) {
        // The first SaveToDoDto in the arguments is used. Without one, no message is built.
        SaveToDoDto saveToDoDto = findArgument(args, SaveToDoDto.class);
        if (saveToDoDto == null) {
            return null;
        }
        
        // 如果有taskId，查询完整的任务信息
        if (StrUtil.isNotEmpty(saveToDoDto.getTaskId())) {
            // The stored detail is copied first, so the request's own creator, executors and
            // followers written below replace it. An empty createUserId in the request resets the
            // creator id to null even when the detail had one.
            try {
                SaveToDoDto taskDetail = todoMessagePushService.getTaskDetailByTaskId(saveToDoDto.getTaskId());
                if (taskDetail != null) {
                    // 使用查询到的完整信息
                    copyTaskDetailToDTO(taskDetail, pushMessageDTO);
                }
            } catch (Exception e) {
                log.warn("获取任务详情失败", e);
            }
        }
        
        // 设置基本信息
        pushMessageDTO.setCreateUserId(StrUtil.isNotEmpty(saveToDoDto.getCreateUserId()) ? 
                Long.valueOf(Long.parseLong(saveToDoDto.getCreateUserId())) : null);
        pushMessageDTO.setCreateUserName(saveToDoDto.getCreateUserName());
        // For example, if the detail lists executors u1 and u2 but the request lists only u3, the
        // message carries executors {u3}.
        pushMessageDTO.setExecutorIds(parseUserIds(saveToDoDto.getExecutors()));
        pushMessageDTO.setFollowerIds(parseUserIds(saveToDoDto.getFollowers()));
        
        return pushMessageDTO;
    }
    
    /**
     * 构造催办任务消息
     */
    private TodoPushMessageDTO buildUrgeTaskMessage(TodoPushMessageDTO pushMessageDTO, Object[] args) {
        SaveToDoDto saveToDoDto = findArgument(args, SaveToDoDto.class);
        if (saveToDoDto == null) {
            return null;
        }
        // Takes every same-named, type-compatible property from the request first. The stored
        // detail copied below then overwrites matching properties.
        BeanUtils.copyProperties(saveToDoDto,pushMessageDTO);
        // systemId is converted to a String explicitly because BeanUtils skips properties whose
        // types do not match.
        pushMessageDTO.setSystemId(saveToDoDto.getSystemId() != null ? String.valueOf(saveToDoDto.getSystemId()) : null);
        // 设置基本信息
        pushMessageDTO.setCreateUserId(StrUtil.isNotEmpty(saveToDoDto.getCreateUserId()) ?
                Long.valueOf(Long.parseLong(saveToDoDto.getCreateUserId())) : null);
        pushMessageDTO.setCreateUserName(saveToDoDto.getCreateUserName());
        // 获取任务详情，获取完整的执行人和关注人列表
        if (StrUtil.isNotEmpty(saveToDoDto.getTaskId())) {
            try {
                // Unlike save and update, here the stored detail's executors and followers win
                // over the request's. The request lists serve only as a fallback.
                SaveToDoDto taskDetail = todoMessagePushService.getTaskDetailByTaskId(saveToDoDto.getTaskId());
                if (taskDetail != null) {
                    // 复制任务详情的核心信息
                    copyTaskDetailToDTO(taskDetail, pushMessageDTO);
                    // 使用完整的执行人和关注人列表进行推送
                    pushMessageDTO.setExecutorIds(parseUserIds(taskDetail.getExecutors()));
                    pushMessageDTO.setFollowerIds(parseUserIds(taskDetail.getFollowers()));
                    log.debug("[统一待办消息推送] 催办任务查询到执行人: {}, 关注人: {}", taskDetail.getExecutors(), taskDetail.getFollowers());
                } else {
                    // The service returned no detail, so recipients come from the urge request
                    // itself.
                    log.warn("[统一待办消息推送] 催办任务未查询到taskId: {} 的详细信息", saveToDoDto.getTaskId());
                    // 降级方案：使用传入的参数
                    pushMessageDTO.setExecutorIds(parseUserIds(saveToDoDto.getExecutors()));
                    pushMessageDTO.setFollowerIds(parseUserIds(saveToDoDto.getFollowers()));
                }
            } catch (Exception e) {
                // The same fallback as for a missing detail. The lookup error is logged with its
                // stack trace and does not cancel the push.
                log.error("[统一待办消息推送] 催办任务查询taskId: {} 详细信息异常: {}", saveToDoDto.getTaskId(), e.getMessage(), e);
                // 降级方案：使用传入的参数
                pushMessageDTO.setExecutorIds(parseUserIds(saveToDoDto.getExecutors()));
                pushMessageDTO.setFollowerIds(parseUserIds(saveToDoDto.getFollowers()));
            }
        } else {
            // 没有taskId，直接使用传入的参数
            pushMessageDTO.setExecutorIds(parseUserIds(saveToDoDto.getExecutors()));
            // Without a task id no lookup is possible, so the request's lists are the only source.
            pushMessageDTO.setFollowerIds(parseUserIds(saveToDoDto.getFollowers()));
        }
        return pushMessageDTO;
    }

    /**
     * 构造删除任务消息（基础版本，从Map参数）
     */
    private TodoPushMessageDTO buildDeleteTaskMessageBasic(TodoPushMessageDTO pushMessageDTO, Object[] args) {
        
        // Executors and followers stay unset here, because the body carries only ids, so this
        // message has no recipient lists of its own.
        Map<String, String> body = findArgument(args, Map.class);
        if (body == null) {
            return null;
        }
        
        String taskIds = body.get("taskIds");
        String systemId = body.get("systemId");
        // The raw value is kept as one string, so "a,b" produces a single message with taskId
        // "a,b".
        pushMessageDTO.setTaskId(taskIds); // 这里可能是逗号分隔的多个ID
        pushMessageDTO.setSystemId(systemId);
        pushMessageDTO.setProcessInstanceid(body.get("processInstId"));
        
        log.debug("[统一待办消息推送] 构建DELETE_TASK基本消息，taskIds: {}, systemId: {}", taskIds, systemId);
        
        return pushMessageDTO;
    }

    /**
     * 构造更新任务状态消息
     */
    private TodoPushMessageDTO buildUpdateTaskStatusMessage(TodoPushMessageDTO pushMessageDTO, Object[] args) {
        // The around advice passes a copy narrowed to one task id, but this method also accepts a
        // comma list and then uses the first id for the detail lookup.
        UpdateTaskStatusDto updateTaskStatusDto = findArgument(args, UpdateTaskStatusDto.class);
        if (updateTaskStatusDto == null) {
            return null;
        }

        // taskId可能是逗号分隔的多个ID
        String taskIds = updateTaskStatusDto.getTaskId();
        pushMessageDTO.setTaskId(taskIds);
        pushMessageDTO.setSystemId(updateTaskStatusDto.getSystemId());
        pushMessageDTO.setProcessInstanceid(updateTaskStatusDto.getProcessInstId());
        pushMessageDTO.setTaskStatus(updateTaskStatusDto.getTaskStatus());
        pushMessageDTO.setWebLinkurl(updateTaskStatusDto.getWebLinkurl());
        pushMessageDTO.setMobileLinkurl(updateTaskStatusDto.getMobileLinkurl());
        pushMessageDTO.setFormId(updateTaskStatusDto.getFormId());

        // 根据第一个taskId查询待办任务详情
        String firstTaskId = taskIds.contains(",") ? taskIds.split(",")[0].trim() : taskIds;
        try {
            SaveToDoDto taskDetail = todoMessagePushService.getTaskDetailByTaskId(firstTaskId);
            if (taskDetail != null) {
                // The detail is copied after the request fields, so any same-named property of the
                // detail overwrites the value just taken from the request.
                copyTaskDetailToDTO(taskDetail, pushMessageDTO);
            }
        } catch (Exception e) {
            log.warn("[统一待办消息推送] 获取任务详情失败，taskId: {}, error: {}", firstTaskId, e.getMessage());
            // 继续处理，不影响主流程
        }

        // 设置用户类型和执行状态
        pushMessageDTO.setUserType("1");  // 执行人
        // Together with the user type above, this is fixed for every status message, whatever
        // status the request carries.
        pushMessageDTO.setExecuteStatus("0");  // 未执行状态

        return pushMessageDTO;
    }

    /**
     * 构造更新用户状态消息
     */
    private TodoPushMessageDTO buildUpdateUserStatusMessage(TodoPushMessageDTO pushMessageDTO, Object[] args) {
        UnifiedTaskUser unifiedTaskUser = findArgument(args, UnifiedTaskUser.class);
        if (unifiedTaskUser == null) {
            return null;
        }
        
        pushMessageDTO.setTaskId(unifiedTaskUser.getTaskId());
        pushMessageDTO.setSystemId(unifiedTaskUser.getSystemId() != null ? String.valueOf(unifiedTaskUser.getSystemId()) : null);
        // The request's execute status is kept in its own field, and the detail copy below also
        // fills the task's executors and followers.
        pushMessageDTO.setUserExecuteStatus(unifiedTaskUser.getExecuteStatus());
        
        // 获取任务详情
        try {
            SaveToDoDto taskDetail = todoMessagePushService.getTaskDetailByTaskId(unifiedTaskUser.getTaskId());
            if (taskDetail != null) {
                copyTaskDetailToDTO(taskDetail, pushMessageDTO);
            }
        } catch (Exception e) {
            log.warn("[统一待办消息推送] 获取任务详情失败，taskId: {}, error: {}", unifiedTaskUser.getTaskId(), e.getMessage());
            // 继续处理，不影响主流程
        }
        
        return pushMessageDTO;
    }
    
    /**
     * 构造任务用户相关消息
     */
    private TodoPushMessageDTO buildTaskUserMessage(TodoPushMessageDTO pushMessageDTO, Object[] args) {
        // The first List argument is used, with its element type unchecked. A null or empty list
        // yields no message.
        List<UnifiedTaskUser> unifiedTaskUsers = findArgument(args, List.class);
        if (CollUtil.isEmpty(unifiedTaskUsers)) {
            return null;
        }
        
        // 获取第一个用户的taskId（假设批量操作针对同一个任务）
        UnifiedTaskUser firstUser = unifiedTaskUsers.get(0);
        pushMessageDTO.setTaskId(firstUser.getTaskId());
        pushMessageDTO.setSystemId(firstUser.getSystemId() != null ? firstUser.getSystemId().toString() : null);
        
        // 获取任务详情
        try {
            SaveToDoDto taskDetail = todoMessagePushService.getTaskDetailByTaskId(firstUser.getTaskId());
            if (taskDetail != null) {
                copyTaskDetailToDTO(taskDetail, pushMessageDTO);
            }
        } catch (Exception e) {
            log.warn("[统一待办消息推送] 获取任务详情失败，taskId: {}, error: {}", firstUser.getTaskId(), e.getMessage());
        }
        
        // 从传入的用户列表中直接构造用户集合
        Set<String> executorIds = new HashSet<>();
        Set<String> followerIds = new HashSet<>();
        
        for (Object obj : unifiedTaskUsers) {
            if (obj instanceof UnifiedTaskUser) {
                UnifiedTaskUser user = (UnifiedTaskUser) obj;
                if ("1".equals(user.getUserType())) {
                    executorIds.add(user.getUserId());
                } else if ("0".equals(user.getUserType())) {
                    followerIds.add(user.getUserId());
                }
            }
        }
        
        // This is the type set in buildTodoPushMessageDTO, and it decides whether the collected
        // ids mean added or removed users.
        TodoMessagePush.PushType pushType = pushMessageDTO.getPushType();
        // The full executor and follower lists from the stored detail stay in executorIds and
        // followerIds. The changed users go only into these separate sets.
        if (pushType == TodoMessagePush.PushType.ADD_TASK_USER) {
            pushMessageDTO.setNewExecutorIds(executorIds);
            pushMessageDTO.setNewFollowerIds(followerIds);
        } else if (pushType == TodoMessagePush.PushType.DELETE_TASK_USER || 
                   pushType == TodoMessagePush.PushType.TRANSFER_TASK_DELETE_USER) {
            pushMessageDTO.setDeletedExecutorIds(executorIds);
            pushMessageDTO.setDeletedFollowerIds(followerIds);
        }
        
        return pushMessageDTO;
    }
    
    /**
     * 构造转办任务消息
     */
    private TodoPushMessageDTO buildTransferTaskMessage(TodoPushMessageDTO pushMessageDTO, Object[] args) {
        // The first TransferTaskDto argument is used. Without one, no message is built.
        TransferTaskDto transferTaskDto = findArgument(args, TransferTaskDto.class);
        if (transferTaskDto == null) {
            return null;
        }
        
        // 获取任务详情
        SaveToDoDto taskDetail = todoMessagePushService.getTaskDetailByTaskId(transferTaskDto.getTaskId());
        if (taskDetail != null) {
            copyTaskDetailToDTO(taskDetail, pushMessageDTO);
        }
        
        // These are set after the detail copy, so the request's task id and system id win.
        pushMessageDTO.setTaskId(transferTaskDto.getTaskId());
        pushMessageDTO.setSystemId(transferTaskDto.getSystemId() != null ?
                transferTaskDto.getSystemId().toString() : null);

        // 设置转办信息
        TodoPushMessageDTO.TransferInfo transferInfo = new TodoPushMessageDTO.TransferInfo();
        // The consignor becomes the original executor and userId the new one. A null id stays
        // null, but a non-numeric one throws and cancels the push.
        transferInfo.setOriginalExecutorId(transferTaskDto.getConsignor() != null ?
                Long.valueOf(Long.parseLong(transferTaskDto.getConsignor())) : null);
        transferInfo.setNewExecutorId(transferTaskDto.getUserId() != null ?
                Long.valueOf(Long.parseLong(transferTaskDto.getUserId())) : null);
        // The reason is always this fixed text, not taken from the request.
        transferInfo.setTransferReason("任务转办");
        pushMessageDTO.setTransferInfo(transferInfo);
        
        return pushMessageDTO;
    }
    
    /**
     * 复制任务详情到推送DTO
     */
    private void copyTaskDetailToDTO(SaveToDoDto taskDetail, TodoPushMessageDTO pushMessageDTO) {
        // Null on either side makes this a no-op, so callers may pass an unresolved detail
        // directly.
        if (taskDetail == null || pushMessageDTO == null) {
            return;
        }
        
        // Spring's BeanUtils copies only same-named properties whose types are assignable. That is
        // why creator id, user lists and systemId are converted and set explicitly below.
        BeanUtils.copyProperties(taskDetail, pushMessageDTO);
        
        // 处理特殊字段
        if (StrUtil.isNotEmpty(taskDetail.getCreateUserId())) {
            // createUserId is a String in the detail and is parsed to a number. An empty value
            // leaves whatever the target already held.
            pushMessageDTO.setCreateUserId(Long.parseLong(taskDetail.getCreateUserId()));
            pushMessageDTO.setCreateUserName(taskDetail.getCreateUserName());
        }
        
        // 设置执行人和关注人
        pushMessageDTO.setExecutorIds(parseUserIds(taskDetail.getExecutors()));
        pushMessageDTO.setFollowerIds(parseUserIds(taskDetail.getFollowers()));
        // 设置systemId
        if (taskDetail.getSystemId() != null){
            // systemId is only overwritten when the detail has one, so a value already taken from
            // the request survives a null here.
            pushMessageDTO.setSystemId(String.valueOf(taskDetail.getSystemId()));
        }
    }

    /**
     * 从参数数组中查找指定类型的参数
     */
    private <T> T findArgument(Object[] args, Class<T> targetType) {
        // The first non-null argument whose class is the target type or a subtype wins. For
        // Map.class any Map implementation matches, and generic parameters are not checked.
        for (Object arg : args) {
            if (arg != null && targetType.isAssignableFrom(arg.getClass())) {
                return (T) arg;
            }
        }
        return null;
    }

    /**
     * 解析用户ID
     */
    private Set<String> parseUserIds(List<UnifiedTaskUser> users) {
        if (CollUtil.isEmpty(users)) {
            // A null or empty list gives a new empty set rather than null, so messages always
            // carry a set.
            return new HashSet<>();
        }

        // Duplicate user ids collapse. For example, users u1, u2, u1 give {u1, u2}.
        return users.stream()
                .map(UnifiedTaskUser::getUserId)
                .collect(Collectors.toSet());
    }

    /**
     * 构造删除任务消息（使用预保存的待办详情）
     */
    private TodoPushMessageDTO buildDeleteTaskMessageWithPreSavedDetail(TodoPushMessageDTO pushMessageDTO, Object[] args, SaveToDoDto preDeleteTaskDetail) {
        // 直接复制预保存的待办详情，它已经包含完整的执行人和关注人信息
        copyTaskDetailToDTO(preDeleteTaskDetail, pushMessageDTO);

        log.debug("[统一待办消息推送] 使用预保存详情构建DELETE_TASK推送消息，taskId: {}, executors: {}, followers: {}",
            preDeleteTaskDetail.getTaskId(), preDeleteTaskDetail.getExecutors(), preDeleteTaskDetail.getFollowers());

        // Every recipient and task field comes from the detail captured before the delete ran, not
        // from the request body.
        return pushMessageDTO;
    }

    /**
     * 获取当前操作者ID
     *
     * @return 当前操作者ID，如果未登录则返回null
     */
    private String getCurrentOperatorId() {
        // Any exception from the security lookup, for example when no user context exists, is
        // logged and turned into null. This method never throws.
        try {
            // 获取当前登录用户信息
            SecurityUser user = BaseSecurityUtil.getUser();
            // A user without an id is treated the same as no user.
            if (user != null && user.getId() != null) {
                String userId = String.valueOf(user.getId());
                log.debug("[统一待办消息推送] 成功获取当前操作者ID: {}", userId);
                return userId;
            } else {
                log.debug("[统一待办消息推送] 当前用户为空，可能是未登录或匿名访问");
                return null;
            }
        } catch (Exception e) {
            log.warn("[统一待办消息推送] 获取当前操作者ID失败: {}", e.getMessage());
            return null;
        }
    }

}
