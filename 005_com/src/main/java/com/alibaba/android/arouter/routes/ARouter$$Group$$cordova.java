/*
 * Fills the router's path map for the "cordova" group with two activity routes:
 * /cordova/select_contact to PluginSelectContactActivity and /cordova/select_user to
 * PluginChoosePersonActivity. Each key repeats the path inside its RouteMeta. The group string in
 * each entry must equal the name ARouter$$Root$$pluginkit registers this class under.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garnedor.mp.pluginkit.contactselect.activity.PluginSelectContactActivity;
import com.garnedor.mp.pluginkit.user.activity.PluginChoosePersonActivity;

import java.util.Map;

public class ARouter$$Group$$cordova implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/cordova/select_contact", RouteMeta.build(RouteType.ACTIVITY, PluginSelectContactActivity.class, "/cordova/select_contact", "cordova", null, -1, Integer.MIN_VALUE));
    atlas.put("/cordova/select_user", RouteMeta.build(RouteType.ACTIVITY, PluginChoosePersonActivity.class, "/cordova/select_user", "cordova", null, -1, Integer.MIN_VALUE));
  }
}
