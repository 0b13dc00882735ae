package com.garnedor.mp.im.dao.material;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.mp.im.model.material.ArticlePraiseDO;

/**
 * <p>
 * 图文点赞表 Mapper 接口
 * </p>
 *
 */
public interface ArticlePraiseMapper extends BaseMapper<ArticlePraiseDO> {

}
