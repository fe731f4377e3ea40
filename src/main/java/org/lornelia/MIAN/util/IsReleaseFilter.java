/*
 * Marks a click-listener method so that ClickFilterAspect, reading it at runtime, skips disabling
 * the view when value is true.
 */
package org.lornelia.MIAN.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @description 标记此控件是否需要经过事件过滤。用于保证某些控件经过过滤，某些控件不过滤。
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface IsReleaseFilter {

    boolean value() default false;
}
