// Stand-in for the platform framework's mapper of SysEimApplicationExtend.
package com.garnedor.hussar.eim.application.extend.dao;

import com.garnedor.hussar.eim.application.extend.model.SysEimApplicationExtend;
import com.garnedor.hussar.support.mp.base.mapper.HussarMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SysEimApplicationExtendMapper extends HussarMapper<SysEimApplicationExtend> {
}
