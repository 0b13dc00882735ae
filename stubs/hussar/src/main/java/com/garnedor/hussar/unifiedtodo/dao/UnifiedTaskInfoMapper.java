// Stand-in for the platform framework's mapper of UnifiedTaskInfo.
package com.garnedor.hussar.unifiedtodo.dao;

import com.garnedor.hussar.support.mp.base.mapper.HussarMapper;
import com.garnedor.hussar.unifiedtodo.model.UnifiedTaskInfo;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface UnifiedTaskInfoMapper extends HussarMapper<UnifiedTaskInfo> {
}
