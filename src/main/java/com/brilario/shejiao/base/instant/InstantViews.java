/*
 * Marks an activity field with a view id; ViewInject.injectViews finds that view and assigns it.
 */
package com.brilario.shejiao.base.instant;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface InstantViews {

    int value();

    int[] inject() default 0;
}
