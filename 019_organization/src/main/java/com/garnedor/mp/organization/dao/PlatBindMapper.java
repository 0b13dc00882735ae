package com.garnedor.mp.organization.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.mp.organization.model.platBind.PlatBindDO;

/**
 * <p>
 * 账号平台绑定表 Mapper 接口
 * </p>
 */
public interface PlatBindMapper extends BaseMapper<PlatBindDO> {

}
