/*
 * Looks up the account-binding screen's views inside a given root view and stores them in the
 * activity's fields: the signed-in user's avatar and name, plus an avatar, name label, status
 * label and row container for each linked platform. unbind later clears every one of those fields.
 * Construction must run on the UI thread once the activity's content is in place, and unbind may
 * be called only once per instance.
 */
package com.garnedor.mp.commonkit.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnedor.commonkit.R;
import com.garnedor.mp.uicore.customview.AvatarImageView;

public class BindAccountActivity_ViewBinding implements Unbinder {
    /**
     * Held only so unbind can reach the fields it must clear; unbind sets it to null, which is how
     * a second call is detected.
     */
    private BindAccountActivity target;

    @UiThread
    public BindAccountActivity_ViewBinding(BindAccountActivity target) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set or the lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BindAccountActivity_ViewBinding(BindAccountActivity target, View source) {
        this.target = target;

        // Each required lookup throws an IllegalStateException naming the quoted field when the id
        // is missing from the root view, and also throws when the found view is not of the given
        // class.
        target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_avaster, "field 'userIcon'", AvatarImageView.class);
        target.wxIcon = Utils.findRequiredViewAsType(source, R.id.plat_wx_avaster, "field 'wxIcon'", AvatarImageView.class);
        target.wbIcon = Utils.findRequiredViewAsType(source, R.id.plat_wb_avaster, "field 'wbIcon'", AvatarImageView.class);
        target.zfbIcon = Utils.findRequiredViewAsType(source, R.id.plat_zfb_avaster, "field 'zfbIcon'", AvatarImageView.class);
        target.qqIcon = Utils.findRequiredViewAsType(source, R.id.plat_qq_avaster, "field 'qqIcon'", AvatarImageView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        target.wxName = Utils.findRequiredViewAsType(source, R.id.plat_wx_content, "field 'wxName'", TextView.class);
        target.wxStatus = Utils.findRequiredViewAsType(source, R.id.plat_wx_binding_status, "field 'wxStatus'", TextView.class);
        target.wbName = Utils.findRequiredViewAsType(source, R.id.plat_wb_content, "field 'wbName'", TextView.class);
        target.wbStatus = Utils.findRequiredViewAsType(source, R.id.plat_wb_binding_status, "field 'wbStatus'", TextView.class);
        target.zfbName = Utils.findRequiredViewAsType(source, R.id.plat_zfb_content, "field 'zfbName'", TextView.class);
        target.zfbStatus = Utils.findRequiredViewAsType(source, R.id.plat_zfb_binding_status, "field 'zfbStatus'", TextView.class);
        target.qqName = Utils.findRequiredViewAsType(source, R.id.plat_qq_content, "field 'qqName'", TextView.class);
        target.qqStatus = Utils.findRequiredViewAsType(source, R.id.plat_qq_binding_status, "field 'qqStatus'", TextView.class);
        // The four row containers are bound without click listeners, so unbind has no listeners to
        // detach.
        target.wxLin = Utils.findRequiredViewAsType(source, R.id.ll_wx_parent, "field 'wxLin'", LinearLayout.class);
        target.wbLin = Utils.findRequiredViewAsType(source, R.id.ll_wb_parent, "field 'wbLin'", LinearLayout.class);
        target.zfbLin = Utils.findRequiredViewAsType(source, R.id.ll_zfb_parent, "field 'zfbLin'", LinearLayout.class);
        target.qqLin = Utils.findRequiredViewAsType(source, R.id.ll_qq_parent, "field 'qqLin'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BindAccountActivity target = this.target;
        // A second call to unbind finds target already null and throws instead of silently doing
        // nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields lets the activity drop its references to the views once the bindings
        // are released.
        target.userIcon = null;
        target.wxIcon = null;
        target.wbIcon = null;
        target.zfbIcon = null;
        target.qqIcon = null;
        target.userName = null;
        target.wxName = null;
        target.wxStatus = null;
        target.wbName = null;
        target.wbStatus = null;
        target.zfbName = null;
        target.zfbStatus = null;
        target.qqName = null;
        target.qqStatus = null;
        target.wxLin = null;
        target.wbLin = null;
        target.zfbLin = null;
        target.qqLin = null;
    }
}
