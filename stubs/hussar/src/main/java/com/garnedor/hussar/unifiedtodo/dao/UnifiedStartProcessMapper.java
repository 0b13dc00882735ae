// Stand-in for the platform framework's mapper of UnifiedStartProcess.
package com.garnedor.hussar.unifiedtodo.dao;

import com.garnedor.hussar.support.mp.base.mapper.HussarMapper;
import com.garnedor.hussar.unifiedtodo.model.UnifiedStartProcess;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface UnifiedStartProcessMapper extends HussarMapper<UnifiedStartProcess> {
}
