/*
 * Backs a search-result ListView of RosterBean contacts: updateListView swaps in a new list and
 * refreshes, and getView fills each recycled row with avatar, name and organization. Each row's
 * chat icon routes to the chat screen with a ModeFrameBean that pairs the signed-in user as sender
 * with the row's contact as receiver. Its phone icon opens the dialer through an intent from
 * IntentUtil. The constructor reads the IFONLINE boolean from the application's manifest
 * meta-data.
 */
package com.garnedor.mp.contactkit.adapter;

import android.content.Context;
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
import com.garnedor.mp.contactkit.R;
import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;
import com.garnedor.mp.sdk.basebusiness.bean.ModeFrameBean;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.core.utils.IntentUtil;
import com.garnedor.mp.uicore.customview.AvatarImageView;
import com.garnedor.mp.uicore.util.ToastUtil;

import java.util.List;

/**
 * 搜索联系人的适配器
 */

public class SearchAdapter extends BaseAdapter {

    private Context mContext;
    private List<RosterBean> list = null;
    private boolean showLineStatus = false;

    /**
     * 构造方法
     *
     * @param mContext 上下文对象
     */
    public SearchAdapter(Context mContext) {
        this.mContext = mContext;
        // Any failure here, including an absent meta-data bundle, is swallowed and showLineStatus
        // stays false.
        try {
            ApplicationInfo appInfo =
                    mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null) {
                showLineStatus = appInfo.metaData.getBoolean("IFONLINE");
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     *
     * @param list 待展示的联系人列表
     */
    public void updateListView(List<RosterBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows until updateListView supplies
        // data.
        if (list == null || list.size() == 0) {
            return 0;
        }
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow a contact across list updates.
        return position;
    }

    public View getView(final int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder = null;
        // Only a new row inflates its views and caches them in a ViewHolder tag. A recycled view
        // reuses its holder, so every field below must be reset on each bind.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.mp_contact_item_serch, null);
            viewHolder.realname = (TextView) view.findViewById(R.id.realname);
            viewHolder.mContent = (TextView) view.findViewById(R.id.content);
            viewHolder.mPhone = (ImageView) view.findViewById(R.id.phone);
            viewHolder.mChat = (ImageView) view.findViewById(R.id.chat);
            viewHolder.mAvaster = (AvatarImageView) view.findViewById(R.id.avaster);
            viewHolder.lineStatus = (TextView) view.findViewById(R.id.tv_line_status);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.mAvaster.loadImage(list.get(position).getUserID(), true, null, R.mipmap.uicore_peopicon, list.get(position).getUserName(), false);
        viewHolder.mChat.setVisibility(View.VISIBLE);
        viewHolder.mPhone.setVisibility(View.VISIBLE);



        // A blank name or organization is written as an empty string rather than skipped, which
        // clears text left over from a recycled row.
        if (!TextUtils.isEmpty(list.get(position).getUserName())) {
            viewHolder.realname.setText(list.get(position).getUserName());
        } else {
            viewHolder.realname.setText("");
        }
        if (!TextUtils.isEmpty(list.get(position).getOrganiseName())) {
            viewHolder.mContent.setText(list.get(position).getOrganiseName());
        } else {
            viewHolder.mContent.setText("");
        }
        // The lambda captures position and reads list at click time, so it reaches whatever
        // contact sits at that index in the current list.
        viewHolder.mChat.setOnClickListener(v -> {
            ModeFrameBean modeFrameBean = new ModeFrameBean();
            modeFrameBean.setSenderName(SDKInit.getUser().getName());
            modeFrameBean.setSenderCode(SDKInit.getUser().getUid());
            modeFrameBean.setReceiverName(list.get(position).getUserName());
            modeFrameBean.setReceiverCode(list.get(position).getUserID());
            modeFrameBean.setMode(ChatMode.CHAT);
            ARouter.getInstance().build("/im/chatActivity").withSerializable("modeFrameBean", modeFrameBean).navigation();
        });
        final String phone = list.get(position).getPhoneNum();
        // The phone icon is disabled when the contact has no number, and the click handler checks
        // again and returns early.
        if(TextUtils.isEmpty(phone)){
            viewHolder.mPhone.setEnabled(false);
        }else {
            viewHolder.mPhone.setEnabled(true);
        }
        viewHolder.mPhone.setOnClickListener(v -> {
            if(TextUtils.isEmpty(phone)){
                return;
            }
            // If the dialer cannot be started, the error is logged and a short toast is shown
            // instead of crashing.
            try {
                mContext.startActivity(IntentUtil.getTelPanelIntent(phone));
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showShortToast(mContext, "电话号码异常");
            }
        });
        return view;
    }

    static final class ViewHolder {
        TextView realname;
        AvatarImageView mAvaster;
        TextView mContent;
        ImageView mPhone;
        ImageView mChat;
        TextView lineStatus;
    }

    public List<RosterBean> getList() {
        return list;
    }
}
