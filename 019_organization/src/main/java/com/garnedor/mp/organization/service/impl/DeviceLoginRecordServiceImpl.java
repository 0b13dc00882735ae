package com.garnedor.mp.organization.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.hussar.support.datasource.annotations.HussarDs;
import com.garnedor.mp.organization.dao.DeviceLoginRecordMapper;
import com.garnedor.mp.organization.model.device.DeviceLoginRecordDO;
import com.garnedor.mp.organization.service.DeviceLoginRecordService;

import org.springframework.stereotype.Service;

/**
 * 用户登录设备接口实现类
 *
 */
@Service
@HussarDs("master")
public class DeviceLoginRecordServiceImpl extends ServiceImpl<DeviceLoginRecordMapper, DeviceLoginRecordDO> implements DeviceLoginRecordService {
}
