package com.garnedor.mp.im.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.mp.im.model.material.ArticlePraiseDO;

/**
 * @Description: 发布点赞服务
 */
public interface ArticlePraiseService extends IService<ArticlePraiseDO>{
}
