/*
 * Looks up the optional organization-name TextView in a source view and stores it in a
 * NameViewHolder, then clears that field on unbind; a binding can be released only once, because a
 * second unbind throws IllegalStateException.
 */
package com.garnedor.mp.contactkit.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnedor.mp.contactkit.R;

public class NameViewHolder_ViewBinding implements Unbinder {
  private NameViewHolder target;

  @UiThread
  public NameViewHolder_ViewBinding(NameViewHolder target, View source) {
    this.target = target;

    target.name = Utils.findOptionalViewAsType(source, R.id.tv_organization_name, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NameViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
  }
}
