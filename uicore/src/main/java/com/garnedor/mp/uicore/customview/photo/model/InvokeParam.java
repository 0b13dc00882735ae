/*
 * Holds a target object, a reflective Method and its argument array, which is enough to replay the
 * call later through Method.invoke.
 */
package com.garnedor.mp.uicore.customview.photo.model;

import java.lang.reflect.Method;

/**
 * 被拦截的一次 TakePhoto 调用：代理对象、方法和参数，权限到位后可再次执行.
 */
public class InvokeParam {

    private final Object proxy;
    private final Method method;
    private final Object[] args;

    public InvokeParam(Object proxy, Method method, Object[] args) {
        this.proxy = proxy;
        this.method = method;
        // The args array is stored as given, not copied.
        this.args = args;
    }

    public Object getProxy() {
        return proxy;
    }

    public Method getMethod() {
        return method;
    }

    public Object[] getArgs() {
        return args;
    }
}
