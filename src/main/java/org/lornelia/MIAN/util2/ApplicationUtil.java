/*
 * Finds the process Application once and caches it: the first call reads it by reflection from the
 * framework's current ActivityThread, and later calls return the cached object. There is no
 * locking, so concurrent first calls may each run the lookup.
 */
package org.lornelia.MIAN.util2;

import android.app.Application;
import android.util.Log;

public class ApplicationUtil {
    private static Application application = null;
    public static Application getApplication(){
        if(application != null){
            return application;
        }
        // If reflection yields null, null is cached and the lookup runs again on the next call.
        application = findApplication();
        return application;
    }

    // 通过反射从 ActivityThread 获取当前 Application
    private static Application findApplication() {
        // Any reflection failure is logged and rethrown as an unchecked NullPointerException, so
        // callers such as resolveContext get an exception rather than null.
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            // If currentActivityThread returned null, this invoke throws, and the catch handles
            // it.
            Application app = (Application) activityThreadClass.getMethod("getApplication").invoke(activityThread);
            return  app;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ApplicationUtil",e.getMessage());
            throw new NullPointerException("application 为空,需要初始化");
        }
    }
}
