// Stand-in for the platform framework's mapper of JobInfo.
package com.garnedor.hussar.support.job.dispatch.dao;

import com.garnedor.hussar.support.job.dispatch.model.JobInfo;
import com.garnedor.hussar.support.mp.base.mapper.HussarMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface JobInfoMapper extends HussarMapper<JobInfo> {
}
