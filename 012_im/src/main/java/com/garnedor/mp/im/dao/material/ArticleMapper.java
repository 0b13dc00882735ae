package com.garnedor.mp.im.dao.material;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.mp.im.model.material.ArticleDO;

/**
 * <p>
 * 素材图文信息表 Mapper 接口
 * </p>
 *
 */
public interface ArticleMapper extends BaseMapper<ArticleDO> {
}
