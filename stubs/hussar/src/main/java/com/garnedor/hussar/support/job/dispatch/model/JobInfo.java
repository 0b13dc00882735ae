// Stand-in for the platform framework's saved job: table sys_job_info.
package com.garnedor.hussar.support.job.dispatch.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@TableName("sys_job_info")
public class JobInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "JOB_ID", type = IdType.ASSIGN_ID)
    private Long id;

    @TableField("APP_ID")
    private Long appId;

    @TableField("JOB_NAME")
    private String jobName;

    @TableField("JOB_PARAMS")
    private String jobParams;

    @TableField("TIME_EXPRESSION_TYPE")
    private String timeExpressionType;

    @TableField("TIME_EXPRESSION")
    private String timeExpression;

    @TableField("EXECUTE_TYPE")
    private String executeType;

    @TableField("PROCESSOR_TYPE")
    private String processorType;

    @TableField("PROCESSOR_INFO")
    private String processorInfo;

    @TableField("MAX_INSTANCE_NUM")
    private Integer maxInstanceNum;

    @TableField("ENABLE")
    private Boolean enable;

    @TableField("TENANT_CODE")
    private String tenantCode;

    @TableField("CREATE_TIME")
    private LocalDateTime createTime;
}
