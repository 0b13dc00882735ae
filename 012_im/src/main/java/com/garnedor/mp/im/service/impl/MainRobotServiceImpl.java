/*
 * Saves and deletes main robot definitions on the data source named "master". A delete can be
 * limited to one tenant.
 */
package com.garnedor.mp.im.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.hussar.support.datasource.annotations.HussarDs;
import com.garnedor.mp.im.dao.custom.MainRobotMapper;
import com.garnedor.mp.im.model.custom.MainRobotDO;
import com.garnedor.mp.im.service.MainRobotService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 主机器人定义
 */
@HussarDs(value = "master")
@Service
public class MainRobotServiceImpl extends ServiceImpl<MainRobotMapper, MainRobotDO> implements MainRobotService {

    @Resource
    private MainRobotMapper mainRobotMapper;

    /**
     * 新增编辑保存机器人
     *
     * @param robotDO 机器人信息
     * @return true保存成功
     */
    @Override
    public Boolean saveRobot(MainRobotDO robotDO) {
        // Inserts when the entity has no matching ID, and updates otherwise.
        return saveOrUpdate(robotDO);
    }

    /**
     * 删除机器人
     *
     * @param robotIDs  机器人ID
     * @param companyID 所属租户
     * @return true删除成功
     */
    @Override
    public Boolean deleteRobot(List<Long> robotIDs, Long companyID) {
        // Without this early return, the in condition below would be skipped for an empty list.
        // The delete would then match every row of the company, or every row at all when companyID
        // is null.
        if (robotIDs.isEmpty()) {
            return false;
        }
        QueryWrapper<MainRobotDO> queryWrapper = new QueryWrapper<>();
        queryWrapper.in(!robotIDs.isEmpty(), "ROBOT_ID", robotIDs);
        // A null companyID adds no tenant filter, so the listed IDs are deleted for every company.
        queryWrapper.eq(companyID != null, "COMPANY_ID", companyID);
        // The result is true only if at least one row was removed.
        return mainRobotMapper.delete(queryWrapper) > 0;
    }

}
