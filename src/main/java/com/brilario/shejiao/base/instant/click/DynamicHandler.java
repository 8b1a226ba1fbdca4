/*
 * Backs the listener proxies: addMethod maps a listener method name to a method of the target
 * object. invoke forwards a matching call to that method, with or without the original arguments.
 * equals, hashCode and toString get identity-based answers when no mapping handles them.
 */
package com.brilario.shejiao.base.instant.click;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Proxy handler for listeners built by ViewInject: a call of a listener method (e.g. onClick) runs the
 * annotated method of the target with the same arguments.
 */
public class DynamicHandler implements InvocationHandler {
    /**
     * Held weakly so the proxy does not keep the target alive. Once the target is collected,
     * mapped calls fall through to the defaults below.
     */
    private final WeakReference<Object> handlerRef;
    /**
     * Keyed by listener method name only, so overloads of the same name share one entry, and a
     * later addMethod with that name replaces the earlier one.
     */
    private final HashMap<String, Method> methodMap = new HashMap<>(1);

    public DynamicHandler(Object handler) {
        this.handlerRef = new WeakReference<>(handler);
    }

    public void addMethod(String name, Method method) {
        methodMap.put(name, method);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Object handler = handlerRef.get();
        if (handler != null) {
            Method target = methodMap.get(method.getName());
            if (target != null) {
                // setAccessible lets the annotated method be private.
                target.setAccessible(true);
                // A target method that takes no parameters is called without the listener's
                // arguments, for example a no-argument handler for onClick(View).
                if (target.getParameterTypes().length == 0) {
                    return target.invoke(handler);
                }
                return target.invoke(handler, args);
            }
        }
        if ("equals".equals(method.getName())) {
            // Two proxies are equal only if they are the same object.
            return proxy == args[0];
        }
        if ("hashCode".equals(method.getName())) {
            return System.identityHashCode(proxy);
        }
        if ("toString".equals(method.getName())) {
            return "DynamicHandler proxy";
        }
        return null;
    }
}
