// Stand-in for the platform framework's job run context: the job, this run and the job's parameters.
package com.garnedor.hussar.support.job.execution.core.processor;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TaskContext implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long jobId;

    private Long instanceId;

    private String jobParams;
}
