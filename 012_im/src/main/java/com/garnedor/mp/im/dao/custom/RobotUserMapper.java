/*
 * MyBatis-Plus mapper for RobotUserDO rows, adding one user-keyed query to the generic CRUD from
 * BaseMapper.
 */
package com.garnedor.mp.im.dao.custom;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.mp.im.model.custom.RobotUserDO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 机器人人员表 Mapper 接口
 * </p>
 *
 */
public interface RobotUserMapper extends BaseMapper<RobotUserDO> {

    /**
     * The argument is bound under the name userID, and the result is a list of Strings.
     */
    List<String> getManageRobotID(@Param("userID") Long userID);

}
