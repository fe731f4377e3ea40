/*
 * Retained at runtime so an aspect can read the permission list and request code by reflection
 * when the method is called; a method that leaves out requestCode gets 0.
 */
package org.lornelia.MIAN.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The method runs only once these permissions are granted (PermissionAspect asks for them); the
 * request code tells the @PermissionDenied and @PermissionDeniedForever methods which ask it was.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionNeed {
    String[] permissions();

    int requestCode() default 0;
}
