/*
 * Spring service for push log rows. It inherits all CRUD and batch operations from MyBatis-Plus
 * ServiceImpl over EimAppPushLogMapper, including the saveBatch that the message producer calls.
 */
package com.garnedor.mp.push.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.mp.push.dao.EimAppPushLogMapper;
import com.garnedor.mp.push.model.EimAppPushLogDO;
import com.garnedor.mp.push.service.EimAppPushLogService;

import org.springframework.stereotype.Service;

@Service
public class EimAppPushLogImpl extends ServiceImpl<EimAppPushLogMapper, EimAppPushLogDO> implements EimAppPushLogService {

}
