/*
 * Lists vCard contacts in an AdapterView, each row showing an avatar, the user name and, when
 * enabled at construction, the phone number. getView recycles rows through a holder kept in the
 * view tag. The avatar comes from the decoded head-image data and falls back to a drawable
 * generated from the user name. The data list may be null until setDatas or addData, and getCount
 * reports 0 until then.
 */
package com.garnedor.mp.imkit.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnedor.mp.imkit.R;
import com.garnedor.mp.sdk.im.bean.VCardMsgBean;
import com.garnedor.mp.uicore.customview.AvatarImageView;
import com.garnedor.mp.uicore.customview.MakeRandomPhoto;
import com.garnedor.mp.uicore.util.ContackUtil;
import com.garnedor.mp.uicore.customview.imageedit.editimage.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatSearchVCardAdapter extends BaseAdapter {

    private Context context;
    private List<VCardMsgBean> datas;
    /**
     * Set only in the constructor with no setter, so a row hidden by it never has to be made
     * visible again.
     */
    private boolean showPhone;

    public ChatSearchVCardAdapter(Context context,boolean showPhone) {
        this.context = context;
        this.showPhone = showPhone;
    }

    /**
     * Replaces the list reference rather than copying it, then redraws; null empties the list.
     */
    public void setDatas(List<VCardMsgBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == datas ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        // Only valid after data is set and for positions below getCount.
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SBYViewHolder viewHolder = null;
        // Recycled rows were built by this method, so their tag holds the SBYViewHolder set below.
        // New rows look up their child views once and store them.
        if (convertView != null) {
            viewHolder = (SBYViewHolder) convertView.getTag();
        } else {
            viewHolder = new SBYViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.mp_im_item_vcard_list, parent, false);
            viewHolder.icon = (AvatarImageView) convertView.findViewById(R.id.icon_searchbyname_item);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name_searchbyname_item);
            viewHolder.phone = (TextView) convertView.findViewById(R.id.phone_searchbyname_item);
            convertView.setTag(viewHolder);
        }
        VCardMsgBean vCardMsgBean = datas.get(position);
        // Without image data the avatar is generated from the user name as a 46dp square with 16dp
        // white text.
        if (TextUtils.isEmpty(vCardMsgBean.getImageData())) {
            viewHolder.icon.setImageDrawable(MakeRandomPhoto.getInstance()
                    .setWidth(DensityUtil.dip2px(context, 46))
                    .setHeight(DensityUtil.dip2px(context, 46))
                    .setTxtSize(DensityUtil.dip2px(context, 16))
                    .setTxtColor(Color.parseColor("#ffffff"))
                    .setTxtColor(Color.parseColor("#ffffff"))
                    .setShowNum(2)
                    .setFront(false)
                    .makeRandomPhotoDrawable(vCardMsgBean.getUserName()));
        } else {
            String imageData = vCardMsgBean.getImageData();
            // If decodeHead returns null, the same generated avatar is used, so every row gets an
            // image.
            byte[] decode = ContackUtil.decodeHead(imageData);
            if (decode != null) {
                //对头像进行赋值
                viewHolder.icon.setImageBitmap(BitmapFactory.decodeByteArray(decode, 0, decode.length));
            } else {
                //对名称进行默认头像处理
                viewHolder.icon.setImageDrawable(MakeRandomPhoto.getInstance()
                        .setWidth(DensityUtil.dip2px(context, 46))
                        .setHeight(DensityUtil.dip2px(context, 46))
                        .setTxtSize(DensityUtil.dip2px(context, 16))
                        .setTxtColor(Color.parseColor("#ffffff"))
                        .setTxtColor(Color.parseColor("#ffffff"))
                        .setShowNum(2)
                        .setFront(false)
                        .makeRandomPhotoDrawable(vCardMsgBean.getUserName()));
            }
        }

        viewHolder.name.setText(vCardMsgBean.getUserName());
        if (!showPhone){
            viewHolder.phone.setVisibility(View.GONE);
        }else {
            viewHolder.phone.setText(vCardMsgBean.getPhoneNum());

        }

        return convertView;
    }

    public List<VCardMsgBean> getDatas() {
        return datas;
    }

    /**
     * Appends to the existing list, creating one if none exists. Unlike setDatas, it keeps the
     * rows already shown.
     */
    public void addData(List<VCardMsgBean> vCardMsgBeans) {
        if (null == datas) {
            datas = new ArrayList<VCardMsgBean>();
        }

        datas.addAll(vCardMsgBeans);
        notifyDataSetChanged();
    }

    class SBYViewHolder {
        TextView name;
        TextView phone;
        AvatarImageView icon;
    }

}
