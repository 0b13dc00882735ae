// Stand-in for the platform framework's mapper of JobInstance.
package com.garnedor.hussar.support.job.dispatch.dao;

import com.garnedor.hussar.support.job.dispatch.model.JobInstance;
import com.garnedor.hussar.support.mp.base.mapper.HussarMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface JobInstanceMapper extends HussarMapper<JobInstance> {
}
