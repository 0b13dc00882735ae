/*
 * Binds the twelve views IconShapeActivity uses from its layout by id and releases them in unbind.
 * They are two avatar samples, five check marks and five clickable rows. The one-argument
 * constructor searches the activity window's decor view. findRequiredViewAsType fails if any id is
 * absent or holds a different view type, and the quoted field name passed with each call goes into
 * that failure's message.
 */
package com.garnedor.mp.commonkit.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnedor.commonkit.R;
import com.garnedor.mp.uicore.customview.AvatarImageView;

public class IconShapeActivity_ViewBinding implements Unbinder {
  private IconShapeActivity target;

  @UiThread
  public IconShapeActivity_ViewBinding(IconShapeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IconShapeActivity_ViewBinding(IconShapeActivity target, View source) {
    // target is kept so unbind can reach the fields and detect a repeated call.
    this.target = target;

    target.circleIcon = Utils.findRequiredViewAsType(source, R.id.circle_avaster, "field 'circleIcon'", AvatarImageView.class);
    target.squareIcon = Utils.findRequiredViewAsType(source, R.id.square_avaster, "field 'squareIcon'", AvatarImageView.class);
    target.circleCheck = Utils.findRequiredViewAsType(source, R.id.iv_circle_check, "field 'circleCheck'", ImageView.class);
    target.squareCheck = Utils.findRequiredViewAsType(source, R.id.iv_square_check, "field 'squareCheck'", ImageView.class);
    target.circleParent = Utils.findRequiredViewAsType(source, R.id.ll_circle, "field 'circleParent'", LinearLayout.class);
    target.squareParent = Utils.findRequiredViewAsType(source, R.id.ll_square, "field 'squareParent'", LinearLayout.class);
    target.orangeCheck = Utils.findRequiredViewAsType(source, R.id.iv_orange_check, "field 'orangeCheck'", ImageView.class);
    target.blueCheck = Utils.findRequiredViewAsType(source, R.id.iv_blue_check, "field 'blueCheck'", ImageView.class);
    target.redCheck = Utils.findRequiredViewAsType(source, R.id.iv_red_check, "field 'redCheck'", ImageView.class);
    target.orangeParent = Utils.findRequiredViewAsType(source, R.id.ll_orange, "field 'orangeParent'", LinearLayout.class);
    target.blueParent = Utils.findRequiredViewAsType(source, R.id.ll_blue, "field 'blueParent'", LinearLayout.class);
    target.redParent = Utils.findRequiredViewAsType(source, R.id.ll_red, "field 'redParent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IconShapeActivity target = this.target;
    // A second unbind finds target null and throws, because the field is cleared before the views
    // are released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here, so the binding keeps no view
    // references after unbind.
    target.circleIcon = null;
    target.squareIcon = null;
    target.circleCheck = null;
    target.squareCheck = null;
    target.circleParent = null;
    target.squareParent = null;
    target.orangeCheck = null;
    target.blueCheck = null;
    target.redCheck = null;
    target.orangeParent = null;
    target.blueParent = null;
    target.redParent = null;
  }
}
