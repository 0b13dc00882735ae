package com.garnedor.mp.organization.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.mp.organization.model.mobileclient.MobileClientDO;

/**
 * <p>
 * 移动APP配置表 Mapper 接口
 * </p>
 *
 */
public interface MobileClientMapper extends BaseMapper<MobileClientDO> {

}
