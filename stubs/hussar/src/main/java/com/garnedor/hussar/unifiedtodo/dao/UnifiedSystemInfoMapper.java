// Stand-in for the platform framework's mapper of UnifiedSystemInfo.
package com.garnedor.hussar.unifiedtodo.dao;

import com.garnedor.hussar.support.mp.base.mapper.HussarMapper;
import com.garnedor.hussar.unifiedtodo.model.UnifiedSystemInfo;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface UnifiedSystemInfoMapper extends HussarMapper<UnifiedSystemInfo> {
}
