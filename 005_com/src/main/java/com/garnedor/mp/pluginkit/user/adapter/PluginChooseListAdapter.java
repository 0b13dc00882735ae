/*
 * Shows one combined list with organisations first and people after, using two row types. A
 * position p below orgs.size() is an organisation row, and any later p maps to person p -
 * orgs.size(). When the Context is PluginChoosePersonActivity, person rows ask it for their
 * checked and enabled state, converting each RosterBean to a UserInfoBean for the query. Otherwise
 * the bean's own flag is shown and the box stays enabled. Organisation rows reuse
 * PluginTopContactAdapter.ViewHolder and draw a generated avatar from the organisation name.
 */
package com.garnedor.mp.pluginkit.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnedor.mp.pluginkit.R;
import com.garnedor.mp.pluginkit.user.activity.PluginChoosePersonActivity;
import com.garnedor.mp.sdk.basebusiness.bean.OrganiseBean;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.sdk.basebusiness.bean.UserInfoBean;
import com.garnedor.mp.sdk.core.utils.DensityUtil;
import com.garnedor.mp.uicore.customview.AvatarImageView;
import com.garnedor.mp.uicore.customview.MakeRandomPhoto;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description:加人活动 联系人 列表适配器  含组织和人员 </p>
 *
 */
public class PluginChooseListAdapter extends BaseAdapter {
    private Context mContext;
    /** 组织列表 */
    private List<OrganiseBean> orgs = new ArrayList<>();
    /** 用户列表 */
    private List<RosterBean> users = new ArrayList<>();
    private int count;
    public static final int VIEWTYPE_DEPART = 0;
    public static final int VIEWTYPE_USER = 1;
    private boolean chooseGroup;
    private RosterBean friendBean;
    public PluginChooseListAdapter(Context context, List<OrganiseBean> orgs, List<RosterBean> users, boolean chooseGroup, RosterBean friendBean) {
        mContext = context;
        this.orgs = orgs;
        this.users = users;
        this.friendBean = friendBean;
        this.chooseGroup = chooseGroup;
    }

    /**
     * Empty only when both lists are null or empty.
     */
    public boolean isEmpty() {
        if(orgs != null && orgs.size() != 0){
            return false;
        }
        return users == null || users.size() == 0;
    }

    @Override
    public int getCount() {
        // When orgs is non-empty, users is read without a null check, so it must not be null.
        if(orgs != null && orgs.size() != 0){
            return orgs.size() + users.size();
        }
        if(users != null && users.size() != 0){
            return users.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 2 orgs and 3 users give positions 0–1 as organisations and 2–4 as people.
        if (position < orgs.size()) {
            return VIEWTYPE_DEPART;
        } else {
            return VIEWTYPE_USER;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Two types, matching VIEWTYPE_DEPART and VIEWTYPE_USER.
        return 2;
    }

    @Override
    public Object getItem(int position) {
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
            convertView.setTag(0);
        }

        // Both branches replace convertView with a fresh view from get, so neither the view passed
        // in nor the one made above is returned; every row is inflated anew.
        switch (type) {
            case VIEWTYPE_DEPART:
                //组织
                convertView = get(type);
                if(orgs.size() != 0){
                    setDataOrg(convertView, position);
                }
                break;

            case VIEWTYPE_USER:
                //用户
                convertView = get(type);
                setData(convertView, position);
                break;
        }
        return convertView;
    }

    /**
     * 组织数据绑定
     * @param view 布局
     * @param position 位置
     */
    private void setDataOrg(View view, int position) {
        // The holder is read from the R.id.TAG key, not the plain tag, which getView sets to 0.
        PluginTopContactAdapter.ViewHolder viewHolder = (PluginTopContactAdapter.ViewHolder) view.getTag(R.id.TAG);
        viewHolder.org_name.setText(orgs.get(position).getOrgName());
        // No image is loaded: the avatar is a generated 46 dp square drawable with white 16 dp
        // text, built from the organisation name with setShowNum(2) and setFront(true).
        viewHolder.avaster.setImageDrawable(MakeRandomPhoto.getInstance()
                .setWidth(DensityUtil.dip2px(mContext, 46))
                .setHeight(DensityUtil.dip2px(mContext, 46))
                .setTxtSize(DensityUtil.dip2px(mContext, 16))
                .setTxtColor(Color.parseColor("#ffffff"))
                .setShowNum(2).setFront(true).makeRandomPhotoDrawable(orgs.get(position).getOrgName()));
    }

    /**
     * 组织控件绑定
     * @param holder viewholder 类
     * @param view 布局
     */
    private void findViewOrg(PluginTopContactAdapter.ViewHolder holder, View view) {
        holder.org_name = (TextView) view.findViewById(R.id.org_name);
        holder.avaster = (AvatarImageView) view.findViewById(R.id.ig_depart);
    }

    /**
     * 用户数据绑定
     * @param view 布局
     * @param position 位置
     */
    private void setData(View view, int position) {
        // Turns the list position into an index in users; example: with 2 orgs, position 4 becomes
        // users index 2.
        if (orgs.size() != 0){
            position = position - orgs.size();
        }
        ViewHolder viewHolder = (ViewHolder) view.getTag(R.id.TAG);
        viewHolder.avaster.loadImage(users.get(position).getUserID(), true, null, R.mipmap.uicore_peopicon, users.get(position).getUserName(), false);
        viewHolder.realname.setText(users.get(position).getUserName());
        // Stays enabled when the host is not PluginChoosePersonActivity.
        Boolean isEnable = true;
        if (mContext instanceof PluginChoosePersonActivity){
            final PluginChoosePersonActivity chooseActivity = (PluginChoosePersonActivity) this.mContext;
            // The checked flag is written back into the RosterBean, so beans in users hold the
            // state from their last bind.
            users.get(position).setChecked(chooseActivity.isRosterChecked(UserInfoBean.parseFromRousterBean(users.get(position))));
            isEnable = chooseActivity.isRousterEnable(UserInfoBean.parseFromRousterBean(users.get(position)));
        }
        viewHolder.checkBox.setChecked(users.get(position).isChecked());
        viewHolder.checkBox.setEnabled(isEnable);

    }

    /**
     * 用户控件绑定
     * @param holder viewholder 类
     * @param view 布局
     */
    private void findViewUser(ViewHolder holder ,View view) {
        holder.llAvatar = (LinearLayout) view.findViewById(R.id.parent);
        holder.avaster = (AvatarImageView) view.findViewById(R.id.avaster);
        holder.realname = (TextView) view.findViewById(R.id.realname);
        holder.checkBox =view.findViewById(R.id.person_checkbox);
        holder.mContent = (TextView) view.findViewById(R.id.content);
    }

    /**
     * 初始化 页面 与 viewHolder
     * @param type 类型 组织 人员
     * @return 视图
     */
    private View get(int type) {
        // Inflates the layout and fills the holder for the given type; any other type returns
        // null.
        View view = null;
        switch (type){
            case VIEWTYPE_DEPART:
                view = LayoutInflater.from(mContext).inflate(R.layout.plugin_fragment_top_contact, null);
                PluginTopContactAdapter.ViewHolder viewholder = new PluginTopContactAdapter.ViewHolder();
                findViewOrg(viewholder,view);
                view.setTag(R.id.TAG,viewholder);
                break;

            case VIEWTYPE_USER:
                view = LayoutInflater.from(mContext).inflate(R.layout.plugin_item_chose_org, null);
                ViewHolder useViewholder = new ViewHolder();
                findViewUser(useViewholder,view);
                view.setTag(R.id.TAG,useViewholder);
                break;
        }
        return view;
    }

    static class ViewHolder{
        LinearLayout llAvatar;
        AvatarImageView avaster;
        TextView realname;
        TextView org_name;
        CheckBox checkBox;
        TextView mContent;
    }
    /**
     * 搜索结果点击事件监听器
     *
     */
    private class OnSearchClickListener implements View.OnClickListener{
        private int position;

        public OnSearchClickListener(int pos){
            position = pos;
        }
        @Override
        public void onClick(View view){
        }
    }

    /**
     * Both getters return the live lists given to the constructor.
     */
    public List<OrganiseBean> getOrgs(){
        return orgs;
    }

    public List<RosterBean> getUsers(){
        return users;
    }
}
