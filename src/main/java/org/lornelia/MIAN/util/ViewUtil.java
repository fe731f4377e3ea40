/*
 * Detaches a view from its current parent so it can be put into another one. A null view, or a
 * parent that isn't a ViewGroup, is left untouched.
 */
package org.lornelia.MIAN.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * View helpers.
 */
public class ViewUtil {

    /**
     * Takes the view out of its parent, so it can be added to another one (a shared player view).
     */
    public static void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        // Only a ViewGroup can remove children, so any other kind of parent is skipped.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
