// Stand-in for the platform framework's job dispatch API: save and delete jobs.
package com.garnedor.hussar.support.job.dispatch.api.service;

import com.garnedor.hussar.platform.core.base.apiresult.ApiResponse;
import com.garnedor.hussar.support.job.core.request.http.SaveJobInfoRequest;

public interface JobServiceService {

    /**
     * 保存任务并按其时间表达式调度；data 为任务ID
     */
    ApiResponse<Long> saveJobApi(SaveJobInfoRequest request);

    /**
     * 删除任务并停止其调度
     */
    ApiResponse<Boolean> deleteJobApi(Long jobId);
}
