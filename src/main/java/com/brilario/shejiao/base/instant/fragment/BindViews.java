/*
 * Runtime field annotation holding an array of view ids; the default is the one-element array {0}.
 */
package com.brilario.shejiao.base.instant.fragment;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface BindViews {

    int[] value() default 0;
}
