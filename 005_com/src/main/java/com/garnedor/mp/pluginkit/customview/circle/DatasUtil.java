/*
 * Static factories that fill a new comment bean of one of three kinds with the text, using the
 * current SDK user's name and uid as sender. The reply variants also copy the replied-to roster
 * entry's user id and name into the receiver fields. None of them sets a comment id;
 * CirclePresenter adds that afterwards.
 */
package com.garnedor.mp.pluginkit.customview.circle;

import com.garnedor.mp.pluginkit.library.bean.CommentBean;
import com.garnedor.mp.pluginkit.library.bean.LibraryCommentBean;
import com.garnedor.mp.pluginkit.library.bean.ProductCommentBean;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;

/**
 * 评论数据构造工具
 *
 */
public class DatasUtil {

    /**
     * 以当前用户身份创建一条公开评论
     *
     */
    public static CommentBean createPublicComment(String content) {
        CommentBean commentItem = new CommentBean();
        //填充数据
        commentItem.setComment(content);
        // The signed-in user is read from SDKInit on each call, so the sender is whoever is logged
        // in when the comment is created.
        commentItem.setSenderName(SDKInit.getUser().getName());
        commentItem.setSenderId(SDKInit.getUser().getUid());
        return commentItem;
    }
    /**
     * 以当前用户身份创建一条知识库公开评论
     *
     */
    public static LibraryCommentBean createPublicLibraryComment(String content) {
        // Same filling as createPublicComment, applied to a LibraryCommentBean.
        LibraryCommentBean commentItem = new LibraryCommentBean();
        //填充数据
        commentItem.setComment(content);
        commentItem.setSenderName(SDKInit.getUser().getName());
        commentItem.setSenderId(SDKInit.getUser().getUid());
        return commentItem;
    }

    /**
     * 以当前用户身份创建一条商品公开评论
     *
     */
    public static ProductCommentBean createPublicProductComment(String content) {
        // Same filling as createPublicComment, applied to a ProductCommentBean.
        ProductCommentBean commentItem = new ProductCommentBean();
        //填充数据
        commentItem.setComment(content);
        commentItem.setSenderName(SDKInit.getUser().getName());
        commentItem.setSenderId(SDKInit.getUser().getUid());
        return commentItem;
    }

    /**
     * 为被回复者插入一条回复
     *
     */
    public static CommentBean createReplyComment(RosterBean replyUser, String content) {
        // Sender fields are filled as in the public variant, and the receiver comes from
        // replyUser, which must be non-null because its getters are called directly.
        CommentBean newItem = new CommentBean();
        //填充数据
        newItem.setComment(content);
        newItem.setSenderName(SDKInit.getUser().getName());
        newItem.setSenderId(SDKInit.getUser().getUid());
        // The receiver fields set a reply apart from a public comment; the public factories leave
        // them unset.
        newItem.setReceiverId(replyUser.getUserID());
        newItem.setReceiverName(replyUser.getUserName());
        return newItem;
    }

    /**
     * 为知识库被回复者插入一条回复
     *
     */
    public static LibraryCommentBean createLibraryReplyComment(RosterBean replyUser, String content) {
        // Library counterpart of createReplyComment, with the same field mapping.
        LibraryCommentBean newItem = new LibraryCommentBean();
        //填充数据
        newItem.setComment(content);
        newItem.setSenderName(SDKInit.getUser().getName());
        newItem.setSenderId(SDKInit.getUser().getUid());
        newItem.setReceiverId(replyUser.getUserID());
        newItem.setReceiverName(replyUser.getUserName());
        return newItem;
    }

    /**
     * 为商品被回复者插入一条回复
     *
     */
    public static ProductCommentBean createProductReplyComment(RosterBean replyUser, String content) {
        // Product counterpart of createReplyComment, with the same field mapping.
        ProductCommentBean newItem = new ProductCommentBean();
        //填充数据
        newItem.setComment(content);
        newItem.setSenderName(SDKInit.getUser().getName());
        newItem.setSenderId(SDKInit.getUser().getUid());
        newItem.setReceiverId(replyUser.getUserID());
        newItem.setReceiverName(replyUser.getUserName());
        return newItem;
    }
}
