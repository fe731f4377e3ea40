package com.mob.guard;

/**
 * Stand-in for the R class of the ShareSDK (Mob) library, a sign-in service that is not rebuilt:
 * its app name is the app's own.
 */
public final class R {
    public static final class string {
        public static final int app_name = org.lornelia.MIAN.R.string.app_name;
    }
}
