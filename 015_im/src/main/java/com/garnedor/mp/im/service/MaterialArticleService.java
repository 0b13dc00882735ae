package com.garnedor.mp.im.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.mp.im.model.material.MaterialArticleDO;

/**
 * @Description: 三级素材关联文章服务
 */
public interface MaterialArticleService extends IService<MaterialArticleDO>{
}
