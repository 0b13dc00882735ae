// Stand-in for the platform framework's mapper of SysUserRole.
package com.garnedor.hussar.authorization.relational.dao;

import com.garnedor.hussar.authorization.relational.model.SysUserRole;
import com.garnedor.hussar.support.mp.base.mapper.HussarMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SysUserRoleMapper extends HussarMapper<SysUserRole> {
}
