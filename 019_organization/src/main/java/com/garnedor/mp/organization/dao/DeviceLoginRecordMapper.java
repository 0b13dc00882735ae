package com.garnedor.mp.organization.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.mp.organization.model.device.DeviceLoginRecordDO;

/**
 * <p>
 * 设备登陆记录表 Mapper 接口
 * </p>
 *
 */
public interface DeviceLoginRecordMapper extends BaseMapper<DeviceLoginRecordDO> {

}
