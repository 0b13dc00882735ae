/*
 * Binds a single list of roster people to rows with a letter header, avatar, name and a selection
 * checkbox, for use inside ChoosePersonActivity. getView reads the host activity's add-adapter to
 * set each person's checked flag. It uses getSectionForPosition and getPositionForSection to show
 * the letter header only on the first row of each letter group. updateListView swaps in a new list
 * and refreshes the view.
 */
package com.garnedor.mp.contactkit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.garnedor.mp.contactkit.R;
import com.garnedor.mp.contactkit.activity.ChoosePersonActivity;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.uicore.customview.AvatarImageView;

import java.util.List;

/**
 * 选择好友界面适配器
 */
public class ChoosePersonAdapter extends BaseAdapter implements SectionIndexer {
    private List<RosterBean> list = null;
    private Context mContext;
    /**
     * 单聊创建群聊判断
     */
    private RosterBean friendBean;
    /**
     * When false, getView also disables the logged-in user's own row.
     */
    private boolean chooseMine;

    /**
     * 构造方法
     *
     * @param mContext mContext
     * @param list     list
     * @param friendBean 单聊时传递对方用户
     * @param chooseMine 是否可以选择自己
     */
    public ChoosePersonAdapter(Context mContext, List<RosterBean> list,RosterBean friendBean,boolean chooseMine) {
        this.mContext = mContext;
        this.list = list;
        this.friendBean = friendBean;
        this.chooseMine = chooseMine;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     *
     * @param list list
     */
    public void updateListView(List<RosterBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        // A null list counts as zero rows, so nothing is drawn until updateListView supplies data.
        if (list == null) {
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

    public View getView(int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder = null;
        final RosterBean mContact = list.get(position);
        if (view == null) {
            // 获得ViewHolder对象
            viewHolder = new ViewHolder();
            // 导入viewHolder布局
            view = LayoutInflater.from(mContext).inflate(R.layout.mp_contact_activity_choose_person_item, null);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            viewHolder.realname = (TextView) view.findViewById(R.id.realname);
            viewHolder.mContent = (TextView) view.findViewById(R.id.content);
            viewHolder.mAvaster = (AvatarImageView) view.findViewById(R.id.avaster);
            viewHolder.checkBox = (CheckBox) view.findViewById(R.id.person_checkbox);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.mAvaster.loadImage(
                mContact.getUserID(),
                true,
                null,
                R.mipmap.uicore_peopicon,
                mContact.getUserName(),
                false);

        int section = getSectionForPosition(position);

        // The header shows only on the first row whose letter matches this row's section; e.g.
        // charIndex values A, A, B give headers at positions 0 and 2 and hide it at 1.
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContact.getCharIndex());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }

        viewHolder.realname.setText(mContact.getUserName());
        // The context must be a ChoosePersonActivity; its add-adapter decides the checked flag on
        // each bind.
        ChoosePersonActivity choosePersonActivity = (ChoosePersonActivity) mContext;
        mContact.setChecked(choosePersonActivity.getAddadapter().isAdded(mContact));
        /**
         * 单聊时不能选自己  多聊可以有自己的名片
         */
        Boolean isCheck = false;
        // A row is disabled when the person is already a group member, is the logged-in user while
        // chooseMine is false, or is friendBean's user; disabled rows are shown unchecked.
        isCheck = mContact.isGroupMember();
        if(!chooseMine && !isCheck){//不是多聊
            isCheck = mContact.getUserID().equals(SDKInit.getUser().getUid());//是否是登录自己
        }
        if(!isCheck && friendBean != null){//单聊限制 选择人不能包括自己和对方
            isCheck = friendBean.getUserID().equals(mContact.getUserID());
        }
        if(isCheck) {
            viewHolder.checkBox.setEnabled(false);
            viewHolder.checkBox.setChecked(false);
        } else {
            viewHolder.checkBox.setEnabled(true);
            viewHolder.checkBox.setChecked(mContact.isChecked());
        }
        // 返回一个完成的View对象 全部完成 返回给ListView进行渲染
        return view;
    }

    public List<RosterBean> getList() {
        return list;
    }


    final static class ViewHolder {
        TextView tvLetter;
        TextView realname;
        /**
         * 头像
         */
        AvatarImageView mAvaster;
        /**
         * 内容
         */
        TextView mContent;

        CheckBox checkBox;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is the character code of the first charIndex character, e.g. 65 for A;
        // charIndex must be non-empty.
        return list.get(position).getCharIndex().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan for the first row whose upper-cased first character equals the section code;
        // returns -1 when none matches.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getCharIndex();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 取首字母, 不是字母时返回#
     *
     * @param str str数据
     * @return String
     */
    private String getAlpha(String str) {
        // Trims, takes the first character and upper-cases it, so " bob" gives B and "1x" gives #;
        // the trimmed string must not be empty.
        String sortStr = str.trim().substring(0, 1).toUpperCase();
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
