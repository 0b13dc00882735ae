/*
 * Renders comment beans as ListView rows, one styled text per row built from the sender name, an
 * optional reply target and the comment body. Each name becomes a clickable span that routes
 * through ARouter to a contact-info screen, passing that user's id and name. Row taps and long
 * presses reach the externally set item listeners with the row position, but only when the row's
 * CircleMovementMethod reports isPassToTv() as true. The backing list is held by reference;
 * addCommentBottom appends to it and setCommentBeen swaps it, and both call notifyDataSetChanged
 * so the list redraws.
 */
package com.garnedor.mp.pluginkit.library.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnedor.mp.pluginkit.R;
import com.garnedor.mp.pluginkit.customview.circle.CircleMovementMethod;
import com.garnedor.mp.pluginkit.customview.circle.SpannableClickable;
import com.garnedor.mp.pluginkit.library.bean.ProductCommentBean;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.uicore.callback.OnClickItemListener;
import com.garnedor.mp.uicore.callback.OnLongClickItemListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 共享库评论适配器
 */
public class ProductCommentAdapter extends BaseAdapter {
    /**
     * May be null: getCount then reports zero rows and addCommentBottom creates a new list. The
     * constructor stores the caller's list without copying it.
     */
    private List<ProductCommentBean> commentBeen;
    private Context context;
    /**
     * Both listeners may stay null; the row handlers check before calling them.
     */
    private OnClickItemListener onItemClickListener = null;
    private OnLongClickItemListener onLongClickItemListener = null;

    public ProductCommentAdapter(Context context, List<ProductCommentBean> commentBeen) {
        this.context = context;
        this.commentBeen = commentBeen;
    }

    public void setOnItemClickListener(OnClickItemListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnLongClickItemListener(OnLongClickItemListener onLongClickItemListener) {
        this.onLongClickItemListener = onLongClickItemListener;
    }

    /**
     * 当返回新加评论的时候，添加进入列表并更新列表显示
     */
    public void addCommentBottom(ProductCommentBean commentBean) {
        // Lazy creation lets an adapter built with a null list still accept its first appended
        // comment.
        if (commentBeen == null) {
            commentBeen = new ArrayList<>();
        }
        commentBeen.add(commentBean);
        // Without this the ListView would not requery getCount and getView, so the new row would
        // not appear.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return commentBeen == null ? 0 : commentBeen.size();
    }

    @Override
    public Object getItem(int i) {
        return commentBeen.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids shift whenever rows are inserted earlier in the
        // list.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ProductCommentViewHolder commentViewHolder = null;
        // 判断convertView是否为空，如果为空，则创建新的。
        if(convertView != null) {// 有缓存直接调用。
            // A recycled row carries the holder set as its tag below, so the TextView lookup is
            // skipped.
            commentViewHolder = (ProductCommentViewHolder)convertView.getTag();
        } else {
            commentViewHolder = new ProductCommentViewHolder();
            // Passing the parent with false applies the layout params from the XML without
            // attaching the view yet.
            convertView = LayoutInflater.from(context).inflate(R.layout.plugin_item_comment_product,viewGroup,false);
            commentViewHolder.comment = (TextView) convertView.findViewById(R.id.comment_zone);
            convertView.setTag(commentViewHolder);
        }
        // A new instance is made for each bind, and both listeners below close over it, so each
        // isPassToTv check reads the method attached to that same TextView.
        final CircleMovementMethod circleMovementMethod =
                new CircleMovementMethod(R.color.plugin_praise_library, R.color.colorAccent);
        ProductCommentBean commentBean = commentBeen.get(position);
        String toReplyName = "";
        if(commentBean.getReceiverName() != null) {
            toReplyName = commentBean.getReceiverName();
        }
        // Example: sender A, receiver B, comment "ok" gives "A 回复 B: ok" with A and B clickable;
        // with a null or empty receiver it gives "A: ok".
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(setClickableSpan(commentBean.getSenderName(), commentBean.getSenderId()));
        if (!TextUtils.isEmpty(toReplyName)) {
            builder.append(" 回复 ");
            builder.append(setClickableSpan(toReplyName, commentBean.getReceiverId()));
        }
        builder.append(": ");
        builder.append(commentBean.getComment());
        commentViewHolder.comment.setText(builder);
        // A movement method is needed for taps on the clickable name spans to be delivered to
        // them.
        commentViewHolder.comment.setMovementMethod(circleMovementMethod);
        commentViewHolder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isPassToTv() is false the tap is dropped; only otherwise does the item
                // listener get the position.
                if(!circleMovementMethod.isPassToTv()) {
                } else {
                    if(onItemClickListener != null) {
                        onItemClickListener.onClickItemListener(position);
                    }
                }
            }
        });

        commentViewHolder.comment.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unhandled; returning true consumes it even
                // when no listener is set.
                if(!circleMovementMethod.isPassToTv()) {
                    return false;
                } else {
                    if(onLongClickItemListener != null) {
                        onLongClickItemListener.onLongClickItemListener(position);
                    }
                    return true;
                }
            }
        });

        return convertView;
    }
    @NonNull
    private SpannableString setClickableSpan(final String textStr, final String id) {
        // A null name yields an empty span, so the row starts directly with the separator that
        // follows.
        if (null == textStr) {
            return new SpannableString("");
        }
        SpannableString subjectSpanText = new SpannableString(textStr);
        subjectSpanText.setSpan(new SpannableClickable(SDKInit.getContext().getResources().getColor(R.color.plugin_praise_library)) {
            @Override
            public void onClick(View widget) {
                ARouter.getInstance().build("/contact/contactInfoactivity").withString("userID", id).withString("title", textStr).navigation();
            }
        }, 0, subjectSpanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return subjectSpanText;
    }
    public List<ProductCommentBean> getCommentBeen() {
        // Returns the live list, not a copy.
        return commentBeen;
    }

    /**
     * A null list is accepted and shows as zero rows.
     */
    public void setCommentBeen(List<ProductCommentBean> list) {
        this.commentBeen = list;
        notifyDataSetChanged();
    }

}
