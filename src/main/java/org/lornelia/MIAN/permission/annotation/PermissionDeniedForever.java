package org.lornelia.MIAN.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Called with the request code when the user refused a permission of a @PermissionNeed method and
 * asked not to be asked again (only the app settings can grant it then).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionDeniedForever {
}
