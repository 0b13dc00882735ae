/*
 * Binds roster entries to selectable rows, each with a name, an avatar and a checkbox. The
 * checkbox's checked state follows the bean's own checked flag. A user ID found in the
 * invitedPeople list passed to the constructor gets a disabled checkbox.
 */
package com.garnedor.mp.videotalk.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.uicore.customview.AvatarImageView;
import com.garnedor.mp.videotalk.R;

import java.util.List;

public class UserListAdapter extends BaseQuickAdapter<RosterBean, BaseViewHolder> {
    private Context context;
    private List<String> invitedPeople;

    public UserListAdapter(List<RosterBean> datas, Context context, List<String> invitedPeople) {
        super(R.layout.item_group_call_invite_user, datas);
        this.context = context;
        this.invitedPeople = invitedPeople;
    }

    @Override
    protected void convert(BaseViewHolder helper, RosterBean item) {
        // The code below only ever disables the checkbox and never enables it again, so a reused
        // holder could carry that disabled state onto a user who was not invited. Turning off
        // recycling keeps each row from inheriting it.
        helper.setIsRecyclable(false);
        helper.setText(R.id.tv_user_name, item.getUserName());
        AvatarImageView ivAvatar = helper.getView(R.id.iv_header);
        ivAvatar.loadImage(item.getUserID(), true, null,
                R.mipmap.uicore_peopicon, item.getUserName(), false);
        // A null invitedPeople list leaves every checkbox enabled, and contains matches on the
        // user ID string.
        if (invitedPeople != null && invitedPeople.contains(item.getUserID())) {
            helper.getView(R.id.person_checkbox).setEnabled(false);
        }
        // Both branches set the checked state, so each row shows the bean's flag rather than
        // whatever state the view last held.
        if (item.isChecked()) {
            helper.setChecked(R.id.person_checkbox, true);
        } else {
            helper.setChecked(R.id.person_checkbox, false);
        }
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

}
