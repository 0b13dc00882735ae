/*
 * Builds new comments for three kinds of item (general, library and product) and hands them to the
 * attached view. Each add method asks CircleModel to perform the request. On loadSuccess, the
 * CommentConfig type decides between a public comment and a reply, and DatasUtil creates it with
 * the current user as sender. The supplied comment id is then stamped on it, and it is passed with
 * the config's circle position to the matching view callback. The view reference is the only
 * shared state; recycle clears it, after which late callbacks are dropped instead of delivered.
 */
package com.garnedor.mp.pluginkit.customview.circle;

import android.view.View;

import com.garnedor.mp.pluginkit.library.bean.CommentBean;
import com.garnedor.mp.pluginkit.library.bean.LibraryCommentBean;
import com.garnedor.mp.pluginkit.library.bean.ProductCommentBean;

/**
 * 发表评论Controller
 *
 */
public class CirclePresenter implements CircleContract.Presenter {
    /**
     * Cleared by recycle; every callback checks it for null before use, so results that arrive
     * after teardown are ignored.
     */
    private CircleContract.View view;
    private CircleModel circleModel = new CircleModel();


    public CirclePresenter(CircleContract.View view) {
        this.view = view;
    }

    /**
     * 发送评论信息
     *
     * @param commentConfig 回复时回复人是谁
     * @param commentId 回复id
     */
    public void addComment(final String commentContent, final CommentConfig commentConfig, final String commentId) {
        // A null config leaves no type, target user or position to build from, so no request is
        // made.
        if (commentConfig == null) {
            return;
        }
        circleModel.addComment(new IDataRequestListener() {
            @Override
            public void loadSuccess(Object object) {
                CommentBean newItem = null;
                // PUBLIC builds a comment with no receiver, while REPLY also copies replyUser's id
                // and name into the receiver fields.
                if (commentConfig.commentType == CommentConfig.Type.PUBLIC) {
                    // 发布评论
                    newItem = DatasUtil.createPublicComment(commentContent);
                } else if (commentConfig.commentType == CommentConfig.Type.REPLY){
                    // 回复评论
                    newItem = DatasUtil.createReplyComment(commentConfig.replyUser, commentContent);
                }
                // The caller-supplied id is attached after construction because the DatasUtil
                // factories do not set one.
                newItem.setCommentId(commentId);
                if (view != null) {
                    view.update2AddComment(commentConfig.circlePosition, newItem);
                }
            }
        });
    }

    /**
     * 发送知识库评论信息
     *
     * @param commentConfig 回复时回复人是谁
     * @param commentId 回复id
     */
    public void addLibraryComment(final String commentContent, final CommentConfig commentConfig, final String commentId) {
        // Same flow as addComment, but it builds a LibraryCommentBean and reports through
        // update2AddLibraryComment.
        if (commentConfig == null) {
            return;
        }
        circleModel.addComment(new IDataRequestListener() {
            @Override
            public void loadSuccess(Object object) {
                LibraryCommentBean newItem = null;
                if (commentConfig.commentType == CommentConfig.Type.PUBLIC) {
                    // 发布评论
                    newItem = DatasUtil.createPublicLibraryComment(commentContent);
                } else if (commentConfig.commentType == CommentConfig.Type.REPLY){
                    // 回复评论
                    newItem = DatasUtil.createLibraryReplyComment(commentConfig.replyUser, commentContent);
                }
                newItem.setCommentId(commentId);
                if (view != null) {
                    view.update2AddLibraryComment(commentConfig.circlePosition, newItem);
                }
            }
        });
    }

    /**
     * 发送商品评论信息
     *
     * @param commentConfig 回复时回复人是谁
     * @param commentId 回复id
     */
    public void addProductComment(final String commentContent, final CommentConfig commentConfig, final String commentId) {
        // Same flow again for ProductCommentBean, reported through update2AddProdiuctComment.
        if (commentConfig == null) {
            return;
        }
        circleModel.addComment(new IDataRequestListener() {
            @Override
            public void loadSuccess(Object object) {
                ProductCommentBean newItem = null;
                if (commentConfig.commentType == CommentConfig.Type.PUBLIC) {
                    // 发布评论
                    newItem = DatasUtil.createPublicProductComment(commentContent);
                } else if (commentConfig.commentType == CommentConfig.Type.REPLY){
                    // 回复评论
                    newItem = DatasUtil.createProductReplyComment(commentConfig.replyUser, commentContent);
                }
                newItem.setCommentId(commentId);
                if (view != null) {
                    view.update2AddProdiuctComment(commentConfig.circlePosition, newItem);
                }
            }
        });
    }

    /**
     * 显示评论输入框
     */
    public void showEditTextBody(CommentConfig commentConfig) {
        // Only ever requests VISIBLE, passing the given config to the view unchanged.
        if (view != null) {
            view.updateEditTextBodyVisible(View.VISIBLE, commentConfig);
        }
    }

    /**
     * Call when the view is torn down; any model callbacks still pending will then skip the view
     * update.
     */
    public void recycle() {
        view = null;
    }
}
