/*
 * Lists group rooms, each row with name, icon and a check box. The list starts null and is filled
 * through setRoomBeanList. On each bind the RoomBean is turned into a UserInfoBean, and the host
 * PluginGroupListActivity decides whether it is checked and enabled, so the Context must be that
 * activity.
 */
package com.garnedor.mp.pluginkit.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garnedor.mp.pluginkit.R;
import com.garnedor.mp.pluginkit.user.activity.PluginGroupListActivity;
import com.garnedor.mp.sdk.basebusiness.bean.UserInfoBean;
import com.garnedor.mp.sdk.basebusiness.bean.room.RoomBean;
import com.garnedor.mp.uicore.customview.AvatarImageView;

import java.util.List;

/**
 *
 * 群列表适配器
 */

public class PluginGroupListAdapter extends BaseAdapter {
    private Context context;
    private List<RoomBean> roomBeanList;
    /**
     * When true, the icon is loaded by room id with the department icon as fallback; when false,
     * only the department icon is shown.
     */
    private boolean normal;

    public PluginGroupListAdapter(Context context, boolean normal) {
        this.context = context;
        this.normal = normal;
    }

    @Override
    public int getCount() {
        // Before setRoomBeanList is called, the null list shows no rows.
        if(roomBeanList == null){
            return 0;
        }
        return roomBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return roomBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        RoomBean bean = (RoomBean) getItem(position);

        // A recycled view brings its holder on the tag. A new view is inflated with the parent for
        // layout params but not attached to it.
        if(convertView != null){
            viewHolder = (ViewHolder) convertView.getTag();
        }else{
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.plugin_item_group,parent,false);
            viewHolder.icon = (AvatarImageView) convertView.findViewById(R.id.avaster);
            viewHolder.name = (TextView)convertView.findViewById(R.id.realname);
            viewHolder.checkBox =convertView.findViewById(R.id.person_checkbox);
            convertView.setTag(viewHolder);
        }

        viewHolder.name.setText(roomBeanList.get(position).getRoomName());
        if (normal){
            viewHolder.icon.loadImage(roomBeanList.get(position).getRoomID(), true, null, R.mipmap.plugin_icon_department,null,false);
        }else {
            viewHolder.icon.setImageResource(R.mipmap.plugin_icon_department);
        }

        PluginGroupListActivity groupListActivity = (PluginGroupListActivity) context;
        // Rooms are checked against the same selection as people, converted through
        // UserInfoBean.parseFromRoomBean.
        UserInfoBean userInfoBean = UserInfoBean.parseFromRoomBean(bean);
        // The checked flag is written back into the RoomBean on every bind.
        bean.setChecked(groupListActivity.isRousterChecked(userInfoBean));
        viewHolder.checkBox.setEnabled(groupListActivity.isRousterEnable(userInfoBean));
        viewHolder.checkBox.setChecked(bean.isChecked());

        return convertView;
    }

    public List<RoomBean> getRoomBeanList() {
        return roomBeanList;
    }

    public void setRoomBeanList(List<RoomBean> roomBeanList) {
        // Kept by reference; notifyDataSetChanged redraws every row.
        this.roomBeanList = roomBeanList;
        notifyDataSetChanged();
    }

    class ViewHolder{
        AvatarImageView icon;
        TextView name;
        CheckBox checkBox;
    }
}
