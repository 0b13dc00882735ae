// Stand-in for the platform framework's mapper of SysStaff.
package com.garnedor.hussar.authorization.organ.dao;

import com.garnedor.hussar.authorization.organ.model.SysStaff;
import com.garnedor.hussar.support.mp.base.mapper.HussarMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SysStaffMapper extends HussarMapper<SysStaff> {
}
