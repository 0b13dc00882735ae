/*
 * Binds ChatNewsNoticeActivity's ButterKnife fields to the views in its layout and clears them on
 * unbind. The one-argument constructor searches the activity's window decor view. Each lookup is
 * required, so a missing or wrongly typed view fails while the binding is being built.
 */
package com.garnedor.mp.imkit.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnedor.mp.imkit.R;
import com.garnedor.mp.uicore.customview.switchbutton.SwitchButton;

public class ChatNewsNoticeActivity_ViewBinding implements Unbinder {
  private ChatNewsNoticeActivity target;

  @UiThread
  public ChatNewsNoticeActivity_ViewBinding(ChatNewsNoticeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatNewsNoticeActivity_ViewBinding(ChatNewsNoticeActivity target, View source) {
    this.target = target;

    target.ifNewsNotice = Utils.findRequiredViewAsType(source, R.id.switchbutton_receiveNew_NewNoticeActivity, "field 'ifNewsNotice'", SwitchButton.class);
    target.voiceNotice = Utils.findRequiredViewAsType(source, R.id.switchbutton_voice_NewNoticeActivity, "field 'voiceNotice'", SwitchButton.class);
    target.shakeNotice = Utils.findRequiredViewAsType(source, R.id.switchbutton_shake_NewNoticeActivity, "field 'shakeNotice'", SwitchButton.class);
    // ifShow is the panel holding the sound and vibration switches, which the activity shows or
    // hides with the master switch.
    target.ifShow = Utils.findRequiredViewAsType(source, R.id.linea_ifshow_newsNoticeActivity, "field 'ifShow'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatNewsNoticeActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ifNewsNotice = null;
    target.voiceNotice = null;
    target.shakeNotice = null;
    target.ifShow = null;
  }
}
