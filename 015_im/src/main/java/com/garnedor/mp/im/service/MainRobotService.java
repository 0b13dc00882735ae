/*
 * Extends the MyBatis-Plus IService for MainRobotDO; deleteRobot takes an ID list plus a separate
 * current ID and returns a boxed Boolean.
 */
package com.garnedor.mp.im.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.mp.im.model.custom.MainRobotDO;

import java.util.List;

public interface MainRobotService extends IService<MainRobotDO> {
    Boolean saveRobot(MainRobotDO mainRobotDO);

    Boolean deleteRobot(List<Long> idList,Long currentId);
}
