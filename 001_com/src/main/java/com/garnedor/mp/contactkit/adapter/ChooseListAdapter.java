/*
 * Backs a selection list that shows organisation rows first and then person rows with checkboxes,
 * both drawn from lists passed in at construction. getCount and getItemViewType split positions at
 * orgs.size(), getView inflates a fresh row through get for that row's type, and setDataOrg or
 * setData fills it from the view holder stored under the R.id.TAG key. Each person's checked flag
 * is copied on every bind from the add-adapter of the hosting ChoosePersonActivity or
 * AddContactActivity. The flags chooseGroup and chooseMine and the friendBean decide which
 * checkboxes are disabled. getOrgs and getUsers return the same list objects the adapter reads.
 */
package com.garnedor.mp.contactkit.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnedor.mp.contactkit.R;
import com.garnedor.mp.contactkit.activity.AddContactActivity;
import com.garnedor.mp.contactkit.activity.ChoosePersonActivity;
import com.garnedor.mp.sdk.basebusiness.bean.OrganiseBean;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.core.utils.DensityUtil;
import com.garnedor.mp.uicore.customview.AvatarImageView;
import com.garnedor.mp.uicore.customview.MakeRandomPhoto;

import java.util.List;

/**
 * 联系人列表
 */
public class ChooseListAdapter extends BaseAdapter {

    private Context mContext;
    private List<OrganiseBean> orgs;
    private List<RosterBean> users;
    private int count;
    /**
     * 单聊创建群聊判断
     */
    private RosterBean friendBean;
    /**
     * When true, setData disables people who are already group members, and possibly the logged-in
     * user and friendBean's user; when false it disables people who are already friends.
     */
    private boolean chooseGroup;
    /**
     * Only read when chooseGroup is true: if false, the logged-in user's own row is disabled as
     * well.
     */
    private boolean chooseMine;

    public static final int VIEWTYPE_DEPART = 0;
    public static final int VIEWTYPE_USER = 1;

    /**
     * Keeps the given list references as they are; getItemViewType reads orgs without a null
     * check, so orgs must not be null for any row to be drawn, and users must not be null when
     * orgs is non-empty.
     */
    public ChooseListAdapter(Context context, List<OrganiseBean> orgs, List<RosterBean> users,boolean chooseGroup,RosterBean friendBean,boolean chooseMine) {
        this.mContext = context;
        this.orgs = orgs;
        this.users = users;
        this.friendBean = friendBean;
        this.chooseGroup = chooseGroup;
        this.chooseMine = chooseMine;
    }

    /**
     * 判断数据源是否为空
     * @return  数据源是否为空
     */
    public boolean isEmpty(){
        if(orgs != null && orgs.size() != 0){
            return false;
        }
        if(users != null && users.size() != 0){
            return false;
        }
        return true;
    }

    @Override
    public int getCount() {
        // Organisation rows come first, so 3 orgs and 5 users give 8 rows; users is not
        // null-checked on this branch.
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
        // Positions below orgs.size() are organisation rows; e.g. with 3 orgs, positions 0 to 2
        // are departments and 3 onward are people.
        if (position < orgs.size()) {
            return VIEWTYPE_DEPART;
        }
        return VIEWTYPE_USER;
    }

    @Override
    public int getViewTypeCount() {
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

        final int type = getItemViewType(position);
        if (convertView == null) {
            convertView = get(type);
            // The plain tag is separate from the keyed R.id.TAG tag that get stores the holder
            // under, so this does not overwrite the holder.
            convertView.setTag(0);
        }
        switch (type) {
            case VIEWTYPE_DEPART:
                // A fresh row is inflated on every call, so the holder read later always matches
                // this row's type whatever view was passed in.
                convertView = get(type);
                if(orgs.size() != 0) {
                    setDataOrg(convertView, position);
                }
                break;
            case VIEWTYPE_USER:
                convertView = get(type);
                setData(convertView, position);
                break;
        }
        return convertView;
    }

    /**
     * 组织架构点击事件
     */
    private class OnSearchClickListener implements View.OnClickListener {
        private int position;

        public OnSearchClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * 填充数据 组织架构
     *
     * @param view     View
     * @param position 标签
     */
    private void setDataOrg(View view, final int position) {
        // The holder is a TopContactAdapter.ViewHolder because get builds department rows with
        // that class.
        TopContactAdapter.ViewHolder viewHolder = (TopContactAdapter.ViewHolder) view.getTag(R.id.TAG);
        String orgName = orgs.get(position).getOrgName();
        // A positive member count is appended to the name, e.g. an org named Sales with 12 members
        // shows Sales(12); zero or less shows the bare name.
        if(orgs.get(position).getMembersCount() > 0){
            orgName = orgName+"("+orgs.get(position).getMembersCount()+")";
        }
        viewHolder.org_name.setText(orgName);
        // The avatar is generated from the organisation name by MakeRandomPhoto at 46dp square
        // with 16dp white text, converted to pixels for this context.
        viewHolder.avaster.setImageDrawable(MakeRandomPhoto.getInstance()
                .setWidth(DensityUtil.dip2px(mContext, 46))
                .setHeight(DensityUtil.dip2px(mContext, 46))
                .setTxtSize(DensityUtil.dip2px(mContext, 16))
                .setTxtColor(Color.parseColor("#ffffff"))
                .setShowNum(2)
                .setFront(true)
                .makeRandomPhotoDrawable(orgs.get(position).getOrgName()));
    }

    /**
     * 根据Type创建 组织架构ViewHold
     *
     * @param holder View
     * @param view   View
     */
    private void findViewOrg(TopContactAdapter.ViewHolder holder, View view) {
        holder.org_name = (TextView) view.findViewById(R.id.org_name);
        holder.avaster = (AvatarImageView) view.findViewById(R.id.ig_depart);
    }



    /**
     * 填充数据 用户
     *
     * @param view     View
     * @param position 标签
     */
    private void setData(View view, final int position) {
        final int tempPosition;
        // Person rows follow the organisations, so the user index is position minus orgs.size();
        // e.g. with 3 orgs, position 4 maps to users index 1.
        if(orgs.size() != 0) {
            tempPosition = position - orgs.size();
        } else {
            tempPosition = position;
        }
        ViewHolder viewHolder = (ViewHolder) view.getTag(R.id.TAG);
        viewHolder.avaster.loadImage(users.get(tempPosition).getUserID(),
                true,
                null,
                R.mipmap.uicore_peopicon,
                users.get(tempPosition).getUserName(),
                false);

        viewHolder.realname.setText(users.get(tempPosition).getUserName());
        // The bean's checked flag is overwritten from the host activity's add-adapter on every
        // bind, so the selection held there wins over any earlier flag; any other host leaves the
        // flag as it was.
        if(mContext instanceof ChoosePersonActivity){
            ChoosePersonActivity choosePersonActivity = (ChoosePersonActivity) mContext;
            users.get(tempPosition).setChecked(choosePersonActivity.getAddadapter().isAdded(users.get(tempPosition)));
        }else if(mContext instanceof AddContactActivity){
            AddContactActivity addContactActivity = (AddContactActivity)mContext;
            users.get(tempPosition).setChecked(addContactActivity.getAddadapter().isAdded(users.get(tempPosition)));
        }
        /**
         * 单聊时不能选自己 多聊可以有自己的名片
         */
        Boolean isCheck ;
        // isCheck true means the row cannot be picked: in group mode a current group member, the
        // logged-in user when chooseMine is false, or friendBean's user; outside group mode an
        // existing friend.
        if(chooseGroup) {
            isCheck = users.get(tempPosition).isGroupMember();
            if(!chooseMine && !isCheck){//不是多聊
                isCheck = users.get(tempPosition).getUserID().equals(SDKInit.getUser().getUid());//是否是登录自己
            }
            if(!isCheck && friendBean != null){//单聊限制 选择人不能包括自己和对方
                isCheck = friendBean.getUserID().equals(users.get(tempPosition).getUserID());
            }
        }else{
            isCheck = users.get(tempPosition).isFriends();//不是多聊
        }
        // Disabled rows are forced unchecked, so they never look selected even if the bean's flag
        // is set.
        if(isCheck) {
            viewHolder.checkBox.setEnabled(false);
            viewHolder.checkBox.setChecked(false);
        } else {
            viewHolder.checkBox.setEnabled(true);
            viewHolder.checkBox.setChecked(users.get(tempPosition).isChecked());
        }
    }

    /**
     * 根据Type创建 用户ViewHold
     *
     * @param holder View
     * @param view   View
     */
    private void findViewUser(ViewHolder holder, View view) {
        holder.llAvatar = (LinearLayout) view.findViewById(R.id.parent);
        holder.avaster = (AvatarImageView) view.findViewById(R.id.avaster);
        holder.realname = (TextView) view.findViewById(R.id.realname);
        holder.checkBox = (CheckBox) view.findViewById(R.id.person_checkbox);
        holder.mContent = (TextView) view.findViewById(R.id.content);
    }

    /**
     * 针对不同类型 获得不同的View
     *
     * @param type 类别
     * @return 对应类别的View
     */
    private View get(int type) {
        // Inflates with no parent and stores the holder under the R.id.TAG key, which setDataOrg
        // and setData read back; an unknown type returns null.
        View view = null;
        switch (type) {
            case VIEWTYPE_DEPART:
                view = LayoutInflater.from(mContext).inflate(R.layout.mp_contact_fragment_top_contact, null);
                TopContactAdapter.ViewHolder viewholder = new TopContactAdapter.ViewHolder();
                findViewOrg(viewholder, view);
                view.setTag(R.id.TAG, viewholder);
                break;
            case VIEWTYPE_USER:
                view = LayoutInflater.from(mContext).inflate(R.layout.mp_contact_item_chose_org, null);
                ViewHolder useViewholder = new ViewHolder();
                findViewUser(useViewholder, view);
                view.setTag(R.id.TAG, useViewholder);
                break;
        }
        return view;
    }

    /**
     * Returns the same list object the adapter reads, so changes made through it show only after
     * the adapter is told its data changed.
     */
    public List<OrganiseBean> getOrgs() {
        return orgs;
    }


    public List<RosterBean> getUsers() {
        return users;
    }

    static class ViewHolder {
        LinearLayout llAvatar;
        AvatarImageView avaster;
        TextView realname;
        TextView org_name;
        CheckBox checkBox;
        TextView mContent;

    }
}
