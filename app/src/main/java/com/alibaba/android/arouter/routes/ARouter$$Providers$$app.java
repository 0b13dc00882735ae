/*
 * Maps the two cross-module service interfaces, by fully qualified name, to their provider
 * implementations, so ARouter can resolve a provider from its interface type. Each entry reuses
 * the path and group of the matching group table.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.garnedor.mp.app.service.JqxCommonServiceImpl;
import com.garnedor.mp.app.service.PubPlatInfoServiceImpl;

import java.util.Map;

/**
 * Route table of the app, in the form ARouter's compiler writes (no annotation processor runs here). */
public class ARouter$$Providers$$app implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The key must be the interface's exact binary name; if the interface is renamed or moved
    // without updating this string, it no longer resolves.
    providers.put("com.garnedor.mp.uicore.crossmodule.IJqxService", RouteMeta.build(RouteType.PROVIDER, JqxCommonServiceImpl.class, "/jqx_service/common_service", "jqx_service", null, -1, Integer.MIN_VALUE));
    providers.put("com.garnedor.mp.uicore.crossmodule.IGetPubPlatInfoService", RouteMeta.build(RouteType.PROVIDER, PubPlatInfoServiceImpl.class, "/pubplat_service/get_pubplat_info", "pubplat_service", null, -1, Integer.MIN_VALUE));
  }
}
