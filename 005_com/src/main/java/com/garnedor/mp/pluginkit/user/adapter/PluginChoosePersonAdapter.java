/*
 * Backs a contact picker list of RosterBean rows grouped by initial. getView shows a letter header
 * only on the first row of each group, then loads the avatar, name and checkbox. Grouping comes
 * from SectionIndexer: a row's section is the char code of its charIndex's first character, and
 * getPositionForSection scans for the first row whose upper-cased initial matches. Group members
 * and the friend given to the constructor appear disabled and unchecked. The list must be sorted
 * by charIndex, or a letter's rows after the first run get no header.
 */
package com.garnedor.mp.pluginkit.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.garnedor.mp.pluginkit.R;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.uicore.customview.AvatarImageView;

import java.util.List;

/**
 * 选择好友界面适配器（按首字母分组；群成员与单聊对方不可选）
 */
public class PluginChoosePersonAdapter extends BaseAdapter implements SectionIndexer {
    private List<RosterBean> list = null;
    private Context mContext;
    /**
     * 单聊创建群聊时的对方用户
     */
    private RosterBean friendBean;

    public PluginChoosePersonAdapter(Context mContext, List<RosterBean> list, RosterBean friendBean) {
        this.mContext = mContext;
        this.list = list;
        this.friendBean = friendBean;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     */
    public void updateListView(List<RosterBean> list) {
        // Replaces the list reference and redraws; the caller's list is used directly, not copied.
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return list == null ? 0 : list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder;
        final RosterBean mContact = list.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so layout params on the row's root element are ignored.
            view = LayoutInflater.from(mContext).inflate(R.layout.plugin_item_choose_person, null);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            viewHolder.realname = (TextView) view.findViewById(R.id.realname);
            viewHolder.mAvaster = (AvatarImageView) view.findViewById(R.id.avaster);
            viewHolder.checkBox = (CheckBox) view.findViewById(R.id.person_checkbox);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.mAvaster.loadImage(mContact.getUserID(), true, null, R.mipmap.uicore_peopicon,
                mContact.getUserName(), false);
        // e.g. rows with charIndex A, A, B: row 2 has section 66 ('B') and the first match is 2,
        // so it shows "B"; row 1's section 65 maps to row 0, so its header is hidden.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContact.getCharIndex());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        viewHolder.realname.setText(mContact.getUserName());
        // 群成员与单聊对方不可选，不打勾
        boolean locked = mContact.isGroupMember()
                || (friendBean != null && friendBean.getUserID().equals(mContact.getUserID()));
        // Enabled and checked states are set on every bind because recycled rows keep their old
        // checkbox state.
        viewHolder.checkBox.setEnabled(!locked);
        viewHolder.checkBox.setChecked(!locked && mContact.isChecked());
        return view;
    }

    public List<RosterBean> getList() {
        return list;
    }

    final static class ViewHolder {
        TextView tvLetter;
        TextView realname;
        AvatarImageView mAvaster;
        CheckBox checkBox;
    }

    @Override
    public int getSectionForPosition(int position) {
        // charIndex must hold at least one character, or charAt(0) throws.
        return list.get(position).getCharIndex().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            if (list.get(i).getCharIndex().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        // No row has that initial, so no position in getView equals it and no header shows for
        // that section.
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
