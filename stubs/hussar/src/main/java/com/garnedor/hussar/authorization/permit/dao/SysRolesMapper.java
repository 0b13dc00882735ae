// Stand-in for the platform framework's mapper of SysRoles.
package com.garnedor.hussar.authorization.permit.dao;

import com.garnedor.hussar.authorization.permit.model.SysRoles;
import com.garnedor.hussar.support.mp.base.mapper.HussarMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SysRolesMapper extends HussarMapper<SysRoles> {
}
