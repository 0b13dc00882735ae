/*
 * Links the group name "im" to the class whose loadInto lists that group's routes; the class is
 * stored, not an instance.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$imkit implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("im", ARouter$$Group$$im.class);
  }
}
