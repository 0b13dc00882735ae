// Stand-in for the platform framework's mapper of SysUsers.
package com.garnedor.hussar.authorization.permit.dao;

import com.garnedor.hussar.authorization.permit.model.SysUsers;
import com.garnedor.hussar.support.mp.base.mapper.HussarMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SysUsersMapper extends HussarMapper<SysUsers> {
}
