/*
 * Lists the links between users and robots, using the caller's query or a user ID. The list method
 * only hands the query to the base service. getManageRobotID returns the robot IDs the mapper
 * finds for one user.
 */
package com.garnedor.mp.im.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.hussar.support.datasource.annotations.HussarTokenDs;
import com.garnedor.mp.im.dao.custom.RobotUserMapper;
import com.garnedor.mp.im.model.custom.RobotUserDO;
import com.garnedor.mp.im.service.RobotUserService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 用户机器人中间表服务实现类
 * </p>
 */
@Service
@HussarTokenDs
public class RobotUserServiceImpl extends ServiceImpl<RobotUserMapper, RobotUserDO> implements RobotUserService {

    @Resource
    private RobotUserMapper robotUserMapper;

    @Override
    public List<RobotUserDO> list(Wrapper<RobotUserDO> queryWrapper) {
         return super.list(queryWrapper);
    }

    /**
     * Returns robot IDs as strings, one per row the mapper finds for this user.
     */
    public List<String> getManageRobotID(Long userID) {
        return robotUserMapper.getManageRobotID(userID);
    }
}
