/*
 * Offers BaseMapper CRUD over PushDO plus one parameterless cleanup statement.
 */
package com.garnedor.mp.organization.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.mp.organization.model.push.PushDO;

/**
 * <p>
 * token推送表 Mapper 接口
 * </p>
 *
 */
public interface PushMapper extends BaseMapper<PushDO> {

    void cleanInvalidPushToken();
}
