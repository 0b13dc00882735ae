/*
 * Lists the kinds of unified to-do change that can be pushed as messages, each constant carrying a
 * Chinese description set once through its constructor; the enum sits inside an otherwise empty
 * holder class.
 */
package com.garnedor.mp.im.unifiedtodo.annotation;

/**
 * <p>
 * 统一待办消息推送类型定义
 * </p>
 */


public class TodoMessagePush {

    public enum PushType {
        // 保存待办
        SAVE_TASK("保存待办"),
        // 更新待办
        UPDATE_TASK("更新待办"),

        // 删除待办
        DELETE_TASK("删除待办"),

        // 更新待办状态
        UPDATE_TASK_STATUS("更新待办状态"),

        // 更新执行者/抄送人状态
        UPDATE_USER_STATUS("更新执行者/抄送人状态"),

        // 变更执行人/关注人（全量变更）
        UPDATE_TASK_USER("变更执行人/关注人(全量变更)"),

        // 添加执行人/抄送人
        ADD_TASK_USER("添加执行人/抄送人"),

        // 删除执行人/抄送人
        DELETE_TASK_USER("删除执行人/抄送人"),

        //只修改待办和执行人状态
        UPDATE_TASK_STATUS_WITHOUT_FOLLOWERS("更新待办状态(只修改任务和执行人状态)"),

        //转办
        TRANSFER_TASK_DELETE_USER("转办任务删除执行人"),
        //转办
        TRANSFER_USER_TASK("任务转办"),

        //新增催办任务
        ADD_URGE_TASK("新增催办任务");
        /**
         * Assigned only in the constructor and never reassigned; each constant's text repeats the
         * meaning given in the comment above it.
         */
        private final String description;

        PushType(String description) {
            this.description = description;
        }

    }
}
