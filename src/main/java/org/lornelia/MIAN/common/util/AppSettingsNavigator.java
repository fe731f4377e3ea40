/*
 * Static helpers with no state: openAppSettings builds a details-settings intent for this package,
 * and invokeAnnotatedMethod reflects over a screen to call its permission answer methods, passing
 * the request code to one-parameter methods and nothing to others.
 */
package org.lornelia.MIAN.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

/**
 * Opens the app's page of the system settings (where refused permissions are granted), and calls
 * the permission answer methods of a screen.
 */
public class AppSettingsNavigator {

    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        // Outside an Activity, startActivity needs FLAG_ACTIVITY_NEW_TASK or it throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Calls each method of the target's class that carries the annotation, with the request code
     * when it takes one.
     */
    public static void invokeAnnotatedMethod(Object target, Class<? extends Annotation> annotation, int requestCode) {
        // getDeclaredMethods finds private methods but not inherited ones, so annotated methods of
        // a superclass are skipped.
        for (Method method : target.getClass().getDeclaredMethods()) {
            if (!method.isAnnotationPresent(annotation)) {
                continue;
            }
            try {
                method.setAccessible(true);
                if (method.getParameterTypes().length == 1) {
                    method.invoke(target, requestCode);
                } else {
                    method.invoke(target);
                }
            } catch (Exception e) {
                Log.e("AppSettingsNavigator", "cannot call " + method.getName(), e);
            }
        }
    }
}
