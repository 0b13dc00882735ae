/*
 * Adds one provider route for the "contact_service" group: the path
 * "/contact_service/get_linkman_list" leads to ContactCrossModuleServiceImpl, which
 * ARouter$$Providers$$contactkit also registers under its interface name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garnedor.mp.contactkit.service.ContactCrossModuleServiceImpl;

import java.util.Map;

public class ARouter$$Group$$contact_service implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/contact_service/get_linkman_list", RouteMeta.build(RouteType.PROVIDER, ContactCrossModuleServiceImpl.class, "/contact_service/get_linkman_list", "contact_service", null, -1, -2147483648));
  }
}
