// Stand-in for the platform framework's mapper of SysStru.
package com.garnedor.hussar.authorization.organ.dao;

import com.garnedor.hussar.authorization.organ.model.SysStru;
import com.garnedor.hussar.support.mp.base.mapper.HussarMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SysStruMapper extends HussarMapper<SysStru> {
}
