package com.garnedor.mp.zone.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.mp.zone.model.zone.PraiseDO;

import org.apache.ibatis.annotations.Mapper;

/**
 * 点赞表·Mapper 接口
 */
@Mapper
public interface PraiseMapper extends BaseMapper<PraiseDO> {

}
