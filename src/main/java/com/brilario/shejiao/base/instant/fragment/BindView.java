/*
 * Runtime field annotation holding one view id, default 0; ChatAddActivity imports ButterKnife's
 * BindView instead.
 */
package com.brilario.shejiao.base.instant.fragment;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Desction: 获取控件注解
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface BindView {

    int value() default 0;
}
