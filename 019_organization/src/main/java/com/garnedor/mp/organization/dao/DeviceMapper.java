package com.garnedor.mp.organization.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.mp.organization.model.device.DeviceDO;

/**
 * <p>
 * 设备表 Mapper 接口
 * </p>
 *
 */
public interface DeviceMapper extends BaseMapper<DeviceDO> {

}
