package com.garnedor.mp.im.dao.custom;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.mp.im.model.custom.RobotDO;

/**
 * <p>
 * 机器人表 Mapper 接口
 * </p>
 *
 */
public interface RobotMapper extends BaseMapper<RobotDO> {

}
