/*
 * Provides a MyBatis-Plus service for ArticleDO records through ArticleMapper, annotated with
 * @HussarTokenDs. The CRUD and paging overrides all delegate to ServiceImpl. getNewsList is the
 * one method that leaves that mapper and queries through MaterialMapper instead. The two page
 * overloads differ only in whether a filter wrapper is applied.
 */
package com.garnedor.mp.im.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.hussar.support.datasource.annotations.HussarTokenDs;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.news.NewsVO;
import com.garnedor.mp.im.dao.material.ArticleMapper;
import com.garnedor.mp.im.dao.material.MaterialMapper;
import com.garnedor.mp.im.model.material.ArticleDO;
import com.garnedor.mp.im.model.material.ArticleVO;
import com.garnedor.mp.im.model.material.NewsDO;
import com.garnedor.mp.im.service.ArticleService;

import java.io.Serializable;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 服务实现类
 * </p>
 *
 */
@Service
@HussarTokenDs
public class ArticleServiceImpl extends ServiceImpl<ArticleMapper, ArticleDO> implements ArticleService {
    @Resource
    private MaterialMapper materialMapper;

    @Override
    public ArticleDO getById(Serializable id) {
        return super.getById(id);
    }

    @Override
    public boolean save(ArticleDO entity) {
        return super.save(entity);
    }

    @Override
    public boolean removeById(Serializable id) {
        return super.removeById(id);
    }

    /**
     * Returns the same page type it was given, filled with the ArticleDO rows that match the
     * wrapper.
     */
    @Override
    public <E extends IPage<ArticleDO>> E page(E page, Wrapper<ArticleDO> queryWrapper) {
        return super.page(page, queryWrapper);
    }

    @Override
    public boolean updateById(ArticleDO entity) {
        return super.updateById(entity);
    }

    @Override
    public boolean remove(Wrapper<ArticleDO> wrapper) {
        return super.remove(wrapper);
    }

    /**
     * With no wrapper, paging runs over all rows of the article table.
     */
    @Override
    public <E extends IPage<ArticleDO>> E page(E page) {
        return super.page(page);
    }

    /**
     * Bypasses ArticleMapper: the ArticleVO page settings and the NewsDO-typed wrapper go straight
     * to MaterialMapper.getNewsListManage, and its page of NewsVO is returned unchanged.
     */
    @Override
    public PageDTO<NewsVO> getNewsList(PageDTO<ArticleVO> pageDTO, QueryWrapper<NewsDO> wrapper) {
        return materialMapper.getNewsListManage(pageDTO, wrapper);
    }
}
