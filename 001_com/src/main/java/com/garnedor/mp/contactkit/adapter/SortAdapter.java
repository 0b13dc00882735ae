/*
 * Backs an alphabetical contact ListView in which each RosterBean row shows avatar, name,
 * organization and, when the IFONLINE meta-data flag is set, an online-state badge. A letter
 * header appears on the first row of each group, found by comparing a row's position with
 * getPositionForSection of its own section, so the list is expected to be sorted by the first
 * character of getCharIndex. The list is held as given and replaced as a whole through
 * updateListView. The chat and phone icons route to the chat screen and the dialer.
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
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnedor.mp.contactkit.R;
import com.garnedor.mp.contactkit.R2;
import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;
import com.garnedor.mp.sdk.basebusiness.bean.ModeFrameBean;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.core.utils.IntentUtil;
import com.garnedor.mp.uicore.customview.AvatarImageView;
import com.garnedor.mp.uicore.util.ToastUtil;

import java.util.List;

/**
 * 联系人适配器  数据源是list
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {

    private Context mContext;
    private List<RosterBean> list = null;
    private boolean showLineStatus = false;


    /**
     * Runs the one-argument constructor first so the meta-data flag is read, then attaches the
     * list.
     */
    public SortAdapter(Context mContext, List<RosterBean> list) {
        this(mContext);
        this.list = list;
    }

    public SortAdapter(Context mContext) {
        this.mContext = mContext;
        // Any failure while reading meta-data, including an absent meta-data bundle, is caught and
        // leaves showLineStatus false, which hides the badge on every row.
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
     * @param list 联系人列表
     */
    public void updateListView(List<RosterBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {

        // A null list reports zero rows, which also makes getPositionForSection return -1.
        if (list == null || list.size() == 0) {
            return 0;
        }
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }


    /**
     * The contact is read before the recycle check. A new row inflates the layout, binds its
     * fields with ButterKnife through the ViewHolder constructor and caches the holder in the view
     * tag.
     */
    public View getView(final int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder = null;
        final RosterBean mContact = list.get(position);
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.mp_contact_linkman_list_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.mAvaster.loadImage(mContact.getUserID(), true, null, R.mipmap.uicore_peopicon, mContact.getUserName(), false);
        // 根据position获取分类的首字母的char ascii值
        int section = getSectionForPosition(position);

        // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            // For example, rows indexed A, A, B get a header at positions 0 and 2 while position 1
            // hides it. Both branches set visibility because recycled rows keep their last state.
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mContact.getCharIndex())) {
                viewHolder.tvLetter.setText(mContact.getCharIndex());
            }

        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        viewHolder.realname.setText(mContact.getUserName());


        // With no organization, the subtitle is hidden but keeps its space and the phone icon is
        // disabled. The phone icon's enabled state follows whether an organization is present.
        if (TextUtils.isEmpty(mContact.getOrganiseName())) {
            viewHolder.mContent.setVisibility(View.INVISIBLE);
            viewHolder.mPhone.setEnabled(false);
        } else {
            viewHolder.mContent.setVisibility(View.VISIBLE);
            viewHolder.mContent.setText(mContact.getOrganiseName());
            viewHolder.mPhone.setEnabled(true);

        }

        // lineStatus is optional in the layout, so the badge is handled only when that view
        // exists.
        if (viewHolder.lineStatus != null) {
            if (showLineStatus) {
                String userState = mContact.getUserState();
                // State codes map as 1 for online, 2 for offline but still receiving messages and
                // 3 for offline, each with its own background and text color. An empty value or
                // any other value hides the badge.
                if (TextUtils.isEmpty(userState)) {
                    viewHolder.lineStatus.setVisibility(View.GONE);
                } else if ("1".equals(userState)) {
                    viewHolder.lineStatus.setText("在线");
                    viewHolder.lineStatus.setBackgroundResource(R.drawable.mp_contact_online_bg);
                    viewHolder.lineStatus.setTextColor(mContext.getResources().getColor(R.color.mp_contact_onlin_tv));
                    viewHolder.lineStatus.setVisibility(View.VISIBLE);
                } else if ("2".equals(userState)) {
                    viewHolder.lineStatus.setText("离线收消息中");
                    viewHolder.lineStatus.setBackgroundResource(R.drawable.mp_contact_offline_bg);
                    viewHolder.lineStatus.setTextColor(mContext.getResources().getColor(R.color.mp_contact_offlin_tv));
                    viewHolder.lineStatus.setVisibility(View.VISIBLE);

                }else if ("3".equals(userState)) {
                    viewHolder.lineStatus.setText("离线");
                    viewHolder.lineStatus.setBackgroundResource(R.drawable.mp_contact_offline_bg);
                    viewHolder.lineStatus.setTextColor(mContext.getResources().getColor(R.color.mp_contact_offlin_tv));
                    viewHolder.lineStatus.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.lineStatus.setVisibility(View.GONE);
                }
            } else {
                viewHolder.lineStatus.setVisibility(View.GONE);
            }
        }

        // Sends the signed-in user as sender and the contact at this position, read from list at
        // click time, as receiver to the chat screen route.
        viewHolder.mChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        ModeFrameBean modeFrameBean = new ModeFrameBean();
                        modeFrameBean.setSenderName(SDKInit.getUser().getName());
                        modeFrameBean.setSenderCode(SDKInit.getUser().getUid());
                        modeFrameBean.setReceiverName(list.get(position).getUserName());
                        modeFrameBean.setReceiverCode(list.get(position).getUserID());
                        modeFrameBean.setMode(ChatMode.CHAT);
                        ARouter.getInstance().build("/im/chatActivity").withSerializable("modeFrameBean", modeFrameBean).navigation();
            }
        });
        final String phone = mContact.getPhoneNum();
        // The number is captured at bind time. An empty number makes the click do nothing, and a
        // failed dialer launch is logged and reported with a toast.
        viewHolder.mPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(phone)){
                    return;
                }
                try {
                    mContext.startActivity(IntentUtil.getTelPanelIntent(phone));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast(mContext, "电话号码异常");
                }
            }
        });
        return view;
    }

    /**
     * Inner, non-static holder whose fields are all optional bindings, so any of them can be null
     * if the row layout lacks that id.
     */
    class ViewHolder {
        @BindView(R2.id.avatar_image_head)
        @Nullable
        AvatarImageView mAvaster;
        @BindView(R2.id.tv_letter)
        @Nullable
        TextView tvLetter;
        @BindView(R2.id.tv_linkman_title)
        @Nullable
        TextView realname;
        @BindView(R2.id.tv_line_status)
        @Nullable
        TextView lineStatus;
        @BindView(R2.id.tv_linkman_subtitle)
        @Nullable
        TextView mContent;
        @BindView(R2.id.iv_phone)
        @Nullable
        ImageView mPhone;
        @BindView(R2.id.iv_chat)
        @Nullable
        ImageView mChat;


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);

        }

    }

    public List<RosterBean> getList() {
        return list;
    }


    /**
     * Returns the first char of the row's char index as an int code; for example, "B" gives 66.
     * getPositionForSection upper-cases both sides when comparing, so "a" and "A" fall into the
     * same group. An empty char index makes charAt throw.
     */
    public int getSectionForPosition(int position) {
        return list.get(position).getCharIndex().charAt(0);
    }


    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Linear scan that compares the upper-cased first char with the upper-cased section, and
        // the first match wins; it
        // returns -1 when no row matches. The letter header appears once per letter only if that
        // letter's rows are contiguous.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getCharIndex();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == Character.toUpperCase(section)) {
                return i;
            }
        }

        return -1;
    }


    /**
     * 提取英文的首字母，非英文字母用#代替。
     */
    private String getAlpha(String str) {
        // Takes the first character after trimming and upper-cases it; for example, " zhang" gives
        // "Z" and "张" gives "#". An empty or all-blank string makes substring throw.
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
