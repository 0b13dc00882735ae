/*
 * Binds ContactFragment's views and list callbacks. The side bar and letter text are looked up as
 * optional views and the list as a required one. Item click and long-click on the list are
 * forwarded to the fragment with just the position. unbind clears the fragment's view fields and
 * removes both list listeners, and a second call throws IllegalStateException because target is
 * already null.
 */
package com.garnedor.mp.contactkit.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnedor.mp.contactkit.R;
import com.garnedor.mp.uicore.customview.contactsidebar.SideBar;

public class ContactFragment_ViewBinding implements Unbinder {
    private ContactFragment target;
    @UiThread
    public ContactFragment_ViewBinding(final ContactFragment target, View source) {
        this.target = target;
        target.sideBar = (SideBar) Utils.findOptionalViewAsType(source, R.id.side_bar, "field 'sideBar'", SideBar.class);
        target.checkedLetter = (TextView) Utils.findOptionalViewAsType(source, R.id.tv_checkedLetter, "field 'checkedLetter'", TextView.class);
        View view;
        // Required lookup, so a layout without lv_linkman fails here; the description names both
        // handler methods that depend on it.
        view = Utils.findRequiredView(source, R.id.lv_linkman, "method 'onItemClick' and method 'onItemLongClick'");
        target.linkManList = (ListView) Utils.castView(view, R.id.lv_linkman, "field 'linkManList'", ListView.class);
        // Kept in this object so unbind can remove the listeners after the fragment's field has
        // been cleared.
        linkManListView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                target.onItemClick(position);
            }
        });
        ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The fragment's return value decides whether the long press is consumed.
                return target.onItemLongClick(position);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ContactFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sideBar = null;
        target.checkedLetter = null;
        target.linkManList = null;
        ((AdapterView<?>) linkManListView).setOnItemClickListener(null);
        ((AdapterView<?>) linkManListView).setOnItemLongClickListener(null);
        linkManListView = null;
    }

    private View linkManListView;
}
