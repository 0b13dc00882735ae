/*
 * Chooses which of two queued push messages for the same taskId survives. The caller calls
 * mergeMessages, which handles null inputs and then hands off to selectPrimaryMessage. That method
 * applies the delete rules first. Next it compares type priority through comparePushTypePriority
 * and getPushTypePriority. Then it prefers an unfinished task, using isTaskCompleted, and finally
 * the later createTime. The result is always one of the two inputs, unchanged, or null; no new
 * message is built, and the only field is the static logger.
 */
package com.garnedor.mp.im.unifiedtodo.service;

import com.garnedor.mp.im.unifiedtodo.annotation.TodoMessagePush;
import com.garnedor.mp.im.unifiedtodo.dto.TodoPushMessageDTO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * 待办消息合并服务
 * <p>
 * 用于处理同一taskId的多条消息的合并策略。
 * </p>
 * 
 * <p><b>消息类型优先级</b>（高→低）：</p>
 * <ul>
 *     <li><b>100 - SAVE_TASK</b></li>
 *     <li><b>50 - UPDATE类型</b>：UPDATE_TASK、UPDATE_TASK_USER、UPDATE_TASK_STATUS、UPDATE_TASK_STATUS_WITHOUT_FOLLOWERS</li>
 *     <li><b>30 - 人员变更类型</b>：ADD_TASK_USER、DELETE_TASK_USER、TRANSFER_TASK_DELETE_USER、TRANSFER_USER_TASK</li>
 *     <li><b>20 - DELETE_TASK</b></li>
 *     <li><b>10 - ADD_URGE_TASK</b>：催办任务</li>
 *     <li><b>5 - UPDATE_USER_STATUS</b>：用户状态变化</li>
 * </ul>
 * 
 * <p><b>合并策略</b>：</p>
 * <ol>
 *     <li><b>DELETE_TASK</b>：DELETE_TASK → SAVE_TASK 保留SAVE_TASK（重新创建场景）；其他含DELETE_TASK的组合合并结果为空</li>
 *     <li><b>pushType优先级</b>：优先级不同时保留优先级更高的消息</li>
 *     <li><b>完成状态</b>：优先级相同时优先保留未完成的任务</li>
 *     <li><b>时效性</b>：完成状态也相同时，保留createTime更晚的消息</li>
 * </ol>
 */
@Service
public class TodoMessageMergeService {

    private static final Logger log = LoggerFactory.getLogger(TodoMessageMergeService.class);

    /**
     * 合并两条同一taskId的消息
     * 
     * @param oldMessage 旧消息（先进入缓存的）
     * @param newMessage 新消息（后进入缓存的）
     * @return 合并后的消息，如果合并结果为空则返回null
     */
    public TodoPushMessageDTO mergeMessages(TodoPushMessageDTO oldMessage, TodoPushMessageDTO newMessage) {
        // With either side null there is nothing to merge, so the other message passes through as
        // is; two nulls yield null.
        if (oldMessage == null) {
            return newMessage;
        }
        if (newMessage == null) {
            return oldMessage;
        }

        log.debug("[消息合并] 开始合并消息，taskId: {}, oldStatus: {}, newStatus: {}",
                newMessage.getTaskId(),
                getTaskStatus(oldMessage),
                getTaskStatus(newMessage));

        // 选择最终消息
        TodoPushMessageDTO primaryMessage = selectPrimaryMessage(oldMessage, newMessage);
        
        // selectPrimaryMessage only returns null from its DELETE_TASK branch, because every other
        // path returns one of the two non-null inputs.
        if (primaryMessage == null) {
            log.debug("[消息合并] 存在DELETE_TASK类型消息，合并结果为空，taskId: {}", newMessage.getTaskId());
            return null;
        }

        return primaryMessage;
    }

    /**
     * 选择最终消息
     * <ol>
     *     <li>SAVE_TASK → DELETE_TASK：合并结果为空（删除场景）</li>
     *     <li>DELETE_TASK → SAVE_TASK：保留SAVE_TASK（重新创建场景）</li>
     *     <li>其他含DELETE_TASK的组合：合并结果为空</li>
     *     <li>pushType优先级不同：保留优先级更高的消息</li>
     *     <li>pushType优先级相同：优先保留未完成的任务，完成状态相同时保留createTime更晚的消息</li>
     * </ol>
     * 
     * @param oldMessage 旧消息（先进入缓存的）
     * @param newMessage 新消息（后进入缓存的）
     * @return 选择的主消息，如果合并结果为空则返回null
     */
    private TodoPushMessageDTO selectPrimaryMessage(TodoPushMessageDTO oldMessage, TodoPushMessageDTO newMessage) {
        // 识别消息类型
        boolean oldIsDelete = (oldMessage.getPushType() == TodoMessagePush.PushType.DELETE_TASK);
        // Enum identity checks; a null pushType leaves all four flags false and later ranks 0 in
        // getPushTypePriority.
        boolean newIsDelete = (newMessage.getPushType() == TodoMessagePush.PushType.DELETE_TASK);
        boolean oldIsSave = (oldMessage.getPushType() == TodoMessagePush.PushType.SAVE_TASK);
        boolean newIsSave = (newMessage.getPushType() == TodoMessagePush.PushType.SAVE_TASK);

        // 1. 存在DELETE_TASK类型消息
        if (oldIsDelete || newIsDelete) {
            // 情况1：先SAVE_TASK后DELETE_TASK，合并结果为空
            if (oldIsSave && newIsDelete) {
                // The creation and its later removal cancel out, so the caller ends up with
                // nothing to send for this taskId.
                log.debug("[消息选择] 先SAVE_TASK后DELETE_TASK，合并结果为空（删除场景），taskId: {}", 
                        oldMessage.getTaskId());
                return null;
            }

            // 情况2：先DELETE_TASK后SAVE_TASK，说明任务被重新创建，保留SAVE_TASK
            if (oldIsDelete && newIsSave) {
                log.debug("[消息选择] 先DELETE_TASK后SAVE_TASK，保留SAVE_TASK（重新创建场景），taskId: {}", 
                        newMessage.getTaskId());
                return newMessage;
            }

            // 其他含DELETE_TASK的组合，合并结果为空
            log.debug("[消息选择] 发现DELETE_TASK类型消息，合并结果为空，taskId: {}", 
                    oldIsDelete ? oldMessage.getTaskId() : newMessage.getTaskId());
            // Covers every remaining pair with a delete, for example UPDATE_TASK then DELETE_TASK,
            // DELETE_TASK then ADD_URGE_TASK, or two DELETE_TASK. Because this branch runs before
            // the priority check, DELETE_TASK's priority of 20 is never actually compared here.
            return null;
        }

        // 2. 比较pushType优先级
        int pushTypePriority = comparePushTypePriority(oldMessage.getPushType(), newMessage.getPushType());
        
        // 如果优先级不同，保留优先级更高的消息
        if (pushTypePriority != 0) {
            // Worked case: old ADD_TASK_USER (30) and new UPDATE_TASK (50) give
            // Integer.compare(30, 50) < 0, so the new message wins. Old SAVE_TASK (100) against
            // new ADD_URGE_TASK (10) keeps the old one.
            if (pushTypePriority > 0) {
                // old优先级更高，保留old
                log.debug("[消息选择] 选择旧消息（pushType优先级更高：{}），taskId: {}", 
                        oldMessage.getPushType(), oldMessage.getTaskId());
                return oldMessage;
            } else {
                // new优先级更高，保留new
                log.debug("[消息选择] 选择新消息（pushType优先级更高：{}），taskId: {}", 
                        newMessage.getPushType(), newMessage.getTaskId());
                return newMessage;
            }
        }

        // 3. 都是SAVE_TASK消息：完成状态相同时选时间更晚的，否则选未完成的
        if (oldMessage.getPushType() == TodoMessagePush.PushType.SAVE_TASK 
                && newMessage.getPushType() == TodoMessagePush.PushType.SAVE_TASK) {
            
            // Only reached when both are SAVE_TASK, since identical types return 0 in
            // comparePushTypePriority.
            boolean oldCompleted = isTaskCompleted(oldMessage);
            boolean newCompleted = isTaskCompleted(newMessage);
            
            // 都是未完成的，时间更晚的保留
            if (!oldCompleted && !newCompleted) {
                // after is strict, so when both createTime values are equal the new message is
                // kept.
                TodoPushMessageDTO laterMessage = oldMessage.getCreateTime().after(newMessage.getCreateTime()) 
                        ? oldMessage : newMessage;
                log.debug("[消息选择] SAVE_TASK都未完成，选择时间更晚的消息，taskId: {}, createTime: {}", 
                        laterMessage.getTaskId(), laterMessage.getCreateTime());
                return laterMessage;
            }
            
            if (oldCompleted && newCompleted) {
                // 都是已完成的，时间更晚的保留
                TodoPushMessageDTO laterMessage = oldMessage.getCreateTime().after(newMessage.getCreateTime()) 
                        ? oldMessage : newMessage;
                log.debug("[消息选择] SAVE_TASK都已完成，选择时间更晚的消息，taskId: {}, createTime: {}", 
                        laterMessage.getTaskId(), laterMessage.getCreateTime());
                return laterMessage;
            } else if (oldCompleted && !newCompleted) {
                // old已完成，new未完成，选择new
                log.debug("[消息选择] SAVE_TASK选择未完成的新消息，taskId: {}", newMessage.getTaskId());
                return newMessage;
            } else {
                // old未完成，new已完成，选择old
                log.debug("[消息选择] SAVE_TASK选择未完成的旧消息，taskId: {}", oldMessage.getTaskId());
                return oldMessage;
            }
        }

        // 4. 其他非DELETE_TASK类型消息：优先保留未完成的任务
        boolean oldCompleted = isTaskCompleted(oldMessage);
        boolean newCompleted = isTaskCompleted(newMessage);
        
        // Reached for equal-priority, non-SAVE pairs, such as UPDATE_TASK with UPDATE_TASK_STATUS
        // (both 50), the same type twice, or two null types. An unfinished message beats a
        // finished one whichever arrived first.
        if (oldCompleted && !newCompleted) {
            log.debug("[消息选择] 选择新消息（未完成），taskId: {}", newMessage.getTaskId());
            return newMessage;
        } else if (!oldCompleted && newCompleted) {
            log.debug("[消息选择] 选择旧消息（未完成），taskId: {}", oldMessage.getTaskId());
            return oldMessage;
        }
        
        // 5. 都已完成或都未完成：选择createTime更晚的
        return oldMessage.getCreateTime().after(newMessage.getCreateTime()) ? oldMessage : newMessage;
    }

    /**
     * 比较两个pushType的优先级
     * <p>
     * 优先级定义（高→低）：
     * <ul>
     *     <li><b>优先级 100</b>：SAVE_TASK</li>
     *     <li><b>优先级 50</b>：UPDATE_TASK、UPDATE_TASK_USER、UPDATE_TASK_STATUS、UPDATE_TASK_STATUS_WITHOUT_FOLLOWERS - 更新任务的不同方面数据</li>
     *     <li><b>优先级 30</b>：ADD_TASK_USER、DELETE_TASK_USER、TRANSFER_TASK_DELETE_USER、TRANSFER_USER_TASK - 任务人员变更</li>
     *     <li><b>优先级 20</b>：DELETE_TASK</li>
     *     <li><b>优先级 10</b>：ADD_URGE_TASK - 催办任务</li>
     *     <li><b>优先级 5</b>：UPDATE_USER_STATUS - 用户状态变化</li>
     * </ul>
     * </p>
     * 
     * @param oldPushType 旧消息的pushType
     * @param newPushType 新消息的pushType
     * @return 比较结果：1表示old优先级更高，-1表示new优先级更高，0表示优先级相同
     */
    private int comparePushTypePriority(TodoMessagePush.PushType oldPushType, TodoMessagePush.PushType newPushType) {
        // Equal types, including two nulls, return 0 at once without a priority lookup.
        if (oldPushType == newPushType) {
            return 0;
        }
        
        int oldPriority = getPushTypePriority(oldPushType);
        int newPriority = getPushTypePriority(newPushType);
        
        // Only the sign matters to the caller; distinct types in the same group, such as
        // ADD_TASK_USER and TRANSFER_USER_TASK, still compare as 0 and fall through to the
        // completion and time checks.
        return Integer.compare(oldPriority, newPriority);
    }

    /**
     * 获取PushType的优先级数值
     * <p>
     * 优先级数值越大，优先级越高；为null时返回0，未列出的类型返回1。
     * </p>
     * 
     * @param pushType 消息类型
     * @return 优先级数值（越大越高）
     */
    private int getPushTypePriority(TodoMessagePush.PushType pushType) {
        // A null type ranks 0, below every enum constant, since even unlisted ones get 1.
        if (pushType == null) {
            return 0;
        }
        
        switch (pushType) {
            case SAVE_TASK:
                return 100; // 优先级最高
            case UPDATE_TASK:
            case UPDATE_TASK_USER:
            case UPDATE_TASK_STATUS:
            case UPDATE_TASK_STATUS_WITHOUT_FOLLOWERS:
                return 50; // 更新任务的不同方面数据
            case ADD_TASK_USER:
            case DELETE_TASK_USER:
            case TRANSFER_TASK_DELETE_USER:
            case TRANSFER_USER_TASK:
                return 30; // 任务人员变更
            case DELETE_TASK:
                return 20; // 删除数据
            case ADD_URGE_TASK:
                return 10; // 催办任务
            case UPDATE_USER_STATUS:
                return 5; // 用户状态变化
            default:
                // Any constant not named above ranks 1, so it loses to every listed type and ties
                // with other unlisted ones.
                return 1; // 其他类型
        }
    }

    /**
     * 判断任务是否已完成
     * <p>
     * 根据taskStatus和executeStatus字段判断任务是否已完成。
     * </p>
     * 
     * @param message 待办消息
     * @return true表示已完成，false表示未完成
     */
    private boolean isTaskCompleted(TodoPushMessageDTO message) {
        if (message == null) {
            return false;
        }

        // 先检查taskStatus字段
        String taskState = message.getTaskStatus();
        // Matching uses lowercase substrings, so any value containing one of these fragments
        // counts as finished, except that "end" must not follow a letter. Only "2" has to match exactly.
        if (StringUtils.hasText(taskState)) {
            // Lowercasing lets values such as "COMPLETED" or "Finished" hit the lowercase
            // fragments below.
            String state = taskState.toLowerCase();
            // Examples: "pending" fails the end rule because 'n' precedes "end", while "ended" and
            // "task_end" pass; "12" fails the exact "2" test.
            if (state.contains("complet") || 
                state.contains("finish") || 
                state.contains("done") ||
                state.contains("closed") ||
                state.matches("(.*[^a-z])?end.*") ||
                state.equals("2")) { // 2表示已完成
                return true;
            }
        }

        // 再检查 executeStatus 字段
        String executeStatus = message.getExecuteStatus();
        // Reached only when taskStatus did not already mark the task finished; either field on its
        // own is enough to return true.
        if (StringUtils.hasText(executeStatus)) {
            String status = executeStatus.toLowerCase();
            if (status.contains("complet") || 
                status.contains("finish") || 
                status.contains("done") ||
                status.contains("closed") ||
                status.matches("(.*[^a-z])?end.*") ||
                status.equals("2")) { // 2表示已完成
                return true;
            }
        }

        // Null or blank values in both fields, or values matching no rule, count as unfinished.
        return false;
    }

    /**
     * 获取任务状态描述（用于日志）
     * 
     * @param message 待办消息
     * @return 状态描述
     */
    private String getTaskStatus(TodoPushMessageDTO message) {
        if (message == null) {
            return "null";
        }
        
        // Only feeds the debug log line in mergeMessages; for example, a message with neither
        // field set renders as "未完成(state:null,status:null)".
        boolean completed = isTaskCompleted(message);
        String taskState = message.getTaskStatus();
        String executeStatus = message.getExecuteStatus();
        
        return String.format("%s(state:%s,status:%s)", 
                completed ? "已完成" : "未完成",
                taskState != null ? taskState : "null",
                executeStatus != null ? executeStatus : "null");
    }
}
