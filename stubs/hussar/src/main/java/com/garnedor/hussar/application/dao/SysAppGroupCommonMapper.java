// Stand-in for the platform framework's mapper of SysAppGroup.
package com.garnedor.hussar.application.dao;

import com.garnedor.hussar.application.model.SysAppGroup;
import com.garnedor.hussar.support.mp.base.mapper.HussarMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SysAppGroupCommonMapper extends HussarMapper<SysAppGroup> {
}
