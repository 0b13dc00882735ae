/*
 * Connects MyFileActivity's three view fields to the views with matching ids, and releases them
 * again, in the form Butterknife generates. The constructor looks up each id in the source view
 * and assigns the field; the lookup fails if a view is missing or has another type. unbind then
 * nulls those fields.
 */
package com.garnedor.mp.commonkit.ui.activity;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.garnedor.commonkit.R;
import com.garnedor.mp.uicore.customview.HttpNoticeView;

public class MyFileActivity_ViewBinding implements Unbinder {
    private MyFileActivity target;

    @UiThread
    public MyFileActivity_ViewBinding(MyFileActivity target) {
        // With no source given, the activity window's decor view is searched, so the content view
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyFileActivity_ViewBinding(MyFileActivity target, View source) {
        this.target = target;
        target.tableLayout = (TabLayout)Utils.findRequiredViewAsType(source, R.id.tab_Classify, "field 'tableLayout'", TabLayout.class);
        target.lvFileList = (ListView)Utils.findRequiredViewAsType(source, R.id.list_mydown, "field 'lvFileList'", ListView.class);
        target.httpNoticeView = (HttpNoticeView)Utils.findRequiredViewAsType(source, R.id.http_notice_view, "field 'httpNoticeView'", HttpNoticeView.class);
    }


    @CallSuper
    public void unbind() {
        MyFileActivity target = this.target;
        // A second unbind throws, because target was cleared on the first call.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.tableLayout = null;
            target.lvFileList = null;
            target.httpNoticeView = null;
        }
    }
}
