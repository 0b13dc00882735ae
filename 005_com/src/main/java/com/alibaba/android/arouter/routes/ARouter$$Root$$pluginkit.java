/*
 * Maps group names to the classes that load their routes, so a path under /cordova or /plugin is
 * resolved through ARouter$$Group$$cordova or ARouter$$Group$$plugin.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$pluginkit implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("cordova", ARouter$$Group$$cordova.class);
    routes.put("plugin", ARouter$$Group$$plugin.class);
  }
}
