/*
 * Fills the router's path map for the "plugin" group: /plugin/librarymainactivity opens
 * LibraryMainActivity and /plugin/registedproducts opens ProductActivity. Both entries are
 * activities with no parameter types, priority -1 and extra Integer.MIN_VALUE, and each is keyed
 * by the same path it carries.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garnedor.mp.pluginkit.library.activity.LibraryMainActivity;
import com.garnedor.mp.pluginkit.library.activity.ProductActivity;

import java.util.Map;

public class ARouter$$Group$$plugin implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/plugin/librarymainactivity", RouteMeta.build(RouteType.ACTIVITY, LibraryMainActivity.class, "/plugin/librarymainactivity", "plugin", null, -1, Integer.MIN_VALUE));
    atlas.put("/plugin/registedproducts", RouteMeta.build(RouteType.ACTIVITY, ProductActivity.class, "/plugin/registedproducts", "plugin", null, -1, Integer.MIN_VALUE));
  }
}
