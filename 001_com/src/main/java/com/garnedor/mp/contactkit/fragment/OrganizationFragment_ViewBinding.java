/*
 * Binds three views of an OrganizationFragment from its root view and clears them again. The
 * constructor looks up the list, the recycler and the pull-to-refresh layout by id and stores them
 * in the fragment's fields. unbind then nulls those same fields, and it can run only once per
 * binding.
 */
package com.garnedor.mp.contactkit.fragment;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnedor.mp.contactkit.R;
import com.garnedor.mp.uicore.customview.pulltorefresh.PullToRefreshLayout;

public class OrganizationFragment_ViewBinding implements Unbinder {
    private OrganizationFragment target;
    @UiThread
    public OrganizationFragment_ViewBinding(OrganizationFragment target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing or the view has another type, so a layout change
        // fails here rather than later.
        target.showList = (ListView) Utils.findRequiredViewAsType(source, R.id.showList, "field 'showList'", ListView.class);
        target.rvOrganizationInfo = (RecyclerView) Utils.findRequiredViewAsType(source, R.id.rvOrganizationInfo, "field 'rvOrganizationInfo'", RecyclerView.class);
        target.refreshLoadmoreLayout = (PullToRefreshLayout) Utils.findRequiredViewAsType(source, R.id.refreshLoadmoreLayout, "field 'refreshLoadmoreLayout'", PullToRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrganizationFragment target = this.target;
        // A second unbind finds target already null and throws, so callers must unbind exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped before its fields are cleared, which makes any later
        // unbind call fail fast.
        this.target = null;

        target.showList = null;
        target.rvOrganizationInfo = null;
        target.refreshLoadmoreLayout = null;
    }
}
