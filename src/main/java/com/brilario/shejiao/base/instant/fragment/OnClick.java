/*
 * Runtime method annotation carrying a single view id, default 0, for marking a click handler.
 */
package com.brilario.shejiao.base.instant.fragment;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Desction:点击事件注解
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {

    int value() default 0;
}
