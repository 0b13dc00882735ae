package com.garnedor.mp.organization.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.mp.organization.model.collection.CollectionDO;

/**
 * <p>
 * 收藏表 Mapper 接口
 * </p>
 *
 */
public interface CollectionMapper extends BaseMapper<CollectionDO> {

}
