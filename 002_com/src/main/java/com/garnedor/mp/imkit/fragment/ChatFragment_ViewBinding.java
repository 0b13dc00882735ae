/*
 * Connects ChatFragment's views and handlers by id and undoes that in unbind. The constructor
 * requires the history list and search view, looks up the empty view optionally and stores all
 * three into the fragment's fields. It forwards item clicks, long presses and debounced search
 * clicks to the fragment. unbind clears those fields and listeners and may run only once.
 */
package com.garnedor.mp.imkit.fragment;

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

public class ChatFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings are already cleared.
   */
  private ChatFragment target;

  /**
   * Kept so unbind can remove the listeners it attached.
   */
  private View lvHistoryMsgView;

  private View tvSearchView;

  @UiThread
  public ChatFragment_ViewBinding(final ChatFragment target, View source) {
    this.target = target;

    View view;
    // The description names the handlers in the error raised if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.lv_history_msg, "method 'onItemClick' and method 'onItemLongClick'");
    target.msgListView = Utils.castView(view, R.id.lv_history_msg, "field 'msgListView'", ListView.class);
    lvHistoryMsgView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p2);
      }
    });
    ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // The fragment's boolean goes back to the list as whether the long press was handled.
        return target.onItemLongClick(p2
        );
      }
    });
    // Left null when the layout has no such view.
    target.noMsg = Utils.findOptionalViewAsType(source, R.id.ll_nomsg, "field 'noMsg'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'toSearch'");
    target.searchArea = view;
    tvSearchView = view;
    // The debouncing listener drops rapid repeat clicks before toSearch runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSearch(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    ChatFragment target = this.target;
    // A second call throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msgListView = null;
    target.noMsg = null;
    target.searchArea = null;

    ((AdapterView<?>) lvHistoryMsgView).setOnItemClickListener(null);
    ((AdapterView<?>) lvHistoryMsgView).setOnItemLongClickListener(null);
    lvHistoryMsgView = null;
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
  }
}
