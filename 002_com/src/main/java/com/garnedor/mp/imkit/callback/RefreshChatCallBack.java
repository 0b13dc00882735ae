/*
 * Declares a callback that delivers a refreshed chat list as rows of maps.
 */
package com.garnedor.mp.imkit.callback;

import java.util.List;
import java.util.Map;

/**
 *定义一个接口，用来回调
 */
public interface RefreshChatCallBack {
    void refreshList(List<Map<String, Object>> objects);
}
