/*
 * Attaches GroupListFragment's six bound views to the inflated layout and detaches them again. The
 * constructor fetches each id with Utils.findRequiredViewAsType, which fails if the view is
 * missing or of another type, and stores it in the fragment field; unbind nulls the same fields
 * and drops the target.
 */
package com.garnedor.mp.imkit.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnedor.mp.imkit.R;
import com.garnedor.mp.uicore.customview.NoScrollListView;

public class GroupListFragment_ViewBinding implements Unbinder {
  private GroupListFragment target;

  @UiThread
  public GroupListFragment_ViewBinding(GroupListFragment target, View source) {
    this.target = target;

    // The string argument names the field in the failure message. Note that the "inside" list id
    // feeds groupListJoined.
    target.groupListJoined = Utils.findRequiredViewAsType(source, R.id.list_grroupList_inside, "field 'groupListJoined'", NoScrollListView.class);
    target.groupListCreated = Utils.findRequiredViewAsType(source, R.id.list_grroupList_create, "field 'groupListCreated'", NoScrollListView.class);
    target.groupListDepartment = Utils.findRequiredViewAsType(source, R.id.list_grroupList_department, "field 'groupListDepartment'", NoScrollListView.class);
    target.tvGroupInside = Utils.findRequiredViewAsType(source, R.id.tv_grouplist_inside, "field 'tvGroupInside'", TextView.class);
    target.tvGroupCreate = Utils.findRequiredViewAsType(source, R.id.tv_grouplist_create, "field 'tvGroupCreate'", TextView.class);
    target.tvGroupDepartment = Utils.findRequiredViewAsType(source, R.id.tv_grouplist_department, "field 'tvGroupDepartment'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupListFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupListJoined = null;
    target.groupListCreated = null;
    target.groupListDepartment = null;
    target.tvGroupInside = null;
    target.tvGroupCreate = null;
    target.tvGroupDepartment = null;
  }
}
