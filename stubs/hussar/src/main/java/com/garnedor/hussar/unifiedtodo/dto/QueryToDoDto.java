// Stand-in for the platform framework's unified to-do list filter.
package com.garnedor.hussar.unifiedtodo.dto;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class QueryToDoDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 用户ID：只查该用户为执行人或关注人的待办
     */
    private String userId;

    /**
     * 人员类型 1 执行人、0 关注人，空为两者
     */
    private String userType;

    /**
     * 人员完成状态 0 未办、1 已办
     */
    private String executeStatus;

    /**
     * 应用ID
     */
    private String systemId;

    /**
     * 任务状态 0 待办、1 已办
     */
    private String taskStatus;

    /**
     * 任务主题（模糊）
     */
    private String subject;
}
