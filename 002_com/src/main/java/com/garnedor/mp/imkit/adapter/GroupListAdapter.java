/*
 * Lists chat groups in an AdapterView, each row showing the group name and an icon. The value
 * stored under "theme" in the default shared preferences picks a blue, orange or red group icon,
 * and an empty or unknown value gives orange. When normal is true, the icon is loaded per room id
 * with the theme icon passed along. Otherwise only the theme icon is shown, loaded through Glide.
 */
package com.garnedor.mp.imkit.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garnedor.mp.imkit.R;
import com.garnedor.mp.sdk.basebusiness.bean.room.RoomBean;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.uicore.customview.AvatarImageView;

import java.util.List;

public class GroupListAdapter extends BaseAdapter {

    private Context context;
    private List<RoomBean> roomBeanList;

    /**
     * Chooses per-room image loading (true) or a fixed theme icon (false).
     */
    private boolean normal;

    public GroupListAdapter(Context context, boolean normal) {
        this.context = context;
        this.normal = normal;
    }

    @Override
    public int getCount() {
        return null == roomBeanList ? 0 : roomBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        // Requires setRoomBeanList to have been called, with the position inside the list.
        return roomBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView != null) {
            // Recycled rows carry the ViewHolder set below in their tag, so child lookups happen
            // only when a row is inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.mp_im_group_list_item, parent, false);
            viewHolder.icon = (AvatarImageView) convertView.findViewById(R.id.iv_icon);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name_group);
            convertView.setTag(viewHolder);
        }
        viewHolder.name.setText(roomBeanList.get(position).getRoomName());
        if (normal) {
            // The preference is read on every getView call, so a theme change shows on the next
            // redraw without a new adapter.
            String themType = PublicTool.getDefaultSharedPreferences(SDKInit.getContext()).getStringValue("theme");
            // The isEmpty check also keeps null out of the string switch, which would throw
            // NullPointerException on it.
            if (TextUtils.isEmpty(themType)) {
                // The room id and the theme's group icon go to AvatarImageView.loadImage; the
                // other arguments are the same for every theme.
                viewHolder.icon.loadImage(roomBeanList.get(position).getRoomID(), true, null, R.mipmap.mp_im_group_orange, null, false);
            } else {
                switch (themType) {
                    case "blueTheme":
                        viewHolder.icon.loadImage(roomBeanList.get(position).getRoomID(), true, null, R.mipmap.mp_im_group_blue, null, false);
                        break;
                    case "orangeTheme":
                        viewHolder.icon.loadImage(roomBeanList.get(position).getRoomID(), true, null, R.mipmap.mp_im_group_orange, null, false);
                        break;
                    case "redTheme":
                        viewHolder.icon.loadImage(roomBeanList.get(position).getRoomID(), true, null, R.mipmap.mp_im_group_red, null, false);
                        break;
                    default:
                        viewHolder.icon.loadImage(roomBeanList.get(position).getRoomID(), true, null, R.mipmap.mp_im_group_orange, null, false);
                        break;
                }
            }
        } else {
            String themType = PublicTool.getDefaultSharedPreferences(SDKInit.getContext()).getStringValue("theme");
            if (TextUtils.isEmpty(themType)) {
                // Loads only the bundled theme icon, with no per-room image.
                Glide.with(context).load(R.mipmap.mp_im_group_orange).into(viewHolder.icon);
            } else {
                switch (themType) {
                    case "blueTheme":
                        Glide.with(context).load(R.mipmap.mp_im_group_blue).into(viewHolder.icon);
                        break;
                    case "orangeTheme":
                        Glide.with(context).load(R.mipmap.mp_im_group_orange).into(viewHolder.icon);
                        break;
                    case "redTheme":
                        Glide.with(context).load(R.mipmap.mp_im_group_red).into(viewHolder.icon);
                        break;
                    default:
                        Glide.with(context).load(R.mipmap.mp_im_group_orange).into(viewHolder.icon);
                        break;
                }
            }
        }
        return convertView;
    }

    /**
     * Replaces the list reference and redraws; null empties the list.
     */
    public void setRoomBeanList(List<RoomBean> roomBeanList) {
        this.roomBeanList = roomBeanList;
        notifyDataSetChanged();
    }

    public List<RoomBean> getRoomBeanList() {
        return roomBeanList;
    }

    class ViewHolder {
        AvatarImageView icon;
        TextView name;
    }

}
