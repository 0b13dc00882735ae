/*
 * Hook that TakePhotoInvocationHandler consults before each proxied call, given the proxy, the
 * method and its arguments together.
 */
package com.garnedor.mp.uicore.customview.photo.permission;

import com.garnedor.mp.uicore.customview.photo.model.InvokeParam;

/**
 * TakePhoto 方法执行前的拦截：返回 WAIT 时暂不执行（等待权限申请结果）.
 */
public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
