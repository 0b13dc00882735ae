/*
 * Backs a ListView of roster search results, where each row shows a person's avatar, name and
 * department next to chat and phone buttons. updateListView swaps in a new result list and
 * refreshes, and getView binds one row from that list through a ViewHolder cached on the view. The
 * chat button opens the chat screen through ARouter, with the logged-in user as sender and the
 * row's person as receiver. The phone button opens the dialer for the row's number when it has
 * one.
 */
package com.garnedor.mp.pluginkit.library.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnedor.mp.pluginkit.R;
import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;
import com.garnedor.mp.sdk.basebusiness.bean.ModeFrameBean;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.core.utils.IntentUtil;
import com.garnedor.mp.uicore.customview.AvatarImageView;
import com.garnedor.mp.uicore.util.ToastUtil;

import java.util.List;

public class SearchAdapter extends BaseAdapter {
    /**
     * Current results. This is null until updateListView is first called, and getCount reports 0
     * while it is null.
     */
    private List<RosterBean> list = null;
    private Context mContext;
    /**
     * Read once from the app's IFONLINE manifest meta-data. It stays false if the key is absent or
     * reading fails.
     */
    private boolean showLineStatus = false;

    public SearchAdapter(Context context) {
        mContext = context;
        // Any failure here, including a missing meta-data bundle, is caught, so the adapter is
        // still built and showLineStatus keeps its default of false.
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info =
                    pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info != null) {
                showLineStatus = info.metaData.getBoolean("IFONLINE");
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public void updateListView(List<RosterBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * A null list and an empty list both give 0, so the ListView asks for no rows before data
     * arrives.
     */
    public int getCount() {
        return (list != null) && (list.size() != 0) ? list.size() : 0;
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // Recycled rows carry their ViewHolder in the view tag, so findViewById runs only when a
        // row is first inflated.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.plugin_item_serch,
                    null);
            viewHolder.realname = view.findViewById(R.id.realname);
            viewHolder.mContent = view.findViewById(R.id.content);
            viewHolder.mPhone = view.findViewById(R.id.phone);
            viewHolder.mChat = view.findViewById(R.id.chat);
            viewHolder.mAvaster = view.findViewById(R.id.avaster);
            viewHolder.lineStatus = view.findViewById(R.id.tv_line_status);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.mAvaster.loadImage(list.get(position).getUserID(), true,
                null , R.mipmap.uicore_peopicon, list.get(position).getUserName(),
                false);

//      设置名称
        if (!TextUtils.isEmpty(list.get(position).getUserName())) {
            viewHolder.realname.setText(list.get(position).getUserName());
        } else {
            // Empty names and departments are set to "" rather than skipped, so a recycled row
            // never keeps the previous person's text.
            viewHolder.realname.setText("");
        }
//      设置部门信息
        if (!TextUtils.isEmpty(list.get(position).getOrganiseName())) {
            viewHolder.mContent.setText(list.get(position).getOrganiseName());
        } else {
            viewHolder.mContent.setText("");
        }
        // Both buttons are made visible again on every bind, because rows are reused.
        viewHolder.mChat.setVisibility(View.VISIBLE);
        viewHolder.mPhone.setVisibility(View.VISIBLE);
//      设置聊天按钮点击事件
        viewHolder.mChat.setOnClickListener(v -> {
            // The receiver is looked up at click time by the position captured when the row was
            // bound, and the sender comes from the user held by SDKInit.
            ModeFrameBean modeFrameBean = new ModeFrameBean();
            modeFrameBean.setSenderName(SDKInit.getUser().getName());
            modeFrameBean.setSenderCode(SDKInit.getUser().getUid());
            modeFrameBean.setReceiverName(list.get(position).getUserName());
            modeFrameBean.setReceiverCode(list.get(position).getUserID());
            modeFrameBean.setMode(ChatMode.CHAT);
            ARouter.getInstance().build("/im/chatActivity")
                    .withSerializable("modeFrameBean", modeFrameBean)
                    .navigation();
        });
        // The number is captured once per bind. The button is disabled when the number is empty,
        // and the click handler checks it again before dialing.
        String phone = list.get(position).getPhoneNum();
        if (TextUtils.isEmpty(phone)) {
            viewHolder.mPhone.setEnabled(false);
        } else {
            viewHolder.mPhone.setEnabled(true);
        }
//      设置电话点击事件
        viewHolder.mPhone.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(phone )) {
                // Building or starting the dial intent can throw, for example when no activity
                // handles it. The toast then reports a phone number problem instead of letting the
                // app crash.
                try {
                    Intent intent = IntentUtil.getTelPanelIntent(phone);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast(mContext,"电话号码异常");
                }
            }
        });
        return view;
    }

    public List<RosterBean> getList() {
        return list;
    }

    /**
     * Being static, each holder keeps no reference to the adapter and only caches the row's child
     * views.
     */
    final static class ViewHolder {
        TextView realname;
        AvatarImageView mAvaster;
        TextView mContent;
        ImageView mPhone;
        ImageView mChat;
        TextView lineStatus;
    }
}
