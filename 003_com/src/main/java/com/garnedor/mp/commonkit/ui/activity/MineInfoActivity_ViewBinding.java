/*
 * Binds MineInfoActivity's eight view fields to views looked up by id, and clears them again on
 * unbind. Utils.findRequiredViewAsType throws if a view is missing or has the wrong type.
 */
package com.garnedor.mp.commonkit.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnedor.commonkit.R;
import com.garnedor.mp.uicore.customview.AvatarImageView;

public class MineInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null marks the bindings as cleared.
   */
  private MineInfoActivity target;

  @UiThread
  public MineInfoActivity_ViewBinding(MineInfoActivity target) {
    // Defaults the lookup root to the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineInfoActivity_ViewBinding(MineInfoActivity target, View source) {
    this.target = target;

    // Looks up the views with R ids, where the field annotations use the matching R2 names.
    target.icon = Utils.findRequiredViewAsType(source, R.id.headImg, "field 'icon'", AvatarImageView.class);
    target.jobNum = Utils.findRequiredViewAsType(source, R.id.stateText, "field 'jobNum'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.newVerson, "field 'name'", TextView.class);
    target.org = Utils.findRequiredViewAsType(source, R.id.orgi_mainInfo, "field 'org'", TextView.class);
    target.job = Utils.findRequiredViewAsType(source, R.id.job_mainInfo, "field 'job'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    target.workPhone = Utils.findRequiredViewAsType(source, R.id.work_num, "field 'workPhone'", TextView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email_info, "field 'email'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineInfoActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference so the activity no longer holds views after unbinding.
    target.icon = null;
    target.jobNum = null;
    target.name = null;
    target.org = null;
    target.job = null;
    target.phone = null;
    target.workPhone = null;
    target.email = null;
  }
}
