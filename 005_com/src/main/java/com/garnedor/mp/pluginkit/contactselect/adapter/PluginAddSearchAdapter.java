/*
 * Shows contacts found by a search in a ListView, one row per contact with avatar, name, first
 * phone number and a checkbox. Whether each checkbox is checked and enabled is asked of the
 * hosting PluginAddSearchActivity every time a row is drawn. For that reason the constructor's
 * context has to be that activity, or the cast in getView throws ClassCastException.
 */
package com.garnedor.mp.pluginkit.contactselect.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garnedor.mp.pluginkit.R;
import com.garnedor.mp.pluginkit.contactselect.activity.PluginAddSearchActivity;
import com.garnedor.mp.uicore.customview.AvatarImageView;

import java.util.List;

import org.plugins.contactselect.bean.ContactBean;

public class PluginAddSearchAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * May be null; getCount then reports 0 rows.
     */
    private List<ContactBean> list = null;

    public PluginAddSearchAdapter(Context mContext, List<ContactBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     */
    public void updateListView(List<ContactBean> list) {
        // Replaces the list reference and redraws, so the caller's list becomes the adapter's
        // data.
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        if (null == list || list.size() == 0) {
            return 0;
        }
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A new row is inflated on every call and convertView is ignored, so no state carries over
     * between rows.
     */
    public View getView(int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder = null;
        final ContactBean mContact = list.get(position);
        viewHolder = new ViewHolder();
        view = LayoutInflater.from(mContext).inflate(
                R.layout.plugin_contactselect_item_add_search, null);
        viewHolder.realname = (TextView) view.findViewById(R.id.realname);
        viewHolder.mContent = (TextView) view.findViewById(R.id.content);
        viewHolder.mAvaster = (AvatarImageView) view.findViewById(R.id.avaster);
        viewHolder.checkBox = (CheckBox) view.findViewById(R.id.person_checkbox);
        view.setTag(viewHolder);
        viewHolder.mAvaster.loadImage(mContact.getId(),
                true,
                null,
                R.mipmap.uicore_peopicon,
                mContact.getName(),
                false);
        // For an empty name the row keeps the layout's default text, since the row was freshly
        // inflated.
        if (!TextUtils.isEmpty(mContact.getName())) {
            viewHolder.realname.setText(mContact.getName());
        }
        // Needs getPhone() to hold at least one entry.
        viewHolder.mContent.setText(mContact.getPhone().get(0).getNumber());
        PluginAddSearchActivity addSearchActivity = (PluginAddSearchActivity) mContext;
        // The activity's answer is written back into the bean, so the bean's checked flag matches
        // what the checkbox shows.
        mContact.setChecked(addSearchActivity.isRousterChecked(mContact));
        viewHolder.checkBox.setEnabled(addSearchActivity.isRousterEnable(mContact));
        viewHolder.checkBox.setChecked(mContact.isChecked());
        return view;
    }

    public List<ContactBean> getList() {
        return list;
    }


    final static class ViewHolder {
        AvatarImageView mAvaster;
        TextView realname;
        TextView mContent;
        CheckBox checkBox;
    }

}
