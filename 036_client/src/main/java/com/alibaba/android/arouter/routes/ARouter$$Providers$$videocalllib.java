package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.garnedor.mp.sdk.videocalllib.client.VideoCallServiceImpl;

import java.util.Map;

/**
 * Registers VideoCallServiceImpl with ARouter under the qualified name of IVideoCallService, so a
 * lookup by that interface finds the same provider that the videocalllib group maps by path.
 */
public class ARouter$$Providers$$videocalllib implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.garnedor.mp.sdk.im.client.IVideoCallService", RouteMeta.build(RouteType.PROVIDER, VideoCallServiceImpl.class, "/videocalllib/videocallCrossModuleService", "videocalllib", null, -1, Integer.MIN_VALUE));
  }
}
