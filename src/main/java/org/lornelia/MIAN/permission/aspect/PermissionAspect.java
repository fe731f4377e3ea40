/*
 * AspectJ aspect that intercepts methods annotated with PermissionNeed. Instead of letting the
 * method run directly, it resolves a Context and passes the annotation's permissions and request
 * code to PermissionAspectActivity. The original method runs only if and when onGranted is called.
 * A denial calls methods on the same object that are annotated PermissionDenied or
 * PermissionDeniedForever, through AppSettingsNavigator. One instance is built in the static
 * initializer, and getAspect and hasAspect expose it.
 */
package org.lornelia.MIAN.permission.aspect;

import android.content.Context;
import android.util.Log;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.lornelia.MIAN.callback.PermissionCallback;
import org.lornelia.MIAN.common.util.AppSettingsNavigator;
import org.lornelia.MIAN.util2.ApplicationUtil;
import org.lornelia.MIAN.permission.annotation.PermissionDenied;
import org.lornelia.MIAN.permission.annotation.PermissionDeniedForever;
import org.lornelia.MIAN.permission.annotation.PermissionNeed;

/**
 * 权限管理的切面编程
 * @PermissionNeed 注释的方法添加权限管理功能
 */
@Aspect
public class PermissionAspect {
    private final String pointcutExpression = "execution(@org.lornelia.MIAN.permission.annotation.PermissionNeed * *(..)) && @annotation(permissionNeed)";
    private static final String TAG = "PermissionAspectTag";

    /**
     * Holds whatever createInstance threw while the class was loading, so getAspect can report it
     * as the cause.
     */
    private static Throwable initError;

    /**
     * Set by the static initializer; it stays null if creation threw.
     */
    public static PermissionAspect instance = null;

    static {
        // Catching Throwable stops a failed creation from aborting class loading; the error is
        // kept in initError.
        try {
            createInstance();
        } catch (Throwable t) {
            initError = t;
        }
    }

    /**
     * Static bridge to the private resolveContext, with the aspect instance passed explicitly.
     */
    public static Context getContextFrom(PermissionAspect aspectOf, ProceedingJoinPoint thisJoinPoint) {
        return aspectOf.resolveContext(thisJoinPoint);
    }

    /**
     * When no instance exists, this throws NoAspectBoundException with initError as the cause
     * instead of returning null.
     */
    public static PermissionAspect getAspect() {
        if (instance == null) {
            throw new NoAspectBoundException("org.lornelia.MIAN.permission.aspect.PermissionAspect", initError);
        } else {
            return instance;
        }
    }

    public static boolean hasAspect() {
        return instance != null;
    }

    private static void createInstance() {
        instance = new PermissionAspect();
    }

    /**
     * Matches every execution of a method annotated PermissionNeed and binds that annotation to
     * the parameter; the empty body only carries the expression.
     */
    @Pointcut("execution(@org.lornelia.MIAN.permission.annotation.PermissionNeed * *(..)) && @annotation(permissionNeed)")
    public void requestPermission(PermissionNeed permissionNeed) {
    }

    @Around("requestPermission(permissionNeed)")
    public void aroundRequestPermission(final ProceedingJoinPoint joinPoint, PermissionNeed permissionNeed) {
        Log.e("PermissionAspectTag", "pointCut 进入切入点");

        // The Context must be resolved before the request because PermissionAspectActivity needs
        // one to start the request.
        Context context = getContextFrom(this, joinPoint);

        PermissionAspectActivity.requestPermission(context, permissionNeed.permissions(), permissionNeed.requestCode(), new PermissionCallback() {
            @Override
            public void onDenied(int requestCode) {
                Log.e(TAG, "denied is called");
                // Calls the intercepted object's PermissionDenied methods with the same request
                // code; for a static method, getThis is null.
                AppSettingsNavigator.invokeAnnotatedMethod(joinPoint.getThis(), PermissionDenied.class, requestCode);
            }

            @Override
            public void onDeniedForever(int requestCode) {
                Log.e(TAG, "deniedForever is called");
                AppSettingsNavigator.invokeAnnotatedMethod(joinPoint.getThis(), PermissionDeniedForever.class, requestCode);
            }

            @Override
            public void onGranted(int requestCode) {
                // Exceptions thrown by the original method are printed and swallowed here, so they
                // never propagate out of onGranted.
                try {
                    joinPoint.proceed();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 解析context
     */
    private Context resolveContext(ProceedingJoinPoint joinPoint) {
        // The intercepted object is tried first, then the first argument. For example, a Fragment
        // method called with an Activity as its first argument gets that Activity, and anything
        // else falls back to the Application.
        final Object target = joinPoint.getThis();
        if (target instanceof Context) {
            return (Context) target;
        }

        Object[] args = joinPoint.getArgs();
        // Only args[0] is checked, so a Context passed in a later position is ignored and the
        // Application is used.
        if (args.length > 0) {
            if (args[0] instanceof Context) {
                return (Context) args[0];
            } else {
                return ApplicationUtil.getApplication();
            }
        } else {
            return ApplicationUtil.getApplication();
        }
    }
}
