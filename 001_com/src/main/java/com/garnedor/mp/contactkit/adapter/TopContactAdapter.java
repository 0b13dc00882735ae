/*
 * Shows a contact list with organisation rows first and user rows after them, all in one
 * BaseAdapter. The view type and the index into each list both come from the position: positions
 * below orgs.size() are organisations, and the rest map to users. get() inflates a row and
 * attaches a ViewHolder under R.id.TAG, which setDataOrg and setData then fill. Tapping an
 * organisation pushes a ListDataFragment onto the shared ContactFrameFragment. A user row can open
 * the profile, the dialer or a chat. Whether online status is shown is read once from the app's
 * meta-data in the constructor.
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
import com.garnedor.mp.contactkit.fragment.ContactFrameFragment;
import com.garnedor.mp.contactkit.fragment.ListDataFragment;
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

public class TopContactAdapter extends BaseAdapter {

    /**
     * Kept for inflating rows, reading resources and starting activities from click handlers.
     */
    private Context mContext;
    private List<OrganiseBean> orgs;
    private List<RosterBean> users;
    private int count;
    private static final int VIEWTYPE_DEPART = 0;
    private static final int VIEWTYPE_USER = 1;
    //是否展示在线状态
    private boolean showLineStatus = false;

    /**
     * The lists are kept as given rather than copied, so changes the caller makes show up on the
     * next getView.
     */
    public TopContactAdapter(Context context, List<OrganiseBean> orgs, List<RosterBean> users) {
        this.mContext=context;
        this.orgs=orgs;
        this.users=users;

        // Reads the boolean "IFONLINE" from the application's meta-data; if the key is absent
        // getBoolean yields false, and any exception (for example a null metaData) also leaves
        // showLineStatus false.
        try {
            ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null) {
                showLineStatus = appInfo.metaData.getBoolean("IFONLINE");
            }
        }catch (Exception ex){
            ex.getMessage();
        }

    }

    /**
     * Reports empty only when both lists are null or have no elements.
     */
    public boolean isEmpty() {
        if (orgs != null && orgs.size() != 0) {
            return false;
        }
        if (users != null && users.size() != 0) {
            return false;
        }
        return true;
    }

    /**
     * With organisations present the count is orgs plus users, for example 2 orgs and 3 users give
     * 5 rows; otherwise it is just the user count, or 0.
     */
    public int getCount() {
        if (orgs != null && orgs.size() != 0) {
            return orgs.size() + users.size();
        }
        if (users != null && users.size() != 0) {
            return users.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 organisations, positions 0 and 1 are department rows and positions 2 onward are
        // user rows.
        if (position < orgs.size()) {
            return VIEWTYPE_DEPART;
        } else {
            return VIEWTYPE_USER;
        }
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
    public long getItemId(int i) {
        return i;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * The row that is bound and returned is always the one freshly inflated by get(type), so the
     * holder read under R.id.TAG matches that row's layout.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (convertView == null) {
            convertView = get(type);
            convertView.setTag(0);
        }
        switch (type) {
            case VIEWTYPE_DEPART:
                convertView = get(type);
                if (orgs.size() != 0) {
                    setDataOrg(convertView, position);
                }
                break;

            case VIEWTYPE_USER:
                convertView = get(type);
                setData(convertView, position);
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * Builds the label as the name plus the member count in brackets when the count is positive,
     * for example "Sales" with 5 members becomes "Sales(5)".
     */
    private void setDataOrg(final View view, final int position) {
        ViewHolder viewHolder = (ViewHolder) view.getTag(R.id.TAG);
        String orgName = orgs.get(position).getOrgName();
        if (orgs.get(position).getMembersCount() > 0) {
            orgName = orgName + "(" + orgs.get(position).getMembersCount() + ")";
        }
        viewHolder.org_name.setText(orgName);

        // The avatar is a generated 46dp square drawable with 16dp white text, built from the
        // organisation name rather than from an image.
        viewHolder.avaster
                .setImageDrawable(MakeRandomPhoto.getInstance()
                        .setWidth(DensityUtil.dip2px(mContext, 46))
                        .setHeight(DensityUtil.dip2px(mContext, 46))
                        .setTxtSize(DensityUtil.dip2px(mContext, 16))
                        .setTxtColor(Color.parseColor("#ffffff"))
                        .setShowNum(2).setFront(true)
                        .makeRandomPhotoDrawable(orgs.get(position).getOrgName())
                );
        //团队名称的点击事件
        viewHolder.org_name.setOnClickListener(new View.OnClickListener() {

            // Adds a list fragment for this organisation's ID to the shared fragment collection
            // and switches to it; the position is read again at click time, so it relies on orgs
            // being unchanged since binding.
            @Override
            public void onClick(View view) {
                String titleString= orgs.get(position).getOrgName();
                ListDataFragment dataFragment=ListDataFragment.newInstance(orgs.get(position).getOrgID(),titleString);
                ContactFrameFragment.getInstance().getAllFragments().add(dataFragment);
                ContactFrameFragment.getInstance().toogleFragment(dataFragment);
            }
        });
    }

    private void findViewOrg(ViewHolder viewHolder, View view) {
        viewHolder.org_name = (TextView) view.findViewById(R.id.org_name);
        viewHolder.avaster = (AvatarImageView)view.findViewById(R.id.ig_depart);
    }

    /**
     * User rows come after the organisation rows, so the organisation count is subtracted: with 2
     * organisations, position 3 maps to users index 1.
     */
    private void setData(View view,final  int position) {
        int tempPosition;

        if (orgs.size() != 0) {
            tempPosition = position - orgs.size();
        } else {
            tempPosition = position;
        }
        ViewHolder viewHolder = (ViewHolder)view.getTag(R.id.TAG);

        viewHolder.avaster.loadImage(users.get(tempPosition).getUserID(),
                true,
                null,
                R.mipmap.uicore_peopicon,
                users.get(tempPosition).getUserName(),
                false);
        viewHolder.realname.setText(users.get(tempPosition).getUserName());

        // INVISIBLE keeps the number's space in the layout, and the phone button is disabled so an
        // empty number cannot be dialled.
        if (TextUtils.isEmpty(users.get(tempPosition).getPhoneNum())) {
            viewHolder.mContent.setVisibility(View.INVISIBLE);
            viewHolder.phone.setEnabled(false);
        } else {
            viewHolder.mContent.setVisibility(View.VISIBLE);
            viewHolder.mContent.setText(users.get(tempPosition).getPhoneNum());
            viewHolder.phone.setEnabled(true);
        }

        //显示在线状态
        if (null != viewHolder.lineStatus) {
            // Status "1" shows the online badge, "2" the offline-but-receiving badge and "3" the
            // offline badge; an empty or other value, or the feature being off, hides it.
            if (showLineStatus) {
                String userState = users.get(tempPosition).getUserState();
                if (TextUtils.isEmpty(userState)) {
                    viewHolder.lineStatus.setVisibility(View.GONE);
                } else if ("1".equals(userState)) {
                    viewHolder.lineStatus.setText("在线");
                    viewHolder.lineStatus.setBackgroundResource(R.drawable.mp_contact_online_bg);
                    viewHolder.lineStatus.setTextColor(mContext.getResources().getColor(R.color.mp_contact_onlin_tv));
                    viewHolder.lineStatus.setVisibility(View.VISIBLE);
                } else if ("2".equals(userState)) {
                    viewHolder.lineStatus.setText("离线收消息中");
                    viewHolder.lineStatus.setBackgroundResource(R.drawable.mp_contact_offline_bg);
                    viewHolder.lineStatus.setTextColor(mContext.getResources().getColor(R.color.mp_contact_offlin_tv));
                    viewHolder.lineStatus.setVisibility(View.VISIBLE);
                } else if ("3".equals(userState)) {
                    viewHolder.lineStatus.setText("离线");
                    viewHolder.lineStatus.setBackgroundResource(R.drawable.mp_contact_offline_bg);
                    viewHolder.lineStatus.setTextColor(mContext.getResources().getColor(R.color.mp_contact_offlin_tv));
                    viewHolder.lineStatus.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.lineStatus.setVisibility(View.GONE);
                }
            } else {
                viewHolder.lineStatus.setVisibility(View.GONE);
            }
        }
        // The listener captures tempPosition and looks up the user when clicked, passing that
        // user's name and ID to the profile screen.
        viewHolder.llAvatar.setOnClickListener(view1 -> {
            Intent intent = new Intent(mContext, ContactInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", users.get(tempPosition).getUserName());
            bundle.putString("userID", users.get(tempPosition).getUserID());
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        });
        // The number is captured at bind time, so the dial handler uses the value shown when the
        // row was bound.
        final String phone = users.get(tempPosition).getPhoneNum();
        viewHolder.phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(phone)) {
                    return;
                }
                try {
                    // Starting the dial intent can throw, for example if no activity handles it;
                    // the failure becomes a short toast instead of a crash.
                    mContext.startActivity(IntentUtil.getTelPanelIntent(phone));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast(mContext, "电话号码异常");
                }
            }
        });
        // Builds a one-to-one chat descriptor with the signed-in SDK user as sender and this row's
        // user as receiver, then routes to the chat screen through ARouter.
        viewHolder.chat.setOnClickListener(view12 -> {
            ModeFrameBean modeFrameBean = new ModeFrameBean();
            modeFrameBean.setSenderName(SDKInit.getUser().getName());
            modeFrameBean.setSenderCode(SDKInit.getUser().getUid());
            modeFrameBean.setReceiverName(users.get(tempPosition).getUserName());
            modeFrameBean.setReceiverCode(users.get(tempPosition).getUserID());
            modeFrameBean.setMode(ChatMode.CHAT);
            ARouter.getInstance().build("/im/chatActivity").withSerializable("modeFrameBean", modeFrameBean).navigation();
        });
    }

    private void findViewUser(ViewHolder viewHolder, View view) {
        viewHolder.llAvatar = (LinearLayout)view.findViewById(R.id.parent);
        viewHolder.avaster = (AvatarImageView)view.findViewById(R.id.avaster);
        viewHolder.realname = (TextView)view.findViewById(R.id.realname);
        viewHolder.chat = (ImageView)view.findViewById(R.id.chat);
        viewHolder.phone = (ImageView)view.findViewById(R.id.phone);
        viewHolder.mContent = (TextView)view.findViewById(R.id.content);
        viewHolder.lineStatus = (TextView)view.findViewById(R.id.tv_line_status);
    }

    /**
     * Inflates with a null parent and stores a new holder under R.id.TAG; an unknown type returns
     * null.
     */
    private View get(int type) {
        View view = null;
        switch (type) {
            case VIEWTYPE_DEPART:
                view = LayoutInflater.from(mContext).inflate(
                        R.layout.mp_contact_fragment_top_contact, null);
                ViewHolder viewholder = new ViewHolder();
                findViewOrg(viewholder, view);
                view.setTag(R.id.TAG, viewholder);
                break;

            case VIEWTYPE_USER:
                view = LayoutInflater.from(mContext).inflate(
                        R.layout.mp_contact_item_chose_org, null);
                ViewHolder useViewholder = new ViewHolder();
                findViewUser(useViewholder, view);
                view.setTag(R.id.TAG, useViewholder);
                break;
            default:
                break;
        }
        return view;
    }

    /**
     * One holder class serves both row kinds; the fields the other layout does not bind stay null.
     */
    static class ViewHolder {
        LinearLayout llAvatar;
        AvatarImageView avaster;
        TextView realname;
        ImageView chat;
        ImageView phone;
        TextView org_name;
        TextView mContent;
        TextView lineStatus;//在线状态
    }

    private class OnSearchClickListener implements View.OnClickListener {

        public OnSearchClickListener(int position) {
            this.position = position;
        }

        private int position;

        @Override
        public void onClick(View view) {
        }
    }

}
