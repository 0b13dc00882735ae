package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garnedor.mp.sdk.videocalllib.client.VideoCallServiceImpl;

import java.util.Map;

/**
 * Fills ARouter's route table for the videocalllib group. Its one path maps to a PROVIDER
 * RouteMeta whose destination is VideoCallServiceImpl, with priority -1.
 */
public class ARouter$$Group$$videocalllib implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/videocalllib/videocallCrossModuleService", RouteMeta.build(RouteType.PROVIDER, VideoCallServiceImpl.class, "/videocalllib/videocallcrossmoduleservice", "videocalllib", null, -1, Integer.MIN_VALUE));
  }
}
