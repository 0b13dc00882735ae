/*
 * Binds the single image view of DownloadAppActivity by id and clears it on unbind.
 * findRequiredViewAsType throws if the view is missing or has another type, and a second unbind
 * throws IllegalStateException.
 */
package com.garnedor.mp.commonkit.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnedor.commonkit.R;

public class DownloadAppActivity_ViewBinding implements Unbinder {
  private DownloadAppActivity target;

  @UiThread
  public DownloadAppActivity_ViewBinding(DownloadAppActivity target) {
    // Searches from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownloadAppActivity_ViewBinding(DownloadAppActivity target, View source) {
    this.target = target;

    target.ivDownloadBtn = Utils.findRequiredViewAsType(source, R.id.ima_download, "field 'ivDownloadBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadAppActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDownloadBtn = null;
  }
}
