/*
 * Drives the contact directory list: organisation rows first, then person rows with avatar, name,
 * phone number, an optional online-status badge and buttons for details, calling and chat. The
 * constructor reads the app's IFONLINE meta-data once to decide whether status badges appear.
 * getCount and getItemViewType split positions at orgs.size(), getView inflates a fresh row
 * through get, and setDataOrg or setData fill it and attach click listeners. Organisation clicks
 * go to an OrangizationClickReturn set through setOrangizationClickReturn. Person clicks start
 * ContactInfoActivity, the dialer panel or the chat screen routed by ARouter.
 */
package com.garnedor.mp.contactkit.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnedor.mp.contactkit.R;
import com.garnedor.mp.contactkit.activity.ContactInfoActivity;
import com.garnedor.mp.contactkit.callback.OrangizationClickReturn;
import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;
import com.garnedor.mp.sdk.basebusiness.bean.ModeFrameBean;
import com.garnedor.mp.sdk.basebusiness.bean.OrganiseBean;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.core.utils.DensityUtil;
import com.garnedor.mp.sdk.core.utils.IntentUtil;
import com.garnedor.mp.uicore.customview.AvatarImageView;
import com.garnedor.mp.uicore.customview.MakeRandomPhoto;
import com.garnedor.mp.uicore.util.ToastUtil;

import java.util.List;

/**
 * 联系人列表
 */
public class ContactAdapter extends BaseAdapter {

    private Context mContext;
    private List<OrganiseBean> orgs;
    private List<RosterBean> users;
    private int count;
    /**
     * 响应点击
     */
    private OrangizationClickReturn orangizationClickReturn;
    /**
     * 是否开启了在线状态展示
     */
    private boolean showLineStatus = false;

    private static final int VIEWTYPE_DEPART = 0;
    private static final int VIEWTYPE_USER = 1;

    /**
     * Keeps the given list references; orgs must not be null for any row to be drawn, and users
     * must not be null when orgs is non-empty.
     */
    public ContactAdapter(Context context, List<OrganiseBean> orgs, List<RosterBean> users) {
        this.mContext = context;
        this.orgs = orgs;
        this.users = users;
        // Reads the IFONLINE boolean from the application's manifest meta-data; any exception,
        // including one from absent meta-data, leaves showLineStatus false.
        try {
            ApplicationInfo appInfo = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null) {
                showLineStatus = appInfo.metaData.getBoolean("IFONLINE");//是否开启在线状态展示
            }
        }catch (Exception ex){
            ex.getMessage();
        }
    }

    /**
     * setDataOrg's listeners read this field when clicked, so setting it later still takes effect
     * for rows already shown.
     */
    public void setOrangizationClickReturn(OrangizationClickReturn orangizationClickReturn) {
        this.orangizationClickReturn = orangizationClickReturn;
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
        // Organisation rows come first: 2 orgs and 4 users give 6 rows.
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
        // Positions below orgs.size() are organisation rows, the rest are people.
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
            convertView.setTag(0);
        }
        switch (type) {
            case VIEWTYPE_DEPART:
                // Every call inflates a fresh row for this type, so the holder tag read by
                // setDataOrg or setData always belongs to the right layout.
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
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        final OrganiseBean organiseBean = orgs.get(position);
        String orgName = organiseBean.getOrgName();

        // A positive count shows as the number followed by 人, e.g. 12 gives 12人; otherwise the
        // count text is blank.
        if (organiseBean.getMembersCount() > 0) {
            viewHolder.orgNum.setText(organiseBean.getMembersCount()+"人");
        }else{
            viewHolder.orgNum.setText("");
        }
        viewHolder.org_name.setText(orgName);
        // The avatar is generated from the organisation name by MakeRandomPhoto at 46dp square
        // with 16dp white text.
        viewHolder.avaster.setImageDrawable(MakeRandomPhoto.getInstance()
                .setWidth(DensityUtil.dip2px(mContext, 46))
                .setHeight(DensityUtil.dip2px(mContext, 46))
                .setTxtSize(DensityUtil.dip2px(mContext, 16))
                .setTxtColor(Color.parseColor("#ffffff"))
                .setShowNum(2)
                .setFront(true)
                .makeRandomPhotoDrawable(organiseBean.getOrgName()));
        // Only the name text is clickable; the captured bean goes to whichever callback is set at
        // click time.
        viewHolder.org_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orangizationClickReturn != null) {
                    orangizationClickReturn.clickOrganization(organiseBean);
                }
            }
        });
    }

    /**
     * 根据Type创建 组织架构ViewHold
     *
     * @param holder View
     * @param view   View
     */
    private void findViewOrg(ViewHolder holder, View view) {
        holder.org_name = (TextView) view.findViewById(R.id.org_name);
        holder.avaster = (AvatarImageView) view.findViewById(R.id.ig_depart);
        holder.orgNum = (TextView) view.findViewById(R.id.tv_num_organization);
    }



    /**
     * 填充数据 用户
     *
     * @param view     View
     * @param position 标签
     */
    private void setData(View view, final int position) {
        final int tempPosition;
        // People follow the organisations, so with 2 orgs position 3 maps to users index 1.
        if(orgs.size() != 0) {
            tempPosition = position - orgs.size();
        } else {
            tempPosition = position;
        }
        final ViewHolder viewHolder = (ViewHolder) view.getTag();
        viewHolder.avaster.loadImage(users.get(tempPosition).getUserID(),
                true,
                null,
                R.mipmap.uicore_peopicon,
                users.get(tempPosition).getUserName(),
                false);

        viewHolder.realname.setText(users.get(tempPosition).getUserName());
        // An empty or null phone number hides the number with INVISIBLE, which keeps the row's
        // layout spacing, and disables the call icon.
        if(TextUtils.isEmpty(users.get(tempPosition).getPhoneNum())){
            viewHolder.mContent.setVisibility(View.INVISIBLE);
            viewHolder.phone.setEnabled(false);
        }else{
            viewHolder.mContent.setVisibility(View.VISIBLE);
            viewHolder.mContent.setText(users.get(tempPosition).getPhoneNum());
            viewHolder.phone.setEnabled(true);
        }
        // 在线状态展示
        if(viewHolder.lineStatus != null) {
            // Runs only when the layout supplied a tv_line_status view; with IFONLINE off the
            // badge is always hidden.
            if(showLineStatus){
                String userState = users.get(tempPosition).getUserState();
                // Status codes map to badges: 1 online, 2 offline but receiving messages, 3
                // offline, each with its own background and text colour; an empty or any other
                // value hides the badge.
                if(TextUtils.isEmpty(userState)){
                    viewHolder.lineStatus.setVisibility(View.GONE);
                }else{
                    if("1".equals(userState)) {//在线
                        viewHolder.lineStatus.setText("在线");
                        viewHolder.lineStatus.setBackgroundResource(R.drawable.mp_contact_online_bg);
                        viewHolder.lineStatus.setTextColor(mContext.getResources().getColor(R.color.mp_contact_onlin_tv));
                        viewHolder.lineStatus.setVisibility(View.VISIBLE);
                    }else if("2".equals(userState)) {//离线收消息中
                        viewHolder.lineStatus.setText("离线收消息中");
                        viewHolder.lineStatus.setBackgroundResource(R.drawable.mp_contact_offline_bg);
                        viewHolder.lineStatus.setTextColor(mContext.getResources().getColor(R.color.mp_contact_offlin_tv));
                        viewHolder.lineStatus.setVisibility(View.VISIBLE);
                    }else if("3".equals(userState)) {//离线
                        viewHolder.lineStatus.setText("离线");
                        viewHolder.lineStatus.setBackgroundResource(R.drawable.mp_contact_offline_bg);
                        viewHolder.lineStatus.setTextColor(mContext.getResources().getColor(R.color.mp_contact_offlin_tv));
                        viewHolder.lineStatus.setVisibility(View.VISIBLE);
                    }else{
                        viewHolder.lineStatus.setVisibility(View.GONE);
                    }
                }
            }else{
                viewHolder.lineStatus.setVisibility(View.GONE);
            }

        }
        // Tapping the avatar area opens ContactInfoActivity with the user's name as title and
        // userID as extras; the user is looked up in users at click time through the captured
        // tempPosition.
        viewHolder.llAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ContactInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title",users.get(tempPosition).getUserName());
                bundle.putString("userID",users.get(tempPosition).getUserID());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        //拨打电话
        final String phone = users.get(tempPosition).getPhoneNum();

        // The number is read at bind time, unlike the other listeners, which read users on click;
        // an empty number makes the click do nothing.
        viewHolder.phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(phone)){
                    return;
                }
                // A failure to start the dialer panel is logged and reported with a short toast
                // instead of crashing.
                try {
                    mContext.startActivity(IntentUtil.getTelPanelIntent(phone));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast(mContext, "电话号码异常");
                }
            }
        });
        // Builds a one-to-one chat frame with the logged-in user as sender and this row's person
        // as receiver, then routes to the /im/chatActivity path with it as the serializable extra
        // modeFrameBean.
        viewHolder.chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ModeFrameBean modeFrameBean = new ModeFrameBean();
                modeFrameBean.setSenderName(SDKInit.getUser().getName());
                modeFrameBean.setSenderCode(SDKInit.getUser().getUid());
                modeFrameBean.setReceiverName(users.get(tempPosition).getUserName());
                modeFrameBean.setReceiverCode(users.get(tempPosition).getUserID());
                modeFrameBean.setMode(ChatMode.CHAT);

                ARouter.getInstance().build("/im/chatActivity")
                        .withSerializable("modeFrameBean", modeFrameBean)
                        .navigation();
            }
        });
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
        holder.chat = (ImageView) view.findViewById(R.id.iv_chat);
        holder.phone = (ImageView) view.findViewById(R.id.iv_phone);
        holder.mContent = (TextView) view.findViewById(R.id.content);
        // tv_line_status may be missing from the inflated layout, which leaves lineStatus null;
        // setData checks for that.
        holder.lineStatus = (TextView) view.findViewById(R.id.tv_line_status);
    }

    /**
     * 针对不同类型 获得不同的View
     *
     * @param type 类别
     * @return 对应类别的View
     */
    private View get(int type) {
        // Inflates with no parent and stores the holder as the plain tag, which setDataOrg and
        // setData read back; an unknown type returns null.
        View view = null;
        switch (type) {
            case VIEWTYPE_DEPART:
                view = LayoutInflater.from(mContext).inflate(R.layout.mp_contact_organization_list_item, null);
                ViewHolder viewholder = new ViewHolder();
                findViewOrg(viewholder, view);
                view.setTag(viewholder);
                break;
            case VIEWTYPE_USER:
                view = LayoutInflater.from(mContext).inflate(R.layout.mp_contact_user_list_item, null);
                ViewHolder useViewholder = new ViewHolder();
                findViewUser(useViewholder, view);
                view.setTag(useViewholder);
                break;
        }
        return view;
    }


    /**
     * One holder class serves both row types: findViewOrg fills only the organisation fields and
     * findViewUser only the person fields, so the other fields stay null for that row.
     */
    static class ViewHolder {
        LinearLayout llAvatar;
        AvatarImageView avaster;
        TextView realname;
        ImageView chat;
        ImageView phone;
        TextView org_name;
        TextView mContent;
        TextView lineStatus;
        TextView orgNum;

    }
}
