/*
 * Groups the view and presenter interfaces used when posting comments. The view receives a newly
 * built comment of one of three kinds, together with the list position it belongs to. The view
 * also shows or hides the comment input box.
 */
package com.garnedor.mp.pluginkit.customview.circle;

import com.garnedor.mp.pluginkit.library.bean.CommentBean;
import com.garnedor.mp.pluginkit.library.bean.LibraryCommentBean;
import com.garnedor.mp.pluginkit.library.bean.ProductCommentBean;

/**
 * 定义MVP
 *
 */
public interface CircleContract {

    interface View {
        void update2AddComment(int circlePosition, CommentBean addItem);

        void update2AddLibraryComment(int circlePosition, LibraryCommentBean addItem);

        void update2AddProdiuctComment(int circlePosition, ProductCommentBean addItem);

        void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig);
    }

    interface Presenter extends BasePresenter{
    }
}
