/*
 * Registers the "im" group's six destinations so that a route path can be resolved to its target
 * class. loadInto adds one entry per path to the caller's map. Each value records whether the
 * target is an activity or a fragment, the class, a lowercased copy of the path, the group name
 * "im", and the same fixed trailing arguments.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garnedor.mp.imkit.activity.ChatActivity;
import com.garnedor.mp.imkit.activity.ChatAvasterInfoActivity;
import com.garnedor.mp.imkit.activity.ChatHistoryActivity;
import com.garnedor.mp.imkit.activity.ChatNewsNoticeActivity;
import com.garnedor.mp.imkit.activity.ChatShowPhotoActivity;
import com.garnedor.mp.imkit.fragment.GroupListFragment;

import java.util.Map;

public class ARouter$$Group$$im implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Map keys keep their mixed case while the stored path is lowercased, so key
    // "/im/PhotoActivity" holds path "/im/photoactivity".
    atlas.put("/im/PhotoActivity", RouteMeta.build(RouteType.ACTIVITY, ChatShowPhotoActivity.class, "/im/photoactivity", "im", null, -1, Integer.MIN_VALUE));
    atlas.put("/im/chatActivity", RouteMeta.build(RouteType.ACTIVITY, ChatActivity.class, "/im/chatactivity", "im", null, -1, Integer.MIN_VALUE));
    atlas.put("/im/chatAvasterInfoActivity", RouteMeta.build(RouteType.ACTIVITY, ChatAvasterInfoActivity.class, "/im/chatavasterinfoactivity", "im", null, -1, Integer.MIN_VALUE));
    atlas.put("/im/chatHistoryActivity", RouteMeta.build(RouteType.ACTIVITY, ChatHistoryActivity.class, "/im/chathistoryactivity", "im", null, -1, Integer.MIN_VALUE));
    // This is the only fragment entry, and its key and path are already lowercase, so both match.
    atlas.put("/im/grouplist/grouplist", RouteMeta.build(RouteType.FRAGMENT, GroupListFragment.class, "/im/grouplist/grouplist", "im", null, -1, Integer.MIN_VALUE));
    atlas.put("/im/newsnoticeactivity", RouteMeta.build(RouteType.ACTIVITY, ChatNewsNoticeActivity.class, "/im/newsnoticeactivity", "im", null, -1, Integer.MIN_VALUE));
  }
}
