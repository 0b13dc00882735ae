/*
 * Binds each RosterBean in the list to one row of the add-people list, showing the user's name and
 * an avatar looked up by user ID. The Context given to the constructor is only stored, read back
 * through getContext and replaced through setContext; convert does not use it.
 */
package com.garnedor.mp.videotalk.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.uicore.customview.AvatarImageView;
import com.garnedor.mp.videotalk.R;

import java.util.List;

/**
 * @Description: 群组呼叫的加人列表适配器
 */

public class GroupCallAddPeopleAdapter extends BaseQuickAdapter<RosterBean, BaseViewHolder> {

    private Context context;


    public GroupCallAddPeopleAdapter(List<RosterBean> datas, Context context) {
        super(R.layout.item_group_call_add_invited, datas);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RosterBean item) {
        helper.setText(R.id.tv_add_name, item.getUserName());
        AvatarImageView iv_addMember = helper.getView(R.id.iv_add_member);
        // The avatar is keyed by user ID, and the same user name shown in the text view is passed
        // along with the people icon resource.
        iv_addMember.loadImage(item.getUserID(), true, null,
                R.mipmap.uicore_peopicon, item.getUserName(), false);
    }


    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
