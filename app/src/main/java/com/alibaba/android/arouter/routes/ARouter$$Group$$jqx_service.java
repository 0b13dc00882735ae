package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garnedor.mp.app.service.JqxCommonServiceImpl;

import java.util.Map;

/**
 * Route table of the app, in the form ARouter's compiler writes (no annotation processor runs here). */
public class ARouter$$Group$$jqx_service implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/jqx_service/common_service", RouteMeta.build(RouteType.PROVIDER, JqxCommonServiceImpl.class, "/jqx_service/common_service", "jqx_service", null, -1, Integer.MIN_VALUE));
  }
}
