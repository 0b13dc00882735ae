/*
 * Registers ContactCrossModuleServiceImpl as the provider for the IContactService interface, keyed
 * by the interface's full class name so it can be found by type. The RouteMeta carries the same
 * path and group as the contact_service route.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.garnedor.mp.contactkit.service.ContactCrossModuleServiceImpl;

import java.util.Map;

public class ARouter$$Providers$$contactkit implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.garnedor.mp.uicore.crossmodule.IContactService", RouteMeta.build(RouteType.PROVIDER, ContactCrossModuleServiceImpl.class, "/contact_service/get_linkman_list", "contact_service", null, -1, -2147483648));
  }
}
