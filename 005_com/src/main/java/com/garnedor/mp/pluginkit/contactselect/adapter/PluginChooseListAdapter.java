/*
 * Backs a ListView of contacts grouped by first letter. A row shows a letter header only where its
 * letter differs from the row above, followed by avatar, name, first phone number and a checkbox.
 * Every position uses the user row type: get inflates the row and stores its ViewHolder under the
 * R.id.TAG key, and setData reads it back to fill the row. When the context is
 * PluginSelectContactActivity, checked and enabled states come from that activity on each draw.
 * With any other context every checkbox is enabled and shows the bean's own checked flag.
 */
package com.garnedor.mp.pluginkit.contactselect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnedor.mp.pluginkit.R;
import com.garnedor.mp.pluginkit.contactselect.activity.PluginSelectContactActivity;
import com.garnedor.mp.uicore.customview.AvatarImageView;

import java.util.ArrayList;
import java.util.List;

import org.plugins.contactselect.bean.ContactBean;

public class PluginChooseListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The constructor replaces this with the caller's list, which may be null.
     */
    private List<ContactBean> users = new ArrayList<>();

    private int count;

    public PluginChooseListAdapter(Context context, List<ContactBean> usersList) {
        mContext = context;
        users = usersList;
    }

    /**
     * True for a null or empty list, matching getCount returning 0.
     */
    public boolean isEmpty() {
        if (users == null || users.size() == 0) {
            return true;
        }
        return false;
    }

    @Override
    public int getCount() {
        if (null == users || users.size() == 0)
            return 0;
        return users.size();
    }

    public static final int VIEWTYPE_DEPART = 0;
    public static final int VIEWTYPE_USER = 1;

    @Override
    public int getItemViewType(int position) {
        // Every position is a user row.
        return VIEWTYPE_USER;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; contacts are reached through getUsers.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (convertView == null) {
            convertView = get(type);
            convertView.setTag(VIEWTYPE_USER);
        }
        // A fresh row is inflated on every call, even when convertView was passed in, so recycled
        // views are not reused.
        convertView = get(type);
        setData(convertView, position);
        return convertView;
    }

    private void setData(View convertView, int position) {
        // The holder is read from the R.id.TAG keyed tag set in get, not from the plain tag.
        ViewHolder viewHolder = (ViewHolder) convertView.getTag(R.id.TAG);
        // The header is hidden first and shown again only at position 0 or where the letter
        // changes. For letters A, A, B, headers appear at positions 0 and 2.
        viewHolder.v_firstletter.setVisibility(View.GONE);
        ContactBean user = users.get(position);
        viewHolder.tv_firstletter.setText(user.getFirstLetter());
        // Show the letter header only for the first item of each letter group
        if (position == 0) {
            viewHolder.v_firstletter.setVisibility(View.VISIBLE);
        } else if (!user.getFirstLetter().equals(users.get(position - 1).getFirstLetter())) {
            viewHolder.v_firstletter.setVisibility(View.VISIBLE);
        }
        viewHolder.avaster.loadImage(users.get(position).getId(),
                true,
                null,
                R.mipmap.uicore_peopicon,
                users.get(position).getName(),
                false);
        viewHolder.realname.setText(users.get(position).getName());
        // Stays true unless the hosting activity says otherwise.
        Boolean isEnable = true;
        if (mContext instanceof PluginSelectContactActivity) {
            PluginSelectContactActivity selectContactActivity = (PluginSelectContactActivity) mContext;
            users.get(position).setChecked(selectContactActivity.isContactChecked(users.get(position)));
            isEnable = selectContactActivity.isContactEnable(users.get(position));
        }

        // Needs getPhone() to hold at least one entry.
        viewHolder.mContent.setText(users.get(position).getPhone().get(0).getNumber());
        viewHolder.checkBox.setChecked(users.get(position).isChecked());
        viewHolder.checkBox.setEnabled(isEnable);
    }

    private void findViewUser(ViewHolder viewHolder, View convertView) {
        viewHolder.v_firstletter = convertView.findViewById(R.id.v_firstletter);
        viewHolder.tv_firstletter = (TextView) convertView.findViewById(R.id.tv_firstletter);
        viewHolder.llAvatar = (LinearLayout) convertView.findViewById(R.id.parent);
        viewHolder.avaster = (AvatarImageView) convertView.findViewById(R.id.avaster);
        viewHolder.realname = (TextView) convertView.findViewById(R.id.realname);
        viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.person_checkbox);
        viewHolder.mContent = (TextView) convertView.findViewById(R.id.content);
    }

    static class ViewHolder {
        LinearLayout llAvatar;
        AvatarImageView avaster;
        View v_firstletter;
        TextView realname, org_name, tv_firstletter;
        TextView mContent;
        CheckBox checkBox;
    }

    /**
     * Inflates the contact row layout and attaches a filled ViewHolder for the user type; any
     * other type returns null.
     */
    private View get(int type) {
        ViewHolder viewHolder;
        View view = null;
        switch (type) {
            case VIEWTYPE_USER:
                view = LayoutInflater.from(mContext).inflate(R.layout.plugin_contactselect_item_contact, null);
                viewHolder = new ViewHolder();
                findViewUser(viewHolder, view);
                view.setTag(R.id.TAG, viewHolder);
                break;
            default:
                break;
        }
        return view;
    }

    public List<ContactBean> getUsers() {
        return users;
    }


    private class OnSearchClickListener implements View.OnClickListener {

        private int position;

        public OnSearchClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
        }
    }
}
