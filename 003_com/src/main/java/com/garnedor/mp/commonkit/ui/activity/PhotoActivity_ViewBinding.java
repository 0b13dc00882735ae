/*
 * Binds PhotoActivity's zoomable PhotoView and its LoadingCircleView into the photoView and
 * circleProgressView fields on construction and nulls both on unbind. The one-argument constructor
 * searches the window's decor view.
 */
package com.garnedor.mp.commonkit.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnedor.commonkit.R;
import com.garnedor.mp.uicore.customview.LoadingCircleView;
import com.garnedor.mp.uicore.customview.photoview.PhotoView;

public class PhotoActivity_ViewBinding implements Unbinder {
  private PhotoActivity target;

  @UiThread
  public PhotoActivity_ViewBinding(PhotoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoActivity_ViewBinding(PhotoActivity target, View source) {
    this.target = target;

    // Either lookup throws, naming its field, if its id is missing or holds a view of another
    // type, so the activity is never left with only one of the two views bound.
    target.photoView = Utils.findRequiredViewAsType(source, R.id.zoome_small_photoView, "field 'photoView'", PhotoView.class);
    target.circleProgressView = Utils.findRequiredViewAsType(source, R.id.circle_zoom_small, "field 'circleProgressView'", LoadingCircleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoActivity target = this.target;
    // The first unbind nulls target; any later call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoView = null;
    target.circleProgressView = null;
  }
}
