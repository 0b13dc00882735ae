// Stand-in for the platform framework's job save request.
package com.garnedor.hussar.support.job.core.request.http;

import com.garnedor.hussar.support.job.core.enums.ExecuteType;
import com.garnedor.hussar.support.job.core.enums.ProcessorType;
import com.garnedor.hussar.support.job.core.enums.TimeExpressionType;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SaveJobInfoRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long appId;

    private String jobName;

    private String jobParams;

    private TimeExpressionType timeExpressionType;

    private String timeExpression;

    private ExecuteType executeType;

    private ProcessorType processorType;

    /**
     * 处理器类的全限定名
     */
    private String processorInfo;

    /**
     * 同一任务同时运行的最大实例数，0 为不限
     */
    private int maxInstanceNum;

    private boolean enable = true;

    private String tenantCode;
}
