/*
 * Renders library comments as one text per row, reading "sender 回复 receiver: comment", or "sender:
 * comment" when there is no receiver. Sender and receiver names are clickable spans that open a
 * contact info route with that user's id and name. A CircleMovementMethod handles touches on the
 * text, and row click and long-click listeners are forwarded with the row position only when its
 * isPassToTv reports true. Comments are replaced through setCommentBeen or appended through
 * addCommentBottom, and both refresh the list.
 */
package com.garnedor.mp.pluginkit.library.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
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
import com.garnedor.mp.pluginkit.library.bean.LibraryCommentBean;
import com.garnedor.mp.uicore.callback.OnClickItemListener;
import com.garnedor.mp.uicore.callback.OnLongClickItemListener;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>文库评论列表适配器</p>
 */
public class LibraryCommentAdapter extends BaseAdapter {

    /**评论集合*/
    private List<LibraryCommentBean> commentBeen;
    /**上下文*/
    private Context context;
    /** 单击回调 **/
    private OnClickItemListener onItemClickListener = null;
    /** 长按回调 **/
    private OnLongClickItemListener onLongClickItemListener = null;

    /**
     * The list is kept by reference and may be null; getCount then reports zero, and
     * addCommentBottom creates a list on first use.
     */
    public LibraryCommentAdapter(Context context, List<LibraryCommentBean> commentBeen) {
        this.context = context;
        this.commentBeen = commentBeen;
    }

    /**
     * 单击接口
     */
    public void setOnItemClickListener(OnClickItemListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    /**
     * 长按接口
     */
    public void setOnLongClickItemListener(OnLongClickItemListener onLongClickItemListener){
       this.onLongClickItemListener = onLongClickItemListener;
    }

    /**
     * Adds the comment as the last row, creating the list if it is still null, and redraws.
     */
    public void addCommentBottom(LibraryCommentBean commentBean) {
        if (commentBeen == null) {
            commentBeen = new ArrayList<>();
        }
        commentBeen.add(commentBean);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return commentBeen == null ? 0 : commentBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return commentBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LibraryCommentViewHolder commentViewHolder = null;
        if (convertView != null) {
            commentViewHolder = (LibraryCommentViewHolder)convertView.getTag();
        } else {
            commentViewHolder = new LibraryCommentViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.plugin_item_comment_library,parent,false);
            commentViewHolder.comment = convertView.findViewById(R.id.comment_zone);
            convertView.setTag(commentViewHolder);
        }
        // A new movement method is created on every bind and captured by both listeners below, so
        // a recycled view's listeners always consult the instance that was set on it most
        // recently. The two arguments are colour resource ids.
        final CircleMovementMethod circleMovementMethod = new CircleMovementMethod(R.color.plugin_praise_library, R.color.colorAccent);
        LibraryCommentBean commentBean = commentBeen.get(position);
        // A null receiver becomes an empty string, so the TextUtils.isEmpty check below skips the
        // reply part; an empty receiver name is skipped the same way.
        String toReplyName = "";
        if (commentBean.getReceiverName() != null) {
            toReplyName = commentBean.getReceiverName();
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // A null sender name yields an empty span, so such a row starts directly with ": ".
        builder.append(setClickableSpan(commentBean.getSenderName(), commentBean.getSenderId()));
        if (!TextUtils.isEmpty(toReplyName)) {
            builder.append(" 回复 ");
            builder.append(setClickableSpan(toReplyName, commentBean.getReceiverId()));
        }
        builder.append(": ");
        builder.append(commentBean.getComment());
        commentViewHolder.comment.setText(builder);
        commentViewHolder.comment.setMovementMethod(circleMovementMethod);
        // The click is passed on only when isPassToTv is true, and only if a listener has been
        // set; the listener is read at click time, so setting it after binding still takes effect.
        commentViewHolder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (circleMovementMethod.isPassToTv()) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClickItemListener(position);
                    }
                }
            }
        });

        // When isPassToTv is false the long press is left unconsumed by returning false; otherwise
        // it is consumed even if no long-click listener is set.
        commentViewHolder.comment.setOnLongClickListener(new View.OnLongClickListener(){
            @Override
            public boolean onLongClick(View v) {
               if(circleMovementMethod.isPassToTv()){
                   if(onLongClickItemListener!=null){
                       onLongClickItemListener.onLongClickItemListener(position);
                   }
               }else{
                   return false;
               }
               return true;
            }
        });

        return convertView;
    }


    @NonNull
    private SpannableString setClickableSpan(String textStr, String id) {
        if (null == textStr) {
            return (new SpannableString(""));
        }
        SpannableString subjectSpanText = new SpannableString(textStr);
        subjectSpanText.setSpan(new SpannableClickable(context.getResources().getColor(R.color.plugin_praise_library)) {
            @Override
            public void onClick(View widget) {
                ARouter.getInstance().build("/contact/contactInfoactivity").withString("userID",id)
                        .withString("title",textStr).navigation();
            }
        }, 0, subjectSpanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return subjectSpanText;
    }

    /**
     * Returns the adapter's own list, not a copy, and it may be null.
     */
    public List<LibraryCommentBean> getCommentBeen() {
        return commentBeen;
    }

    /**
     * Replaces the list reference and redraws all rows.
     */
    public void setCommentBeen(List<LibraryCommentBean> commentBeen) {
        this.commentBeen = commentBeen;
        notifyDataSetChanged();
    }
}
