/*
 * Feeds the member grid of a group's info screen. Rows come from a roster list in which the
 * userIDs "increase" and "reduce" draw the add and remove buttons instead of people. adminId marks
 * the owner with a suffix and keeps the owner's delete icon hidden, and showdelete turns the
 * delete icons on for every other member. setRosterBeanList, setShowdelete, deleteItem and addData
 * redraw the grid, while setAdminId alone does not.
 */
package com.garnedor.mp.imkit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnedor.mp.imkit.R;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.uicore.customview.AvatarImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊信息的成员格子. userID 为 "increase"/"reduce" 的两项是加人、减人按钮；群主有管理员标记.
 */
public class GroupMemberAdapter extends BaseAdapter {
    private Context context;
    /**
     * Never null: the setter replaces null with an empty list, and the adapter edits whatever list
     * it is given in place.
     */
    private List<RosterBean> rosterBeanList = new ArrayList<>();
    private String adminId;
    private boolean showdelete;

    public GroupMemberAdapter(Context context) {
        this.context = context;
    }

    public List<RosterBean> getRosterBeanList() {
        return rosterBeanList;
    }

    public void setRosterBeanList(List<RosterBean> rosterBeanList) {
        this.rosterBeanList = rosterBeanList == null ? new ArrayList<RosterBean>() : rosterBeanList;
        notifyDataSetChanged();
    }

    /**
     * Does not notify the grid, so a new owner shows only after the next redraw. Set it before the
     * list, or together with it.
     */
    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }

    public void setShowdelete(boolean showdelete) {
        this.showdelete = showdelete;
        notifyDataSetChanged();
    }

    public void deleteItem(int position) {
        // The position must lie within the list, otherwise remove throws
        // IndexOutOfBoundsException.
        rosterBeanList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * 在 position 处插入新成员
     */
    public void addData(List<RosterBean> beans, int position) {
        // The position is clamped to 0..size, so with 5 rows position 9 appends and -1 inserts at
        // the front. A null beans list makes addAll throw.
        rosterBeanList.addAll(Math.max(0, Math.min(position, rosterBeanList.size())), beans);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rosterBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return rosterBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled cell is reused as is, so every branch below must set the head, the name
            // and the delete icon again.
            convertView = LayoutInflater.from(context).inflate(R.layout.mp_im_item_group_member, parent, false);
        }
        AvatarImageView head = convertView.findViewById(R.id.iv_member_head);
        TextView name = convertView.findViewById(R.id.tv_member_name);
        ImageView delete = convertView.findViewById(R.id.iv_member_delete);
        RosterBean bean = rosterBeanList.get(position);
        String userId = bean.getUserID();
        // Marker rows get an icon only: no name and never a delete badge.
        if ("increase".equals(userId) || "reduce".equals(userId)) {
            head.setImageResource("increase".equals(userId) ? R.drawable.mp_im_member_add : R.drawable.mp_im_member_reduce);
            name.setText("");
            delete.setVisibility(View.GONE);
        } else {
            head.loadImage(userId, true, null, R.mipmap.uicore_peopicon, bean.getUserName(), false);
            // userID must be non-null for member rows, because equals is called on it. The owner's
            // name gets the "(群主)" suffix.
            name.setText(userId.equals(adminId) ? bean.getUserName() + "(群主)" : bean.getUserName());
            // The delete badge needs delete mode on and a member who is not the owner, so the
            // owner can never be shown as removable.
            delete.setVisibility(showdelete && !userId.equals(adminId) ? View.VISIBLE : View.GONE);
        }
        return convertView;
    }
}
