/*
 * Extends the MyBatis-Plus IService for ArticleDO with one query, getNewsList, whose page, wrapper
 * and result use three different element types: ArticleVO, NewsDO and NewsVO.
 */
package com.garnedor.mp.im.service;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.news.NewsVO;
import com.garnedor.mp.im.model.material.ArticleDO;
import com.garnedor.mp.im.model.material.ArticleVO;
import com.garnedor.mp.im.model.material.NewsDO;

public interface ArticleService extends IService<ArticleDO> {

    PageDTO<NewsVO> getNewsList(PageDTO<ArticleVO> page, QueryWrapper<NewsDO> queryWrapper);
}
