/*
 * Class annotation read by ViewInject.TopNavigationBar to set the status bar color and pick one of
 * three system UI modes.
 */
package com.brilario.shejiao.base.instant;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface TopNavigationBar {

    /**
     * 状态栏颜色
     */
    int color() default 0;

    /**
     * 0 浅色状态栏；1 全屏；2 布局延伸到状态栏下
     */
    int setBarBiack() default 0;
}
