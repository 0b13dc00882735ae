/*
 * Looks up ContactManageFragment's search text and tab layout as required views, so a layout
 * missing either id fails at bind time, and unbind nulls both fields. A second unbind throws
 * IllegalStateException because the target reference was already cleared.
 */
package com.garnedor.mp.contactkit.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.garnedor.mp.contactkit.R;

public class ContactManageFragment_ViewBinding implements Unbinder {
    private ContactManageFragment target;
    @UiThread
    public ContactManageFragment_ViewBinding(ContactManageFragment target, View source) {
        this.target = target;
        target.tvSearch = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
        target.tabLayout = (TabLayout) Utils.findRequiredViewAsType(source, R.id.tl_contact, "field 'tabLayout'", TabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ContactManageFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSearch = null;
        target.tabLayout = null;
    }
}
