/*
 * Maps the group name "videocall" to the class whose loadInto registers that group's activity
 * routes, linking this module's root index to its route group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$videocallkit implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("videocall", ARouter$$Group$$videocall.class);
  }
}
