/*
 * Class annotation carrying a layout resource id that ViewInject.setView passes to setContentView.
 */
package com.brilario.shejiao.base.instant;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Layout {

    int value() default -1;
}
