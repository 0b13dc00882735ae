/*
 * An article message: the common envelope fields from BaseMsgBean plus the ordered list of
 * articles it carries.
 */
package com.garnedor.mp.im.model;

import java.util.List;

/**
 * <p>
 *  图文消息实体类
 * </p>
 */
public class ArticleMsgBean extends BaseMsgBean {
    /**
     * 文章列表
     */
    private List<ArticleBean> articles;

    public List<ArticleBean> getArticles() {
        return articles;
    }

    /**
     * The list is stored as given, not copied, so later changes to the caller's list show up here.
     */
    public void setArticles(List<ArticleBean> articles) {
        this.articles = articles;
    }
}
