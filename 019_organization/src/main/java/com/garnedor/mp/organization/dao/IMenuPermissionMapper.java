package com.garnedor.mp.organization.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.mp.organization.model.menu.MenuPermissionDO;

/**
 * <p>
 * 微应用角色Mapper 接口
 * </p>
 */
public interface IMenuPermissionMapper extends BaseMapper<MenuPermissionDO> {

}
