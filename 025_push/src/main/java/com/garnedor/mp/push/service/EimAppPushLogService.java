package com.garnedor.mp.push.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.mp.push.model.EimAppPushLogDO;

/**
 * <p>
 * 移动应用推送消息日志表 服务类
 * </p>
 *
 */
public interface EimAppPushLogService extends IService<EimAppPushLogDO> {

}
