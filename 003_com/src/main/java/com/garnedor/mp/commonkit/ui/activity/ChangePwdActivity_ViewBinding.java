/*
 * Binds the confirm, new and old password EditTexts of ChangePwdActivity into its fields on
 * construction and nulls all three on unbind. The one-argument constructor searches the window's
 * decor view, so it can only run once the activity's content is set.
 */
package com.garnedor.mp.commonkit.ui.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnedor.commonkit.R;

public class ChangePwdActivity_ViewBinding implements Unbinder {
  private ChangePwdActivity target;

  @UiThread
  public ChangePwdActivity_ViewBinding(ChangePwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePwdActivity_ViewBinding(ChangePwdActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming its field, if the id is absent or not an EditText, so a layout
    // missing any one of these three fields fails binding as a whole.
    target.etEnsurePwd = Utils.findRequiredViewAsType(source, R.id.et_ensure_pwd, "field 'etEnsurePwd'", EditText.class);
    target.etNewPwd = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'etNewPwd'", EditText.class);
    target.etOldPwd = Utils.findRequiredViewAsType(source, R.id.et_old_pwd, "field 'etOldPwd'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePwdActivity target = this.target;
    // A second unbind finds target already null and throws rather than clearing anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etEnsurePwd = null;
    target.etNewPwd = null;
    target.etOldPwd = null;
  }
}
