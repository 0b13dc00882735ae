/*
 * Registers three activity routes under the "videocall" group: loadInto puts each route key into
 * the supplied map with a RouteMeta of type ACTIVITY for that activity class, group "videocall",
 * no parameter map, priority -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garnedor.mp.videotalk.activity.GroupCallActivity;
import com.garnedor.mp.videotalk.activity.GroupCallInvitePeopleActivity;
import com.garnedor.mp.videotalk.activity.One2OneActivity;

import java.util.Map;

public class ARouter$$Group$$videocall implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key keeps its mixed case, while the path stored inside the RouteMeta is the
    // lower-cased form.
    atlas.put("/videocall/groupCallActivity", RouteMeta.build(RouteType.ACTIVITY, GroupCallActivity.class, "/videocall/groupcallactivity", "videocall", null, -1, Integer.MIN_VALUE));
    atlas.put("/videocall/groupCallInvitePeopleActivity", RouteMeta.build(RouteType.ACTIVITY, GroupCallInvitePeopleActivity.class, "/videocall/groupcallinvitepeopleactivity", "videocall", null, -1, Integer.MIN_VALUE));
    atlas.put("/videocall/one2OneActivity", RouteMeta.build(RouteType.ACTIVITY, One2OneActivity.class, "/videocall/one2oneactivity", "videocall", null, -1, Integer.MIN_VALUE));
  }
}
