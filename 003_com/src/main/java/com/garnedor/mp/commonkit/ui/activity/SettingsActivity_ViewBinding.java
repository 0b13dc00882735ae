/*
 * Binds the seven view fields of SettingsActivity from a root view and clears them on unbind. When
 * built from the activity alone, it searches the window's decor view. A missing view or one of the
 * wrong type fails at bind time with a message naming the field.
 */
package com.garnedor.mp.commonkit.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnedor.commonkit.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    target.tvDownloadBtn = Utils.findRequiredViewAsType(source, R.id.download_app, "field 'tvDownloadBtn'", TextView.class);
    target.tvChangeThemeBtn = Utils.findRequiredViewAsType(source, R.id.tv_change_theme, "field 'tvChangeThemeBtn'", TextView.class);
    target.tvChangeCompBtn = Utils.findRequiredViewAsType(source, R.id.tv_change_comp, "field 'tvChangeCompBtn'", TextView.class);
    target.downLoadLine = Utils.findRequiredView(source, R.id.line_abovedown, "field 'downLoadLine'");
    target.tvClearCacheBtn = Utils.findRequiredViewAsType(source, R.id.text_cache_setting, "field 'tvClearCacheBtn'", TextView.class);
    target.newVersion = Utils.findRequiredViewAsType(source, R.id.tv_new_version, "field 'newVersion'", ImageView.class);
    target.versionInfo = Utils.findRequiredViewAsType(source, R.id.tv_version_info, "field 'versionInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    // A second unbind call throws instead of quietly clearing fields that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a failure later in this method still marks the binding as
    // released.
    this.target = null;

    target.tvDownloadBtn = null;
    target.tvChangeThemeBtn = null;
    target.tvChangeCompBtn = null;
    target.downLoadLine = null;
    target.tvClearCacheBtn = null;
    target.newVersion = null;
    target.versionInfo = null;
  }
}
