package com.garnedor.mp.uicore.callback;

import java.util.List;

/**
 * 运行时权限申请结果回调.
 */
public interface AfterPermissiom {

    /**
     * 所有权限都已授予
     */
    void afterPermission();

    /**
     * 被拒绝的权限
     */
    void denied(List<String> permissions);
}
