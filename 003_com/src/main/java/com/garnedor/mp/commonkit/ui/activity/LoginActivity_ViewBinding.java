/*
 * Connects LoginActivity's annotated view fields to the views of its layout and later releases
 * them. The constructor looks up each id in the given root, by default the activity's decor view,
 * and fails with a message naming the field if a view is missing or of the wrong class. The two
 * underline views are kept as plain View. unbind nulls every field and the stored target, so a
 * second call throws IllegalStateException.
 */
package com.garnedor.mp.commonkit.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnedor.commonkit.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // Binds against the whole window, so it must run after the content view is set or every
        // required lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        target.ivShowPwd = Utils.findRequiredViewAsType(source, R.id.iv_show_pwd, "field 'ivShowPwd'", ImageView.class);
        target.platElse = Utils.findRequiredViewAsType(source, R.id.ll_binding_else, "field 'platElse'", LinearLayout.class);
        target.platWX = Utils.findRequiredViewAsType(source, R.id.ll_binding_wx, "field 'platWX'", LinearLayout.class);
        target.iv_wxLogin = Utils.findRequiredViewAsType(source, R.id.iv_wxLogin, "field 'iv_wxLogin'", ImageView.class);
        target.viewLineAccount = Utils.findRequiredView(source, R.id.view_line_account, "field 'viewLineAccount'");
        target.viewLinePwd = Utils.findRequiredView(source, R.id.view_line_pwd, "field 'viewLinePwd'");
        target.ivClearUsername = Utils.findRequiredViewAsType(source, R.id.iv_clear_username, "field 'ivClearUsername'", ImageView.class);
        target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
        target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
        target.tvLoginBtn = Utils.findRequiredViewAsType(source, R.id.login_button, "field 'tvLoginBtn'", TextView.class);
        target.tvTryBtn = Utils.findRequiredViewAsType(source, R.id.try_button, "field 'tvTryBtn'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields makes any later unbind fail at the null check.
        this.target = null;

        target.ivShowPwd = null;
        target.platElse = null;
        target.platWX = null;
        target.iv_wxLogin = null;
        target.viewLineAccount = null;
        target.viewLinePwd = null;
        target.ivClearUsername = null;
        target.etAccount = null;
        target.etPwd = null;
        target.tvLoginBtn = null;
        target.tvTryBtn = null;

    }
}
