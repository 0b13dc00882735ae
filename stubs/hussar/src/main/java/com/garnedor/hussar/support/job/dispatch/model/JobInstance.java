// Stand-in for the platform framework's job run record: table sys_job_instance (one row per run, with the
// processor's result).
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
@TableName("sys_job_instance")
public class JobInstance implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "INSTANCE_ID", type = IdType.INPUT)
    private Long id;

    @TableField("JOB_ID")
    private Long jobId;

    @TableField("SUCCESS")
    private Boolean success;

    @TableField("RESULT")
    private String result;

    @TableField("START_TIME")
    private LocalDateTime startTime;

    @TableField("END_TIME")
    private LocalDateTime endTime;
}
