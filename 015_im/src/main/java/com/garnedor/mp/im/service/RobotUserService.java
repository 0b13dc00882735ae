package com.garnedor.mp.im.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.mp.im.model.custom.RobotUserDO;

/**
 * <p>
 * 客服机器人服务人员 服务类
 * </p>
 */
public interface RobotUserService extends IService<RobotUserDO> {
}
