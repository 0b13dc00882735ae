package com.garnedor.mp.zone.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.mp.zone.model.zone.CommentDO;

import org.apache.ibatis.annotations.Mapper;

/**
 * 评论表·Mapper 接口
 */
@Mapper
public interface CommentMapper extends BaseMapper<CommentDO> {
}
