// Stand-in for the platform framework's job processor: a Spring bean the job service runs for a job.
package com.garnedor.hussar.support.job.execution.core.processor.sdk;

import com.garnedor.hussar.support.job.execution.core.processor.ProcessResult;
import com.garnedor.hussar.support.job.execution.core.processor.TaskContext;

public interface BasicProcessor {

    ProcessResult process(TaskContext taskContext) throws Exception;
}
