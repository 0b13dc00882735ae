/*
 * Binds ContactInfoActivity's view fields to the views in its layout and clears them again. The
 * one-argument constructor passes the window's decor view to the two-argument one, which looks up
 * each id with Utils.findRequiredViewAsType; that call fails at once if a view is missing or has
 * another type. unbind sets the same eleven fields back to null and can run only once.
 */
package com.garnedor.mp.contactkit.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnedor.mp.contactkit.R;
import com.garnedor.mp.uicore.customview.AvatarImageView;

public class ContactInfoActivity_ViewBinding implements Unbinder{
  private ContactInfoActivity target;

  @UiThread
  public ContactInfoActivity_ViewBinding(ContactInfoActivity target) {
    // The decor view is the window's root, so ids anywhere in the content view can be found from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactInfoActivity_ViewBinding(ContactInfoActivity target, View source) {
    this.target = target;
    target.icon = Utils.findRequiredViewAsType(source, R.id.aiv_headImg, "field 'icon'", AvatarImageView.class);
    target.jobNum = Utils.findRequiredViewAsType(source, R.id.tv_jobnum_info, "field 'jobNum'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_name_info, "field 'name'", TextView.class);
    target.department = Utils.findRequiredViewAsType(source, R.id.tv_department_info, "field 'department'", TextView.class);
    target.job = Utils.findRequiredViewAsType(source, R.id.tv_position_info, "field 'job'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.tv_phone_info, "field 'phone'", TextView.class);
    target.workNum = Utils.findRequiredViewAsType(source, R.id.tv_worknum_info, "field 'workNum'", TextView.class);
    target.e_mail = Utils.findRequiredViewAsType(source, R.id.tv_email_info, "field 'e_mail'", TextView.class);
    target.send_msg = Utils.findRequiredViewAsType(source, R.id.iv_chat_contact_info, "field 'send_msg'", ImageView.class);
    target.mTv_save_contact = Utils.findRequiredViewAsType(source, R.id.tv_save_contact_info, "field 'mTv_save_contact'", TextView.class);
    target.contact = Utils.findRequiredViewAsType(source, R.id.tv_add_contact, "field 'contact'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactInfoActivity target = this.target;
    // A second call finds target already null and throws, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared first, so afterwards the binding no longer holds the activity.
    this.target = null;

    target.icon = null;
    target.jobNum = null;
    target.name = null;
    target.department = null;
    target.job = null;
    target.phone = null;
    target.workNum = null;
    target.e_mail = null;
    target.send_msg = null;
    target.mTv_save_contact = null;
    target.contact = null;
  }
}
