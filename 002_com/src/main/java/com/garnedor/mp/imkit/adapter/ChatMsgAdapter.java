/*
 * Feeds a RecyclerView with chat messages and picks a layout for each one from its message type
 * and whether it shows on the left or right side. getItemViewType packs the type and the side into
 * one int. onCreateViewHolder unpacks it through getLayoutXML to inflate a layout, and
 * onBindViewHolder unpacks the side again to set the direction, the sender name and a time label.
 * The inflated root must implement IMsgView, which draws the message itself and receives this
 * adapter, so it can reach the context, the long-click flag and the item click listener. The list
 * may stay null until data arrives, and the add methods create it on demand.
 */
package com.garnedor.mp.imkit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garnedor.mp.imkit.R;
import com.garnedor.mp.imkit.callback.MPMsgDialogItemClickListener;
import com.garnedor.mp.imkit.msgview.AvatarView;
import com.garnedor.mp.imkit.msgview.IMsgView;
import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;
import com.garnedor.mp.sdk.basebusiness.bean.ModeFrameBean;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.basebusiness.constant.SDKConst;
import com.garnedor.mp.sdk.core.utils.DateUtil;
import com.garnedor.mp.sdk.im.bean.BaseMsgBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatMsgAdapter extends RecyclerView.Adapter<ChatMsgAdapter.ViewHolder> {
    private Context context;
    private List<BaseMsgBean> list;
    /**
     * Gives the chat mode and the own and peer codes used to pick sides and layouts.
     * getItemViewType reads it without a null check, so it must be set before any item is laid
     * out.
     */
    private ModeFrameBean modeFrameBean;
    private MPMsgDialogItemClickListener onItemClickListener;
    /**
     * Only stored and exposed here; message views can read it through the adapter they receive in
     * loadInfo.
     */
    private boolean showlogClick = false;

    public boolean isShowlogClick() {
        return showlogClick;
    }

    public void setShowlogClick(boolean showlogClick) {
        this.showlogClick = showlogClick;
    }

    public ChatMsgAdapter(Context context, List<BaseMsgBean> list, ModeFrameBean modeFrameBean,boolean showLongClickDialog) {
        this.context = context;
        this.list = list;
        this.modeFrameBean = modeFrameBean;
        showlogClick=showLongClickDialog;
    }

    /**
     * Leaves list null, so getItemCount reports 0 until setList or an add method supplies data.
     */
    public ChatMsgAdapter(Context context,ModeFrameBean modeFrameBean,boolean showLongClickDialog) {
        this.context = context;
        this.modeFrameBean = modeFrameBean;
        showlogClick=showLongClickDialog;
    }

    /**
     * Stores the caller's list reference itself, so later changes made through that reference
     * appear after the next notify.
     */
    public void setList(List<BaseMsgBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Prepends the batch and keeps its order: list [C, D] plus data [A, B] becomes [A, B, C, D].
     * Null or empty input returns without a redraw.
     */
    public void addDateFromTop(List<BaseMsgBean> data) {
        if (null == data || data.size() < 1) {
            return;
        }
        if (null == list) {
            list = new ArrayList<>();
        }
        list.addAll(0, data);
        notifyDataSetChanged();
    }

    public void addDateFromBottom(List<BaseMsgBean> data) {
        if (null == data || data.size() < 1) {
            return;
        }
        if (null == list) {
            list = new ArrayList<>();
        }
        // Appends after the current last message; null or empty input is ignored the same way as
        // in addDateFromTop.
        list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so every id shifts when messages are prepended.
        return position;
    }

    @Override
    public int getItemCount() {
        return null == list ? 0 : list.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the packed code from getItemViewType, so a holder is reused only for
        // messages with the same type and side.
        int layoutXML = getLayoutXML(viewType);
        View view = LayoutInflater.from(context).inflate(layoutXML, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BaseMsgBean messageBean = list.get(position);
        // avatarView and name may be missing from a layout, so each use is null-checked. timeView
        // is used unchecked, so every layout needs tv_chat_msg_time.
        if (null != holder.avatarView) {
            holder.avatarView.holderView(modeFrameBean);
        }
        // This cast requires the root of every inflated layout to implement IMsgView.
        IMsgView msgView = (IMsgView) holder.getParent();
        int layoutXmlType = getItemViewType(position);
        // Integer division by the enum size recovers the side: 0 means left, 1 means right.
        if (0 == layoutXmlType / BaseMsgBean.MsgType.values().length) {
            msgView.setMsgDirection(IMsgView.MSGDIRECTION.LEFT);
            if (holder.avatarView != null) {
                holder.avatarView.setMsgDirection(IMsgView.MSGDIRECTION.LEFT);
            }
            if (holder.name != null) {
                // The sender name shows only on left-side rows in group chats. Right-side rows
                // leave the name view as inflated.
                if (modeFrameBean.getMode() == ChatMode.GROUPCHAT) {
                    holder.name.setVisibility(View.VISIBLE);
                    holder.name.setText(messageBean.getSenderName());
                } else {
                    holder.name.setVisibility(View.GONE);
                }
            }
        } else {
            msgView.setMsgDirection(IMsgView.MSGDIRECTION.RIGHT);
            if (holder.avatarView != null) {
                holder.avatarView.setMsgDirection(IMsgView.MSGDIRECTION.RIGHT);
            }
        }
        msgView.holderView(modeFrameBean);
        msgView.loadInfo(this, messageBean);
        if (holder.avatarView != null) {
            holder.avatarView.loadInfo(this, messageBean);
        }
        String beforTime = "";
        String showTime = "";
        // After the first row, DateUtil compares the previous message's raw time with this one. An
        // empty result hides the label.
        if (position > 0) {
            beforTime = list.get(position - 1).getMsgTime();
            String msgTime = messageBean.getMsgTime();
            if (null == msgTime) {
                msgTime = "";
            }
            // Keeps only the part before the first '.'. A null time becomes "" and splits to a
            // single "".
            String time = msgTime.split("\\.")[0];
            showTime = DateUtil.getShowMessageTime(beforTime, time);
        } else {
            // The first row is parsed with this pattern. A null or unparsable time throws
            // ParseException, which is caught, so showTime stays "" and the label is hidden.
            SimpleDateFormat changeTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date date = changeTime.parse(null == messageBean.getMsgTime() ? "" : messageBean.getMsgTime());
                long lTime = date.getTime();
                showTime = DateUtil.getTimePoint(lTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Holders are recycled, so visibility is set in both branches rather than left from an
        // earlier row.
        if ("".equals(showTime)) {
            holder.timeView.setVisibility(View.GONE);
        } else {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(showTime);
        }
    }

    @Override
    public int getItemViewType(int position) {
        BaseMsgBean messageBean = list.get(position);
        BaseMsgBean.MsgType msgType = messageBean.getMsgType();
        int leftRight = 0;
        String senderJid = messageBean.getSenderCode();
        //表示消息发送方时我，用于判断收到的消息是哪一端的消息
        if (modeFrameBean.getSenderCode().equals(senderJid) &&
                (!modeFrameBean.getSenderCode().equals(senderJid)
                        || SDKConst.ORIGIN.equals(messageBean.getResource())
                        || modeFrameBean.getMode() != ChatMode.CHAT
                        || !modeFrameBean.getReceiverCode().equals(SDKInit.getUser().getUid()))) {
            // In effect a row goes right when the sender code equals the own sender code and at
            // least one of these holds: the resource equals SDKConst.ORIGIN, the mode is not CHAT,
            // or the receiver code differs from the logged-in user's uid. Any other row goes left.
            leftRight = 1;
        } else {
            leftRight = 0;
        }
        // With N enum constants the code is ordinal + side * N. For example, if N were 12, a
        // right-side message of ordinal 3 gets 15, and getLayoutXML reads 15 / 12 = 1 and 15 % 12
        // = 3.
        return msgType.ordinal() + leftRight * BaseMsgBean.MsgType.values().length;
    }

    private int getLayoutXML(int type) {
        int leftRight = type / BaseMsgBean.MsgType.values().length;
        // Types without a case below, and any side value other than 0 or 1, keep this default
        // layout.
        int layoutXMLID = R.layout.msg_default_item;
        type = type % BaseMsgBean.MsgType.values().length;
        BaseMsgBean.MsgType msgType = BaseMsgBean.MsgType.values()[type];
        if (leftRight == 0) {
            switch (msgType) {
                case TEXT:
                    layoutXMLID = R.layout.msg_text_left_item;
                    break;
                case NOTICE:
                    // NOTICE and WITHDRAW use one shared layout on both sides, and MENTION reuses
                    // the text layouts.
                    layoutXMLID = R.layout.msg_notice_item;
                    break;
                case AUDIO:
                    layoutXMLID = R.layout.msg_audio_left_item;
                    break;
                case IMAGE:
                    layoutXMLID = R.layout.msg_image_left_item;
                    break;
                case FILETYPE:
                    layoutXMLID = R.layout.msg_file_left_item;
                    break;
                case ARTICLES:
                    layoutXMLID = R.layout.msg_pubplat_item;
                    // ARTICLES get the per-side article layout only in CHAT or GROUPCHAT. Other
                    // modes, or a null modeFrameBean, give msg_pubplat_item on either side.
                    if (modeFrameBean != null && (ChatMode.CHAT == modeFrameBean.getMode() || ChatMode.GROUPCHAT == modeFrameBean.getMode())) {
                        layoutXMLID = R.layout.msg_artical_left_item;
                    }
                    break;
                case WITHDRAW:
                    layoutXMLID = R.layout.msg_withdraw_item;
                    break;
                case MENTION:
                    layoutXMLID = R.layout.msg_text_left_item;
                    break;
                case VCARD:
                    layoutXMLID = R.layout.msg_vcard_left_item;
                    break;
                case LOCATION:
                    layoutXMLID = R.layout.msg_location_left_item;
                    break;
                case VIDEOCALL:
                    layoutXMLID = R.layout.msg_videocall_left_item;
                    break;
                default:
                    break;
            }
        } else if (leftRight == 1) {
            switch (msgType) {
                case TEXT:
                    layoutXMLID = R.layout.msg_text_right_item;
                    break;
                case NOTICE:
                    layoutXMLID = R.layout.msg_notice_item;
                    break;
                case AUDIO:
                    layoutXMLID = R.layout.msg_audio_right_item;
                    break;
                case IMAGE:
                    layoutXMLID = R.layout.msg_image_right_item;
                    break;
                case FILETYPE:
                    layoutXMLID = R.layout.msg_file_right_item;
                    break;
                case ARTICLES:
                    layoutXMLID = R.layout.msg_pubplat_item;
                    if (modeFrameBean != null && (ChatMode.CHAT == modeFrameBean.getMode() || ChatMode.GROUPCHAT == modeFrameBean.getMode())) {
                        layoutXMLID = R.layout.msg_artical_right_item;
                    }
                    break;
                case WITHDRAW:
                    layoutXMLID = R.layout.msg_withdraw_item;
                    break;
                case MENTION:
                    layoutXMLID = R.layout.msg_text_right_item;
                    break;
                case VCARD:
                    layoutXMLID = R.layout.msg_vcard_right_item;
                    break;
                case LOCATION:
                    layoutXMLID = R.layout.msg_location_right_item;
                    break;
                case VIDEOCALL:
                    layoutXMLID = R.layout.msg_videocall_right_item;
                    break;
                default:
                    break;
            }
        }
        return layoutXMLID;
    }

    public Context getContext() {
        return context;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private AvatarView avatarView;
        private TextView timeView;
        private View parent = null;
        private TextView name;

        public View getParent() {
            return parent;
        }

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The inflated root is kept so onBindViewHolder can cast it to IMsgView.
            parent = itemView;
            avatarView = itemView.findViewById(R.id.avatar_item);
            timeView = itemView.findViewById(R.id.tv_chat_msg_time);
            name = itemView.findViewById(R.id.tv_chatusername);

        }
    }

    public List<BaseMsgBean> getList() {
        // Creates and keeps an empty list, so callers can add to the returned list. Such additions
        // show only after the caller notifies the adapter.
        if (null == list) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Not invoked here; exposed for message views that hold this adapter.
     */
    public MPMsgDialogItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(MPMsgDialogItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
