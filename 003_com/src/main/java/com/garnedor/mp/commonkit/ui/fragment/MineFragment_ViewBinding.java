/*
 * Connects MineFragment to its inflated layout. The constructor looks up each id in source, stores
 * the views in the fragment's fields and attaches click listeners that call the fragment's
 * handlers; unbind undoes both. source must already contain every required id. unbind may run only
 * once per instance because it clears target and throws on a second call. Because unbind nulls the
 * fragment's view fields, MineFragment code that may run afterwards checks them before use.
 */
package com.garnedor.mp.commonkit.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnedor.commonkit.R;
import com.garnedor.mp.uicore.customview.AvatarImageView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the bindings as already released.
   */
  private MineFragment target;

  /**
   * Views that received click listeners are kept here so unbind can detach them. rl_linkman,
   * rl_mycollect and rl_myfile_top have no fragment field and are reachable only through these
   * references.
   */
  private View ivAvatarView;
  private View rlMyfileView;
  private View rlBindAccountView;
  private View rlThemeView;
  private View rlChangepwdView;
  private View rlSettingsView;
  private View rlLinkmanView;
  private View rlMycollectView;
  private View rlMyfileTopView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source. The description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'openMineInfo'");
    // castView checks the found view against the expected class and fails with a similar message
    // on a mismatch.
    target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", AvatarImageView.class);
    ivAvatarView = view;
    // DebouncingOnClickListener ignores a click that follows another too quickly, so a fast double
    // tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openMineInfo();
      }
    });
    // These views are bound only as fields, with no click handling.
    target.tvFriendCount = Utils.findRequiredViewAsType(source, R.id.tv_friend_count, "field 'tvFriendCount'", TextView.class);
    target.tvMyfileCount = Utils.findRequiredViewAsType(source, R.id.tv_myfile_count, "field 'tvMyfileCount'", TextView.class);
    target.tvLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'tvLikeCount'", TextView.class);
    // This row and rl_myfile_top further down both route to onOpenMyFile.
    view = Utils.findRequiredView(source, R.id.rl_myfile, "field 'rlMyfile' and method 'onOpenMyFile'");
    target.rlMyfile = Utils.castView(view, R.id.rl_myfile, "field 'rlMyfile'", RelativeLayout.class);
    rlMyfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenMyFile();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_bind_account, "field 'rlBindAccount' and method 'onBindAccount'");
    target.rlBindAccount = Utils.castView(view, R.id.rl_bind_account, "field 'rlBindAccount'", RelativeLayout.class);
    rlBindAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_theme, "field 'rlTheme' and method 'onTheme'");
    target.rlTheme = Utils.castView(view, R.id.rl_theme, "field 'rlTheme'", RelativeLayout.class);
    rlThemeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTheme();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_change_pwd, "field 'rlChangepwd' and method 'onChangePwd'");
    target.rlChangepwd = Utils.castView(view, R.id.rl_change_pwd, "field 'rlChangepwd'", RelativeLayout.class);
    rlChangepwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangePwd();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_settings, "field 'rlSettings' and method 'clickSetting'");
    target.rlSettings = Utils.castView(view, R.id.rl_settings, "field 'rlSettings'", RelativeLayout.class);
    rlSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSetting();
      }
    });
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_name_mine, "field 'name'", TextView.class);
    target.position = Utils.findRequiredViewAsType(source, R.id.tv_position_mine, "field 'position'", TextView.class);
    target.department = Utils.findRequiredViewAsType(source, R.id.tv_department_mine, "field 'department'", TextView.class);
    // Click-only binding: the view is found and wired but not stored in the fragment.
    view = Utils.findRequiredView(source, R.id.rl_linkman, "method 'startLinkman'");
    rlLinkmanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startLinkman();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mycollect, "method 'startMyCollect'");
    rlMycollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startMyCollect();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_myfile_top, "method 'onOpenMyFile'");
    rlMyfileTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenMyFile();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind fails here rather than dereferencing listener views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Released first so this binding no longer holds the fragment.
    this.target = null;

    // Nulling these fields is why MineFragment guards each view access after unbinding.
    target.ivAvatar = null;
    target.tvFriendCount = null;
    target.tvMyfileCount = null;
    target.tvLikeCount = null;
    target.rlMyfile = null;
    target.rlBindAccount = null;
    target.rlTheme = null;
    target.rlChangepwd = null;
    target.rlSettings = null;
    target.name = null;
    target.position = null;
    target.department = null;

    // Removing the listeners drops each view's reference back to the fragment, which the anonymous
    // listener classes hold through the captured target.
    ivAvatarView.setOnClickListener(null);
    ivAvatarView = null;
    rlMyfileView.setOnClickListener(null);
    rlMyfileView = null;
    rlBindAccountView.setOnClickListener(null);
    rlBindAccountView = null;
    rlThemeView.setOnClickListener(null);
    rlThemeView = null;
    rlChangepwdView.setOnClickListener(null);
    rlChangepwdView = null;
    rlSettingsView.setOnClickListener(null);
    rlSettingsView = null;
    rlLinkmanView.setOnClickListener(null);
    rlLinkmanView = null;
    rlMycollectView.setOnClickListener(null);
    rlMycollectView = null;
    rlMyfileTopView.setOnClickListener(null);
    rlMyfileTopView = null;
  }
}
