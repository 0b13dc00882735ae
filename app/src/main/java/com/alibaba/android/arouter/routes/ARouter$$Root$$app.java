package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Route table of the app, in the form ARouter's compiler writes (no annotation processor runs here). */
public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("jqx_service", ARouter$$Group$$jqx_service.class);
    routes.put("main", ARouter$$Group$$main.class);
    routes.put("pubplat_service", ARouter$$Group$$pubplat_service.class);
  }
}
