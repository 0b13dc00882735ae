package com.garnedor.mp.push.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.mp.push.model.EimAppPushLogDO;

import org.apache.ibatis.annotations.Mapper;

/**
 * 应用推送日志
 */
@Mapper
public interface EimAppPushLogMapper extends BaseMapper<EimAppPushLogDO> {

}
