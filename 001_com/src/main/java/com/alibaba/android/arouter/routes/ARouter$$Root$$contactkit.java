/*
 * Maps each group name of this module to the class that fills that group's routes: "contact" and
 * "contact_service" point to the two group classes above.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$contactkit implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("contact", ARouter$$Group$$contact.class);
    routes.put("contact_service", ARouter$$Group$$contact_service.class);
  }
}
