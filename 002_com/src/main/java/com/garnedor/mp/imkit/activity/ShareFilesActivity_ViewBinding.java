/*
 * Connects ShareFilesActivity's annotated views and handlers by looking the views up in the
 * window's decor view. The list is required and forwards item positions to onItemClick. The
 * empty-state layout is optional and may stay null, and the search view forwards debounced clicks
 * to toSearch. unbind clears the fields and listeners.
 */
package com.garnedor.mp.imkit.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnedor.mp.imkit.R;

public class ShareFilesActivity_ViewBinding implements Unbinder {
  private ShareFilesActivity target;

  /**
   * Kept so unbind can remove the list's item listener.
   */
  private View view2131493230;

  /**
   * Kept so unbind can remove the search click listener.
   */
  private View view2131493550;

  @UiThread
  public ShareFilesActivity_ViewBinding(ShareFilesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareFilesActivity_ViewBinding(final ShareFilesActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.lv_history_msg, "method 'onItemClick'");
    target.msgListView = Utils.castView(view, R.id.lv_history_msg, "field 'msgListView'", ListView.class);
    view2131493230 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p2);
      }
    });
    target.noMsg = Utils.findOptionalViewAsType(source, R.id.ll_nomsg, "field 'noMsg'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'toSearch'");
    target.searchArea = view;
    view2131493550 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSearch(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareFilesActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msgListView = null;
    target.noMsg = null;
    target.searchArea = null;

    ((AdapterView<?>) view2131493230).setOnItemClickListener(null);
    view2131493230 = null;
    view2131493550.setOnClickListener(null);
    view2131493550 = null;
  }
}
