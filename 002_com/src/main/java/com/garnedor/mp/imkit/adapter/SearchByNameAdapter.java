/*
 * Binds a list of RosterBean entries to list rows. Each row shows an avatar, a name, an optional
 * phone number, an admin marker and an optional delete icon. The constructor flags decide which of
 * the phone, delete and admin parts can appear. setDatas, addData, deleteItem and setAdminId
 * change the adapter's state and then call notifyDataSetChanged, so getView rebinds every visible
 * row. A tap on the delete icon only passes the row's bean and position to the listener set
 * through setOnClickReturnl; the row is removed only if deleteItem is called.
 */
package com.garnedor.mp.imkit.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnedor.mp.imkit.R;
import com.garnedor.mp.imkit.callback.OnClickReturn;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.sdk.core.utils.SharedPreferencesHelper;
import com.garnedor.mp.uicore.customview.AvatarImageView;

import java.util.ArrayList;
import java.util.List;

public class SearchByNameAdapter extends BaseAdapter{

    private Context context;
    /**
     * Null until setDatas or addData supplies a list; getCount treats null as an empty list.
     */
    private List<RosterBean> datas;
    private boolean showPhone;
    private boolean showDelete;
    private boolean showAdmin;
    /**
     * Compared with each row's user ID in getView, and only when showAdmin is true.
     */
    private String adminId;
    /**
     * Receives taps on the delete icon; while it is null, those taps do nothing.
     */
    private OnClickReturn onClickReturnl;
    public SearchByNameAdapter(Context context, boolean showPhone, boolean showDelete,String adminId,boolean showAdmin){
        this.context = context;
        this.showPhone = showPhone;
        this.showDelete = showDelete;
        this.adminId = adminId;
        this.showAdmin = showAdmin;
    }

    /**
     * Keeps the caller's list reference, so later changes made to that list appear at the next
     * refresh.
     */
    public void setDatas(List<RosterBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void setOnClickReturnl(OnClickReturn onClickReturnl) {
        this.onClickReturnl = onClickReturnl;
    }

    /**
     * Removes by index from the held list; position must be between 0 and size-1, or List.remove
     * throws.
     */
    public void deleteItem(int position){
        datas.remove(position);
        notifyDataSetChanged();
    }

    public void setAdminId(String adminId) {
        this.adminId = adminId;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so nothing is drawn before data arrives.
        if(datas == null)
            return 0;
        else
            return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The ID is the row index, so IDs after a deleted row shift down by one.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SBYViewHolder viewHolder = null;
        // A recycled row already holds its holder in the tag set below, which skips the
        // findViewById lookups.
        if(convertView !=null){
            viewHolder = (SBYViewHolder) convertView.getTag();
        }else{
            viewHolder = new SBYViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.mp_im_item_searchbyname_list,parent,false);
            viewHolder.icon = (AvatarImageView) convertView.findViewById(R.id.icon_searchbyname_item);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name_searchbyname_item);
            viewHolder.phone = (TextView) convertView.findViewById(R.id.phone_searchbyname_item);
            viewHolder.deleteMember = (ImageView) convertView.findViewById(R.id.ima_delete_member);
            viewHolder.admin = (TextView) convertView.findViewById(R.id.tv_admin_item);
            convertView.setTag(viewHolder);
        }
        final RosterBean rosterBean = datas.get(position);
        // The marker must also be set to GONE when it doesn't apply, because a recycled row may
        // have shown it for another user.
        if(showAdmin && rosterBean.getUserID().equals(adminId)){
            viewHolder.admin.setVisibility(View.VISIBLE);
        }else{
            viewHolder.admin.setVisibility(View.GONE);
        }
        // A row whose user ID equals the mp_im_all string gets a group icon chosen by the stored
        // "theme" preference instead of a loaded avatar.
        if (rosterBean.getUserID().equals(context.getResources().getString(R.string.mp_im_all))){
            SharedPreferencesHelper sharedPreferences = PublicTool.getDefaultSharedPreferences(SDKInit.getContext());
            String themType = sharedPreferences.getStringValue("theme");
            // A missing theme value and an unknown theme name both end in the orange icon.
            if (TextUtils.isEmpty(themType)) {
                viewHolder.icon.setImageResource(R.mipmap.mp_im_group_orange);
            } else {
                switch (themType) {
                    case "blueTheme":
                        viewHolder.icon.setImageResource(R.mipmap.mp_im_group_blue);
                        break;
                    case "redTheme":
                        viewHolder.icon.setImageResource(R.mipmap.mp_im_group_red);
                        break;
                    case "orangeTheme":
                        viewHolder.icon.setImageResource(R.mipmap.mp_im_group_orange);
                        break;
                    default:
                        viewHolder.icon.setImageResource(R.mipmap.mp_im_group_orange);
                        break;
                }
            }
        }else {
            // Loads the avatar by user ID, with uicore_peopicon as the fallback image.
            viewHolder.icon.loadImage(rosterBean.getUserID(), true, null,R.mipmap.uicore_peopicon, rosterBean.getUserName(), false);
        }
        viewHolder.name.setText(rosterBean.getUserName());
        // showPhone is fixed in the constructor, so every row takes the same branch and a recycled
        // phone view never needs to be made visible again.
        if(!this.showPhone){
            viewHolder.phone.setVisibility(View.GONE);
        }else{
            viewHolder.phone.setText(rosterBean.getPhoneNum());
        }
        // The delete icon never appears on the logged-in user's own row. A new listener is set on
        // each bind so that it captures this row's bean and position and replaces the one left
        // from the row's earlier use.
        if(showDelete && !rosterBean.getUserID().equals(SDKInit.getUser().getUid())){
            viewHolder.deleteMember.setVisibility(View.VISIBLE);
            viewHolder.deleteMember.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onClickReturnl!=null) {
                        onClickReturnl.onClick(rosterBean,position);
                    }
                }
            });
        }else{
            viewHolder.deleteMember.setVisibility(View.GONE);
        }

        return convertView;
    }

    public List<RosterBean> getDatas() {
        return datas;
    }

    /**
     * Appends to the current list and creates an ArrayList first when none is held; a null
     * rosterBeen makes addAll throw.
     */
    public void addData(List<RosterBean> rosterBeen){
        if(datas == null)
        datas = new ArrayList<RosterBean>();
        datas.addAll(rosterBeen);
        notifyDataSetChanged();
    }

    /**
     * Caches a row's child views so that rebinding doesn't search the layout again.
     */
    class SBYViewHolder{
        AvatarImageView icon;
        TextView name;
        TextView phone;
        TextView admin;
        ImageView deleteMember;
    }





}
