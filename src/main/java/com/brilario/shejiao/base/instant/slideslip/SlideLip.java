/*
 * Runtime class annotation with one boolean flag, slidelip, which is false unless set to true.
 */
package com.brilario.shejiao.base.instant.slideslip;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface SlideLip {

    boolean slidelip() default false;
}
