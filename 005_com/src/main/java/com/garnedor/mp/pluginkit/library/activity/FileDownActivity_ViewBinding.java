/*
 * Binds FileDownActivity's five widget fields by looking up their ids in a root view, and clears
 * them again on unbind. The one-argument constructor uses the activity window's decor view as that
 * root. findRequiredViewAsType throws if a view is missing or has the wrong type.
 */
package com.garnedor.mp.pluginkit.library.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnedor.mp.pluginkit.R;

public class FileDownActivity_ViewBinding implements Unbinder {
  private FileDownActivity target;

  @UiThread
  public FileDownActivity_ViewBinding(FileDownActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FileDownActivity_ViewBinding(FileDownActivity target, View source) {
    this.target = target;

    target.ivFileType = Utils.findRequiredViewAsType(source, R.id.ima_filetype_fileLoad, "field 'ivFileType'", ImageView.class);
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.text_filename_fileLoad, "field 'tvFileName'", TextView.class);
    target.tvDownloadBtn = Utils.findRequiredViewAsType(source, R.id.text_toDownLoad_fileload, "field 'tvDownloadBtn'", TextView.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.progress_fileload, "field 'pbLoading'", ProgressBar.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.text_progress, "field 'tvProgress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileDownActivity target = this.target;
    // unbind may run only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail; the fields are then nulled so the
    // activity keeps no stale views.
    this.target = null;

    target.ivFileType = null;
    target.tvFileName = null;
    target.tvDownloadBtn = null;
    target.pbLoading = null;
    target.tvProgress = null;
  }
}
