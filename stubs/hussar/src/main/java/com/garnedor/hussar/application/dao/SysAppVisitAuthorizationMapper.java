// Stand-in for the platform framework's mapper of SysAppVisitAuthorization.
package com.garnedor.hussar.application.dao;

import com.garnedor.hussar.application.model.SysAppVisitAuthorization;
import com.garnedor.hussar.support.mp.base.mapper.HussarMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SysAppVisitAuthorizationMapper extends HussarMapper<SysAppVisitAuthorization> {
}
