// Stand-in for the platform framework's mapper of SysApplication.
package com.garnedor.hussar.application.dao;

import com.garnedor.hussar.application.model.SysApplication;
import com.garnedor.hussar.support.mp.base.mapper.HussarMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SysApplicationMapper extends HussarMapper<SysApplication> {
}
