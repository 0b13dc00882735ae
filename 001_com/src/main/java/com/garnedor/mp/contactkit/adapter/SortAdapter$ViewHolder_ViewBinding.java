/*
 * Fills the seven view fields of a SortAdapter.ViewHolder from a contact row layout and clears
 * them again on unbind. Every lookup is optional, so a layout without an id leaves that field null
 * instead of failing, which is why SortAdapter checks lineStatus for null before using it. unbind
 * may run only once: it drops its target first, and a second call throws IllegalStateException.
 */
package com.garnedor.mp.contactkit.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnedor.mp.contactkit.R;
import com.garnedor.mp.uicore.customview.AvatarImageView;

public class SortAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SortAdapter.ViewHolder target;

  @UiThread
  public SortAdapter$ViewHolder_ViewBinding(SortAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvLetter = Utils.findOptionalViewAsType(source, R.id.tv_letter, "field 'tvLetter'", TextView.class);
    target.mAvaster = Utils.findOptionalViewAsType(source, R.id.avatar_image_head, "field 'mAvaster'", AvatarImageView.class);
    target.realname = Utils.findOptionalViewAsType(source, R.id.tv_linkman_title, "field 'realname'", TextView.class);
    target.lineStatus = Utils.findOptionalViewAsType(source, R.id.tv_line_status, "field 'lineStatus'", TextView.class);
    target.mContent = Utils.findOptionalViewAsType(source, R.id.tv_linkman_subtitle, "field 'mContent'", TextView.class);
    target.mPhone = Utils.findOptionalViewAsType(source, R.id.iv_phone, "field 'mPhone'", ImageView.class);
    target.mChat = Utils.findOptionalViewAsType(source, R.id.iv_chat, "field 'mChat'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SortAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields makes a repeated unbind fail at the check above.
    this.target = null;

    target.tvLetter = null;
    target.mAvaster = null;
    target.realname = null;
    target.lineStatus = null;
    target.mContent = null;
    target.mPhone = null;
    target.mChat = null;
  }
}
