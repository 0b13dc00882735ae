package com.garnedor.mp.pluginkit.library.bean;

/**
 * 产品的评论：字段同 CommentBean
 */
public class ProductCommentBean extends CommentBean {
}
