/*
 * Provides only BaseMapper's generic CRUD for GroupUserDO rows.
 */
package com.garnedor.mp.organization.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.mp.im.model.db.GroupUserDO;

public interface GroupUseMapper extends BaseMapper<GroupUserDO> {


}
