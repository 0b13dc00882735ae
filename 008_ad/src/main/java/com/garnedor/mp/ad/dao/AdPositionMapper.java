package com.garnedor.mp.ad.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.mp.ad.model.position.AdPositionInfoDO;

/**
 * <p>
 * 广告位信息 Mapper 接口
 * </p>
 *
 */
public interface AdPositionMapper extends BaseMapper<AdPositionInfoDO> {
}
