/*
 * Meta-annotation on a click annotation like ClickView; injectEvents reads the setter name,
 * listener interface and callback method name from it.
 */
package com.brilario.shejiao.base.instant.click;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
//监听 点击事件方法
public @interface ListenerViews {
    //view 中设置监听器的方法名
    String listenerSetter();
    //获取view 中set方法的参数类型
    Class listenerType();
    //获取实现类的方法
    String methodName();
}
