/*
 * Shows a popup list of sub-menus, one row per PubPlatMenu showing its menu name.
 */
package com.garnedor.mp.imkit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnedor.mp.imkit.R;
import com.garnedor.mp.sdk.basebusiness.bean.pubplat.PubPlatMenu;

import java.util.List;

/**
 * 微应用子菜单弹窗的列表：每项显示菜单名
 */
public class PopListViewAdapter extends BaseAdapter {
    private Context context;
    private List<PubPlatMenu> menus;

    public PopListViewAdapter(Context context, List<PubPlatMenu> menus) {
        this.context = context;
        this.menus = menus;
    }

    @Override
    public int getCount() {
        // A null menu list counts as zero rows, so getItem and getView are never asked for a
        // position and never touch the null list.
        return menus == null ? 0 : menus.size();
    }

    @Override
    public Object getItem(int position) {
        return menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Views are inflated only when there is none to recycle, and the menu name is set
            // again on every call.
            convertView = LayoutInflater.from(context).inflate(R.layout.mp_im_item_pop_menu, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_pop_menu)).setText(menus.get(position).getMenuName());
        return convertView;
    }
}
