/*
 * Caches a row's comment TextView, stored as the view's tag.
 */
package com.garnedor.mp.pluginkit.library.adapter;

import android.widget.TextView;

class ProductCommentViewHolder {

    TextView comment;
}
