package com.garnedor.mp.im.unifiedtodo.dto;

import com.garnedor.mp.im.unifiedtodo.annotation.TodoMessagePush;
import lombok.Data;

import java.util.Date;
import java.util.Set;

/**
 * 待办事项推送消息DTO
 * 用于构建和传递待办事项推送消息的数据结构
 */
@Data
public class TodoPushMessageDTO {
    
    /**
     * 推送类型
     */
    private TodoMessagePush.PushType pushType;
    
    /**
     * 消息创建时间
     */
    private Date createTime;
    
    /**
     * 待办事项ID
     */
    private String taskId;
    
    /**
     * 系统ID
     */
    private String systemId;
    
    /**
     * 流程实例ID
     */
    private String processInstanceid;
    
    /**
     * 流程标题
     */
    private String processTitle;
    
    /**
     * 待办事项内容
     */
    private String taskContent;
    
    /**
     * 执行人ID列表
     */
    private Set<String> executorIds;
    
    /**
     * 关注人ID列表
     */
    private Set<String> followerIds;
    
    /**
     * 创建用户ID
     */
    private Long createUserId;
    
    /**
     * 创建用户名称
     */
    private String createUserName;
    
    /**
     * 流程名称
     */
    private String processName;
    
    /**
     * 系统名称
     */
    private String systemName;
    
    /**
     * 任务名称
     */
    private String taskName;
    
    /**
     * 业务对象详情数据
     */
    private String dataDetail;
    
    /**
     * 新增执行人ID列表
     */
    private Set<String> newExecutorIds;
    
    /**
     * 新增关注人ID列表
     */
    private Set<String> newFollowerIds;
    
    /**
     * 删除的执行人ID列表
     */
    private Set<String> deletedExecutorIds;
    
    /**
     * 删除的关注人ID列表
     */
    private Set<String> deletedFollowerIds;
    
    /**
     * 转办信息
     */
    private TransferInfo transferInfo;
    
    /**
     * 催办信息
     */
    private UrgeInfo urgeInfo;
    
    /**
     * 打开类型
     */
    private String openType;
    
    /**
     * 移动端链接地址
     */
    private String mobileLinkurl;
    
    /**
     * 系统地址
     */
    private String systemAddress;
    
    /**
     * 用户类型
     */
    private String userType;
    
    /**
     * 执行状态
     */
    private String executeStatus;
    
    /**
     * 用户执行状态
     */
    private String userExecuteStatus;
    
    /**
     * 任务状态
     */
    private String taskStatus;
    
    /**
     * 业务ID
     */
    private String businessid;
    
    /**
     * 应用ID
     */
    private String appId;
    
    /**
     * 表单ID
     */
    private String formId;

    /**
     * Nothing in this class gives extra1 a meaning or limits its values. Like the other fields, it
     * is exposed through the generated getExtra1 and setExtra1 methods and is included in the
     * generated equals, hashCode and toString.
     */
    private String extra1;

    /**
     * pc端连接地址
     */
    private String webLinkurl;

    /**
     * 流程定义key
     */
    private String processDefinitionkey;
/**
     * 当前操作人ID
     */
    private String currentOperatorId;
    
    
    /**
     * 转办信息内部类
     */
    @Data
    public static class TransferInfo {
        /**
         * 原执行人ID
         */
        private Long originalExecutorId;
        
        /**
         * 新执行人ID
         */
        private Long newExecutorId;
        
        /**
         * 转办原因
         */
        private String transferReason;
    }
    
    /**
     * 催办信息内部类
     */
    @Data
    public static class UrgeInfo {
        /**
         * 被催办用户ID列表
         */
        private Set<Long> urgedUserIds;
        
        /**
         * 催办内容
         */
        private String urgeContent;
    }
}
