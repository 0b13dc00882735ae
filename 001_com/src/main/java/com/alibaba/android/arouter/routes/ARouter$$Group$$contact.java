/*
 * Registers the six routes of the "contact" group into the router's path table. Each entry maps a
 * path string to a RouteMeta that names the route type (activity or fragment), the target class,
 * its path and the group name. ARouter$$Root$$contactkit points the "contact" group at this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garnedor.mp.contactkit.activity.AddContactActivity;
import com.garnedor.mp.contactkit.activity.ChoosePersonActivity;
import com.garnedor.mp.contactkit.activity.ContactInfoActivity;
import com.garnedor.mp.contactkit.fragment.ContactFragment;
import com.garnedor.mp.contactkit.fragment.ContactManageFragment;
import com.garnedor.mp.contactkit.fragment.OrganizationFragment;

import java.util.Map;

public class ARouter$$Group$$contact implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key ends in "fragment" but the entry is an ACTIVITY route to AddContactActivity,
    // matching that activity's @Route path.
    atlas.put("/contact/addcontactfragment", RouteMeta.build(RouteType.ACTIVITY, AddContactActivity.class, "/contact/addcontactfragment", "contact", null, -1, -2147483648));
    atlas.put("/contact/contactInfoactivity", RouteMeta.build(RouteType.ACTIVITY, ContactInfoActivity.class, "/contact/contactinfoactivity", "contact", null, -1, -2147483648));
    atlas.put("/contact/contactfragment", RouteMeta.build(RouteType.FRAGMENT, ContactFragment.class, "/contact/contactfragment", "contact", null, -1, -2147483648));
    atlas.put("/contact/contactmanagerfragment", RouteMeta.build(RouteType.FRAGMENT, ContactManageFragment.class, "/contact/contactmanagerfragment", "contact", null, -1, -2147483648));
    atlas.put("/contact/organizefragment", RouteMeta.build(RouteType.FRAGMENT, OrganizationFragment.class, "/contact/organizefragment", "contact", null, -1, -2147483648));
    atlas.put("/contact/select_contact", RouteMeta.build(RouteType.ACTIVITY, ChoosePersonActivity.class, "/contact/select_contact", "contact", null, -1, -2147483648));
  }
}
