package com.garnedor.mp.im.dao.material;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.mp.im.model.material.MaterialArticleDO;

/**
 * <p>
 * 素材图文表 Mapper 接口
 * </p>
 *
 */
public interface MaterialArticleMapper extends BaseMapper<MaterialArticleDO> {
}
