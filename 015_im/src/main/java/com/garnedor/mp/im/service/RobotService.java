/*
 * Declares customer-service robot operations on top of the MyBatis-Plus generic service for robot
 * rows: rating an answer, saving or editing, deleting, showing detail and renewing a key.
 */
package com.garnedor.mp.im.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.Result;
import com.garnedor.mp.im.model.custom.RobotDO;
import com.garnedor.mp.im.model.custom.RobotVO;

import java.util.Map;

/**
 * <p>
 * 客服机器人 服务类
 * </p>
 */
public interface RobotService extends IService<RobotDO> {

    boolean evaluateQuestion(CurrentLoginUser loginUser, Long robotID, String robotName, String questionID, String evaluation);

    /**
     * flag 1 edits an existing robot; any other value adds one.
     */
    Map<String, Object> saveOrEditRobots(RobotVO robotVO, int flag);

    /**
     * deleteRobots takes the ID as a String while the other methods take a Long.
     */
    Result<Boolean> deleteRobots(String robotID);

    Result<RobotVO> robotDetail(Long robotID);

    Result<String> updateKey(Long robotID);
}
