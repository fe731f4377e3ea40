/*
 * Gives the navigation bar height as the bottom stable inset of the activity's root window insets.
 */
package org.lornelia.MIAN.util;

import android.app.Activity;
import android.view.View;

/**
 * Sizes of the screen's system bars.
 */
public class ScreenUtil {

    /**
     * The height of the navigation bar at the bottom of the activity's window, 0 when it has none.
     */
    public static int getNavigationBarHeight(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        android.view.WindowInsets insets = decorView.getRootWindowInsets();
        // getRootWindowInsets gives null before the decor view is attached, so an early call
        // yields 0. Stable insets still count a bar that is hidden.
        return insets == null ? 0 : insets.getStableInsetBottom();
    }
}
