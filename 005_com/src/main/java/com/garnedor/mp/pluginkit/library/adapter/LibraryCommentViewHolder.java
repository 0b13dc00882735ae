/*
 * Holds the comment TextView that LibraryCommentAdapter caches as each row view's tag.
 */
package com.garnedor.mp.pluginkit.library.adapter;

import android.widget.TextView;

class  LibraryCommentViewHolder {
    //评论体
    TextView comment;
}
