/*
 * Copies the tab bar and list view out of the fragment's inflated layout into its fields, and
 * clears those fields again on unbind.
 */
package com.garnedor.mp.imkit.fragment;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.garnedor.mp.imkit.R;

public class FileSortFragment_ViewBinding implements Unbinder {
    private FileSortFragment target;

    @UiThread
    public FileSortFragment_ViewBinding(FileSortFragment target, View source) {
        this.target = target;
        // The required lookup fails at binding time when the view is missing or has another type.
        target.tableLayout = (TabLayout) Utils.findRequiredViewAsType(source, R.id.tab_Classify, "field 'tableLayout'", TabLayout.class);
        target.fileList = (ListView) Utils.findRequiredViewAsType(source, R.id.list_fileClassifyList, "field 'fileList'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FileSortFragment target = this.target;
        // Unbinding twice throws, since the first call cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tableLayout = null;
        target.fileList = null;
    }
}
