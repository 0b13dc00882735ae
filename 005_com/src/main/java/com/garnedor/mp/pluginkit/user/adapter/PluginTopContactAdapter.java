/*
 * Fills a contact list in which department rows come first and person rows follow, each built from
 * its own layout and ViewHolder. getCount adds the two list sizes, getItemViewType splits at
 * orgs.size(), and setData subtracts that size to find the user index. Tapping a department name
 * pushes a PluginListDataFragment through the shared ContactFrameFragment instance. Tapping a
 * person's phone icon opens a dial panel for that number.
 */
package com.garnedor.mp.pluginkit.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnedor.mp.pluginkit.R;
import com.garnedor.mp.pluginkit.user.fragment.ContactFrameFragment;
import com.garnedor.mp.pluginkit.user.fragment.PluginListDataFragment;
import com.garnedor.mp.sdk.basebusiness.bean.OrganiseBean;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.sdk.core.utils.DensityUtil;
import com.garnedor.mp.sdk.core.utils.IntentUtil;
import com.garnedor.mp.uicore.customview.AvatarImageView;
import com.garnedor.mp.uicore.customview.MakeRandomPhoto;
import com.garnedor.mp.uicore.util.ToastUtil;

import java.util.List;

public class PluginTopContactAdapter extends BaseAdapter {

    /**
     * Departments take positions 0 to orgs.size()-1 and users take the positions after them.
     */
    private List<OrganiseBean> orgs;
    private List<RosterBean> users;
    private Context mContext;
    private int count;
    private static final int VIEWTYPE_DEPART = 0;
    private static final int VIEWTYPE_USER = 1;

    public PluginTopContactAdapter(Context context, List<OrganiseBean> orgs, List<RosterBean> users) {
        this.mContext = context;
        this.orgs = orgs;
        this.users = users;
    }

    /**
     * Returns true only when both lists are null or empty, so a list holding only users or only
     * departments is not empty.
     */
    public boolean isEmpty() {
        if ((orgs == null || orgs.size() == 0) && (users == null || users.size() == 0)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * With 3 orgs and 5 users the count is 8; with no orgs it is users.size(); with neither it is
     * 0.
     */
    @Override
    public int getCount() {

        if (orgs != null && orgs.size() != 0) {
            return orgs.size() + users.size();
        } else if (users != null && users.size() != 0) {
            return users.size();
        }
        return 0;
    }

    /**
     * Positions below orgs.size() are department rows and all later ones are user rows: with 3
     * orgs, position 2 is a department and position 3 is a user.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < orgs.size()) {
            return VIEWTYPE_DEPART;
        }
        return VIEWTYPE_USER;
    }

    @Override
    public int getViewTypeCount() {
        // Two row layouts, which match VIEWTYPE_DEPART and VIEWTYPE_USER.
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

    /**
     * Each row is built by get(type), which inflates the layout for the type and attaches a
     * ViewHolder under R.id.TAG, and is then filled by setDataOrg or setData.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (convertView == null) {
            convertView = get(type);
            convertView.setTag(0);
        }

        switch (type) {
            case VIEWTYPE_DEPART:

                convertView = get(type);
                if(orgs.size()!=0){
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
     * 部门的处理
     * @param view
     * @param position
     */
    private void setDataOrg(View view, final int position) {
        // The holder comes from the R.id.TAG slot, which get(type) filled, not from the plain tag
        // set in getView.
        ViewHolder viewHolder = (ViewHolder) view.getTag(R.id.TAG);
        viewHolder.org_name.setText(orgs.get(position).getOrgName());

        // The avatar is drawn from the department name as a 46dp square with 16dp white text,
        // showing two characters.
        viewHolder.avaster.setImageDrawable(MakeRandomPhoto.getInstance().setWidth(DensityUtil.dip2px(mContext, 46f))
                .setHeight(DensityUtil.dip2px(mContext, 46f)).setTxtSize(DensityUtil.dip2px(mContext, 16f))
                .setTxtColor(Color.parseColor("#ffffff")).setShowNum(2).setFront(true)
                .makeRandomPhotoDrawable(orgs.get(position).getOrgName()));
        //跳转到部门数据展示
        viewHolder.org_name.setOnClickListener(v -> {
            String titleString = orgs.get(position).getOrgName();

            PluginListDataFragment dataFragment = PluginListDataFragment.newInstance(orgs.get(position).getOrgID(), "1", titleString);
            ContactFrameFragment.getInstance().getAllFragments().add(dataFragment);
            ContactFrameFragment.getInstance().toogleFragment(dataFragment);
        });
    }

    private void findViewOrg(ViewHolder holder, View view) {
        holder.org_name = (TextView) view.findViewById(R.id.org_name);
        holder.avaster = (AvatarImageView) view.findViewById(R.id.ig_depart);
    }

    /**
     * 人员的处理
     * @param view
     * @param position
     */
    private void setData(View view, final int position) {
        // Turns the adapter position into a users index: with 3 orgs, position 4 maps to
        // users.get(1).
        int tempPosition;
        if (orgs.size() != 0) {
            tempPosition = position - orgs.size();
        } else {
            tempPosition = position;
        }
        ViewHolder viewHolder = (ViewHolder) view.getTag(R.id.TAG);

        //显示用户头像的处理
        viewHolder.avaster.loadImage(users.get(tempPosition).getUserID(), true, null, R.mipmap.uicore_peopicon, users.get(tempPosition).getUserName(), false);
        viewHolder.realname.setText(users.get(tempPosition).getUserName());
        // With no phone number the number text is hidden but still takes its space, and the phone
        // icon is disabled.
        if (TextUtils.isEmpty(users.get(tempPosition).getPhoneNum())) {
            viewHolder.mContent.setVisibility(View.INVISIBLE);
            viewHolder.phone.setEnabled(false);

        } else {
            viewHolder.mContent.setVisibility(View.VISIBLE);

            viewHolder.mContent.setText(users.get(tempPosition).getPhoneNum());
            viewHolder.phone.setEnabled(true);
        }
        //拨打电话点击处理
        final String phone = users.get(tempPosition).getPhoneNum();
        viewHolder.phone.setOnClickListener(v -> {
            if (TextUtils.isEmpty(phone)) {
                return;
            }
            // If no activity can take the dial intent, startActivity throws; the error is caught
            // and a short toast is shown.
            try {
                mContext.startActivity(IntentUtil.getTelPanelIntent(phone));
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showShortToast(mContext, "电话号码异常");
            }
        });


    }

    private void findViewUser(ViewHolder holder, View view) {
        holder.llAvatar = (LinearLayout) view.findViewById(R.id.parent);
        holder.avaster = (AvatarImageView) view.findViewById(R.id.avaster);
        holder.realname = (TextView) view.findViewById(R.id.realname);
        holder.chat = (ImageView) view.findViewById(R.id.chat);
        holder.phone = (ImageView) view.findViewById(R.id.phone);
        holder.mContent = (TextView) view.findViewById(R.id.content);
    }

    /**
     * Inflates with a null parent, so layout params from the XML root are not applied. The
     * ViewHolder is stored under R.id.TAG so that the plain tag slot is left free.
     */
    private View get(int type) {
        View view = null;
        switch (type) {
            case VIEWTYPE_DEPART:
                view = LayoutInflater.from(mContext).inflate(R.layout.plugin_fragment_top_contact, null);
                ViewHolder viewholder = new ViewHolder();
                findViewOrg(viewholder ,view);
                view.setTag(R.id.TAG,viewholder);

                break;
            case VIEWTYPE_USER:
                view = LayoutInflater.from(mContext).inflate(R.layout.plugin_fragment_top_contact_user,
                        null);
                ViewHolder useViewholder = new ViewHolder();
                findViewUser(useViewholder,view);
                view.setTag(R.id.TAG,useViewholder);
                break;

            default:
                break;
        }

        return view;
    }

    /**
     * One holder class serves both row types: department rows fill only org_name and avaster, and
     * user rows fill the rest.
     */
    public static class ViewHolder {
        public LinearLayout llAvatar;
        public AvatarImageView avaster;
        public TextView realname;
        public TextView mContent;
        public ImageView chat,phone;

        public TextView org_name;
    }

    private class OnSearchClickListener implements View.OnClickListener {

        private int position;

        public OnSearchClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
        }
    }

}
