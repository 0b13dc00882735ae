package com.garnedor.mp.im.dao.custom;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.mp.im.model.custom.MainRobotDO;

/**
 * <p>
 * 主机器人表 Mapper 接口
 * </p>
 *
 */
public interface MainRobotMapper extends BaseMapper<MainRobotDO> {

}
