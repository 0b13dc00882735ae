/*
 * Builds a dynamic proxy over a TakePhoto implementation, so every interface call goes first to
 * the InvokeListener. The call reaches the real object only when the listener does not answer
 * WAIT. Call bind before using the proxy, because bind sets the delegate that invoke forwards to.
 */
package com.garnedor.mp.uicore.customview.photo.permission;

import com.garnedor.mp.uicore.customview.photo.TakePhoto;
import com.garnedor.mp.uicore.customview.photo.model.InvokeParam;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * TakePhoto 的动态代理：每次调用先交给 InvokeListener 检查权限，不是 WAIT 才真正执行.
 */
public class TakePhotoInvocationHandler implements InvocationHandler {

    private final InvokeListener listener;
    private TakePhoto delegate;

    private TakePhotoInvocationHandler(InvokeListener listener) {
        this.listener = listener;
    }

    public static TakePhotoInvocationHandler of(InvokeListener listener) {
        return new TakePhotoInvocationHandler(listener);
    }

    /**
     * @return 实现 TakePhoto 的代理对象
     */
    public Object bind(TakePhoto delegate) {
        this.delegate = delegate;
        // The proxy implements only the interfaces declared directly by the delegate's class, so
        // cast it to TakePhoto, not to the concrete type.
        return Proxy.newProxyInstance(delegate.getClass().getClassLoader(), delegate.getClass().getInterfaces(), this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        PermissionManager.TPermissionType type = listener.invoke(new InvokeParam(proxy, method, args));
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            return null;
        }
        try {
            return method.invoke(delegate, args);
        } catch (InvocationTargetException e) {
            // Rethrows the target method's own exception, so callers see it unwrapped.
            throw e.getCause();
        }
    }
}
