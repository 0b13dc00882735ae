/*
 * Binds ChangeInfoActivity's et_changed_info EditText into its etChangedInfo field on construction
 * and clears it again on unbind; the one-argument constructor looks the view up in the window's
 * decor view.
 */
package com.garnedor.mp.commonkit.ui.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnedor.commonkit.R;

public class ChangeInfoActivity_ViewBinding implements Unbinder {
  private ChangeInfoActivity target;

  @UiThread
  public ChangeInfoActivity_ViewBinding(ChangeInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeInfoActivity_ViewBinding(ChangeInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in the given description, if the id is
    // missing from the source view or holds a view of another type.
    target.etChangedInfo = Utils.findRequiredViewAsType(source, R.id.et_changed_info, "field 'etChangedInfo'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeInfoActivity target = this.target;
    // target is nulled on the first unbind, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etChangedInfo = null;
  }
}
