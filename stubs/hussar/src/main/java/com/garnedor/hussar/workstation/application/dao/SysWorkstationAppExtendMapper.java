// Stand-in for the platform framework's mapper of SysWorkstationAppExtend.
package com.garnedor.hussar.workstation.application.dao;

import com.garnedor.hussar.support.mp.base.mapper.HussarMapper;
import com.garnedor.hussar.workstation.application.model.SysWorkstationAppExtend;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SysWorkstationAppExtendMapper extends HussarMapper<SysWorkstationAppExtend> {
}
