package com.garnedor.mp.pluginkit.library.bean;

/**
 * 资料库文章的评论：字段同 CommentBean
 */
public class LibraryCommentBean extends CommentBean {
}
