package com.garnedor.mp.organization.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.mp.organization.model.device.DeviceLoginRecordDO;

/**
 * 设备登录记录 服务类
 */
public interface DeviceLoginRecordService extends IService<DeviceLoginRecordDO> {
}
