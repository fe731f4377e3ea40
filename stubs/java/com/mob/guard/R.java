package com.mob.guard;

/**
 * Stand-in for the R class of Mob's guard library (part of ShareSDK, not served): in a merged
 * build a library's R names the app's own resources, so its app_name is the app's.
 */
public final class R {
    public static final class string {
        public static final int app_name = org.lornelia.MIAN.R.string.app_name;
    }
}
