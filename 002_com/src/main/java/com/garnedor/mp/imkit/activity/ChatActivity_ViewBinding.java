/*
 * Binds ChatActivity's view fields to views under a root view and clears them again in unbind. The
 * one-argument constructor uses the activity window's decor view as that root. The two-argument
 * constructor looks up each id and writes straight into the activity's fields, so those fields
 * must be reachable from this package. Of the 25 fields, 22 go through
 * Utils.findOptionalViewAsType and three through plain findViewById. unbind nulls the same 25
 * fields and may run only once per binding.
 */
package com.garnedor.mp.imkit.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.garnedor.mp.imkit.R;
import com.garnedor.mp.imkit.customview.PastListenerEditText;
import com.garnedor.mp.imkit.customview.Recorder.RecordButton;

public class ChatActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this binding fills; unbind sets it to null to mark the binding as used
   * up.
   */
  private ChatActivity target;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target) {
    // The decor view covers the whole window, so the activity's content view should be set before
    // this runs, or the lookups below find no views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target, View source) {
    this.target = target;

    // An optional lookup leaves the field null when its id is absent from the layout instead of
    // failing. The quoted field name appears only in the error raised when a found view has the
    // wrong type.
    target.add = Utils.findOptionalViewAsType(source, R.id.iv_mChatMoreLayout, "field 'add'", ImageView.class);
    target.input = Utils.findOptionalViewAsType(source, R.id.et_chat_message, "field 'input'", PastListenerEditText.class);
    target.tools = Utils.findOptionalViewAsType(source, R.id.ll_chat_keyboard_more, "field 'tools'", LinearLayout.class);
    target.say = Utils.findOptionalViewAsType(source, R.id.btn_record, "field 'say'", RecordButton.class);
    target.send_msg = Utils.findOptionalViewAsType(source, R.id.tv_send_msg, "field 'send_msg'", TextView.class);
    target.ll_chat_image = Utils.findOptionalViewAsType(source, R.id.ll_chat_image, "field 'll_chat_image'", LinearLayout.class);
    // Field and id names differ here: ll_chat_file reads the view with id ll_chat_important, just
    // as add and smileImg read their own differently named ids.
    target.ll_chat_file = Utils.findOptionalViewAsType(source, R.id.ll_chat_important, "field 'll_chat_file'", LinearLayout.class);
    target.ll_chat_shot = Utils.findOptionalViewAsType(source, R.id.ll_chat_shot, "field 'll_chat_shot'", LinearLayout.class);
    target.ll_chat_vCard = Utils.findOptionalViewAsType(source, R.id.ll_chat_vcard, "field 'll_chat_vCard'", LinearLayout.class);
    target.ll_chat_location = Utils.findOptionalViewAsType(source, R.id.ll_chat_location, "field 'll_chat_location'", LinearLayout.class);
    target.ll_chat_video = Utils.findOptionalViewAsType(source, R.id.ll_chat_video, "field 'll_chat_video'", LinearLayout.class);
    target.rvMsg = Utils.findOptionalViewAsType(source, R.id.rv_chat_content, "field 'rvMsg'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findOptionalViewAsType(source, R.id.swipe_container, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.llChat = Utils.findOptionalViewAsType(source, R.id.ll_chat, "field 'llChat'", LinearLayout.class);
    // findViewById skips the type check, so if the field's type is narrower than View, a
    // mismatched view fails with a ClassCastException at this assignment rather than with a named
    // error.
    target.bottom_ln = source.findViewById(R.id.ll_bottom_input);
    target.voiceToText = Utils.findOptionalViewAsType(source, R.id.iv_sendVoice, "field 'voiceToText'", ImageView.class);
    target.tabBootm = Utils.findOptionalViewAsType(source, R.id.ll_bottom_tab, "field 'tabBootm'", LinearLayout.class);
    target.chatBottomIma = Utils.findOptionalViewAsType(source, R.id.iv_chat_bottom, "field 'chatBottomIma'", ImageView.class);
    target.tabBottomIma = Utils.findOptionalViewAsType(source, R.id.iv_tab_bottom, "field 'tabBottomIma'", ImageView.class);
    target.chatLine = source.findViewById(R.id.view_chat_bottom);
    target.tabLayout = Utils.findOptionalViewAsType(source, R.id.tl_chat_menu, "field 'tabLayout'", TabLayout.class);
    target.containInput = Utils.findOptionalViewAsType(source, R.id.ll_contain_edit, "field 'containInput'", LinearLayout.class);
    target.lineStatus = Utils.findOptionalViewAsType(source, R.id.tv_line_status, "field 'lineStatus'", TextView.class);
    target.addFaceToolView = source.findViewById(R.id.face);
    target.smileImg = Utils.findOptionalViewAsType(source, R.id.iv_mCloseImportant, "field 'smileImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatActivity target = this.target;
    // A second call throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to the old views after unbinding.
    target.add = null;
    target.input = null;
    target.tools = null;
    target.say = null;
    target.send_msg = null;
    target.ll_chat_image = null;
    target.ll_chat_file = null;
    target.ll_chat_shot = null;
    target.ll_chat_vCard = null;
    target.ll_chat_location = null;
    target.ll_chat_video = null;
    target.rvMsg = null;
    target.swipeRefreshLayout = null;
    target.llChat = null;
    target.bottom_ln = null;
    target.voiceToText = null;
    target.tabBootm = null;
    target.chatBottomIma = null;
    target.tabBottomIma = null;
    target.chatLine = null;
    target.tabLayout = null;
    target.containInput = null;
    target.lineStatus = null;
    target.addFaceToolView = null;
    target.smileImg = null;
  }
}
