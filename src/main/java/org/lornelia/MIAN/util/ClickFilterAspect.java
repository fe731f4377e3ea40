/*
 * Wraps every execution of View.OnClickListener.onClick and
 * AdapterView.OnItemClickListener.onItemClick. The listener runs first, and then the view is
 * disabled for clickInterval milliseconds unless the executing method carries
 * @IsReleaseFilter(true). The single instance is made in the static block; if that fails,
 * getAspect throws NoAspectBoundException carrying the stored error.
 */
package org.lornelia.MIAN.util;

import android.util.Log;
import android.view.View;

import java.lang.reflect.Method;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;

@Aspect
public class ClickFilterAspect {

    /**
     * Milliseconds the view stays disabled after a click, here one second.
     */
    private final long clickInterval = 1000;

    public static ClickFilterAspect instance = null;

    private static Throwable initError;

    static {
        try {
            initAspect();
        } catch (Throwable e) {
            initError = e;
        }
    }

    private static void initAspect() {
        instance = new ClickFilterAspect();
    }

    public static ClickFilterAspect getAspect() {
        if (instance == null) {
            throw new NoAspectBoundException("org.lornelia.MIAN.util.ClickFilterAspect", initError);
        } else {
            return instance;
        }
    }

    public static boolean hasAspect() {
        return instance != null;
    }

    /**
     * 解决按钮快速点击问题
     */
    @Around("execution(* android.view.View.OnClickListener.onClick(..)) || execution(* android.widget.AdapterView.OnItemClickListener.onItemClick(..))")
    public void aroundOnClick(ProceedingJoinPoint joinPoint) {
        Log.e("clickFilterHook", "clickFilterHook is called");
        // The first argument is taken as the view; for onItemClick that is the AdapterView, so the
        // whole list is disabled, not just the row.
        final View view = (View) joinPoint.getArgs()[0];

        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        Method method = signature.getMethod();
        boolean isRelease = false;
        if (method != null) {
            // A missing annotation, or one with value false, leaves the click filtered.
            IsReleaseFilter checkNet = method.getAnnotation(IsReleaseFilter.class);
            if (checkNet != null) {
                isRelease = checkNet.value();
                if (isRelease)
                    Log.e("clickFilterHook", "此控件不用过滤");
            }
        }

        // Exceptions from the listener are logged and swallowed, so the view is still disabled and
        // re-enabled below.
        try {
            joinPoint.proceed();
        } catch (Throwable throwable) {
            Log.e("clickFilterHook", String.valueOf(throwable.getMessage()));
            throwable.printStackTrace();
        }

        // Disabled for the window after the listener ran, so a second tap inside it does not
        // reach the listener; a view that the listener disabled itself is left so.
        if (!isRelease && view.isEnabled()) {
            view.setEnabled(false);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setEnabled(true);
                }
            }, clickInterval);
        }
    }
}
