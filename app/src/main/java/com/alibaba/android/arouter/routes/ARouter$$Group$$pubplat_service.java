package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garnedor.mp.app.service.PubPlatInfoServiceImpl;

import java.util.Map;

/**
 * Route table of the app, in the form ARouter's compiler writes (no annotation processor runs here). */
public class ARouter$$Group$$pubplat_service implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/pubplat_service/get_pubplat_info", RouteMeta.build(RouteType.PROVIDER, PubPlatInfoServiceImpl.class, "/pubplat_service/get_pubplat_info", "pubplat_service", null, -1, Integer.MIN_VALUE));
  }
}
