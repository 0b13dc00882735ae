/*
 * Looks up the four views CompActivity uses by resource id, assigns them to its fields, and nulls
 * them again on unbind. The one-argument constructor searches the window's decor view.
 * findRequiredViewAsType fails if an id is absent or holds another view type, and the quoted field
 * name goes into that failure's message.
 */
package com.garnedor.mp.commonkit.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnedor.commonkit.R;
import com.garnedor.mp.uicore.customview.pulltorefresh.PullToRefreshLayout;

public class CompActivity_ViewBinding implements Unbinder {
  private CompActivity target;

  @UiThread
  public CompActivity_ViewBinding(CompActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompActivity_ViewBinding(CompActivity target, View source) {
    this.target = target;

    target.pullToRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh, "field 'pullToRefreshLayout'", PullToRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_company_list, "field 'listView'", ListView.class);
    target.quit = Utils.findRequiredViewAsType(source, R.id.company_quit, "field 'quit'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.search_comp, "field 'editText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompActivity target = this.target;
    // Unbinding works only once: target is cleared first, so a second call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullToRefreshLayout = null;
    target.listView = null;
    target.quit = null;
    target.editText = null;
  }
}
